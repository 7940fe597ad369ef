package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatterTest {

	@Test
	public void pricesRoundHalfUpAtTheQuoteDecimals() {
		assertEquals("1.2346", Formatter.formatPrice(1.23455, 4, 4));
		assertEquals("1.50", Formatter.formatPrice(1.5, 2, 4));
		assertEquals("1234.5", Formatter.formatPrice(1234.5, 1, 1));
		assertEquals(1.2346, Formatter.round(1.23455, 4, 4), 0.0);
		assertEquals("1.200", Formatter.formatPriceText(" 1.2 ", 3, 3));
		assertEquals("n/a", Formatter.formatPriceText("n/a", 3, 3));
		assertEquals("", Formatter.formatPriceText(null, 3, 3));
		Formatter.formatPrice(Double.NaN, 2, 2);
	}

	@Test
	public void moneyIsGroupedWithTwoDecimalsAndLotsDropTrailingZeros() {
		assertEquals("-1,234.50", Formatter.formatMoney(-1234.5));
		assertEquals("0.01", Formatter.formatMoney(0.005));
		assertEquals("1.5", Formatter.formatLot(1.50));
		assertEquals("2", Formatter.formatLot(2.0));
	}

	@Test
	public void serverTextsReadWithFallbacks() {
		assertEquals(12.35, Formatter.parseRounded("12.345", 2, 2), 0.0);
		assertEquals(0.0, Formatter.parseRounded(null, 2, 2), 0.0);
		assertEquals(7, Formatter.parseIntOr("x", 7));
		assertEquals(-3, Formatter.parseIntOr(" -3 ", 7));
		assertEquals(2.5, Formatter.parseDoubleOr("2.5", 0), 0.0);
		assertEquals("200000.0", Formatter.parseDecimal("2", "0").multiply(Formatter.parseDecimal("100000.0", "0")).toString());
		assertEquals("0", Formatter.parseDecimal("", "0").toString());
	}

	@Test
	public void serverDatesSplitIntoDateAndTime() {
		assertEquals("2024-03-05", Formatter.formatDate("2024-03-05 10:15:00"));
		assertEquals("10:15:00", Formatter.formatTime("2024-03-05 10:15:00"));
		assertEquals("", Formatter.formatTime("2024-03-05"));
		assertEquals("", Formatter.formatDate(null));
		assertEquals("20240305", Formatter.parseToRequestDate("2024-03-05"));
		assertEquals("20240305", Formatter.parseToRequestDate("2024-03-5"));
	}
}
