/*
 * Draws a grouped bar chart of ChartPoint entries: each entry gets a blue bar for its count and a
 * pink bar for its usedTime, with the count and a formatted duration above the bars and the date
 * below. setData copies points into the view's own list and requests a redraw. onDraw scales each
 * bar set against its own maximum. onMeasure sets the height to half the measured width.
 */
package com.tordabex.home.parser.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ptxnj.qx.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import chart.ChartPoint;

public final class UsedChartView extends View {
    public final Paint axisPaint = new Paint();
    public final Paint primaryPaint = new Paint();
    public final Paint secondaryPaint = new Paint();
    public final Paint textPaint = new Paint();
    public final List<ChartPoint> items;
    public UsedChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.items = new ArrayList<>();
        this.axisPaint.setColor(Color.parseColor("#CCCCCC"));
        this.axisPaint.setStrokeWidth(2.0f);
        this.primaryPaint.setColor(Color.parseColor("#0080FF"));
        this.secondaryPaint.setColor(Color.parseColor("#F12B6B"));
        this.textPaint.setColor(context.getResources().getColor(R.color.text_color));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(20.0f);
    }
    public static String concat(String first, String second) {
        return first + second;
    }
    // Formats milliseconds as [HH:]MM:SS
    public static String formatDuration(long millis) {
        // Integer division drops partial seconds, so 3725000 ms gives 3725 s: 1 hour, remainder
        // 125, 2 minutes and 5 seconds. That returns "01:02:05". 59000 ms returns "00:59" because
        // a zero hour part is left out.
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long remainder = totalSeconds - (3600 * hours);
        long minutes = remainder / 60;
        long seconds = remainder - (60 * minutes);
        return (hours > 0 ? concat(hours >= 10 ? String.valueOf(hours) : concat("0", String.valueOf(hours)), ":") : "") + concat(minutes > 0 ? minutes >= 10 ? String.valueOf(minutes) : concat("0", String.valueOf(minutes)) : "00", ":") + (seconds > 0 ? seconds >= 10 ? String.valueOf(seconds) : concat("0", String.valueOf(seconds)) : "00");
    }
    @Override 
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Leaves 40 px under the horizontal axis for the date labels, which are drawn at
        // getHeight() - 16.
        float height = getHeight() - 40.0f;
        canvas.drawLine(10.0f, 10.0f, 10.0f, height, this.axisPaint);
        canvas.drawLine(10.0f, height, getWidth() - 10.0f, height, this.axisPaint);
        // The axes are still drawn for an empty list, and returning here keeps the next() calls
        // below from running on an empty iterator.
        if (this.items.isEmpty()) {
            return;
        }
        // Splits the width into three slots per point: a gap, the count bar and the time bar. With
        // a 600 px view and 4 points each slot is 50 px, so point 1 starts at 150. Its count bar
        // is centred at 200, its time bar at 250 and its date at 225.
        float width = (float) getWidth() / (this.items.size() * 3);
        this.primaryPaint.setStrokeWidth(width);
        this.secondaryPaint.setStrokeWidth(width);
        Iterator<ChartPoint> countIterator = this.items.iterator();
        // Only a strictly larger count replaces the current maximum, so on ties the earliest point
        // is kept.
        ChartPoint maxCountItem = countIterator.next();
        if (countIterator.hasNext()) {
            int maxCount = maxCountItem.count;
            do {
                ChartPoint candidate = countIterator.next();
                int count = candidate.count;
                if (maxCount < count) {
                    maxCountItem = candidate;
                    maxCount = count;
                }
            } while (countIterator.hasNext());
        }
        // Adding 30 keeps the tallest count bar below the top and the divisor above zero. A
        // maximum of 70 gives a scale of 100, so that bar fills 70% of the drawable height.
        int countScale = maxCountItem.count + 30;
        Iterator<ChartPoint> timeIterator = this.items.iterator();
        ChartPoint maxTimeItem = timeIterator.next();
        if (timeIterator.hasNext()) {
            long maxTime = maxTimeItem.usedTime;
            do {
                ChartPoint candidate = timeIterator.next();
                long time = candidate.usedTime;
                if (maxTime < time) {
                    maxTimeItem = candidate;
                    maxTime = time;
                }
            } while (timeIterator.hasNext());
        }
        // The added 1 keeps the divisor nonzero when every usedTime is 0. A maximum of 1000 ms
        // gives 1201, so the tallest time bar reaches about 83% of the height.
        float timeScale = 1.2f * maxTimeItem.usedTime + 1.0f;
        int size = this.items.size();
        for (int index = 0; index < size; index++) {
            float countTop = height - (this.items.get(index).count * 1.0f / countScale * height);
            float timeTop = height - (this.items.get(index).usedTime * 1.0f / timeScale * height);
            float groupLeft = width * 3.0f * index;
            float timeX = (2.0f * width) + groupLeft;
            canvas.drawLine(width + groupLeft, countTop, width + groupLeft, height, this.primaryPaint);
            canvas.drawLine(timeX, timeTop, timeX, height, this.secondaryPaint);
            canvas.drawText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(this.items.get(index).date), (1.5f * width) + groupLeft, getHeight() - 16.0f, this.textPaint);
            canvas.drawText(String.valueOf(this.items.get(index).count), width + groupLeft, countTop - 10.0f, this.textPaint);
            canvas.drawText(formatDuration(this.items.get(index).usedTime), timeX, timeTop - 10.0f, this.textPaint);
        }
    }
    @Override 
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored, so a 720 px width measures as 360 px tall.
        setMeasuredDimension(size, (size * 5) / 10);
    }
    public void setData(List<ChartPoint> list) {
        // Copies the given points instead of keeping the caller's list, so later changes to that
        // list do not reach the chart until setData is called again.
        this.items.clear();
        this.items.addAll(list);
        invalidate();
    }
}
