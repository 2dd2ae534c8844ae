package lotus.fc.ic;

import java.util.StringTokenizer;

/**
 * Action descriptor whose contents are other descriptors, listed by ID separated by '|'.
 */
public class CollectionAD extends ActionDescriptor
{ 
   private ActionDescriptor[] m_collectionContents;

   static final String COLLECTION_CONTENT_SEPARATOR = "|";

   CollectionAD(String actionID, String commandName, String commandText,
                     String checkMark, String collectionContentsString,
                     ActionDescriptorSet ads)
   {
      super(actionID, commandName, commandText, checkMark);
      // With either argument null, the contents stay null and the length reads as 0.
      if (collectionContentsString != null && ads != null)
         parseCollectionContentsString(collectionContentsString, ads);
   }

   void setContents(ActionDescriptor[] contents)
   {
      m_collectionContents = contents;
   }

   public ActionDescriptor[] getContents()
   {
      return m_collectionContents;
   }

   // ----- UTILITY METHODS -----

   public int getContentsLength()
   {
      int length = 0;
      if (m_collectionContents != null)
         length = m_collectionContents.length;
      return length;
   }

   public boolean containsActionDescriptor(String actionID)
   {
      if (actionID == null)
         return false;
      int clen = getContentsLength();
      if (clen > 0) {
         ActionDescriptor[] ads = getContents();
         for (int i =0; i < clen; i++)
            if (actionID.equals(ads[i].getActionID()))
               return true;
         return false;
      }
      else
         return false;
   }

   public boolean containsActionDescriptor(ActionDescriptor ad)
   {
      if (ad == null)
         return false;
      int clen = getContentsLength();
      if (clen > 0) {
         ActionDescriptor[] ads = getContents();
         for (int i =0; i < clen; i++)
            if (ad.equals(ads[i]))
               return true;
         return false;
      }
      else
         return false;
   }

   protected void parseCollectionContentsString(String gcsString, ActionDescriptorSet ads)
   {
      // Empty tokens are skipped, so "a||b" yields two entries.
      StringTokenizer tzr = new StringTokenizer(gcsString, COLLECTION_CONTENT_SEPARATOR);
      ActionDescriptor ad;
      int nTokens = tzr.countTokens();
      // An ID unknown to the set is skipped, so no slot of the array is null.
      // For "a|b" with b unknown, the contents are [A].
      ActionDescriptor[] contents = new ActionDescriptor[nTokens];
      int found = 0;

      for (int i=0; i < nTokens; i++)
      {
         ad = ads.getActionDescriptor(tzr.nextToken());
         if (ad != null)
            contents[found++] = ad;
      }
      if (found < nTokens)
      {
         ActionDescriptor[] known = new ActionDescriptor[found];
         System.arraycopy(contents, 0, known, 0, found);
         contents = known;
      }
      setContents(contents);
   }

   /*  ******************************************************************************* 
    *   Object Interface Methods
    * *******************************************************************************
    */

   public int hashCode()
   {
      // Nothing interesting to do here
      return super.hashCode();
   }

   public boolean equals(Object object)
   {
      // If object is null or not a CollectionAD
      if ( (object == null) ||
           ((object instanceof CollectionAD) == false) )
         return false;

      // Now we are sure that both are CollectionADs.
      CollectionAD ad = (CollectionAD) object;

      // Compare contents
      int clen = getContentsLength();
      if (m_collectionContents != null) {
         // Contents must match in order, not just as a set.
         if (ad.m_collectionContents == null || clen != ad.m_collectionContents.length)
            return false;             // not the number of contents
         // go through each of the contents of the group to test
         // for equality of the action descripors.
         for (int i =0; i < clen; i++)
            if (m_collectionContents[i].equals(ad.m_collectionContents[i]) == false)
               return false;
      }
      else if (ad.m_collectionContents != null)
         return false;

      // Compare inherited data
      return super.equals(object);
   }
}
