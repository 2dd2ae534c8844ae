/*
 * Supplies JavaBeans introspection data for FileReader: a bean descriptor and five property
 * descriptors whose display names and descriptions come from the resource bundle. The FileReader
 * class is resolved by name on first use and cached in a static field that both descriptor methods
 * share.
 */
package lotus.filereader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;

/**
 * FileReaderBeanInfo
 *
 * Describes the FileReader bean and its properties, with display names
 * and descriptions taken from the resource bundle.
 */
public class FileReaderBeanInfo extends SimpleBeanInfo
{
    static final String  WHOAMI    = "FileReaderBeanInfo";
    private static final String sResName = "lotus.filereader.res.FileReaderResources";

    /**
     * Holds five entries, and getPropertyDescriptors loops over exactly five indexes, so the array
     * size, these assignments and that loop bound must change together.
     */
    static PropDescInfo[] propDesc = new PropDescInfo[5];

    static
    {
        propDesc[0] = new PropDescInfo( "outputName", "ID_OUTPUTNAMENAME", "ID_OUTPUTNAMEDESC", false, false );
        propDesc[1] = new PropDescInfo( "fileName", "ID_FILENAMENAME", "ID_FILENAMEDESC", false, false );
        propDesc[2] = new PropDescInfo( "fileDataItemName", "ID_FILEDATAITEMNAMENAME", "ID_FILEDATAITEMNAMEDESC", false, false );
        propDesc[3] = new PropDescInfo( "debug", "ID_DEBUGNAME", "ID_DEBUGDESC", false, false );
        propDesc[4] = new PropDescInfo( "verbose", "ID_VERBOSENAME", "ID_VERBOSEDESC", false, false );
    }

    /**
     * Stays null until the first descriptor call, which fills it through classForName.
     */
    static Class fileReaderClass;

    static Class classForName( String name )
    {
        try
        {
            return Class.forName( name );
        }
        catch ( ClassNotFoundException e )
        {
            // Turns the checked exception into an Error, so the inline conditional expressions
            // that call this need no try block.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    public BeanDescriptor getBeanDescriptor()
    {
        String szMethod = WHOAMI + ".getBeanDescriptor()";
        System.out.println( szMethod );
        BeanDescriptor beanDescriptor = new BeanDescriptor( fileReaderClass != null ? fileReaderClass :
                                                          ( fileReaderClass = classForName( "lotus.filereader.FileReader" ) ), null );
        // A fallback name, kept if the bundle or its ID_BEANNAME key cannot be loaded, because the
        // catch below only logs.
        beanDescriptor.setDisplayName( "Lotus eSuite File Reader" );
    
        try
        {    
            System.out.println( szMethod + ": ResourceBundle.getBundle(" + sResName + ")" );
            ResourceBundle bundle = ResourceBundle.getBundle( sResName );
            System.out.println( szMethod + ":  bundle.getString(ID_BEANNAME)" );
            beanDescriptor.setDisplayName( bundle.getString( "ID_BEANNAME" ) );
        }
        catch ( Exception e )
        {
            System.out.println( szMethod + ": Exception! " + e.toString() );
            e.printStackTrace();
        }

        return ( beanDescriptor );              
    }

    public BeanInfo[] getAdditionalBeanInfo()
    {
        return( null );
    }

    public Image getIcon( int iconType )
    {
        return( null );
    }

	public PropertyDescriptor[] getPropertyDescriptors()
	{
        String szMethod = WHOAMI + ".getPropertyDescriptors";
        System.out.println( szMethod );

        try
        {    
            ResourceBundle bundle = ResourceBundle.getBundle( sResName );

            PropertyDescriptor[] ret = new PropertyDescriptor[5];

            // Each index pairs a property name with the bundle keys for its display name and
            // description, taken from propDesc.
            for ( int ii = 0 ; ii < 5 ; ii ++ )
            {
                ret[ii] = new PropertyDescriptor( propDesc[ii].sPropertyName,
                                fileReaderClass != null ? fileReaderClass :
                                ( fileReaderClass = classForName( "lotus.filereader.FileReader" ) ) );

                // A missing key throws here and drops into the catch below, so one bad entry loses
                // all five descriptors, not just its own.
                ret[ii].setDisplayName( bundle.getString( propDesc[ii].sDisplayNameKey ) );
                ret[ii].setShortDescription( bundle.getString( propDesc[ii].sDescriptionKey ) );
                ret[ii].setExpert ( propDesc[ii].bExpert );
                ret[ii].setHidden ( propDesc[ii].bHidden );
            }

            return( ret );
        }
        catch ( Exception e )
        {   
            System.out.println( szMethod + ":  EXCEPTION:  " + e.getMessage() );
        }

        // Returning null lets the introspector fall back to plain reflection for the properties.
        return( null );
    }
}
