package lotus.fc;

import com.pelrara.export.DesktopServicesException;
import com.pelrara.export.DesktopTaskLaunchService;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Subclasses name the source and launch each instance; saved instances live under
 * sourcesBaseKey.sourceName.instanceName.
 */
public abstract class SourceManager extends LFCApplet
{
	private DesktopTaskLaunchService _taskLaunchService;

	// The registry base key for the source instances: "lotus.components.dataSources.<sourceName>.<instanceName>"
	private static final String sourcesBaseKey = "lotus.components.dataSources";



	/**
	 * Looks up the saved source instances in the source manager's registry entry
	 * and launches each one (via the launchInstance() abstract method).
	 */
	public void init() {
      super.init();

      Vector instanceNames = getInstanceNames();
      // A null list means the registry read failed, and nothing is launched.
      if( instanceNames == null) {
        return;
      }

      Enumeration instanceNamesEnum = instanceNames.elements();
      while( instanceNamesEnum.hasMoreElements()) {

         String instanceName = (String) instanceNamesEnum.nextElement();

         // Construct the registry key of the instance
         String baseKeyString = sourcesBaseKey + "." + getSourceName() + "." + instanceName;

         // Read the instance's properties from the registry.
         Properties instanceProperties = readInstanceProperties( baseKeyString);

         // Finally, launch this instance.
         launchInstance( instanceName, instanceProperties);

      }
   }


	protected DesktopTaskLaunchService getTaskLaunchService() {
		// The null check happens outside the lock, so two threads may both request the service; a
		// failed request leaves it null, and the next call retries.
		if (_taskLaunchService == null) {
			synchronized (this) {
				try {
					_taskLaunchService = (DesktopTaskLaunchService) requestService("Lotus Desktop Task Launch Manager");
				} catch (DesktopServicesException dse) {
				}
			}
		}
		return _taskLaunchService;
	}


   /**
    * Returns the SourceName for this SourceManager.
    */
   protected abstract String getSourceName();


   /**
    * Launches one saved source instance.
    *
    * @param instanceName        the name of the instance
    * @param instanceProperties  the properties read from the instance's registry key
    */
   protected abstract void launchInstance( String instanceName, Properties instanceProperties);



   /**
   * Returns the list of registered instance names for this source manager.
   */
	protected Vector getInstanceNames () {
     return getSimpleRegistryService().getKeys (sourcesBaseKey + "." + getSourceName());
	 }


   /**
   * Returns a Properties object, filled with the k,v pairs stored in the subtree rooted at instanceKey.
   */
	protected Properties readInstanceProperties (String instanceKey) {
		Vector attVector = getSimpleRegistryService().getAttributes (instanceKey);
		if( attVector == null) {
		  return null;
		}
      Properties props = new Properties();

      // Enumerate through this instance kind's children (called "attributes") and stick them all in
      // a Properties object.
      Enumeration instancePropsEnum = attVector.elements();
      while( instancePropsEnum.hasMoreElements()) {
         String key = (String) instancePropsEnum.nextElement();
         // A missing value comes back as null, and Properties.put throws on a null value, so such
         // an attribute is skipped.
         String value = getSimpleRegistryService().getProperty(instanceKey + "." + key);
         System.out.println ("key = " + key + ", val = " + value);
         if (value != null) {
            props.put (key, value);
         }
      }
      return props;
	}
}
