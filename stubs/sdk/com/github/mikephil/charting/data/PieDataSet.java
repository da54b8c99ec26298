// Stand-in for MPAndroidChart's PieDataSet: the slices with their colours and how their values
// are written. The value-line settings are kept only (lines are drawn for values outside the
// slices, and the app puts them inside).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> values;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float valueLinePart1OffsetPercentage = 75f;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;
    private int valueLineColor = 0xFF000000;
    private boolean valueLineVariableLength = true;
    private float valueLineWidth = 1f;
    /**
     * Both value positions are only stored, and the enum has only INSIDE_SLICE, whereas
     * MPAndroidChart also offers OUTSIDE_SLICE; this stub always writes values inside the slices.
     */
    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    boolean drawValues = true;
    PercentFormatter valueFormatter;
    float valueTextSize = 17f;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** Null writes the plain number. */
    public PercentFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** In sp. */
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueLinePart1OffsetPercentage(float percentage) {
        this.valueLinePart1OffsetPercentage = percentage;
    }

    public void setValueLinePart1Length(float length) {
        this.valueLinePart1Length = length;
    }

    public void setValueLinePart2Length(float length) {
        this.valueLinePart2Length = length;
    }

    public void setValueLineColor(int color) {
        this.valueLineColor = color;
    }

    public void setValueLineVariableLength(boolean variableLength) {
        this.valueLineVariableLength = variableLength;
    }

    public void setValueLineWidth(float width) {
        this.valueLineWidth = width;
    }

    public void setXValuePosition(ValuePosition position) {
        this.xValuePosition = position;
    }

    public void setYValuePosition(ValuePosition position) {
        this.yValuePosition = position;
    }

    public enum ValuePosition {
        INSIDE_SLICE
    }
}
