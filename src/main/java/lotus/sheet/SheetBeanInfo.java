/*
 * Describes the spreadsheet class lotus.sheet.Sheet to JavaBeans builder tools. It supplies a bean
 * descriptor with a customizer and display name, twenty property descriptors (some with custom
 * editors), one event set, and fifty-one method descriptors found by reflection. Every class
 * involved is resolved by name through classForName and cached in static fields shared by all the
 * methods, so whichever method runs first fills the cache for the others. A failure while building
 * the property, event or method arrays is printed to standard error and yields a null array, which
 * tells the Introspector to fall back to its own reflective analysis for that category.
 */
package lotus.sheet;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/**
*  bean info for spreadsheet
*
 */
public class SheetBeanInfo extends SimpleBeanInfo
{
   /**
    * Returning null means no other BeanInfo objects are merged into this description of the bean.
    */
   public BeanInfo[] getAdditionalBeanInfo()
   {
      return null;
   }
   
   public BeanDescriptor getBeanDescriptor()
   {
      // Each class argument uses the same lazy pattern: use the cached static field if set,
      // otherwise load the class by name and store it in the field in the same expression. The
      // second argument registers the customizer class that builder tools open to edit the bean as
      // a whole.
      BeanDescriptor desc=new BeanDescriptor((sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass),(beanCustomizerClass==null?(beanCustomizerClass=classForName("lotus.fc.BeanCustomizer")):beanCustomizerClass));
      // Builder tools show this label in place of the bean's class name.
      desc.setDisplayName("eSuite spreadsheet");
      return desc;
   }

   public PropertyDescriptor[] getPropertyDescriptors()
   {
      // Starts as null so that the catch branch and the normal path both leave a single value to
      // return.
      PropertyDescriptor props[]=null;
      try
      {
         // The size is fixed at 20 to match indices 0 to 19. Adding a property without enlarging
         // it throws ArrayIndexOutOfBoundsException, which the catch turns into a null result, so
         // the Introspector would silently ignore all twenty descriptors.
         props = new PropertyDescriptor[20];
         // The two-argument constructor derives the accessor names from the property name, such as
         // getDefaultBackgroundColor and setDefaultBackgroundColor, trying an is prefix before get
         // for the reader. It throws IntrospectionException when either accessor is missing on
         // Sheet.
         props[0] = new PropertyDescriptor("DefaultBackgroundColor",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         props[1] = new PropertyDescriptor("FrameColor",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         props[2] = new PropertyDescriptor("DefaultTextColor",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         props[3] = new PropertyDescriptor("VerticalScrollBarVisible",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         props[4] = new PropertyDescriptor("HorizontalScrollBarVisible",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         props[5] = new PropertyDescriptor("EditLineVisible",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         props[6] = new PropertyDescriptor("StatusLineVisible",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         props[7] = new PropertyDescriptor("GridLinesVisible",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         props[8] = new PropertyDescriptor("ColumnHeadingsVisible",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         props[9] = new PropertyDescriptor("RowHeadingsVisible",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         props[10] = new PropertyDescriptor("RecalcManual",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         props[11] = new PropertyDescriptor("CellProtection",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         props[12] = new PropertyDescriptor("DefaultColumnWidth",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         // Properties 12 to 15 share this editor; their setters take an int, as the Integer.TYPE
         // parameters in getMethodDescriptors show.
         props[12].setPropertyEditorClass(constrainedIntEditorClass==null?(constrainedIntEditorClass=classForName("lotus.sheet.ConstrainedIntEditor")):constrainedIntEditorClass);
         props[13] = new PropertyDescriptor("DefaultRowHeight",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         props[13].setPropertyEditorClass(constrainedIntEditorClass==null?(constrainedIntEditorClass=classForName("lotus.sheet.ConstrainedIntEditor")):constrainedIntEditorClass);
         props[14] = new PropertyDescriptor("DefaultTextSize",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         props[14].setPropertyEditorClass(constrainedIntEditorClass==null?(constrainedIntEditorClass=classForName("lotus.sheet.ConstrainedIntEditor")):constrainedIntEditorClass);
         props[15] = new PropertyDescriptor("DefaultNumberFormatDecimals",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         props[15].setPropertyEditorClass(constrainedIntEditorClass==null?(constrainedIntEditorClass=classForName("lotus.sheet.ConstrainedIntEditor")):constrainedIntEditorClass);
         props[16] = new PropertyDescriptor("DefaultTextFontName",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         // The font name setter takes a String, so this editor replaces the default text editor
         // that would otherwise be chosen for String.
         props[16].setPropertyEditorClass(fontNameEditorClass==null?(fontNameEditorClass=classForName("lotus.sheet.FontNameEditor")):fontNameEditorClass);
         props[17] = new PropertyDescriptor("DefaultAlignment",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         // Alignment is also a String-valued property (see setDefaultAlignment below), edited
         // through its own editor class.
         props[17].setPropertyEditorClass(alignmentEditorClass==null?(alignmentEditorClass=classForName("lotus.sheet.AlignmentEditor")):alignmentEditorClass);
         props[18] = new PropertyDescriptor("DefaultNumberFormat",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
         // The number format property is String-valued too and gets its own editor, separate from
         // the int decimals property at index 15.
         props[18].setPropertyEditorClass(numberFormatEditorClass==null?(numberFormatEditorClass=classForName("lotus.sheet.NumberFormatEditor")):numberFormatEditorClass);
         // No editor class is set here, so builder tools pick whatever editor is registered for
         // the property's type.
         props[19] = new PropertyDescriptor("BackgroundImageName",(sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass));
      }
      catch(Exception e)
      {
         // Any checked or runtime exception from the descriptor constructors lands here and
         // discards every descriptor built so far. Errors such as the NoClassDefFoundError from
         // classForName are not Exceptions and pass through to the caller.
         System.err.println("SheetBeanInfo: unexpected exeption: "+e);
         props=null;
      }
      return props;
   }

   public EventSetDescriptor[] getEventSetDescriptors()
   {
      // Allocated before the try so that the catch can replace it with null when the descriptor
      // cannot be built.
      EventSetDescriptor eventdescs[] = new EventSetDescriptor[1];
      try
      {
         // These names must match methods declared on SheetEventListener; the constructor looks
         // each one up in the listener class and fails with IntrospectionException if any is
         // absent.
         String events[] = {"selectionChanged", "recalcComplete"};
         // The event set is named sheetEvents. The constructor also looks up addSheetEventListener
         // and removeSheetEventListener on Sheet, each taking a SheetEventListener parameter.
         eventdescs[0] = new EventSetDescriptor((sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass), "sheetEvents", 
                                                   (sheetEventListenerClass==null?(sheetEventListenerClass=classForName("lotus.sheet.SheetEventListener")):sheetEventListenerClass),
                                                   events,
                                                   "addSheetEventListener",
                                                   "removeSheetEventListener");
      }
      catch(IntrospectionException e)
      {
         // Only IntrospectionException is caught here, so a runtime exception or an Error from
         // class loading escapes this method instead of producing a null array.
         System.err.println("EventSetDescriptor exception: "+e);
         eventdescs = null;
      }
           
      return eventdescs;
   }

   public MethodDescriptor[] getMethodDescriptors()
   {
   // Null until the try fills it, so any caught failure returns null rather than a partly filled
   // array.
   MethodDescriptor[] rc = null;

      try
      {
         // The 51 slots are laid out as 11 operations (indices 0 to 10) followed by 40 accessors:
         // a getter and a setter for each of the 20 properties, so 11 + 2 × 20 = 51. Adding a
         // method means enlarging this count.
         rc = new MethodDescriptor[51];

         // Each descriptor is built in three steps: an array of exact parameter types, a getMethod
         // lookup on Sheet, and wrapping the Method. getMethod finds only public methods,
         // including inherited ones, whose parameter types match position by position. If it
         // throws NoSuchMethodException, the whole result becomes null.
         Class[] params0 = new Class[2];

         // The order matters: getMethod matches createRangeName(Range, String) and would not find
         // a method declared with the two parameters swapped.
         params0[0] = (rangeClass==null?(rangeClass=classForName("lotus.sheet.Range")):rangeClass);
         params0[1] = (stringClass==null?(stringClass=classForName("java.lang.String")):stringClass);

         // The Method is looked up on the class object, not an instance, so no Sheet needs to
         // exist for a builder to list these methods.
         Method m0 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("createRangeName", params0);

         rc[0] = new MethodDescriptor(m0);

         Class[] params1 = new Class[1];

         params1[0] = (stringClass==null?(stringClass=classForName("java.lang.String")):stringClass);

         Method m1 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("deleteRangeName", params1);

         rc[1] = new MethodDescriptor(m1);

         Class[] params2 = new Class[1];

         params2[0] = (rangeClass==null?(rangeClass=classForName("lotus.sheet.Range")):rangeClass);

         Method m2 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setSelection", params2);

         rc[2] = new MethodDescriptor(m2);

         Class[] params3 = new Class[1];

         params3[0] = (rangeClass==null?(rangeClass=classForName("lotus.sheet.Range")):rangeClass);

         Method m3 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("scrollTo", params3);

         rc[3] = new MethodDescriptor(m3);

         // An empty type array selects the no-argument overload of print; printRange with its
         // Range parameter is looked up separately below.
         Class[] params4 = new Class[0];

         Method m4 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("print", params4);

         rc[4] = new MethodDescriptor(m4);

         Class[] params5 = new Class[1];

         params5[0] = (rangeClass==null?(rangeClass=classForName("lotus.sheet.Range")):rangeClass);

         Method m5 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("printRange", params5);

         rc[5] = new MethodDescriptor(m5);

         Class[] params6 = new Class[0];

         Method m6 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("calc", params6);

         rc[6] = new MethodDescriptor(m6);

         Class[] params7 = new Class[1];

         params7[0] = (stringClass==null?(stringClass=classForName("java.lang.String")):stringClass);

         Method m7 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("findRangeFromString", params7);

         rc[7] = new MethodDescriptor(m7);

         Class[] params8 = new Class[0];

         Method m8 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("findEntireSheetRange", params8);

         rc[8] = new MethodDescriptor(m8);

         Class[] params9 = new Class[0];

         Method m9 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getSelection", params9);

         rc[9] = new MethodDescriptor(m9);

         // Integer.TYPE is the primitive int class. getMethod does no boxing, so passing
         // Integer.class instead would miss a method declared with four int parameters.
         Class[] params10 = new Class[4];

         params10[0] = Integer.TYPE;
         params10[1] = Integer.TYPE;
         params10[2] = Integer.TYPE;
         params10[3] = Integer.TYPE;

         Method m10 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("findRangeFromCoordinate", params10);

         rc[10] = new MethodDescriptor(m10);

         Class[] params11 = new Class[0];

         // From here on the entries alternate getter and setter for the properties. Their order
         // differs from the property array: the three color properties, first there, come last
         // here at indices 45 to 50.
         Method m11 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getVerticalScrollBarVisible", params11);

         rc[11] = new MethodDescriptor(m11);

         Class[] params12 = new Class[1];

         // Boolean.TYPE selects a setter taking the primitive boolean, matching the boolean
         // visibility and mode properties above.
         params12[0] = Boolean.TYPE;

         Method m12 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setVerticalScrollBarVisible", params12);

         rc[12] = new MethodDescriptor(m12);

         Class[] params13 = new Class[0];

         Method m13 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getHorizontalScrollBarVisible", params13);

         rc[13] = new MethodDescriptor(m13);

         Class[] params14 = new Class[1];

         params14[0] = Boolean.TYPE;

         Method m14 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setHorizontalScrollBarVisible", params14);

         rc[14] = new MethodDescriptor(m14);

         Class[] params15 = new Class[0];

         Method m15 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getEditLineVisible", params15);

         rc[15] = new MethodDescriptor(m15);

         Class[] params16 = new Class[1];

         params16[0] = Boolean.TYPE;

         Method m16 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setEditLineVisible", params16);

         rc[16] = new MethodDescriptor(m16);

         Class[] params17 = new Class[0];

         Method m17 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getStatusLineVisible", params17);

         rc[17] = new MethodDescriptor(m17);

         Class[] params18 = new Class[1];

         params18[0] = Boolean.TYPE;

         Method m18 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setStatusLineVisible", params18);

         rc[18] = new MethodDescriptor(m18);

         Class[] params19 = new Class[0];

         Method m19 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getGridLinesVisible", params19);

         rc[19] = new MethodDescriptor(m19);

         Class[] params20 = new Class[1];

         params20[0] = Boolean.TYPE;

         Method m20 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setGridLinesVisible", params20);

         rc[20] = new MethodDescriptor(m20);

         Class[] params21 = new Class[0];

         Method m21 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getColumnHeadingsVisible", params21);

         rc[21] = new MethodDescriptor(m21);

         Class[] params22 = new Class[1];

         params22[0] = Boolean.TYPE;

         Method m22 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setColumnHeadingsVisible", params22);

         rc[22] = new MethodDescriptor(m22);

         Class[] params23 = new Class[0];

         Method m23 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getRowHeadingsVisible", params23);

         rc[23] = new MethodDescriptor(m23);

         Class[] params24 = new Class[1];

         params24[0] = Boolean.TYPE;

         Method m24 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setRowHeadingsVisible", params24);

         rc[24] = new MethodDescriptor(m24);

         Class[] params25 = new Class[0];

         // The recalculation mode accessors are listed as plain methods as well as through the
         // RecalcManual property, so builders can offer them either way.
         Method m25 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getRecalcManual", params25);

         rc[25] = new MethodDescriptor(m25);

         Class[] params26 = new Class[1];

         params26[0] = Boolean.TYPE;

         Method m26 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setRecalcManual", params26);

         rc[26] = new MethodDescriptor(m26);

         Class[] params27 = new Class[0];

         Method m27 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getCellProtection", params27);

         rc[27] = new MethodDescriptor(m27);

         Class[] params28 = new Class[1];

         params28[0] = Boolean.TYPE;

         Method m28 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setCellProtection", params28);

         rc[28] = new MethodDescriptor(m28);

         Class[] params29 = new Class[0];

         Method m29 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getDefaultColumnWidth", params29);

         rc[29] = new MethodDescriptor(m29);

         Class[] params30 = new Class[1];

         // The int parameter here matches the ConstrainedIntEditor attached to DefaultColumnWidth;
         // the same pairing holds for row height, text size and decimals.
         params30[0] = Integer.TYPE;

         Method m30 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setDefaultColumnWidth", params30);

         rc[30] = new MethodDescriptor(m30);

         Class[] params31 = new Class[0];

         Method m31 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getDefaultRowHeight", params31);

         rc[31] = new MethodDescriptor(m31);

         Class[] params32 = new Class[1];

         params32[0] = Integer.TYPE;

         Method m32 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setDefaultRowHeight", params32);

         rc[32] = new MethodDescriptor(m32);

         Class[] params33 = new Class[0];

         Method m33 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getDefaultTextSize", params33);

         rc[33] = new MethodDescriptor(m33);

         Class[] params34 = new Class[1];

         params34[0] = Integer.TYPE;

         Method m34 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setDefaultTextSize", params34);

         rc[34] = new MethodDescriptor(m34);

         Class[] params35 = new Class[0];

         Method m35 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getDefaultNumberFormatDecimals", params35);

         rc[35] = new MethodDescriptor(m35);

         Class[] params36 = new Class[1];

         params36[0] = Integer.TYPE;

         Method m36 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setDefaultNumberFormatDecimals", params36);

         rc[36] = new MethodDescriptor(m36);

         Class[] params37 = new Class[0];

         Method m37 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getDefaultTextFontName", params37);

         rc[37] = new MethodDescriptor(m37);

         Class[] params38 = new Class[1];

         // The String class is resolved through the same cached lookup as the bean's own classes
         // rather than through a class literal.
         params38[0] = (stringClass==null?(stringClass=classForName("java.lang.String")):stringClass);

         Method m38 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setDefaultTextFontName", params38);

         rc[38] = new MethodDescriptor(m38);

         Class[] params39 = new Class[0];

         Method m39 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getDefaultAlignment", params39);

         rc[39] = new MethodDescriptor(m39);

         Class[] params40 = new Class[1];

         params40[0] = (stringClass==null?(stringClass=classForName("java.lang.String")):stringClass);

         Method m40 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setDefaultAlignment", params40);

         rc[40] = new MethodDescriptor(m40);

         Class[] params41 = new Class[0];

         Method m41 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getDefaultNumberFormat", params41);

         rc[41] = new MethodDescriptor(m41);

         Class[] params42 = new Class[1];

         params42[0] = (stringClass==null?(stringClass=classForName("java.lang.String")):stringClass);

         Method m42 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setDefaultNumberFormat", params42);

         rc[42] = new MethodDescriptor(m42);

         Class[] params43 = new Class[0];

         // The background image is addressed by name only; the accessor pair takes and returns a
         // String, not an image object.
         Method m43 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getBackgroundImageName", params43);

         rc[43] = new MethodDescriptor(m43);

         Class[] params44 = new Class[1];

         params44[0] = (stringClass==null?(stringClass=classForName("java.lang.String")):stringClass);

         Method m44 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setBackgroundImageName", params44);

         rc[44] = new MethodDescriptor(m44);

         Class[] params45 = new Class[0];

         Method m45 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getDefaultBackgroundColor", params45);

         rc[45] = new MethodDescriptor(m45);

         Class[] params46 = new Class[1];

         // java.awt.Color is resolved by name and cached in colorClass, and is then reused for the
         // two color setters that follow.
         params46[0] = (colorClass==null?(colorClass=classForName("java.awt.Color")):colorClass);

         Method m46 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setDefaultBackgroundColor", params46);

         rc[46] = new MethodDescriptor(m46);

         Class[] params47 = new Class[0];

         Method m47 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getFrameColor", params47);

         rc[47] = new MethodDescriptor(m47);

         Class[] params48 = new Class[1];

         params48[0] = (colorClass==null?(colorClass=classForName("java.awt.Color")):colorClass);

         Method m48 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setFrameColor", params48);

         rc[48] = new MethodDescriptor(m48);

         Class[] params49 = new Class[0];

         Method m49 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("getDefaultTextColor", params49);

         rc[49] = new MethodDescriptor(m49);

         Class[] params50 = new Class[1];

         params50[0] = (colorClass==null?(colorClass=classForName("java.awt.Color")):colorClass);

         Method m50 = (sheetClass==null?(sheetClass=classForName("lotus.sheet.Sheet")):sheetClass).getMethod("setDefaultTextColor", params50);

         rc[50] = new MethodDescriptor(m50);
      }
      catch(Exception e)
      {
         // Only Exceptions are caught here, so a NoClassDefFoundError thrown by classForName for a
         // missing class reaches the caller rather than producing null.
         System.err.println("SheetBeanInfo: unexpected exeption: "+e);
         rc = null;
      }
      
      return rc;
   }


   /**
    * Every icon type yields null, so builder tools show no icon for this bean.
    */
   public Image getIcon(int type)
   {
      return null;
   }

   /**
    * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
    * the original message. This lets the lookups sit inside expressions, but the Error is not
    * caught by the catch(Exception) and catch(IntrospectionException) blocks above, so a missing
    * class aborts the calling method.
    */
   static Class classForName(String name)
   {
      try
      {
         // The single-argument Class.forName loads through the class loader that defined
         // SheetBeanInfo and initializes the class if it has not been initialized yet.
         return Class.forName(name);
      }
      catch(ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Static cache of loaded classes, shared by all instances and all descriptor methods. Each
    * field stays null until the first expression that needs it loads and stores it.
    */
   static Class sheetClass;
   static Class beanCustomizerClass;
   static Class constrainedIntEditorClass;
   static Class fontNameEditorClass;
   static Class alignmentEditorClass;
   static Class numberFormatEditorClass;
   static Class rangeClass;
   /**
    * Platform classes are cached here too, so every type reference in the descriptor methods
    * follows the same lazy lookup.
    */
   static Class stringClass;
   static Class colorClass;
   /**
    * Filled by getEventSetDescriptors, the only method that needs the listener type.
    */
   static Class sheetEventListenerClass;
}
