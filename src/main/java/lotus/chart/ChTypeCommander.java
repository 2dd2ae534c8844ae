package lotus.chart;

import lotus.util.Debug;

public class ChTypeCommander extends ChUICommander
{
	/**
	 * Strings are loaded before figureOutChartType, which indexes chType and chTypeGuiFiles.
	 */
	public ChTypeCommander()
	{
		initStrings();
		figureOutChartType();
	}

	public Object getProperty(int targetId)
	{
		if (targetId < 0) return super.getProperty(targetId);

		if (chart_api == null) {
			initApi();
		}
		if (chart_api == null) return null;

		String tempString_object = null;

		switch (targetId) {
			case CHARTTYPE:
				tempString_object = figureOutChartType();
				break;
			case PALETTE:
				tempString_object = paletteFile;
				break;
			default:
				break;
		}

		return tempString_object;
	}

	public Object getPropertyOptions(int targetId, int optionID)
	{
		Object result = null;

		switch (optionID) {
			case 3:
				switch (targetId) {
					case CHARTTYPE:
						result = (Object)getChartTypes();
						break;
					default:
						break;
				}
				break;

			default:
				break;
		}

		if (result == null) {
			result = super.getPropertyOptions(targetId, optionID);
		}

		return result;
	}

	public void setProperty(int targetId, Object new_value)
	{
		// A negative ID goes to the superclass, but execution still continues into the switch
		// below.
		if (targetId < 0) super.setProperty(targetId, new_value);
		try {
			if (chart_api == null) return;
			int chartId = targetId;

			// A String value names the exact chart type and keeps targetId as the palette. Any
			// other value makes the cast fail, and then targetId is the chart type itself and is
			// mapped to its palette.
			try {
				chartId = getIDFromString((String)new_value);
			} catch (ClassCastException e) {
				// no name given: map the chart id to its palette
				switch (targetId) {
					case LINE_2D:
					case LINE_3D:
						targetId = PAL_LINE;
						break;
					case BAR_2D_V:
					case BAR_3D_BEHIND_V:
						targetId = PAL_BAR;
						break;
					case AREA_2D:
					case AREA_3D:
						targetId = PAL_AREA;
						break;
					case PIE_2D:
					case PIE_3D:
						targetId = PAL_PIE;
						break;
					case MIX_2D_B_L:
						targetId = PAL_MIX;
						break;
					case RADAR_MIX:
						targetId = PAL_RADAR;
						break;
					default:
						break;
				}
			}

			// Only the 2D and 3D default for each palette is mapped above, so other chart IDs
			// passed without a name reach the default branch and are only logged.
			switch (targetId) {
				case PAL_BAR:
					changeSeriesTypes(1, 0, 0);
					chart_applet.findYAxis().setScaleType(Const.LINEAR_SCALE);
					switch (chartId) {
						case BAR_2D_V:
							chart_applet.setPerspective(Const.PERSPECTIVE_2D);
							chart_applet.setPlotLayout(Const.PLOTLAYOUT_VERTICAL);
							chart_applet.setSeriesLayout(Const.SLAYOUT_BESIDE);
							break;
						case BAR_2D_H:
							chart_applet.setPerspective(Const.PERSPECTIVE_2D);
							chart_applet.setPlotLayout(Const.PLOTLAYOUT_HORIZONTAL);
							chart_applet.setSeriesLayout(Const.SLAYOUT_BESIDE);
							break;
						case BAR_BESIDE_V:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							chart_applet.setPlotLayout(Const.PLOTLAYOUT_VERTICAL);
							chart_applet.setSeriesLayout(Const.SLAYOUT_BESIDE);
							break;
						case BAR_3D_H:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							chart_applet.setPlotLayout(Const.PLOTLAYOUT_HORIZONTAL);
							chart_applet.setSeriesLayout(Const.SLAYOUT_BEHIND);
							break;
						case BAR_3D_BEHIND_V:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							chart_applet.setPlotLayout(Const.PLOTLAYOUT_VERTICAL);
							chart_applet.setSeriesLayout(Const.SLAYOUT_BEHIND);
							break;
						default:
							Debug.println("ChUICommander (setProperty): PAL_BAR target id #" + chartId + " wasn't caught");
							break;
					}
					break;
				case PAL_STBAR:
					changeSeriesTypes(1, 0, 0);
					chart_applet.findYAxis().setScaleType(Const.LINEAR_SCALE);
					chart_applet.setSeriesLayout(Const.SLAYOUT_STACKED);
					switch (chartId) {
						case STBAR_2D_V:
							chart_applet.setPerspective(Const.PERSPECTIVE_2D);
							chart_applet.setPlotLayout(Const.PLOTLAYOUT_VERTICAL);
							break;
						case STBAR_2D_H:
							chart_applet.setPerspective(Const.PERSPECTIVE_2D);
							chart_applet.setPlotLayout(Const.PLOTLAYOUT_HORIZONTAL);
							break;
						case STBAR_3D_V:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							chart_applet.setPlotLayout(Const.PLOTLAYOUT_VERTICAL);
							break;
						case STBAR_3D_H:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							chart_applet.setPlotLayout(Const.PLOTLAYOUT_HORIZONTAL);
							break;
						default:
							Debug.println("ChUICommander (setProperty): PAL_STBAR target id #"+chartId+" wasn't caught");
							break;
					}
					break;
				// A percent chart is a stacked bar with the Y axis scale type set to 3.
				case PAL_PERCENT:
					changeSeriesTypes(1, 0, 0);
					chart_applet.setSeriesLayout(Const.SLAYOUT_STACKED);
					chart_applet.findYAxis().setScaleType(Const.PERCENT_SCALE);
					switch (chartId) {
						case PERCENT_2D_V:
							chart_applet.setPerspective(Const.PERSPECTIVE_2D);
							chart_applet.setPlotLayout(Const.PLOTLAYOUT_VERTICAL);
							break;
						case PERCENT_2D_H:
							chart_applet.setPerspective(Const.PERSPECTIVE_2D);
							chart_applet.setPlotLayout(Const.PLOTLAYOUT_HORIZONTAL);
							break;
						case PERCENT_3D_V:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							chart_applet.setPlotLayout(Const.PLOTLAYOUT_VERTICAL);
							break;
						case PERCENT_3D_H:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							chart_applet.setPlotLayout(Const.PLOTLAYOUT_HORIZONTAL);
							break;
						default:
							Debug.println("ChUICommander (setProperty): PAL_PERCENT target id #"+chartId+" wasn't caught");
							break;
					}
					break;
				// In mixed types the series layout and perspective vary by chart, so series types
				// are set per case rather than once.
				case PAL_MIX:
					chart_applet.setPlotLayout(Const.PLOTLAYOUT_VERTICAL);
					chart_applet.findYAxis().setScaleType(Const.LINEAR_SCALE);
					switch (chartId) {
						case MIX_2D_B_L:
							chart_applet.setPerspective(Const.PERSPECTIVE_2D);
							chart_applet.setSeriesLayout(Const.SLAYOUT_BESIDE);
							changeSeriesTypes(1, 2, 0);
							break;
						case MIX_2D_B_L_A:
							chart_applet.setPerspective(Const.PERSPECTIVE_2D);
							chart_applet.setSeriesLayout(Const.SLAYOUT_BESIDE);
							changeSeriesTypes(1, 2, 3);
							break;
						case MIX3D_S_B_L:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							chart_applet.setSeriesLayout(Const.SLAYOUT_STACKED);
							changeSeriesTypes(1, 2, 0);
							break;
						case MIX3D_S_B_L_A:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							chart_applet.setSeriesLayout(Const.SLAYOUT_STACKED);
							changeSeriesTypes(1, 2, 3);
							break;
						case MIX_3D_B_L:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							chart_applet.setSeriesLayout(Const.SLAYOUT_BEHIND);
							changeSeriesTypes(1, 2, 0);
							break;
						case MIX_3D_B_L_A:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							chart_applet.setSeriesLayout(Const.SLAYOUT_BEHIND);
							changeSeriesTypes(1, 2, 3);
							break;
						default:
							Debug.println("ChUICommander (setProperty): PAL_MIX target id #"+chartId+" wasn't caught");
							break;
					}
					break;
				case PAL_LINE:
					changeSeriesTypes(2, 0, 0);
					chart_applet.findYAxis().setScaleType(Const.LINEAR_SCALE);
					chart_applet.setPlotLayout(Const.PLOTLAYOUT_VERTICAL);
					chart_applet.setSeriesLayout(Const.SLAYOUT_BEHIND);
					switch (chartId) {
						case LINE_2D:
							chart_applet.setPerspective(Const.PERSPECTIVE_2D);
							break;
						case LINE_3D:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							break;
						default:
							Debug.println("ChUICommander (setProperty): PAL_LINE target id #"+chartId+" wasn't caught");
							break;
					}
					break;
				case PAL_AREA:
					changeSeriesTypes(3, 0, 0);
					chart_applet.findYAxis().setScaleType(Const.LINEAR_SCALE);
					chart_applet.setPlotLayout(Const.PLOTLAYOUT_VERTICAL);
					switch (chartId) {
						case AREA_2D:
							chart_applet.setPerspective(Const.PERSPECTIVE_2D);
							chart_applet.setSeriesLayout(Const.SLAYOUT_STACKED);
							break;
						case AREA_2D_BEHIND:
							chart_applet.setPerspective(Const.PERSPECTIVE_2D);
							chart_applet.setSeriesLayout(Const.SLAYOUT_BEHIND);
							break;
						case AREA_3D_BEHIND:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							chart_applet.setSeriesLayout(Const.SLAYOUT_BEHIND);
							break;
						case AREA_3D:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							chart_applet.setSeriesLayout(Const.SLAYOUT_STACKED);
							break;
						default:
							Debug.println("ChUICommander (setProperty): PAL_AREA target id #"+chartId+" wasn't caught");
							break;
					}
					break;
				// Multi and single pies set the same perspective here; only the plot layout and
				// perspective change.
				case PAL_PIE:
					chart_applet.setPlotLayout(Const.PLOTLAYOUT_PIE);
					switch (chartId) {
						case PIE_2D:
							chart_applet.setPerspective(Const.PERSPECTIVE_2D);
							break;
						case PIE_2D_MULTI:
							chart_applet.setPerspective(Const.PERSPECTIVE_2D);
							break;
						case PIE_3D:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							break;
						case PIE_3D_MULTI:
							chart_applet.setPerspective(Const.PERSPECTIVE_3D);
							break;
						default:
							Debug.println("ChUICommander (setProperty): PAL_PIE target id #"+chartId+" wasn't caught");
							break;
					}
					break;
				case PAL_RADAR:
					chart_applet.setPlotLayout(Const.PLOTLAYOUT_RADAR);
					switch (chartId) {
						case RADAR_LINE:
							changeSeriesTypes(2, 0, 0);
							break;
						case RADAR_MIX:
							changeSeriesTypes(2, 3, 0);
							break;
						case RADAR_AREA:
							changeSeriesTypes(3, 0, 0);
							break;
						default:
							Debug.println("ChUICommander (setProperty): PAL_RADAR target id #"+chartId+" wasn't caught");
							break;
					}
					break;
				case CHARTTYPE:
					break;
				case PALETTE:
					break;
				default:
					Debug.println("ChUICommander (setProperty): Palette id #" + targetId + " wasn't caught");
					break;
			}

			// CHARTTYPE changes nothing, so it skips the refresh; PALETTE still refreshes.
			if (targetId == CHARTTYPE) return;
			chart_api.refresh();
		} catch (Exception e) {
			Debug.println("ChUICommander caught Exception on object "+getSelection().toString());
		}

		return;
	}

	/**
	 * Splits series into equal blocks by type, 1-based. With 7 series and three types, quarter1 is
	 * 2, so series 1-2, 3-4 and 5-6 are set and series 7 keeps its old type. With two types, 5
	 * series gives blocks 1-2 and 3-4.
	 */
	private void changeSeriesTypes(int seriesType1, int seriesType2, int seriesType3)
	{
		int seriesNumber;
		int numSeries = chart_applet.getNumDataSeries();

		if (seriesType3 != 0) {
			int quarter1 = numSeries/3;
			for (int i = 0; i < 3; i++) {
				for (seriesNumber = (1+quarter1*i); seriesNumber <= (quarter1*(i+1)); seriesNumber++) {
					chart_applet.findSeries(seriesNumber).setSeriesType((i == 0) ? seriesType1 : (i == 1) ? seriesType2 : seriesType3);
				}
			}
		} else if (seriesType2 != 0) {
			for (int i = 0; i < 2; i++) {
				for (seriesNumber = (1+(numSeries/2)*i); seriesNumber <= (numSeries/2)*(i+1); seriesNumber++) {
					chart_applet.findSeries(seriesNumber).setSeriesType((i == 0) ? seriesType1 : seriesType2);
				}
			}
		} else {
			for (seriesNumber = 1; seriesNumber <= numSeries; seriesNumber++) {
				chart_applet.findSeries(seriesNumber).setSeriesType(seriesType1);
			}
		}
		return;
	}

	/**
	 * The merged list is cached in a static field and built once per JVM, so later resource
	 * changes are not picked up.
	 */
	private String getChartTypes()
	{
		if (mergedList != null) return mergedList;

		if (chType == null) initStrings();
		int numItems = chType.length;

		// merge type and gui file for interface
		StringBuffer temp = new StringBuffer(chType[0]+"/"+chTypeGuiFiles[0]);
		for (int i = 1; i < numItems; i++) {
			temp.append(",");
			temp.append(chType[i]+"/"+chTypeGuiFiles[i]);
		}

		mergedList = temp.toString();

		return mergedList;
	}

	/**
	 * The strings are static but reloaded by every constructor, and if no applet exists they stay
	 * unset, which makes getChartTypes fail.
	 */
	private void initStrings()
	{
		if (chart_applet == null) {
			initApi();
		}
		if (chart_applet == null) return;

		stBAR = chart_applet.getChartAppletResourceString("STR_BAR");
		stSTBAR = chart_applet.getChartAppletResourceString("STR_STACKED_BAR");
		stSTBAR100 = chart_applet.getChartAppletResourceString("STR_ST100_BAR");
		stAREA = chart_applet.getChartAppletResourceString("STR_AREA");
		stPIE = chart_applet.getChartAppletResourceString("STR_PIE");
		stLINE = chart_applet.getChartAppletResourceString("STR_LINE");
		stMIXED = chart_applet.getChartAppletResourceString("STR_MIXED");
		stRADAR = chart_applet.getChartAppletResourceString("STR_RADAR");
		chType = new String[] {stBAR,stSTBAR,stSTBAR100,stAREA,stPIE,stLINE,stMIXED,stRADAR};

		BAR_GUI = chart_applet.getChartAppletResourceString("CH_AD_GUI_PALBAR");
		STBAR_GUI = chart_applet.getChartAppletResourceString("CH_AD_GUI_PALSTBAR");
		STBAR100_GUI = chart_applet.getChartAppletResourceString("CH_AD_GUI_PALPERCENT");
		AREA_GUI = chart_applet.getChartAppletResourceString("CH_AD_GUI_PALAREA");
		PIE_GUI = chart_applet.getChartAppletResourceString("CH_AD_GUI_PALPIE");
		LINE_GUI = chart_applet.getChartAppletResourceString("CH_AD_GUI_PALLINE");
		MIXED_GUI = chart_applet.getChartAppletResourceString("CH_AD_GUI_PALMIXED");
		RADAR_GUI = chart_applet.getChartAppletResourceString("CH_AD_GUI_PALRADAR");
		chTypeGuiFiles = new String[] {BAR_GUI,STBAR_GUI,STBAR100_GUI,AREA_GUI,PIE_GUI,LINE_GUI,MIXED_GUI,RADAR_GUI};
	}

	/**
	 * Works out the type from the applet state: plot layout 2 is pie and 4 is radar. Otherwise the
	 * common series type decides, and series layout 3 marks stacked bars. It also sets the static
	 * paletteFile as a side effect.
	 */
	private String figureOutChartType()
	{
		String currentChartType = null;

		if (chart_applet == null) {
			initApi();
		}
		if (chart_applet == null) return null;
		if (chType == null) initStrings();

		int chartTypeTab1 = chart_applet.getPlotLayout();

		if (chartTypeTab1 == Const.PLOTLAYOUT_PIE) {
			currentChartType = chType[4];
			paletteFile = chTypeGuiFiles[4];
		} else if (chartTypeTab1 == Const.PLOTLAYOUT_RADAR) {
			currentChartType = chType[7];
			paletteFile = chTypeGuiFiles[7];
		} else {
			// Percent bars show as stacked, since only the series layout is checked here.
			int tabType = allSeriesType();

			switch (tabType) {
				case ALLBARS:
					if (chart_applet.getSeriesLayout() == Const.SLAYOUT_STACKED) {
						currentChartType = chType[1];
						paletteFile = chTypeGuiFiles[1];
					} else {
						currentChartType = chType[0];
						paletteFile = chTypeGuiFiles[0];
					}
					break;
				case ALLLINES:
					currentChartType = chType[5];
					paletteFile = chTypeGuiFiles[5];
					break;
				case ALLAREAS:
					currentChartType = chType[3];
					paletteFile = chTypeGuiFiles[3];
					break;
				default:
					currentChartType = chType[6];
					paletteFile = chTypeGuiFiles[6];
					break;
			}
		}
		return currentChartType;
	}

	private static String stBAR;
	private static String stSTBAR;
	private static String stSTBAR100;
	private static String stAREA;
	private static String stPIE;
	private static String stLINE;
	private static String stMIXED;
	private static String stRADAR;
	private static String BAR_GUI;
	private static String STBAR_GUI;
	private static String STBAR100_GUI;
	private static String AREA_GUI;
	private static String PIE_GUI;
	private static String LINE_GUI;
	private static String MIXED_GUI;
	private static String RADAR_GUI;
	private static String[] chType;
	private static String[] chTypeGuiFiles;
	private static String mergedList;

	/**
	 * Shared by all instances; PALETTE returns whatever the last chart type lookup set.
	 */
	static String paletteFile = null;

	/**
	 * The array position of each name must equal the constant of the same name below.
	 */
	private String[] idNames = {
		"CHARTTYPE", "PALETTE",
		"PAL_BAR","PAL_STBAR","PAL_AREA","PAL_PERCENT","PAL_PIE","PAL_LINE","PAL_MIX","PAL_RADAR",
		"LINE_2D","LINE_3D",
		"BAR_2D_V","BAR_2D_H","BAR_BESIDE_V","BAR_3D_H","BAR_3D_BEHIND_V",
		"AREA_2D","AREA_2D_BEHIND","AREA_3D_BEHIND","AREA_3D",
		"PIE_2D","PIE_2D_MULTI","PIE_3D","PIE_3D_MULTI",
		"MIX_2D_B_L","MIX_2D_B_L_A","MIX3D_S_B_L","MIX3D_S_B_L_A","MIX_3D_B_L","MIX_3D_B_L_A",
		"STBAR_2D_V","STBAR_2D_H","STBAR_3D_V","STBAR_3D_H",
		"RADAR_LINE","RADAR_MIX","RADAR_AREA",
		"PERCENT_2D_V","PERCENT_2D_H","PERCENT_3D_V","PERCENT_3D_H"
	};

	private static final int CHARTTYPE = 0;
	private static final int PALETTE = 1;

	private static final int PAL_BAR = 2;
	private static final int PAL_STBAR = 3;
	private static final int PAL_AREA = 4;
	private static final int PAL_PERCENT = 5;
	private static final int PAL_PIE = 6;
	private static final int PAL_LINE = 7;
	private static final int PAL_MIX = 8;
	private static final int PAL_RADAR = 9;

	private static final int LINE_2D = 10;
	private static final int LINE_3D = 11;

	private static final int BAR_2D_V = 12;
	private static final int BAR_2D_H = 13;
	private static final int BAR_BESIDE_V = 14;
	private static final int BAR_3D_H = 15;
	private static final int BAR_3D_BEHIND_V = 16;

	private static final int AREA_2D = 17;
	private static final int AREA_2D_BEHIND = 18;
	private static final int AREA_3D_BEHIND = 19;
	private static final int AREA_3D = 20;

	private static final int PIE_2D = 21;
	private static final int PIE_2D_MULTI = 22;
	private static final int PIE_3D = 23;
	private static final int PIE_3D_MULTI = 24;

	private static final int MIX_2D_B_L = 25;
	private static final int MIX_2D_B_L_A = 26;
	private static final int MIX3D_S_B_L = 27;
	private static final int MIX3D_S_B_L_A = 28;
	private static final int MIX_3D_B_L = 29;
	private static final int MIX_3D_B_L_A = 30;

	private static final int STBAR_2D_V = 31;
	private static final int STBAR_2D_H = 32;
	private static final int STBAR_3D_V = 33;
	private static final int STBAR_3D_H = 34;

	private static final int RADAR_LINE = 35;
	private static final int RADAR_MIX = 36;
	private static final int RADAR_AREA = 37;

	private static final int PERCENT_2D_V = 38;
	private static final int PERCENT_2D_H = 39;
	private static final int PERCENT_3D_V = 40;
	private static final int PERCENT_3D_H = 41;

	/**
	 * These names map to the int constants by position; adding an ID needs both lists changed
	 * together.
	 */
	public String[] getIDStrings()
	{ return (idNames); }

}
