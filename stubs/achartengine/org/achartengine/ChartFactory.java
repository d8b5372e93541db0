/*
 * Stand-in for the achartengine charting library, which no package registry serves: only the
 * members ChartUtil calls, drawing line charts for real.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/**
	 * Passes the dataset and renderer on unchecked, unlike achartengine, which throws
	 * IllegalArgumentException when either is null or their series counts differ.
	 */
	public static GraphicalView getLineChartView(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}
}
