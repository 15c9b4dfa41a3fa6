// Stand-in for AChartEngine's XYMultipleSeriesRenderer: how a chart is drawn, kept as given.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields that are never set stay at Java's zero, false or null, unlike AChartEngine's renderer,
 * which starts with its own defaults, such as five labels on each axis, a shown legend, and axis
 * bounds worked out from the data.
 */
public class XYMultipleSeriesRenderer {
	public final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	public final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
	public String chartTitle, xTitle, yTitle;
	public float labelsTextSize, pointSize;
	public int xLabelsColor, labelsColor, axesColor, gridColor, backgroundColor, marginsColor, xLabels, yLabels;
	public int[] margins;
	public double xAxisMin, xAxisMax, yAxisMin, yAxisMax;
	public boolean displayValues, showGridX, showGridY, zoomButtonsVisible, panX, panY, zoomEnabled,
			clickEnabled, displayChartValues, showLegend, applyBackgroundColor;

	public void addSeriesRenderer(XYSeriesRenderer renderer) { seriesRenderers.add(renderer); }
	public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
	public void setChartTitle(String title) { chartTitle = title; }
	public void setXTitle(String title) { xTitle = title; }
	public void setYTitle(String title) { yTitle = title; }
	public void setLabelsTextSize(float size) { labelsTextSize = size; }
	public void setPointSize(float size) { pointSize = size; }
	public void setXLabelsColor(int color) { xLabelsColor = color; }
	public void setLabelsColor(int color) { labelsColor = color; }
	public void setAxesColor(int color) { axesColor = color; }
	public void setGridColor(int color) { gridColor = color; }
	public void setBackgroundColor(int color) { backgroundColor = color; }
	public void setMarginsColor(int color) { marginsColor = color; }
	public void setXLabels(int count) { xLabels = count; }
	public void setYLabels(int count) { yLabels = count; }
	public void setMargins(int[] margins) { this.margins = margins; }
	public void setXAxisMin(double min) { xAxisMin = min; }
	public void setXAxisMax(double max) { xAxisMax = max; }
	public void setYAxisMin(double min) { yAxisMin = min; }
	public void setYAxisMax(double max) { yAxisMax = max; }
	public void setDisplayValues(boolean display) { displayValues = display; }
	public void setShowGridX(boolean show) { showGridX = show; }
	public void setShowGridY(boolean show) { showGridY = show; }
	public void setZoomButtonsVisible(boolean visible) { zoomButtonsVisible = visible; }
	public void setPanEnabled(boolean x, boolean y) { panX = x; panY = y; }
	public void setZoomEnabled(boolean enabled) { zoomEnabled = enabled; }
	public void setClickEnabled(boolean enabled) { clickEnabled = enabled; }
	public void setDisplayChartValues(boolean display) { displayChartValues = display; }
	public void setShowLegend(boolean show) { showLegend = show; }
	public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
}
