package util;

/**
 * A cache of entries that MobileTraderApplication walks through its pending iterator.
 */
public class Cache
{
	public static class Entry
	{
	}
}
