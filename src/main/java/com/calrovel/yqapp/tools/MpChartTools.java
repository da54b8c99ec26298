/*
 * Fills a pie chart with two slices, labelled as other deposit and available deposit, then styles
 * the value labels, legend, description and centre hole. The first slice is can minus pay and the
 * second is pay. Each slice's legend label carries the raw amount, while the values drawn on the
 * slices are shown as percentages of the two slices' sum.
 */
package com.calrovel.yqapp.tools;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.calrovel.yqapp.R;

import java.util.ArrayList;
import java.util.List;

public class MpChartTools {

    public static void pieChartSet(Context mContext, PieChart mPiechart, float can, float pay){
        List<PieEntry> entryList = new ArrayList<PieEntry>();
        // Example: can 10.0 and pay 3.333 give about 6.667, and the next line rounds it to two
        // decimals: Math.round(666.7) = 667, so 6.67. A pay larger than can makes this slice
        // negative.
        float mValue1 = Float.parseFloat(can+"")-Float.parseFloat(pay+"") ;
        mValue1=(float)Math.round(mValue1*100)/100;
        entryList.add(new PieEntry(mValue1, "其他押金："+mValue1));
        entryList.add(new PieEntry(pay, "可用押金："+pay));
        // 获取PieDataSet对象，（PieDataSet为饼状图提供数据）
        PieDataSet pieDataSet = new PieDataSet(entryList, "");
        List<Integer> colors = new ArrayList<>();
        // Colours are applied in entry order: orange_red for the first slice and orange_yellow for
        // the available one.
        colors.add(mContext.getResources().getColor(R.color.orange_red));
        colors.add(mContext.getResources().getColor(R.color.orange_yellow));
        pieDataSet.setColors(colors);


        pieDataSet.setValueLinePart1OffsetPercentage(180);
        pieDataSet.setValueLinePart1Length(0.5f);
        pieDataSet.setValueLinePart2Length(0.5f);
        pieDataSet.setValueLineColor(ContextCompat.getColor(mContext,R.color.orange_red));
        pieDataSet.setValueLineVariableLength(true);
        pieDataSet.setValueLineWidth(1f);

        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        // 获取PieData对象，（PieData为整个饼状图控件提供数据）
        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(true);
        // With percent values on, a slice of 70.25 out of a sum of 100.5 is drawn as about 69.9%.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(12f);
        // 向控件提供数据


        mPiechart.setData(pieData);
        mPiechart.setUsePercentValues(true);
        // 刷新饼状图
        mPiechart.invalidate();
        // 获取图例对象
        Legend legend = mPiechart.getLegend();
        // The legend sits above the chart on the right, with square forms of size 8 and 16 units
        // between entries.
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        // 显示图例
        legend.setEnabled(true);
        // 将图例组件设置为从左到右排列
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        // 将图例组件形状设置为正方形
        legend.setForm(Legend.LegendForm.SQUARE);
        // 设置图例实体的大小
        legend.setFormSize(8);
        // 设置两个图例实体之间的距离
        legend.setFormToTextSpace(4);
        legend.setXEntrySpace(16);

        // 设置图表描述信息
        Description description = new Description();
        description.setText("");
        description.getPosition();
        mPiechart.setDescription(description);
// 设置中间的孔洞的半径 半径为饼状图的百分比
        mPiechart.setHoleRadius(40f);
        mPiechart.setTransparentCircleRadius(110f);
    }
}
