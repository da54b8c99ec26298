// Stand-in for MPAndroidChart's PieData: the data set of a pie chart; the value settings go to
// the data set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setDrawValues(boolean enabled) {
        dataSet.drawValues = enabled;
    }

    public void setValueFormatter(PercentFormatter formatter) {
        dataSet.valueFormatter = formatter;
    }

    /** In sp. */
    public void setValueTextSize(float size) {
        dataSet.valueTextSize = size;
    }
}
