// Stand-in for MPAndroidChart's Legend: a square of each slice's colour and its label, in a row
// above the chart at the right. Sizes are in dp.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;
    private LegendPosition position = LegendPosition.ABOVE_CHART_RIGHT;
    private LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;
    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;
    private float formToTextSpace = 5f;
    private float xEntrySpace = 6f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Position, direction and form are only stored, and each enum here has one constant, whereas
     * the library's Legend offers more of each and lays the legend out by them.
     */
    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setDirection(LegendDirection direction) {
        this.direction = direction;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public float getFormToTextSpace() {
        return formToTextSpace;
    }

    public void setFormToTextSpace(float formToTextSpace) {
        this.formToTextSpace = formToTextSpace;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setXEntrySpace(float xEntrySpace) {
        this.xEntrySpace = xEntrySpace;
    }

    public enum LegendPosition {
        ABOVE_CHART_RIGHT
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT
    }

    public enum LegendForm {
        SQUARE
    }
}
