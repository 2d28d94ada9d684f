// Plain stand-in for the LGame engine's Polygon: the points of a polygon to fill.
package org.loon.framework.android.game.core.geom;

public class Polygon {
	public int[] xpoints;
	public int[] ypoints;
	public int npoints;

	public Polygon(int[] xpoints, int[] ypoints, int npoints) {
		this.xpoints = xpoints;
		this.ypoints = ypoints;
		this.npoints = npoints;
	}
}
