package app.util;

import java.util.HashMap;

/**
 * The price decimals of each market, by market code, as the market list gave them.
 */
public class DigitsCache
{
	public static final HashMap<String, Integer> decimals = new HashMap<String, Integer>();
}
