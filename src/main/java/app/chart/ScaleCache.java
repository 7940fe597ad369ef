package app.chart;

/**
 * Shared cache settings of the feed, made on the first data line.
 */
public final class ScaleCache {
	public static ScaleCache instance;
	public final int kind;
	public int size;

	public ScaleCache(int kind) {
		this.kind = kind;
	}
}
