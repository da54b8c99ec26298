// Stand-in for MPAndroidChart's PieChart: holds its data and draws it plainly: the legend row
// above at the right, the slices clockwise from the top with a hole in the middle, each slice's
// label and value (a percentage of the whole when asked) inside it, and the description at the
// bottom right.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Unlike MPAndroidChart's PieChart, a ViewGroup-based chart that turns with a drag and highlights
 * a tapped slice, this stub is a plain View with no touch handling and no animation.
 */
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private Description description = new Description();
    private PieData data;
    private boolean usePercentValues;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /** Percent of the chart's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    /** Percent of the chart's radius. */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        List<PieEntry> entries = data == null ? null : data.getDataSet().getValues();
        paint.setTextAlign(Paint.Align.CENTER);
        if (entries == null || entries.isEmpty()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(sp(12));
            canvas.drawText("No chart data available.", width / 2, height / 2, paint);
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<Integer> colors = dataSet.getColors();

        float top = 0;
        // The legend always goes in one row above the chart at the right, whatever the Legend's
        // position, direction or form say, whereas MPAndroidChart lays it out by those settings
        // and by default puts it below at the left.
        if (legend.isEnabled()) {
            top = drawLegend(canvas, entries, colors, width);
        }

        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        float radius = Math.max(0, Math.min(width, height - top) / 2 - dp(8));
        float cx = width / 2;
        float cy = top + (height - top) / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = 270;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total == 0 ? 0 : entries.get(i).getValue() / total * 360;
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }

        float hole = radius * holeRadius / 100;
        float ring = radius * transparentCircleRadius / 100;
        if (ring > hole) {
            paint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, ring, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, hole, paint);

        float textRadius = (hole + radius) / 2;
        angle = 270;
        for (PieEntry entry : entries) {
            float sweep = total == 0 ? 0 : entry.getValue() / total * 360;
            double middle = Math.toRadians(angle + sweep / 2);
            float x = cx + (float) (textRadius * Math.cos(middle));
            float y = cy + (float) (textRadius * Math.sin(middle));
            paint.setColor(Color.WHITE);
            paint.setTextSize(dp(13));
            if (entry.getLabel() != null) {
                canvas.drawText(entry.getLabel(), x, y, paint);
            }
            if (dataSet.isDrawValuesEnabled()) {
                float value = usePercentValues && total != 0 ? entry.getValue() / total * 100 : entry.getValue();
                String text = dataSet.getValueFormatter() != null ? dataSet.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
                paint.setColor(Color.BLACK);
                // The value text size is applied as sp here, while MPAndroidChart converts a data
                // set's value text size from dp, so the two differ when the system font scale is
                // not 1.
                paint.setTextSize(sp(dataSet.getValueTextSize()));
                canvas.drawText(text, x, y + paint.getTextSize(), paint);
            }
            angle += sweep;
        }

        String text = description.getText();
        if (text != null && !text.isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(8));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, width - dp(5), height - dp(5), paint);
        }
    }

    /** Returns the height the legend takes. */
    private float drawLegend(Canvas canvas, List<PieEntry> entries, List<Integer> colors, float width) {
        float formSize = dp(legend.getFormSize());
        float gap = dp(legend.getFormToTextSpace());
        float space = dp(legend.getXEntrySpace());
        paint.setTextSize(dp(10));
        paint.setTextAlign(Paint.Align.LEFT);
        float rowWidth = 0;
        for (int i = 0; i < entries.size(); i++) {
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            rowWidth += formSize + gap + paint.measureText(label) + (i > 0 ? space : 0);
        }
        float lineHeight = Math.max(formSize, paint.getTextSize()) + dp(6);
        float x = width - dp(5) - rowWidth;
        float baseline = lineHeight - dp(4);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawRect(x, baseline - formSize, x + formSize, baseline, paint);
            x += formSize + gap;
            paint.setColor(Color.BLACK);
            canvas.drawText(label, x, baseline, paint);
            x += paint.measureText(label) + space;
        }
        return lineHeight;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
