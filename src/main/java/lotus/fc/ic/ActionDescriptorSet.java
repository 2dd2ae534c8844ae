package lotus.fc.ic;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import lotus.fc.PropertyBag;

/**
 * Stores the set of ActionDescriptors which pertain to a single collection of
 * actions, mapped by action ID.
 *
 * An ActionDescriptorSet can also have a default set, which it will consult for
 * any ActionDescriptors it cannot find.
 *
 * When loaded from a stream without an explicit default, the default
 * ActionDescriptorSet is the InfoCenter's shared one.
 */
public class ActionDescriptorSet implements Serializable {
    /* ====================================================
     * ActionDescriptorSet constructors
     * ==================================================== */

    /**
     * Construct an ActionDescriptorSet with no string representations of
     * the ActionDescriptors. (They must be created using
     * "setActionDescriptor()").
     */
    public ActionDescriptorSet() {
    }

    /**
     * Construct an new ActionDescriptorSet with no string representations of
     * the ActionDescriptors, but with a default ActionDescriptorSet.
     *
     * @param defaultADSet  default ActionDescriptorSet to consult
     */
    public ActionDescriptorSet(ActionDescriptorSet defaultADSet) {
        // Goes through the public setter, so any CollectionADs already held would be re-resolved
        // against the new default; a freshly built set has none.
        setDefaultActionDescriptorSet(defaultADSet);
    }

    /**
     * Construct a new ActionDescriptorSet from a PropertyBag. ActionDescriptors
     * are created from the specified strings.
     *
     * @param actionDescriptorStrings PropertyBag to convert
     */
    ActionDescriptorSet(PropertyBag actionDescriptorStrings) {
        setActionDescriptorStrings(actionDescriptorStrings);
    }

    /**
     * Construct a new ActionDescriptorSet with a default
     * ActionDescriptorSet to consult, and a PropertyBag of strings.
     *
     * @param defaultADSet            default ActionDescriptorSet,
     *                                to consult
     * @param actionDescriptorStrings strings to convert to
     *                                ActionDescriptors
     */
    ActionDescriptorSet(ActionDescriptorSet defaultADSet,
            PropertyBag actionDescriptorStrings) {
        setDefaultADSetForConstructor(defaultADSet);
        setActionDescriptorStrings(actionDescriptorStrings);
    }

    /**
     * Construct a new ActionDescriptorSet from a default
     * ActionDescriptorSet to consult, a PropertyBag of strings, as well
     * as the PropertyBag's resource bundle information. The created
     * ActionDescriptorSet will be associated with the specified resource
     * bundle and infocenter resource bundle.
     *
     * @param defaultADSet                default ActionDescriptorSet to
     *                                     consult
     * @param actionDescriptorStrings     strings to convert to
     *                                     ActionDescriptors
     * @param bundle                      resource bundle for properties
     * @param resBase                     resource bundle base name
     * @param icResourceBundle            infocenter resource bundle
     * @param icResBase                   infocenter resource bundle base name
     */
    ActionDescriptorSet(ActionDescriptorSet defaultADSet,
            PropertyBag actionDescriptorStrings,
            ResourceBundle bundle, String resBase,
            ResourceBundle icResourceBundle, String icResBase) {
        // Uses the plain setter rather than setDefaultActionDescriptorSet so that no CollectionAD
        // re-resolution runs before the strings are attached. That re-resolution calls
        // loadAllActionDescriptorStrings, which sets its once-only flag before reading the bag.
        // With no bag yet, the exception is swallowed and the flag stays set, so these strings
        // would never be bulk-loaded.
        setDefaultADSetForConstructor(defaultADSet);
        setActionDescriptorStrings(actionDescriptorStrings);
        setResourceBundle(bundle);
        setResourceBase(resBase);
        setInfoCenterResourceBundle(icResourceBundle);
        setInfoCenterResourceBase(icResBase);
    }

    /* ====================================================
     * Data for mapping action IDs to ActionDescriptors.
     * ==================================================== */

    /** Serializable version number */
    private static final long serialVersionUID = 1L;

    /** Stores a map of action IDs and ActionDescriptors */
    private Hashtable m_actionDescriptors = new Hashtable();

    /** Default ActionDescriptorSet to consult for missing ActionDescriptors */
    private transient ActionDescriptorSet m_defaultADSet;

    /** PropertyBag containing serialized forms of this ActionDescriptorSet */
    private PropertyBag m_adStrings;

    /** If this ActionDescriptorSet has loaded all of the PropertyBag */
    private boolean m_loadedAllADStrings;

    /* ====================================================
     * Accessor methods.
     * ==================================================== */

    /**
     * Adds the ActionDescriptor for a particular actionID to
     * this ActionDescriptorSet.  Any ActionDescriptor added this
     * way will take precedence over one in the actionDescriptorStrings.
     *
     * @param actionID  OurActionID of ActionDescriptor/action
     * @param actionDesc  ActionDescriptor for this OurActionID
     * @exception IllegalArgumentException if "actionID" or "actionDesc" is null
     */
    public void setActionDescriptor(String actionID,
            ActionDescriptor actionDesc) {
        // Hashtable rejects null keys and values, so both are checked up front to give a
        // consistent IllegalArgumentException.
        if (actionID == null || actionDesc == null)
            throw new IllegalArgumentException();
        m_actionDescriptors.put(actionID, actionDesc);
    }

    /**
     * Retrieves an ActionDescriptor from the ActionDescriptorSet
     * based on actionID. If the ActionDescriptor cannot be found, and
     * a default ActionDescriptorSet is specified, the default set will
     * be consulted.
     *
     * @param actionID  OurActionID whose ActionDescriptor to find
     * @return the ActionDescriptor, or null if there is none
     * @exception IllegalArgumentException if "actionID" is null
     */
    public ActionDescriptor getActionDescriptor(String actionID) {
        ActionDescriptor result = null;
        if (actionID == null)
            throw new IllegalArgumentException();

        // Lookup order is explicit entries first, then this set's own strings, then the default
        // chain. A descriptor set here therefore shadows the same ID in the strings and in every
        // default.
        result = (ActionDescriptor) m_actionDescriptors.get(actionID);

        if (result == null) {
            // Loading from strings also caches the result in m_actionDescriptors, so each string
            // is parsed at most once per set.
            result = getActionDescriptorFromStrings(actionID);

            if (result == null) {
                ActionDescriptorSet defaultADSet =
                    getDefaultActionDescriptorSet();
                if (defaultADSet != null) {
                    // Recurses down the default chain until a set has the ID or has no default. A
                    // null result means no set in the chain knows the ID.
                    result = defaultADSet.getActionDescriptor(actionID);
                }
            }
        }
        return result;
    }

    /**
     * Retrieves an ActionDescriptor from the ActionDescriptorSet
     * strings. If the actionID has not been loaded, it is loaded and
     * added to the ActionDescriptorSet proper.
     *
     * @param actionID  OurActionID whose ActionDescriptor to find
     * @return the ActionDescriptor, or null if there is none
     */
    ActionDescriptor getActionDescriptorFromStrings(String actionID) {
        ActionDescriptor result = null;

        PropertyBag adStrings = getActionDescriptorStrings();
        if (adStrings != null) {
            // A missing key yields null here, and the lookup then falls through to the default
            // set.
            String actionDescString = adStrings.getProperty(actionID);
            if (actionDescString != null) {
                // Load the specified ActionDescriptor
                result = ActionDescriptor.
                        createActionDescriptorFromString(actionID + "," +
                        actionDescString, getResourceBundle(),
                        getResourceBase(), getInfoCenterResourceBundle(),
                        getInfoCenterResourceBase(), this);
                // Place the loaded ActionDescriptor in the AD Set.
                setActionDescriptor(actionID, result);
            }
        }
        return result;
    }

    /**
     * Removes the ActionDescriptor for a particular actionID from
     * this ActionDescriptorSet.
     *
     * NOTE: remove() only removes the ActionDescriptor from this
     * ActionDescriptorSet, not the default ADSet.
     *
     * @param actionID  OurActionID of the ActionDescriptor to remove
     * @exception IllegalArgumentException if "actionID" is null
     */
    public void removeActionDescriptor(String actionID) {
        if (actionID == null)
            throw new IllegalArgumentException();
        // Only affects the cache and explicit entries; an ID still present in the strings or the
        // default set will be found again by getActionDescriptor.
        m_actionDescriptors.remove(actionID);
    }

    /**
     * Return all the ActionBarADs in this ActionDescriptorSet.  Only
     * defined ActionDescriptors will be returned; those which are found
     * in the default ADSet but which have not been individually requested
     * will not be.
     *
     * @return an array of all the ActionBarADs
     */
    public ActionBarAD[] getActionBarADs() {
        ActionBarAD[] result = null;

        try {
            Class classDescriptor =
                Class.forName("lotus.fc.ic.ActionBarAD");
            Vector actionBarADs = getElementsOfType(classDescriptor);
            int size = actionBarADs.size();

            // When no descriptor of this type exists, the result is null, not an empty array;
            // callers must check for null.
            if (size > 0) {
                result = new ActionBarAD[size];
                actionBarADs.copyInto(result);
            }
        }
        catch (ClassNotFoundException e) {
            // Also yields null, so callers cannot distinguish a missing class from an empty
            // result.
            result = null;
        }

        return result;
    }

    /**
     * Return all the CollectionADs in this ActionDescriptorSet.  Only
     * defined ActionDescriptors will be returned; those which are found
     * in the default ADSet but which have not been individually requested
     * will not be.
     *
     * @return an array of all the CollectionADs
     */
    public CollectionAD[] getCollectionADs() {
        CollectionAD[] result = null;

        try {
            Class classDescriptor =
                Class.forName("lotus.fc.ic.CollectionAD");
            Vector colActionDescs = getElementsOfType(classDescriptor);
            int size = colActionDescs.size();

            // Null rather than an empty array when there are none.
            if (size > 0) {
                result = new CollectionAD[size];
                colActionDescs.copyInto(result);
            }
        }
        catch (ClassNotFoundException e) {
            result = null;
        }

        return result;
    }

    /**
     * Return all the GroupControlADs in this ActionDescriptorSet.  Only
     * defined ActionDescriptors will be returned; those which are found
     * in the default ADSet but which have not been individually requested
     * will not be.
     *
     * @return an array of all the GroupControlADs
     */
    public GroupControlAD[] getGroupControlADs() {
        GroupControlAD[] result = null;

        try {
            Class classDescriptor =
                Class.forName("lotus.fc.ic.GroupControlAD");
            Vector groupControlADs = getElementsOfType(classDescriptor);
            int size = groupControlADs.size();

            // Null rather than an empty array when there are none.
            if (size > 0) {
                result = new GroupControlAD[size];
                groupControlADs.copyInto(result);
            }
        }
        catch (ClassNotFoundException e) {
            result = null;
        }

        return result;
    }

    /**
     * Return the elements of a particular type within this
     * ActionDescriptorSet. The strings of the ADSet are all loaded
     * at this point, as well. This is only used for the collection,
     * action bar and group control getters.
     *
     * @param classDescriptor specifies class of elements to return
     * @return Vector of all the elements of a particular type
     */
    private Vector getElementsOfType(Class classDescriptor) {
        // We need all the ActionDescriptors that the given set's
        // strings offer
        loadAllActionDescriptorStrings();
        // Now our Hashtable should contain all the
        // ActionDescriptors of this type.
        Enumeration actionDescriptorEnum =
            m_actionDescriptors.elements();
        // Elements come from Hashtable.elements(), so their order is not defined.
        Vector extractedElements = new Vector();

        // Get all the elements of appropriate type.
        while (actionDescriptorEnum.hasMoreElements()) {
            Object value = actionDescriptorEnum.nextElement();

            // isInstance also matches subclasses of the requested type.
            if (classDescriptor.isInstance(value))
                extractedElements.addElement(value);
        }
        return extractedElements;
    }

    /**
     * Returns the default ActionDescriptorSet for this ActionDescriptorSet.
     *
     * @return the default ActionDescriptorSet
     */
    public ActionDescriptorSet getDefaultActionDescriptorSet() {
        return m_defaultADSet;
    }

    /**
     * Used only in ActionDescriptorSet constructors.
     * @param defaultADSet new default ActionDescriptorSet
     */
    private void setDefaultADSetForConstructor(ActionDescriptorSet defaultADSet) {
        m_defaultADSet = defaultADSet;
    }
    /**
     * Changes the default ActionDescriptorSet for this ActionDescriptorSet.
     *
     * @param defaultADSet new default ActionDescriptorSet
     */
    public void setDefaultActionDescriptorSet(
            ActionDescriptorSet defaultADSet) {
        m_defaultADSet = defaultADSet;

        // Re-resolve the contents of every CollectionAD through this set,
        // so that they can pick up descriptors from the new default.
        if (m_defaultADSet == null)
            return;

        // This loads every entry of this set's strings first. Only collections held by this set
        // are re-resolved, not those in the default.
        CollectionAD[] presentCollections = getCollectionADs();

        if (presentCollections == null)
            return;

        for (int i = 0; i < presentCollections.length; i++) {
            ActionDescriptor[] CADContents =
                    presentCollections[i].getContents();
            ActionDescriptor[] newContents = null;

            if (CADContents != null) {
                newContents = new ActionDescriptor[CADContents.length];

                for (int j = 0; j < CADContents.length; j++) {
                    // Each member is looked up again by ID through this set. It may now resolve to
                    // a different descriptor from the new default; if no set in the chain has that
                    // ID, the existing member is kept.
                    newContents[j] =
                        getActionDescriptor((CADContents[j]).getActionID());
                    if (newContents[j] == null)
                        newContents[j] = CADContents[j];
                }
            }
            // A collection whose contents were null is given null contents again.
            presentCollections[i].setContents(newContents);
        }
    }

    /* ====================================================
     * Helper methods to manipulate data.
     * ==================================================== */

    /**
     * Sets the PropertyBag that contains this ActionDescriptorSet.
     *
      * @param actionDescriptorStrings The new PropertyBag.
     */
    private void setActionDescriptorStrings(PropertyBag actionDescriptorStrings) {
        // A null bag is ignored and any previously set bag is kept.
        if (actionDescriptorStrings != null)
            m_adStrings = actionDescriptorStrings;
    }

    /**
     * Gets the current PropertyBag of this ActionDescriptorSet.
     *
     * @return The current PropertyBag.
     */
    private PropertyBag getActionDescriptorStrings() {
        return m_adStrings;
    }

    /**
     * This method loads all the strings in this ActionDescriptorSet's
     * strings into the ActionDescriptorSet. This is only used by
     * getElementsOfType.
     */
    private void loadAllActionDescriptorStrings() {
        // Once set, this flag is never cleared, so strings attached later are only loaded on
        // individual lookup.
        if (m_loadedAllADStrings)
            return;

        // Only need to do this once.
        m_loadedAllADStrings = true;

        // A null bag or a failing entry ends the loop through the catch below. The flag is already
        // set, so the load is not retried.
        try {
            Enumeration actionDescriptorEnum =
                getActionDescriptorStrings().propertyNames();

            while (actionDescriptorEnum.hasMoreElements()) {
                String nextActionID = (String)actionDescriptorEnum.nextElement();

                // Called for its caching side effect. IDs already held explicitly are left as they
                // are, because getActionDescriptor returns the existing entry first.
                getActionDescriptor(nextActionID);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Assigns a ResourceBundle to this ActionDescriptorSet.
     *
     * @param bundle A ResourceBundle for this ActionDescriptorSet's
     *        properties.
     */
    private void setResourceBundle(ResourceBundle bundle) {
        // Store the PropertyResourceBundle
        m_resourceBundle = bundle;
        // We don't look at the contents of the m_adStrings
        // until someone requests it...
    }

    /**
     * Retrieves the ResourceBundle of this ActionDescriptorSet.
     *
     * @return The current ResourceBundle.
     */
    private ResourceBundle getResourceBundle() {
        return m_resourceBundle;
    }

    /**
     * Assigns a ResourceBundle to this ActionDescriptorSet.
     *
     * @param bundle A ResourceBundle for the infocenter strings.
     */
    private void setInfoCenterResourceBundle(ResourceBundle bundle) {
        m_infoCenterBundle = bundle;
    }

    /**
     * Retrieves the ResourceBundle of this ActionDescriptorSet.
     *
     * @return The current ResourceBundle.
     */
    private ResourceBundle getInfoCenterResourceBundle() {
        return m_infoCenterBundle;
    }

    /**
     * Assigns a resource base to this ActionDescriptorSet.
     *
     * @param base resource base for bongo strings
     */
    private void setResourceBase(String base) {
        m_resourceBase = base;
    }

    /**
     * Retrieves the resource base.
     *
     * @return resource base
     */
    private String getResourceBase() {
        return m_resourceBase;
    }

    /**
     * Assigns a resource base to this ActionDescriptorSet.
     *
     * @param icResBase resource base for infocenter strings
     */
    private void setInfoCenterResourceBase(String icResBase) {
        m_infoCenterResBase = icResBase;
    }

    /**
     * Retrieves the resource base.
     *
     * @return resource base
     */
    private String getInfoCenterResourceBase() {
        return m_infoCenterResBase;
    }

    /**
     * This resource base pertains to the Bongo UI ResourceBundle.
     */
    String m_resourceBase;

    /**
     * This resource base pertains to the InfoCenter ResourceBundle.
     */
    String m_infoCenterResBase;

    /**
     * The Bongo UI ResourceBundle.
     *
     * @see #getResourceBundle
     * @see #setResourceBundle
     */
    ResourceBundle m_resourceBundle;

    /**
     * The InfoCenter UI ResourceBundle.
     *
     * @see #getInfoCenterResourceBundle
     * @see #setInfoCenterResourceBundle
     */
    ResourceBundle m_infoCenterBundle;

    /* ====================================================
     * Convenience methods to read the ActionDescriptorSet
     * from a stream.
     * ==================================================== */

    /**
     * Load an ActionDescriptorSet from a stream, using the specified
     * locale, PropertyResourceBundle and resource base.
     *
     * @param in the InputStream to load
     * @param bundle the resource bundle for this property
     * @param resBase the resource base for the bundle file
     * @param locale the locale of the Bongo UI
     * @return the ActionDescriptorSet of the strings
     */
    public static ActionDescriptorSet loadActionDescriptorSet(
            InputStream in, ResourceBundle bundle,
            String resBase, Locale locale)
            throws IOException {
        return loadActionDescriptorSet(in, bundle, resBase,
                locale, null, false);
    }

    /**
     * Load an ActionDescriptorSet from a stream, using the specified
     * locale, PropertyResourceBundle, resource base, and default
     * ActionDescriptorSet
     *
     * @param in the InputStream to load
     * @param bundle the resource bundle for this property
     * @param resBase the resource base for the bundle file
     * @param locale the locale of the Bongo UI
     * @param defaultADSet the default ActionDescriptorSet to use
     * @return the ActionDescriptorSet of the strings
     */
    public static ActionDescriptorSet loadActionDescriptorSet(
            InputStream in, ResourceBundle bundle,
            String resBase, Locale locale,
            ActionDescriptorSet defaultADSet) throws IOException {
        return loadActionDescriptorSet(in, bundle, resBase,
                locale, defaultADSet, false);
    }

    /** Helper for loadActionDescriptorSet */
    static ActionDescriptorSet loadActionDescriptorSet(
            InputStream in, ResourceBundle bundle,
            String resBase, Locale locale,
            ActionDescriptorSet defaultADSet,
            boolean dontUseSharedActionDescriptors)
            throws IOException {
        // create a property bag of the actions themselves
        PropertyBag bongoADSetBag = new PropertyBag();

        // PropertyBag.load reads the whole stream here. The stream is not closed by this method.
        BufferedInputStream bufI = new BufferedInputStream(in);
        bongoADSetBag.load(bufI);

        ResourceBundle icResourceBundle =
            InfoCenter.getICResourceBundle(locale);
        String icResourceBase =
            InfoCenter.getICResourceBase(icResourceBundle);

        // make note of the default
        ActionDescriptorSet baseADSet = defaultADSet;
        // An explicit default always wins. The InfoCenter shared set is used only when none is
        // given and the caller has not opted out; otherwise the set has no default.
        if (defaultADSet == null && !dontUseSharedActionDescriptors) {
            baseADSet =
                InfoCenter.getSharedActionDescriptorSet(locale);
        }
        // Built through the constructor that does not re-resolve collections, because the strings
        // are attached in the same call.
        ActionDescriptorSet fullActionDescriptorSet =
            new lotus.fc.ic.ActionDescriptorSet(
                baseADSet,
                bongoADSetBag,
                bundle, resBase,
                icResourceBundle, icResourceBase);
        return fullActionDescriptorSet;
    }
}
