// Stand-in for MPAndroidChart's Description: the text written at the chart's bottom right.
package com.github.mikephil.charting.components;

import android.graphics.PointF;

public class Description {
    private String text = "Description Label";
    private PointF position;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** Null: the text sits at the bottom right corner. */
    public PointF getPosition() {
        return position;
    }
}
