/*
 * Loads a presentation for a commander, styles its widgets, and binds each named LotusWidget to a
 * Commander ID so the panel can show commander state and forward user actions. A recursive walk
 * runs in two modes. Reset mode collects every child widget for styling or lookup. Bind mode keeps
 * only named LotusWidgets, sets their ID and commander, and gives folder pages their own
 * sub-commanders. The bound list is cached in m_widgets and rebuilt lazily while
 * m_refreshWidgetList is set, and updateUI then pushes values, enabled state and ranges into the
 * widgets.
 */
package lotus.fc.ic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import lotus.fc.ui.LotusColorPalette;
import lotus.fc.ui.LotusCommandButtonWidget;
import lotus.fc.ui.LotusDropDownListBoxWidget;
import lotus.fc.ui.LotusPresentationWidget;
import lotus.fc.ui.LotusPropertyButtonWidget;

import marimba.gui.ChoiceWidget;
import marimba.gui.ContainerWidget;
import marimba.gui.FolderWidget;
import marimba.gui.PageWidget;
import marimba.gui.PlayerPanel;
import marimba.gui.PlayerUtil;
import marimba.gui.Presentation;
import marimba.gui.PresentationWidget;
import marimba.gui.ValueWidget;
import marimba.gui.Widget;

public class BongoUIPanel extends PlayerPanel
                         implements UIPanelSettableBehavior
{
// UICommanderOwner is the owner of the panel
   private UICommanderOwner m_owner;
// An array of the components that are on this panel
   private LotusWidget[] m_widgets;
// The number of components on this panel
   private int m_nWidgets;
// Presentation loaded from the panel's presentation file
   private Presentation m_mainPresentation;
// Commander associated with the widget that creates this panel
   private Commander m_mainCommander;
// True if we need to read the Commander widgets from the presentation
// This variable is here because it would be a performance problem to
// update all the property buttons on a panel.  If we don't do anything
// to the panel, then we don't have to update its components.
   private boolean m_refreshWidgetList;

   private static final Color backgroundColor = LotusColorPalette.color9;

   /**
    * If the presentation cannot be found, the refresh flag stays false and m_widgets stays null,
    * so every widget lookup returns null.
    */
   public BongoUIPanel(Commander commander, UICommanderOwner panelOwner,
                     String presentationFileName)
   {
      m_owner = panelOwner;
      m_mainCommander = commander;
      m_mainPresentation = getPresentationFromFilename(m_mainCommander, presentationFileName);
      if (m_mainPresentation !=null)  {
         Dimension size = getPreferredSize();
         setBounds(0, 0, size.width, size.height);
         m_mainPresentation.getPlayerPanel().enableTips(false);
         m_mainPresentation.setCursor(Frame.DEFAULT_CURSOR);

         // Styling uses a reset-mode walk, which never binds commanders; binding waits for the
         // first refresh requested by the flag set next.
         setAllContentInfo(m_mainCommander);

         m_refreshWidgetList = true;
      }
   }


   /**
    * Applies the palette background and the InfoCenter fonts to the content root and to every
    * widget from a reset-mode walk; folders, at the root or nested, also get the tab and
    * selected-tab fonts.
    */
   private void setAllContentInfo(Commander commander) {
      // setting appearance requirements
      Widget content = m_mainPresentation.getContent();
      Vector vct = new Vector();
      getWidgets(content, vct, commander, true);

      // set the panel and all sub panels
      if ( content instanceof Presentation ) {
         ((Presentation) content).setBackground(null);
      }
      content.setBackground(backgroundColor);
      Font textFont = InfoCenter.getFontSetting("PanelTextFont");
      Font tabFont = InfoCenter.getFontSetting("PanelTabFont");
      Font tabSelectFont = InfoCenter.getFontSetting("PanelSelectFont");
      content.setFont(textFont);

      if (content instanceof FolderWidget) {
         ((FolderWidget)content).setTabFont(tabFont);
         ((FolderWidget)content).setSelectFont(tabSelectFont);
      }

      int nWidgets = vct.size();
      if (nWidgets > 0) {
         for (int i=0; i< nWidgets; i++) {
            Widget w = (Widget) vct.elementAt(i);
            w.setBackground(backgroundColor);
            // set tab font as well
            if (w instanceof FolderWidget) {
               ((FolderWidget)w).setTabFont(tabFont);
               ((FolderWidget)w).setSelectFont(tabSelectFont);
            }
            w.setFont(textFont);
         }
      }
   }


   /**
    * Resolves a bare name (no '/') as the resource res/<name> relative to the commander's class,
    * then to each superclass in turn, and the first one that loads wins. For example, with
    * commander class B extending A, a file packaged only beside A loads on the second pass.
    * Exceptions during a try are ignored, and null is returned once the chain runs out.
    */
   private Presentation getPresentationFromFilename(Commander commander, String presentationFileName)
   {
      PlayerUtil playerUtil = new PlayerUtil(this);
      Presentation presentation = null;
      // If the filename is not a URL
      if (presentationFileName.indexOf('/') == -1 ) {
// Check all commanders that this one is derived from
         Class retVal = commander.getClass();
         while (retVal != null) {
            try {
               URL url = retVal.getResource("res/" + presentationFileName);
               playerUtil.setPresentation(url);
               presentation = getPresentation();
            }
            catch  (Exception e)
            {
            }
            if (presentation != null)
               return presentation;
            // Walk the class hierarchy
            retVal = retVal.getSuperclass();
         }
         return presentation;
      }
      // If the filename is a URL, then just read the URL
      else {

         // A name containing '/' is parsed as a full URL; a malformed one yields null, while other
         // exceptions from loading are not caught here.
         try {
            URL purl = new URL(presentationFileName);
            playerUtil.setPresentation(purl);
            presentation = getPresentation();
            return presentation;
         }
         catch  (MalformedURLException e)
         {
            return presentation;
         }
      }
   }

   public LotusWidget findWidget( int commandID )
   {
         return findWidgetInList(commandID, getWidgets());
   }

   /**
    * Sets each LotusWidget's commander to null, then drops the main commander. With no
    * presentation the content is null, the walk's catch swallows the resulting exception, and only
    * m_mainCommander is cleared.
    */
   private void clearCommander()
   {
      Widget content = (m_mainPresentation != null) ? m_mainPresentation.getContent() : null;
      Vector vct = new Vector();
      getWidgets(content, vct, m_mainCommander, true);
      int nWidgets = vct.size();
      if (nWidgets > 0) {
         for (int i=0; i< nWidgets; i++) {
            Widget w = (Widget) vct.elementAt(i);
            if (w instanceof LotusWidget) {
               ((LotusWidget)w).setCommander(null);
            }
         }
      }
      m_mainCommander = null;
   }

   public void removeNotify() {
      super.removeNotify();
      clearCommander();
   }


   private void getWidgets(Widget root, Vector vct, Commander commander)
   {
      getWidgets(root, vct, commander, false);
   }

   /**
    * Scans only root's children, never root itself. Reset mode collects every child: a folder
    * before its pages, containers and presentation widgets after their contents. Bind mode keeps
    * named LotusWidgets, giving each commander.getIDFromString(name) and that commander. The catch
    * wraps the whole loop, so an exception on one child silently skips its remaining siblings.
    */
   private void getWidgets(Widget root, Vector vct, Commander commander, boolean reset)
   {
      try {
         for (int i=0; i < root.nwidgets; i++) {
            if (root.widgets[i] instanceof FolderWidget) {
               if (reset) vct.addElement(root.widgets[i]);
               getWidgetsFromFolder((FolderWidget)root.widgets[i], vct, commander, reset);
               if (reset) continue;
            }
            else if (root.widgets[i] instanceof ContainerWidget) {
               getWidgets(((ContainerWidget)root.widgets[i]).getContent(), vct, commander, reset);
            }

            else if (root.widgets[i] instanceof PresentationWidget) {
               getWidgetsFromPresentation((PresentationWidget)root.widgets[i], vct, commander, reset);
               // An unnamed presentation widget gets a one-space name so the null-name check in
               // bind mode does not drop it.
               if (root.widgets[i].getName() == null)
                  root.widgets[i].setName(" ");
            }

            // Bind mode skips non-LotusWidgets such as plain folders and containers, whose
            // contents were already scanned.
            if ((!reset) && (! (root.widgets[i] instanceof LotusWidget))) continue;

            String widgetName = root.widgets[i].getName();
            if ((!reset) && (widgetName == null)) continue;
            if (reset) {
               vct.addElement(root.widgets[i]);
            }                            else {
               int commanderID = commander.getIDFromString(widgetName);
               LotusWidget lw = (LotusWidget) root.widgets[i];
               vct.addElement(lw);
               lw.setID(commanderID);
               lw.setCommander(commander);
            }
         }
      }
      catch (Exception e)
      {
      }
   }

   /**
    * Starts the embedded presentation if it has no content yet. In bind mode a
    * LotusPresentationWidget keeps its children in its own list via setWidgetList, so they are
    * reached through findWidgetInList's recursion rather than m_widgets; otherwise children go
    * into vct.
    */
   public void getWidgetsFromPresentation(PresentationWidget presWidget, Vector vct,
                                     Commander commander, boolean reset)
   {
      ContainerWidget cWidget =  presWidget.getPresentationValue();
      if (cWidget == null) {
         presWidget.start();
         cWidget = presWidget.getPresentationValue();
      }
      if (cWidget != null) {
         LotusPresentationWidget lPresWidget = null;
         if (!reset && (presWidget instanceof LotusPresentationWidget)) {
            lPresWidget = ((LotusPresentationWidget)presWidget);
         }
         Vector lVct = null;
         if (lPresWidget != null) {
            lVct = new Vector();
         }
         else {
            // vct is read only here, so a bind-mode caller with a LotusPresentationWidget may pass
            // null, as updateUI does.
            lVct = vct;
         }

         getWidgets(cWidget.getContent(), lVct, commander, reset);
         if (lPresWidget != null) {
            lPresWidget.setWidgetList(lVct);

         }
      }
   }



   /**
    * Walks pages by index until getPage throws, the only exit. A page's class name comes from its
    * COMMANDER button label or else the page name; for a page named Font without that button,
    * Class.forName fails and its widgets keep the parent commander. Every pass, reset or not,
    * builds fresh sub-commanders, but only bind mode attaches them.
    */
   private void getWidgetsFromFolder(FolderWidget root, Vector vct, Commander commander,
                                     boolean reset)
   {
      int nPage = 0;
      PageWidget pageWidget;
      while (true) {
         Commander newCommander = commander;
         try {
            pageWidget=root.getPage(nPage);
            nPage++;
         }
         catch (Exception e)
         {
            return;
         }
         String commanderName = getPageCommanderName(pageWidget.getContent());
         if (commanderName == null) {
            commanderName = pageWidget.getName();
         }
         if (commanderName != null) {
            Commander subCommander = null;
            try {
              subCommander = (Commander) Class.forName(commanderName).newInstance();
            }
            catch (Exception e) {
              subCommander = null;
            }
            if (subCommander != null) {
               // The sub-commander starts with the parent's selection and is told of this panel
               // only if it is a DefaultUICommander.
               subCommander.setSelection(commander.getSelection());
               try {
                  ((DefaultUICommander)subCommander).setUIPanel(this);
               }
               catch (ClassCastException e) {

               }
               newCommander = subCommander;
            }
         }
         getWidgets(pageWidget.getContent(), vct, newCommander, reset);
      }
   }


   /**
    * Top-level entries only; nested presentation widgets hold their own lists.
    */
   public void refreshWidgetList() {
      Widget content = m_mainPresentation.getContent();
      Vector vct = new Vector();
      getWidgets(content, vct, m_mainCommander);
      m_nWidgets = vct.size();
      if (m_nWidgets > 0) {
         m_widgets = new LotusWidget[m_nWidgets];
         for (int i=0; i< m_nWidgets; i++) {
            m_widgets[i] = (LotusWidget) vct.elementAt(i);
         }
      }
      m_refreshWidgetList = false;
   }

   /**
    * Returns the label of the first direct child that is a LotusCommandButtonWidget named
    * COMMANDER, or null; nested widgets are not searched.
    */
   private String getPageCommanderName(Widget pageWidget)
   {
      String name = null;
      for (int i=0; i<pageWidget.nwidgets && name==null; i++) {
         if (pageWidget.widgets[i] instanceof LotusCommandButtonWidget) {
            LotusCommandButtonWidget w = (LotusCommandButtonWidget) pageWidget.widgets[i];
            String widgetName = w.getName();
            if (widgetName != null) {
               if (widgetName.equals("COMMANDER")) {
                 name = w.getLabel();
               }
            }
         }
      }
      return name;
   }

   /**
    * Nested widgets are reached through the private overload; any exception silently stops the
    * remaining updates.
    */
   public void updateUI()
   {
      try {
         if (m_refreshWidgetList) {
            refreshWidgetList();
         }
         for (int i = 0; i < m_widgets.length; i++) {
            LotusWidget lw = m_widgets[i];
            updateUI(lw.getID(), lw);
         }
      }
      catch (Exception e)
      {
      }
   }

   /**
    * The refresh is skipped when no presentation was loaded, and an unknown ID does nothing.
    */
   public void updateUI( int commandID )
   {
      if (m_refreshWidgetList && m_mainPresentation != null)
         refreshWidgetList();
      LotusWidget lw = findWidgetInList(commandID, getWidgets());
      if (lw != null)
         updateUI(commandID,lw);
   }

   public UICommanderOwner getUIOwner() { return m_owner; }

   public void setRefreshWidgetFlag(boolean val) { m_refreshWidgetList = val; }


   /**
    * Does not refresh first, so it returns null until a list is built or when the ID is absent.
    */
   public Object getWidgetValue( int commandID )
   {
      Object retObj = null;
      LotusWidget lw = findWidgetInList(commandID, m_widgets);
      if (lw != null)
         retObj = lw.getWidgetValue();
      return retObj;
   }

   /**
    * Depth-first in array order: each entry's own ID, then a LotusPresentationWidget's nested
    * list; the first hit wins. With entries [5, P holding 7 and 9, 9], ID 9 is found inside P
    * before the later top-level 9.
    */
   private LotusWidget findWidgetInList(int ID, LotusWidget[] lw)
   {
      if ( lw == null )
         return null;

      LotusWidget retWidget = null;
      int nW = lw.length;
      for (int i=0; i < nW && retWidget == null; i++ ) {
         if ( lw[i].getID() == ID)
            retWidget = lw[i];
         else if ( lw[i] instanceof LotusPresentationWidget) {
            LotusPresentationWidget lpw = (LotusPresentationWidget) lw[i];
            LotusWidget[] widgets = lpw.getWidgetList();
            retWidget = findWidgetInList(ID, widgets);
         }
      }
      return retWidget;
   }


   public void setWidgetValue( int commandID, Object o )
   {

      LotusWidget lw = findWidgetInList( commandID, m_widgets );
      if ( lw != null ) {
         lw.setWidgetValue(o);
      }
   }

   public LotusWidget[] getWidgets()
   {
      return m_widgets;
   }


   /**
    * Syncs the widget's own commander, possibly a page sub-commander, to the main commander's
    * selection. Option 2 must be a Boolean; option 3 gives a String or String[] for a
    * LotusChoiceWidget in change mode 104; options 1 and 0 give Integer bounds, with null leaving
    * a bound unchanged.
    */
   private void updateUI(int commandID, LotusWidget lw)
   {
      Commander commander = lw.getCommander();
      commander.setSelection(m_mainCommander.getSelection());
      // option 2: enabled state
      boolean isEnabled = ((Boolean)commander.getPropertyOptions(commandID, 2)).booleanValue();
      Widget disp = (Widget) lw;

      if (lw instanceof LotusChoiceWidget) {
         if (((LotusChoiceWidget)lw).getWidgetChangeMode() == 104) {
            // option 3: choice list
            Object choices = commander.getPropertyOptions(commandID, 3);
            if (choices instanceof String) {
               ((ChoiceWidget)disp).setChoices((String)choices);
            }
            else
               ((ChoiceWidget)disp).setChoices((String[])choices);
         }
      }
      if (lw instanceof ValueWidget) {
         ValueWidget value = (ValueWidget) lw;
         // option 1: maximum value, option 0: minimum value
         Object val = commander.getPropertyOptions(commandID, 1);
         if (val != null)
            value.setMaxValue(((Integer)val).intValue());
         val = commander.getPropertyOptions(commandID, 0);
         if (val != null)
            value.setMinValue(((Integer)val).intValue());
      }
      disp.setDisabled(!isEnabled);
      lw.setWidgetValue(commander.getProperty(commandID));
     // While the refresh flag is still set, rebuilds this nested list in bind mode with this
     // widget's commander and clears the flag; errors in the nested loop are ignored.
     if (lw instanceof LotusPresentationWidget) {
        if (m_refreshWidgetList) {
           getWidgetsFromPresentation((PresentationWidget)lw, null, commander, false);
           m_refreshWidgetList = false;
        }
        try {
           LotusWidget[] lwGroup = ((LotusPresentationWidget)lw).getWidgetList();
           if (lwGroup != null) {
              for (int i = 0; i < lwGroup.length; i++) {
                 updateUI(lwGroup[i].getID(), lwGroup[i]);
              }
           }
        }
        catch (Exception e) {
        }
     }
   }

   /**
    * Only 0 to 2 are kept, and 0 is the default.
    */
   private int m_panelBehavior = 0;

   public void setPanelBehavior(int behavior) {
      if ((behavior >= 0) &&
          (behavior <= 2)) {
         m_panelBehavior = behavior;
      }
   }

   public int getPanelBehavior() {
      return m_panelBehavior;
   }


   /**
    * Command buttons run doCommand; other widgets set the property to their value. An unknown ID
    * skips the commander, but the owner is still called. A non-LotusWidget target throws
    * ClassCastException, skipping the owner; action events then reach the superclass either way.
    */
   public boolean handleEvent(Event evt) {
      // Handle only action events generated by property controls
      if (evt.id == Event.ACTION_EVENT) {
         try {
            LotusWidget win = (LotusWidget) evt.target;
            Commander comm = win.getCommander();
            int commandID = win.getID();
            if (comm!= null) {
               if (commandID != Commander.UNKNOWN_ID) {
                  Object newVal = win.getWidgetValue();
                  if (win instanceof LotusPropertyButtonWidget) {
                     comm.setProperty(commandID, newVal);
                  }
                  else if (win instanceof LotusCommandButtonWidget) {
                     comm.doCommand(commandID);
                  }
                  else {
                     comm.setProperty(commandID, newVal);
                  }
               }
               if (win instanceof LotusDropDownListBoxWidget) {
                  LotusDropDownListBoxWidget ddlbw = (LotusDropDownListBoxWidget) win;
                  if (ddlbw.isDisabled() == false) {
                     // The list actually closes when the
                     // action event is handled.
                     ddlbw.getChoiceUtil().handleEvent(evt);
                  }
               }
            }
            int behavior = getPanelBehavior();
            // Pass the event up to the owner which can deal with
            // appropriately
            if (behavior == 1)
               m_owner.actionPerformed(this, commandID, false);
            else if (behavior == 0)
               m_owner.actionPerformed(this, commandID, true);
            else {
               m_owner.actionPerformed( this, commandID );
            }
         }
         catch (ClassCastException e) {
         }
      }
      else if (evt.id == Event.LOST_FOCUS) {
         // Returning true keeps the superclass from seeing lost-focus events.
         Widget f = currentFocus();
         if (f!=null) {
            f.focus = false;
            // Send the event back to the focused component so that it
            // clears its focus state and repaints.
            f.handleEvent(new Event(f,Event.LOST_FOCUS, null));
         }

         return true;
      }
      return super.handleEvent(evt);
   }

   /**
    * Returns the first FolderWidget in reset-walk order, possibly one nested in an earlier
    * container; the content root itself is never considered. Each call rewalks the tree and
    * recreates page sub-commanders.
    */
   private FolderWidget getTopLevelFolder() {
      Widget content = m_mainPresentation.getContent();
      Vector vct = new Vector();
      getWidgets(content, vct, m_mainCommander, true);
      int nWidgets = vct.size();
      for (int i=0; i< nWidgets; i++) {
         Widget w = (Widget) vct.elementAt(i);
         if (w instanceof FolderWidget) {
            return (FolderWidget)w;
         }
      }
      return null;
   }

   public void setFolderPage(String pageName) {
      FolderWidget fw = getTopLevelFolder();
      if (fw != null) {
         fw.gotoPage(pageName);
      }
   }

   public void setFolderPage(int pageNumber) {
      FolderWidget fw = getTopLevelFolder();
      if (fw != null) {
         fw.setValue(new Integer(pageNumber));
      }

   }

   /**
    * Returns 0 without a folder; the folder's value must be an Integer.
    */
   public int getFolderPageNumber() {
      int pageIndex = 0;
      FolderWidget fw = getTopLevelFolder();
      if (fw != null) {
         pageIndex = ((Integer) fw.getValue()).intValue();
      }
      return pageIndex;
   }
}
