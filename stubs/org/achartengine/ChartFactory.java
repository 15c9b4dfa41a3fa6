// Stand-in for AChartEngine's ChartFactory: the chart view is a plain view that holds its data
// and renderer; it draws nothing.
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	public static View getLineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		return new ChartView(context, dataset, renderer);
	}

	public static class ChartView extends View {
		public final XYMultipleSeriesDataset dataset;
		public final XYMultipleSeriesRenderer renderer;

		ChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
			super(context);
			this.dataset = dataset;
			this.renderer = renderer;
		}
	}
}
