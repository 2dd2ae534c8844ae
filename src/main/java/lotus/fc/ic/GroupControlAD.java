package lotus.fc.ic;

/**
 * Action descriptor for a group control with a popup menu icon.
 */
public class GroupControlAD extends CollectionAD
{
        private ActionDescriptor m_popupIconAD;

	GroupControlAD( String name, String label, String tabLabel,
                          String icon16, String icon32, ActionDescriptorSet set )
	{
            super( name, label, tabLabel, icon16, icon32, set );
            // The popup icon descriptor is looked up once, from the same set, at construction;
            // this is the only place the field is set.
            setPopupMenuIconAD( set.getActionDescriptor("IDA_POPUPICON") );
	}

        public ActionDescriptor[] getGroupControlContents()
        {
            return getContents();
        }

        public ActionDescriptor getPopupMenuIconAD()
        {
            return m_popupIconAD;
        }

        private void setPopupMenuIconAD( ActionDescriptor iconAD )
        {
            m_popupIconAD = iconAD;
        }

        //***** the following methods enforce identity

    	public int hashCode() {
	    return super.hashCode();
    	}

    	/**
         * Equal only to another GroupControlAD that the superclass considers equal
         */
    	public boolean equals( Object o )
        {
            // An object that is not a GroupControlAD is never equal to this one, even if the
            // superclass would accept it.
            if ( o == null || !(o instanceof GroupControlAD) ) {
                return false;
            } else {
                return super.equals( o );
            }
    	}
    //***** end identity enforcement
}
