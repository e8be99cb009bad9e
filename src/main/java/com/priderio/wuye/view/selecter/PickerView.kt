package com.priderio.wuye.view.selecter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Vertical wheel of text entries. The selected entry sits in the middle in the largest, darkest
 * text; the entries above and below get smaller and fainter. Dragging moves the wheel one entry
 * per item height, and on release it settles on the entry in the middle and reports it to the
 * onSelectListener. Nothing is reported until the user has moved the wheel.
 */
class PickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * One wheel entry: the text shown and the id it stands for.
     */
    class Pickers(val showConetnt: String?, val showId: String?)

    interface onSelectListener {
        fun onSelect(pickers: Pickers)
    }

    private var mDataList: ArrayList<Pickers> = arrayListOf()
    private var mCurrentSelected = 0
    private var mSelectListener: onSelectListener? = null

    private val mDensity = context.resources.displayMetrics.density
    private val mScaledDensity = context.resources.displayMetrics.scaledDensity
    private val mItemHeight = 40 * mDensity
    private val mMaxTextSize = 20 * mScaledDensity
    private val mMinTextSize = 14 * mScaledDensity
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Distance the wheel is dragged away from the selected entry, in pixels.
     */
    private var mMoveLen = 0f
    private var mLastDownY = 0f
    private var mMoved = false

    init {
        mPaint.textAlign = Paint.Align.CENTER
        mPaint.color = Color.parseColor("#333333")
    }

    fun setData(datas: ArrayList<Pickers>) {
        mDataList = datas
        mCurrentSelected = 0
        mMoveLen = 0f
        invalidate()
    }

    fun setOnSelectListener(listener: onSelectListener) {
        mSelectListener = listener
    }

    /**
     * Moves the wheel to the entry whose id, or failing that whose text, equals [key]. An unknown
     * key leaves the wheel where it is.
     */
    fun setSelected(key: String) {
        var index = mDataList.indexOfFirst { it.showId == key }
        if (index < 0) index = mDataList.indexOfFirst { it.showConetnt == key }
        if (index >= 0) {
            mCurrentSelected = index
            mMoveLen = 0f
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = View.resolveSize((mItemHeight * 5).toInt(), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mDataList.isEmpty()) return
        val centerY = height / 2f
        val centerX = width / 2f
        for (i in mDataList.indices) {
            val offset = (i - mCurrentSelected) * mItemHeight + mMoveLen
            if (Math.abs(offset) > centerY + mItemHeight) continue
            // 1 in the middle, falling to 0 at the top and bottom edges.
            val scale = Math.max(0f, 1 - Math.abs(offset) / centerY)
            mPaint.textSize = mMinTextSize + (mMaxTextSize - mMinTextSize) * scale
            mPaint.alpha = (80 + 175 * scale).toInt()
            val fm = mPaint.fontMetrics
            val baseline = centerY + offset - (fm.descent + fm.ascent) / 2
            canvas.drawText(mDataList[i].showConetnt ?: "", centerX, baseline, mPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                mLastDownY = event.y
                mMoved = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (event.y != mLastDownY) mMoved = true
                mMoveLen += event.y - mLastDownY
                mLastDownY = event.y
                // Dragging down brings earlier entries to the middle, dragging up later ones.
                while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--
                    mMoveLen -= mItemHeight
                }
                while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size - 1) {
                    mCurrentSelected++
                    mMoveLen += mItemHeight
                }
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mMoveLen = 0f
                invalidate()
                if (mMoved && mDataList.isNotEmpty()) {
                    mSelectListener?.onSelect(mDataList[mCurrentSelected])
                }
            }
        }
        return true
    }
}
