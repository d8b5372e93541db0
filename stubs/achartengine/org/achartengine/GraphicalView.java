/*
 * Stand-in for the achartengine charting library, which no package registry serves: a view that
 * draws each series as connected lines in its renderer's colour, scaled to the view.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		paint.setStrokeWidth(3);
	}

	/**
	 * Draws only the connected series lines, with no axes, labels, grid or legend, unlike
	 * achartengine's GraphicalView, which draws those as its renderer sets them.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		float pad = paint.getStrokeWidth();
		float width = getWidth() - 2 * pad;
		float height = getHeight() - 2 * pad;
		double rangeX = maxX > minX ? maxX - minX : 1;
		double rangeY = maxY > minY ? maxY - minY : 1;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			paint.setColor(renderer.getSeriesRendererAt(s).getColor());
			for (int i = 1; i < series.getItemCount(); i++) {
				canvas.drawLine(pad + (float) ((series.getX(i - 1) - minX) / rangeX * width),
						pad + height - (float) ((series.getY(i - 1) - minY) / rangeY * height),
						pad + (float) ((series.getX(i) - minX) / rangeX * width),
						pad + height - (float) ((series.getY(i) - minY) / rangeY * height), paint);
			}
		}
	}

	/**
	 * Draws the chart again.
	 */
	public void repaint() {
		postInvalidate();
	}
}
