/*
 * Stand-in for the achartengine charting library, which no package registry serves: how one
 * series is drawn.
 */
package org.achartengine.renderer;

public class XYSeriesRenderer {
	private int color;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
