/*
 * Builds an achartengine line chart for a mode by turning each channel's points into an XYSeries
 * of time against brightness. Each series is paired with a renderer of its own colour, and both
 * are added to the dataset and the multi-renderer in the same order.
 */
package com.daldetor.ledzeal.util;

import android.content.Context;
import android.graphics.Color;

import com.daldetor.ledzeal.entity.ModeEntity;
import com.daldetor.ledzeal.entity.ModeItemEntity;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;

/**
 * Line chart of a mode: time on x, brightness on y, one series and colour per channel.
 */
public class ChartUtil {
	/**
	 * COLORS[i - 1] colours channel i, so its four entries cover CH1 to CH4.
	 */
	private static final int[] COLORS = { Color.parseColor("#ff5252"), Color.parseColor("#69f0ae"),
			Color.parseColor("#40c4ff"), Color.parseColor("#ffd740") };

	/**
	 * ch -1 draws CH1 to CH4, ch 1 to 4 that channel alone.
	 */
	public static GraphicalView getChartView(Context context, int ch, ModeEntity modeEntity) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		ArrayList<ArrayList<ModeItemEntity>> chs = new ArrayList<ArrayList<ModeItemEntity>>();
		chs.add(modeEntity.getCh1());
		chs.add(modeEntity.getCh2());
		chs.add(modeEntity.getCh3());
		chs.add(modeEntity.getCh4());
		// The loop counts channels from 1 so that i can be compared with ch directly. A ch of 0 or
		// 5 matches nothing and yields an empty chart.
		for (int i = 1; i <= chs.size(); i++) {
			// For ch 3, channels 1, 2 and 4 are skipped, so the dataset holds only "CH3".
			if (ch != -1 && ch != i) {
				continue;
			}
			XYSeries series = new XYSeries("CH" + i);
			double[] time = modeEntity.getTime(chs.get(i - 1));
			double[] bright = modeEntity.getBright(chs.get(i - 1));
			// Relies on getTime and getBright returning arrays of the same length for a channel.
			for (int j = 0; j < time.length; j++) {
				series.add(time[j], bright[j]);
			}
			dataset.addSeries(series);
			XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
			seriesRenderer.setColor(COLORS[i - 1]);
			// achartengine pairs renderers with series by index, which is why both are added
			// inside the same iteration.
			renderer.addSeriesRenderer(seriesRenderer);
		}
		return ChartFactory.getLineChartView(context, dataset, renderer);
	}
}
