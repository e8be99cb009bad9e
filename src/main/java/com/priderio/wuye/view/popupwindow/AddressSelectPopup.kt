/*
 * Shows a list of VillageBean rows in a dimmed popup where the user marks one row and confirms it.
 * The constructor copies the given list into mList, which the adapter renders. A row tap clears
 * every isSelect flag, sets the tapped row's flag and stores its position in mIndex. Confirm
 * passes mIndex to the OnSelectListener, if one is set, and then dismisses. Cancel, or a finger
 * lifted above the content area, only dismisses. setIndex presets mIndex but does not change which
 * row is drawn as selected.
 */
package com.priderio.wuye.view.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.VillageBean
import com.priderio.wuye.ui.adapter.HouseVillageAdapter

class AddressSelectPopup(context: Context, list: List<VillageBean>) :
    PopupWindow() {
    /**
     * The adapter holds this same list instance, so the popup edits mList in place and refreshes
     * with notifyDataSetChanged instead of handing over a new list.
     */
    private var mList = ArrayList<VillageBean>()
    private var mAdapter = HouseVillageAdapter(R.layout.item_house_village_select, mList)
    private var mOnSelectListener: OnSelectListener? = null
    /**
     * Position reported on confirm. It stays 0 until a row is tapped or setIndex is called, so
     * confirming without a tap reports the first row.
     */
    private var mIndex = 0

    interface OnSelectListener {
        fun select(index: Int)
    }

    private var mValue = ""

    init {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.popup_house_village_choose, null)
        val popupWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val rv_content: RecyclerView = view.findViewById(R.id.rv_content)
        rv_content.adapter = mAdapter
        // An empty input leaves mList empty. Because mList is new here, the clear only matters if
        // code runs before it.
        if (list.isNotEmpty()){
            mList.clear()
            mList.addAll(list)
            mAdapter.notifyDataSetChanged()
        }
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 设置可触
        isFocusable = true
        // 设置背景透暗
        setBackgroundDrawable(ColorDrawable(-0x50000000))
        // 在内容区域上方抬起手指时关闭
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // The top edge of ll_content is taken relative to its parent and compared with the
                // touch y. For example, with a top of 400, a lift at y=250 dismisses and a lift at
                // y=500 keeps the popup open.
                val height = view.findViewById<View>(R.id.ll_content).top
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss()
                    }
                }
                // Returning true consumes every touch on the root, including the down and move
                // events, so the ACTION_UP event is still delivered here.
                return true
            }
        })
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        val tv_title = view.findViewById<View>(R.id.tvTitle) as TextView
        tv_title!!.text = "选择小区"
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // With no listener set, confirm still closes the popup without reporting anything.
                if (mOnSelectListener != null) {
                    mOnSelectListener!!.select(mIndex)
                }
                dismiss()
            }
        })
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?,
                view: View?,
                position: Int
            ) {
                for (bean in mList) {
                    bean.isSelect = false
                }
                // Exactly one row is flagged after each tap, and the refresh redraws every row's
                // selection state.
                mList.get(position).isSelect = true
                mAdapter.notifyDataSetChanged()
                // mIndex is a position in mList, not an id taken from the bean.
                mIndex = position
            }
        })
    }

    fun setOnSelectListener(selectListener: OnSelectListener) {
        mOnSelectListener = selectListener
    }

    fun setIndex(index: Int) {
        this.mIndex = index
    }
}
