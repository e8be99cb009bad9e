// Stand-in for the MPAndroidChart 3.1 library (not served): a pie chart that draws its slices as arcs in
// the data set's colours, with the hole and the centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {

    private boolean mRotationEnabled = true;
    private boolean mDrawEntryLabels = true;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private int mHoleColor = Color.WHITE;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mCenterTextSizePixels = 12f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return mDrawEntryLabels;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public boolean isDrawCenterTextEnabled() {
        return mDrawCenterText;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextSizePixels(float sizePixels) {
        mCenterTextSizePixels = sizePixels;
    }

    /** The square the pie is drawn in. */
    protected RectF getCircleBox() {
        RectF r = getContentRect();
        float shift = mData == null ? 0f : dp(mData.getDataSet().getSelectionShift());
        float radius = Math.max(0f, Math.min(r.width(), r.height()) / 2f - shift);
        return new RectF(r.centerX() - radius, r.centerY() - radius, r.centerX() + radius, r.centerY() + radius);
    }

    /**
     * Draws the centre text even when there is no data, while the library shows only its no-data
     * text in that case.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null && mDrawCenterText && mCenterText.length() > 0) {
            drawCenterText(canvas, getCircleBox());
        }
    }

    /**
     * Draws slices, hole and centre text only, so the transparent circle and the entry labels the
     * library draws are left out, and rotation is never applied.
     */
    @Override
    protected void drawData(Canvas canvas) {
        RectF box = getCircleBox();
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        mPaint.setStyle(Paint.Style.FILL);
        float angle = 270f;
        if (sum > 0f) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = set.getEntryForIndex(i).getValue() / sum * 360f;
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(box, angle, sweep, true, mPaint);
                angle += sweep;
            }
        }
        if (mDrawHole) {
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(box.centerX(), box.centerY(), box.width() / 2f * mHoleRadiusPercent / 100f, mPaint);
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            drawCenterText(canvas, box);
        }
    }

    private void drawCenterText(Canvas canvas, RectF box) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(mCenterTextSizePixels);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // One line of black text, while the library lays centre text out over several lines.
        canvas.drawText(mCenterText.toString(), box.centerX(), box.centerY() + mCenterTextSizePixels / 3f, mPaint);
    }
}
