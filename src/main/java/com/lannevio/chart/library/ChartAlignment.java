package com.lannevio.chart.library;

/**
 * How the price series is drawn.
 */
public enum ChartAlignment {
    Line,
    BarsOHLC,
    Candlestick
}
