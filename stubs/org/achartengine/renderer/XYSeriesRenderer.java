// Stand-in for AChartEngine's XYSeriesRenderer: how one series is drawn, kept as given.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * Fields that are never set stay zero or null, unlike AChartEngine's defaults.
 */
public class XYSeriesRenderer {
	public int color;
	public PointStyle pointStyle;
	public float pointStrokeWidth, lineWidth;
	public boolean displayBoundingPoints, fillPoints;

	public void setColor(int color) { this.color = color; }
	public void setPointStyle(PointStyle pointStyle) { this.pointStyle = pointStyle; }
	public void setPointStrokeWidth(float width) { pointStrokeWidth = width; }
	public void setLineWidth(float width) { lineWidth = width; }
	public void setDisplayBoundingPoints(boolean display) { displayBoundingPoints = display; }
	public void setFillPoints(boolean fill) { fillPoints = fill; }
}
