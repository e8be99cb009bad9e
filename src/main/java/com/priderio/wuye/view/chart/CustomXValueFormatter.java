/*
 * Maps chart X values to caller-supplied text labels for MPAndroidChart axes, and all three
 * methods use the same index rule.
 */
package com.priderio.wuye.view.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class CustomXValueFormatter extends ValueFormatter {

    private List<String> labels;

    public CustomXValueFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The value is truncated to int and wrapped by the list size: with three labels, 4.7 gives
        // 4 % 3 = 1, which selects the second label.
        return labels.get((int) value % labels.size()); //自定义X轴标签显示
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        return labels.get((int) value % labels.size()); //自定义X轴标签显示
    }

    public String getLabel(float value) {
        return labels.get((int) value % labels.size()); //自定义X轴标签显示
    }
}
