// Stand-in for the MPAndroidChart 3.1 library (not served): a line chart that draws its data sets as
// plain lines between the points, with a circle on each point and the x-axis labels below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart<LineData> {

    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawGridBackground = false;
    private boolean mPinchZoom = false;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mScaleEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoom;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleEnabled;
    }

    private RectF lineArea() {
        RectF r = getContentRect();
        r.inset(dp(8f), dp(8f));
        if (mXAxis.isEnabled()) {
            r.bottom -= dp(mXAxis.getTextSize()) + dp(4f);
        }
        return r;
    }

    /** Pixel position of a value, the x range stretched by the horizontal zoom. */
    private float[] toPixels(float x, float y) {
        RectF r = lineArea();
        float xSpan = mData.getXMax() - mData.getXMin();
        // The y range always runs from the lower of zero and the data minimum up to the data
        // maximum, with no margin, while the library fits its y axis to the data with spacing
        // above and below.
        float yMin = Math.min(0f, mData.getYMin());
        float ySpan = mData.getYMax() - yMin;
        float width = r.width() * mViewPortHandler.getScaleX();
        float px = r.left + (xSpan <= 0 ? 0f : (x - mData.getXMin()) / xSpan * width);
        float py = r.bottom - (ySpan <= 0 ? 0f : (y - yMin) / ySpan * r.height());
        return new float[]{px, py};
    }

    /**
     * Draws only the x-axis line and labels, the lines and the point circles, and never fills,
     * while the library also draws the y axes, grid lines and values.
     */
    @Override
    protected void drawData(Canvas canvas) {
        if (mData.getEntryCount() == 0) {
            return;
        }
        RectF r = lineArea();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFF0F0F0);
            canvas.drawRect(r, mPaint);
        }
        if (mXAxis.isEnabled()) {
            float axisY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? r.top : r.bottom;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(r.left, axisY, r.right, axisY, mPaint);
            ILineDataSet first = mData.getDataSetByIndex(0);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            // One label per entry of the first data set, always below the area even for a top
            // axis, while the library spaces its labels by granularity.
            for (int i = 0; i < first.getEntryCount(); i++) {
                Entry e = first.getEntryForIndex(i);
                float[] p = toPixels(e.getX(), e.getY());
                canvas.drawText(mXAxis.getFormattedLabel(e.getX()), p[0], r.bottom + dp(mXAxis.getTextSize()) + dp(2f), mPaint);
            }
        }
        for (ILineDataSet set : mData.getDataSets()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            float[] prev = null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = toPixels(e.getX(), e.getY());
                if (prev != null) {
                    canvas.drawLine(prev[0], prev[1], p[0], p[1], mPaint);
                }
                prev = p;
            }
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = toPixels(e.getX(), e.getY());
                mPaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(p[0], p[1], dp(set.getCircleRadius()), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(0xFFFFFFFF);
                    canvas.drawCircle(p[0], p[1], dp(set.getCircleRadius()) / 2f, mPaint);
                }
            }
        }
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        return toPixels(highlight.getX(), highlight.getY());
    }

    /** A tap highlights the nearest point of the first data set (when tap highlighting is on). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        // Only the first data set is searched, and a tap on the entry already highlighted
        // highlights it again, while the library clears the highlight then.
        if (mHighlightPerTapEnabled && mData != null && mData.getDataSetCount() > 0) {
            ILineDataSet set = mData.getDataSetByIndex(0);
            Entry nearest = null;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(toPixels(e.getX(), e.getY())[0] - event.getX());
                if (d < best) {
                    best = d;
                    nearest = e;
                }
            }
            if (nearest != null) {
                highlightValue(nearest.getX(), 0);
            }
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
