package com.lannevio.chart.library;

/**
 * The drawings a chart can place.
 */
public enum ChartLayerType {
    ChartLayerFibonacciExpansion,
    ChartLayerHorizontalLine,
    ChartLayerFibonacciRetracement,
    ChartLayerParallelChannel
}
