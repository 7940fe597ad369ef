/*
 * Holds an origin point and a scale, with a stroke width defaulting to 5.
 */
package app.chart;

public final class Margins {
	public float originY;
	public float scale;
	public float strokeWidth=5;
	public float originX;
	
	public Margins(float o,float p,float q){
		this.originX = o;
		this.originY = p;
		this.scale = q;
	}
}
