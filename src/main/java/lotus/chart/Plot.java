package lotus.chart;

/**
 * A Plot element in a Chart.
 */
public class Plot extends ChartElementApi {
    /**
     * The same source object passed to super, kept with its ChPlot type.
     */
    private ChPlot thePlot;

    Plot(ChPlot source, int type) {
	super(source, type);
	thePlot = source;
    }
}
