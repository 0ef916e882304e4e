/*
 * Builds the horizontal and vertical axes of a LeafLineChart once, from the constructor. The time
 * axis gets six labels spread evenly from zero to secondsRange seconds. The bitrate axis gets six
 * labels from zero to maxKbps. Both axes are given the same two theme colors from the passed
 * Resources before being set on the chart.
 */
package com.kwai.player.debuginfo;

import android.content.res.Resources;

import com.beiing.leafchart.LeafLineChart;
import com.beiing.leafchart.a.e;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.danmaku.ijk.media.player.R;

public class DebugChartAxes {
    private final Resources resources;
    private final LeafLineChart chart;

    private static final int[] kbpsSteps = {256, 512, 1024, 2048, 5120, 10240, 20480};

    private float secondsRange = 2;
    private long refreshInterval = 300;
    private int maxKbps = 100;
    private List<e> dataSeries = new ArrayList<>();
    private int currentIndex = 0;

    public DebugChartAxes(Resources resources, LeafLineChart chart) {
        this.resources = resources;
        this.chart = chart;
        // Field initializers run before this body, so the first axes always use secondsRange 2 and
        // maxKbps 100.
        applyAxes();
    }

    private void applyAxes() {
        chart.setAxisX(createTimeAxis());
        chart.setAxisY(createBitrateAxis());
    }

    private com.beiing.leafchart.a.a_2 createTimeAxis() {
        // Five equal intervals between six labels; with secondsRange 2 the step is 0.4, giving
        // 0.0, 0.4 … 2.0.
        float delta = secondsRange / 5.0f;
        List<com.beiing.leafchart.a.b> xAxisData = new ArrayList<>();
        for (int i = 0; i <= 5; i++) {
            com.beiing.leafchart.a.b xAxisItem = new com.beiing.leafchart.a.b();
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            xAxisItem.a(String.format(Locale.US, "%3.1f秒", i * delta));
            xAxisData.add(xAxisItem);
        }
        com.beiing.leafchart.a.a_2 xAxis = new com.beiing.leafchart.a.a_2(xAxisData);
        xAxis.b(resources.getColor(R.color.text_orange)).
                a(resources.getColor(R.color.text_white)).
                b(false);
        return xAxis;
    }

    private com.beiing.leafchart.a.a_2 createBitrateAxis() {
        List<com.beiing.leafchart.a.b> yAxisData = new ArrayList<>();
        for (int i = 0; i <= 5; i++) {
            com.beiing.leafchart.a.b xAxisItem = new com.beiing.leafchart.a.b();
            // Integer math multiplies before dividing: maxKbps 100 gives 0, 20, 40, 60, 80, 100,
            // and 256 gives 0, 51, 102, 153, 204, 256.
            xAxisItem.a(maxKbps * i / 5 + " kbps");
            yAxisData.add(xAxisItem);
        }
        com.beiing.leafchart.a.a_2 yAxis = new com.beiing.leafchart.a.a_2(yAxisData);
        yAxis.b(resources.getColor(R.color.text_orange)).
                a(resources.getColor(R.color.text_white)).
                b(false).
                a(true);
        return yAxis;
    }
}
