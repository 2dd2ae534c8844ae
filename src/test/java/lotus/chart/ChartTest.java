/*
 * Loads HTML pages holding chart applets into an AppletHost, then checks each Chart's series data,
 * axes, settings and drawn pixels. The page and data files are written into a per-test temporary
 * directory. chart and boxed build the applet tags, and boxed places the chart inside an
 * AppletContainer whose InfoCenter opens the property panels. saveAndRestore copies settings
 * through writeDocument and readDocument, and pick imitates a user's choice in a panel. Each test
 * ends with close(host), which stops the applets. Tests that open panels through ChUICommander
 * clear its static chart fields, because otherwise a chart from an earlier test stays there.
 */
package lotus.chart;

import static lotus.fc.InfoCenterPanelsTest.shownPanel;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Event;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import examples.AppletHost;
import lotus.fc.AppletContainer;
import lotus.fc.ic.BongoUIPanel;
import lotus.fc.ic.InfoCenter;
import lotus.fc.ic.LotusWidget;
import lotus.fc.ui.LotusPresentationWidget;
import lotus.scripthelper.ScriptHelper;
import marimba.gui.Widget;

/** Charts on pages of the example host: literal series, InfoBus items, saved settings, InfoCenter panels. */
class ChartTest
{
   /**
    * JUnit supplies a new directory for each test. The page and the FileReader data files share
    * it, and the readers are given their file names relative to that page.
    */
   @TempDir Path dir;

   /**
    * Each call overwrites page.html, so a test makes one page. The host is opened from that file's
    * path, and its second argument is null.
    */
   AppletHost page(String html) throws Exception
   {
      Files.writeString(dir.resolve("page.html"), html);
      return new AppletHost(dir.resolve("page.html").toString(), null);
   }

   /** Stops the page's applets, so that none is left on the buses of the next test, and closes it. */
   static void close(AppletHost host)
   {
      // Stops every applet before the frame is disposed, so nothing still listens on the InfoBus
      // when the next test publishes items with the same names.
      for (java.util.Enumeration e = host.getApplets(); e.hasMoreElements(); )
         ((java.applet.Applet) e.nextElement()).stop();
      host.frame.dispose();
   }

   static String chart(String name, String params)
   {
      // The name is placed in the tag without quotes, so it must be a single word. The 300 by 200
      // size matches the image that seriesPixels paints into.
      return "<applet code=lotus.chart.Chart width=300 height=200 name=" + name + ">" + params + "</applet>";
   }

   /** A page with a chart named applet1, Series1 10,20,30 and the params given, in a box with its InfoCenter. */
   static String boxed(String params)
   {
      // The container holds one Chart as contained applet 0, named applet1. Params prefixed
      // "applet1." are for that chart, and infoCenterVisible=true is what lets the tests dispatch
      // panel actions.
      return "<applet code=lotus.fc.AppletContainer width=600 height=400 name=box>"
         + "<param name=applet_0 value=lotus.chart.Chart><param name=name_0 value=applet1>"
         + "<param name=infoCenterVisible value=true><param name=applet1.Series1 value=\"10,20,30\">" + params + "</applet>";
   }

   /** Pixels of the chart's canvas in a shade of red, the first series' colour. */
   static int seriesPixels(Chart chart)
   {
      // The image has the chart's size, so the whole canvas is painted and counted.
      BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
      chart.theDLCanvas.paint(image.getGraphics());
      int n = 0;
      for (int x = 0; x < 300; x++)
         for (int y = 0; y < 200; y++)
         {
            java.awt.Color c = new java.awt.Color(image.getRGB(x, y));
            // A pixel counts as red when red is above 120 and green and blue are both below 40.
            // For example, (200,10,10) counts, but (200,100,100) does not.
            if (c.getRed() > 120 && c.getGreen() < 40 && c.getBlue() < 40)
               n++;
         }
      return n;
   }

   @Test
   void literalSeriesDrawBarLinePieAnd3DCharts() throws Exception
   {
      String series = "<param name=Series1 value=\"10,20,30,40\"><param name=Series2 value=\"15,5,25,35\">"
         + "<param name=Series3 value=\"30,25,20,5\"><param name=Rendering value=2D>";
      // Four charts on one page share the same three series. Only the bar chart sets its Y
      // maximum, and threeD differs from the 2D series only by Rendering=3D.
      AppletHost host = page(chart("bar", series + "<param name=SeriesLayout value=BESIDE><param name=YAxisScaleMax value=100>")
         + chart("line", series + "<param name=SeriesMixedType value=\"LINE,LINE,LINE\">")
         + chart("pie", series + "<param name=PlotLayout value=PIE>")
         + chart("threeD", series.replace("2D", "3D")));
      Chart bar = (Chart) host.getApplet("bar"), line = (Chart) host.getApplet("line");
      Chart pie = (Chart) host.getApplet("pie"), threeD = (Chart) host.getApplet("threeD");

      // seriesData is zero-based, so index 1 is Series2.
      assertArrayEquals(new double[] { 15, 5, 25, 35 }, bar.theChart.seriesData[1]);
      assertEquals(100, bar.findYAxis().getMax());
      // threeD has no YAxisScaleMax, so 50 is the maximum the chart derives from data whose
      // largest value is 40.
      assertEquals(50, threeD.findYAxis().getMax());
      // findSeries counts from 1, so 3 is Series3. The LINE entries of SeriesMixedType give type
      // 2.
      assertEquals(2, line.findSeries(3).getSeriesType());
      assertEquals(2, pie.getPlotLayout());
      assertEquals(2, threeD.getPerspective());
      // Each chart must draw more than 100 red pixels, and the assertion message names the chart
      // that failed.
      for (Chart chart : new Chart[] { bar, line, pie, threeD })
         assertTrue(seriesPixels(chart) > 100, chart.getParameter("name"));
      close(host);
   }

   @Test
   void wordInALiteralSeriesCountsAsZero() throws Exception
   {
      AppletHost host = page(chart("chart", "<param name=Series1 value=\"10,twenty,30\">"));

      // The word keeps its place as 0 instead of being dropped, so the later values stay in their
      // positions.
      assertArrayEquals(new double[] { 10, 0, 30 }, ((Chart) host.getApplet("chart")).theChart.seriesData[0]);
      close(host);
   }

   @Test
   void seriesWithoutATypeAreBarsAndAFontParamIsApplied() throws Exception
   {
      AppletHost host = page(chart("chart", "<param name=Series1 value=\"10,20\"><param name=Series2 value=\"5,25\">"
         + "<param name=Series3 value=\"30,25\"><param name=Series4 value=\"15,5\">"
         + "<param name=Title value=Sales><param name=TitleFont value=\"Serif,30,BOLD\">"));
      Chart chart = (Chart) host.getApplet("chart");

      for (int i = 1; i <= 4; i++)
         assertEquals(1, chart.findSeries(i).getSeriesType(), "series " + i);
      // The param lists name, size and style, which map to Font(name, style, size).
      assertEquals(new java.awt.Font("Serif", java.awt.Font.BOLD, 30), chart.findTitle().getTextFont());
      close(host);
   }

   @Test
   void fileReaderTableIsDrawnAndRedrawnWhenTheFileIsReadAgain() throws Exception
   {
      // Two rows of three numbers become two series of three values. The reader named table has no
      // fileName; it reads whatever name is published on the item "which".
      Files.writeString(dir.resolve("data.txt"), "10 20 30\n15 5 25\n");
      Files.writeString(dir.resolve("legends.txt"), "North South\n");
      Files.writeString(dir.resolve("labels.txt"), "Q1 Q2 Q3\n");
      AppletHost host = page("<applet code=lotus.filereader.FileReader width=1 height=1 name=table>"
         + "<param name=fileDataItemName value=which></applet>"
         + "<applet code=lotus.filereader.FileReader width=1 height=1 name=legends><param name=fileName value=legends.txt></applet>"
         + "<applet code=lotus.filereader.FileReader width=1 height=1 name=labels><param name=fileName value=labels.txt></applet>"
         + "<applet code=lotus.scripthelper.ScriptHelper width=1 height=1 name=helper></applet>"
         + chart("chart", "<param name=DataSource value=@table><param name=Legends value=@legends>"
            + "<param name=XAxisLabels value=@labels>"));
      Chart chart = (Chart) host.getApplet("chart");
      ScriptHelper helper = (ScriptHelper) host.getApplet("helper");

      // The assertions come right after the publish, so the read, parse and redraw must finish
      // before publishStringToInfoBus returns. The largest value, 30, gives the axis maximum 35.
      helper.publishStringToInfoBus("which", "data.txt");
      assertArrayEquals(new double[] { 15, 5, 25 }, chart.theChart.seriesData[1]);
      assertArrayEquals(new String[] { "North", "South" }, chart.getLegend());
      assertArrayEquals(new String[] { "Q1", "Q2", "Q3" }, chart.getXAxisLabels());
      assertEquals(35, chart.findYAxis().getMax());

      // The same file name is published again after the content changes. The chart must reread it,
      // and the new largest value, 85, gives a maximum of 90.
      Files.writeString(dir.resolve("data.txt"), "10 20 30\n15 5 85\n");
      helper.publishStringToInfoBus("which", "data.txt");
      assertArrayEquals(new double[] { 15, 5, 85 }, chart.theChart.seriesData[1]);
      assertEquals(90, chart.findYAxis().getMax());
      close(host);
   }

   @Test
   void xyTableByRowTakesTheTitleAndLegendsLeftOfTheNumbers() throws Exception
   {
      // The first line is the title. The second line is an empty quoted cell followed by X values.
      // Each later row starts with its legend followed by its numbers.
      Files.writeString(dir.resolve("data.txt"), "Sales\n\"\" 1 2 3\nNorth 10 20 30\nSouth 15 5 25\n");
      AppletHost host = page("<applet code=lotus.filereader.FileReader width=1 height=1 name=table>"
         + "<param name=fileDataItemName value=which></applet>"
         + "<applet code=lotus.scripthelper.ScriptHelper width=1 height=1 name=helper></applet>"
         + chart("chart", "<param name=DataSource value=@table>"));
      Chart chart = (Chart) host.getApplet("chart");
      // Parse direction and chart kind are set before the publish, because the table is parsed
      // when it arrives.
      chart.setParseDirection(Const.PARSE_BY_ROW);
      chart.theChart.chartKind = Const.XY_CHART;

      ((ScriptHelper) host.getApplet("helper")).publishStringToInfoBus("which", "data.txt");
      assertEquals("Sales", chart.findTitle().getString());
      assertArrayEquals(new String[] { "North", "South" }, chart.getLegend());
      close(host);
   }

   @Test
   void settingsAreSavedAndRestoredThroughPersistable() throws Exception
   {
      AppletHost host = page(chart("saved", "<param name=Series1 value=\"10,20,30\"><param name=Title value=Sales>")
         + chart("restored", ""));
      Chart saved = (Chart) host.getApplet("saved"), restored = (Chart) host.getApplet("restored");
      // The layout is changed after loading, so the restored value comes from the saved bytes
      // rather than from a param. Layout 2 is what PIE gives in the literal-series test.
      saved.setPlotLayout(2);

      // The restored chart was created with no params, so each asserted value must come from the
      // bytes.
      saveAndRestore(saved, restored);
      assertEquals(2, restored.getPlotLayout());
      assertEquals("Sales", restored.findTitle().getString());
      assertArrayEquals(new double[] { 10, 20, 30 }, restored.theChart.seriesData[0]);
      close(host);
   }

   @Test
   void axisTitlesAreSavedAndRestored() throws Exception
   {
      AppletHost host = page(chart("saved", "<param name=Series1 value=\"10,20,30\">") + chart("restored", ""));
      Chart saved = (Chart) host.getApplet("saved"), restored = (Chart) host.getApplet("restored");
      saved.findXAxisTitle().setString("Months");
      saved.findYAxisTitle().setString("Units");

      saveAndRestore(saved, restored);
      assertEquals("Months", restored.findXAxisTitle().getString());
      assertEquals("Units", restored.findYAxisTitle().getString());
      close(host);
   }

   @Test
   void legendTitleAndFootnoteVisibilityAndFontsAreSavedAndRestored() throws Exception
   {
      AppletHost host = page(chart("saved", "<param name=Series1 value=\"10,20,30\">") + chart("restored", ""));
      Chart saved = (Chart) host.getApplet("saved"), restored = (Chart) host.getApplet("restored");
      java.awt.Font font = new java.awt.Font("Serif", java.awt.Font.BOLD, 20);
      // the legend alignment has no saved property, and must not stop the changes after it
      saved.findLegend().setAlignment(0);
      // Each flag is flipped from whatever its default is, so a restore that kept defaults would
      // fail.
      saved.setLegendVisible(!saved.getLegendVisible());
      saved.setTitleVisible(!saved.getTitleVisible());
      saved.setFootnoteVisible(!saved.getFootnoteVisible());
      saved.setLegendFont(font);
      saved.setTitleFont(font);
      saved.setFootnoteFont(font);

      saveAndRestore(saved, restored);
      assertEquals(saved.getLegendVisible(), restored.getLegendVisible());
      assertEquals(saved.getTitleVisible(), restored.getTitleVisible());
      assertEquals(saved.getFootnoteVisible(), restored.getFootnoteVisible());
      assertEquals(font, restored.getLegendFont());
      assertEquals(font, restored.getTitleFont());
      assertEquals(font, restored.getFootnoteFont());
      close(host);
   }

   /** Saves one chart through Persistable and reads the bytes into the other. */
   static void saveAndRestore(Chart saved, Chart restored) throws Exception
   {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      // Both calls get null as their second argument, and the whole stream is written before any
      // of it is read.
      saved.writeDocument(new DataOutputStream(bytes), null);
      restored.readDocument(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null);
   }

   /**
    * A linear search by widget name that returns null when nothing matches. Callers use the result
    * directly, so a missing name fails as a NullPointerException.
    */
   static Widget widget(LotusWidget[] widgets, String name)
   {
      for (LotusWidget w : widgets)
         if (name.equals(((Widget) w).getName()))
            return (Widget) w;
      return null;
   }

   /** What a user's pick in a panel does: the widget takes the value and posts its action. */
   static void pick(BongoUIPanel panel, Widget w, String value)
   {
      // The event carries getValue() rather than the given string, so it holds the value in the
      // form the widget stores it.
      w.setValue(value);
      panel.handleEvent(new Event(w, Event.ACTION_EVENT, w.getValue()));
   }

   @Test
   void panelsOpenFromTheInfoCenterAndPickingAnotherChartTypeRedraws() throws Exception
   {
      AppletHost host = page(boxed("<param name=applet1.Series2 value=\"5,25,15\">"));
      AppletContainer box = (AppletContainer) host.getApplet("box");
      Chart chart = (Chart) box.getContainedApplet(0);
      InfoCenter infoCenter = box.getInfoCenter();
      // Each IDA_CH descriptor must show a panel with widgets. TYPE comes last, so the shown panel
      // afterwards is the chart-type panel.
      for (String id : new String[] { "COLORS", "LAYOUT", "SCALE", "NUMBER", "TEXT", "OPTIONS", "ALLPROPS", "TYPE" })
      {
         infoCenter.dispatch(chart.getActionDescriptorSet().getActionDescriptor("IDA_CH" + id));
         assertTrue(shownPanel(host.frame).getWidgets().length > 0, id);
      }
      BongoUIPanel panel = shownPanel(host.frame);
      BufferedImage before = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
      chart.theDLCanvas.paint(before.getGraphics());

      // The category is picked first so that the palette lists the area entries, and then AREA_3D
      // is picked from it. Perspective 2 matches the 3D chart in the first test.
      pick(panel, widget(panel.getWidgets(), "CHARTTYPE"), "Area");
      LotusPresentationWidget palette = (LotusPresentationWidget) widget(panel.getWidgets(), "PALETTE");
      pick(panel, widget(palette.getWidgetList(), "PAL_AREA"), "AREA_3D");
      assertEquals(2, chart.getPerspective());
      assertEquals(3, chart.findSeries(2).getSeriesType());
      BufferedImage after = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
      chart.theDLCanvas.paint(after.getGraphics());
      // Compares the full pixel arrays painted before and after the picks; at least one pixel must
      // differ.
      assertTrue(!java.util.Arrays.equals(before.getRGB(0, 0, 300, 200, null, 0, 300), after.getRGB(0, 0, 300, 200, null, 0, 300)));
      close(host);
   }

   @Test
   void pickingABarChartAfterAPercentChartScalesTheValuesAgain() throws Exception
   {
      AppletHost host = page(boxed("<param name=applet1.Series2 value=\"5,25,15\">"));
      AppletContainer box = (AppletContainer) host.getApplet("box");
      Chart chart = (Chart) box.getContainedApplet(0);
      // Cleared before the dispatch so the commanders take this test's chart.
      ChUICommander.chart_api = null;
      ChUICommander.chart_applet = null;
      box.getInfoCenter().dispatch(chart.getActionDescriptorSet().getActionDescriptor("IDA_CHTYPE"));
      BongoUIPanel panel = shownPanel(host.frame);

      pick(panel, widget(panel.getWidgets(), "CHARTTYPE"), "100% Stacked Bar");
      LotusPresentationWidget palette = (LotusPresentationWidget) widget(panel.getWidgets(), "PALETTE");
      pick(panel, widget(palette.getWidgetList(), "PAL_PERCENT"), "PERCENT_2D_V");
      assertEquals(Const.PERCENT_SCALE, chart.findYAxis().getScaleType());
      pick(panel, widget(panel.getWidgets(), "CHARTTYPE"), "Bar");
      pick(panel, widget(palette.getWidgetList(), "PAL_BAR"), "BAR_2D_V");
      assertEquals(Const.LINEAR_SCALE, chart.findYAxis().getScaleType());
      // With LINEAR scale back, the maximum again follows the data's largest value, 30, and is 35
      // as in the file test.
      assertEquals(35, chart.findYAxis().getMax());
      close(host);
      // Cleared again so that later tests do not find this test's chart.
      ChUICommander.chart_api = null;
      ChUICommander.chart_applet = null;
   }

   @Test
   void allPropertiesPanelShowsThePieSeriesPageForASeriesOfAPie() throws Exception
   {
      AppletHost host = page(boxed("<param name=applet1.PlotLayout value=PIE>"));
      AppletContainer box = (AppletContainer) host.getApplet("box");
      Chart chart = (Chart) box.getContainedApplet(0);
      // The series is selected before the panel opens, so the all-properties panel shows the
      // series page. For a pie, that page is apseries6.gui.
      chart.selectSeries(1);
      // the commanders share the first chart they found, which an earlier test may have left
      ChUICommander.chart_api = null;
      ChUICommander.chart_applet = null;

      box.getInfoCenter().dispatch(chart.getActionDescriptorSet().getActionDescriptor("IDA_CHALLPROPS"));
      BongoUIPanel panel = shownPanel(host.frame);
      assertEquals("apseries6.gui", widget(panel.getWidgets(), "PROPPRES").getValue());
      close(host);
   }

   @Test
   void axisScaleCheckboxStaysEnabledAfterItIsUnchecked() throws Exception
   {
      AppletHost host = page(boxed(""));
      AppletContainer box = (AppletContainer) host.getApplet("box");
      Chart chart = (Chart) box.getContainedApplet(0);
      // Selects the Y axis so that the layout panel's axis widgets act on it.
      chart.selectYAxis();

      box.getInfoCenter().dispatch(chart.getActionDescriptorSet().getActionDescriptor("IDA_CHLAYOUT"));
      BongoUIPanel panel = shownPanel(host.frame);
      Widget scale = widget(panel.getWidgets(), "SHOW_AXIS_SCALE");
      pick(panel, scale, "false");
      // updateUI recomputes the panel's widget states after the pick. The check below is that this
      // refresh does not disable the checkbox that was just cleared.
      panel.updateUI();
      assertEquals(false, chart.findYAxis().getVisibleAxisLine());
      assertEquals(false, scale.isDisabled());
      close(host);
   }

   @Test
   void numberPanelShowsTheCurrencyOfTheSelectedChart() throws Exception
   {
      AppletHost host = page(boxed(""));
      AppletContainer box = (AppletContainer) host.getApplet("box");
      Chart chart = (Chart) box.getContainedApplet(0);
      // Sets a currency format with 2 decimals, and selectChart makes the number panel read the
      // chart-wide format.
      chart.theChart.setNumberFormat("British Pound", 2);
      chart.selectChart();

      box.getInfoCenter().dispatch(chart.getActionDescriptorSet().getActionDescriptor("IDA_CHNUMBER"));
      BongoUIPanel panel = shownPanel(host.frame);
      assertEquals("Currency", widget(panel.getWidgets(), "NFCATEGORIES").getValue());
      assertEquals("British Pound", widget(panel.getWidgets(), "NFFORMAT").getValue());
      close(host);
   }
}
