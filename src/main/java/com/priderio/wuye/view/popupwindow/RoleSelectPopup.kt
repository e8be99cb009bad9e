/*
 * Shows a wheel picker of login roles and passes the chosen one to an OnSelectListener. Each Role
 * becomes a PickerView.Pickers made from its name and its type as a string, and the list is given
 * to the picker. The picker's onSelect callback stores the current choice in tempValue, which
 * confirm reads. setSelected forwards a key to the same picker once the popup has been built.
 */
package com.priderio.wuye.view.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.Role
import com.priderio.wuye.view.selecter.PickerView

class RoleSelectPopup(context: Context, list: MutableList<Role>) : PopupWindow() {

    private var mList = arrayListOf<PickerView.Pickers>()
    private var mOnSelectListener: OnSelectListener? = null
    private var tempValue: PickerView.Pickers? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.popup_role_choose, null)


        // If the list is empty, mList stays empty and the picker gets no entries.
        if (list.isNotEmpty()) {
            mList.clear()
            val temp = arrayListOf<PickerView.Pickers>()
            list.forEach {
                temp.add(PickerView.Pickers(it.name, it.type.toString()))
            }
            mList.addAll(temp)
        }


        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))  //设置背景颜色
        //设置点击触控
        view.setOnTouchListener(object : View.OnTouchListener {
            // Consumes every touch; an ACTION_UP above the top of ll_content counts as a tap
            // outside the panel and dismisses it.
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                val height = view.findViewById<View>(R.id.ll_content).top
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss()
                    }
                }
                return true
            }
        })
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvTitle).text = "选择登录身份"
        view.findViewById<Button>(R.id.btn_sure).setOnClickListener {
            // tempValue stays null until the picker calls onSelect; until then confirm only
            // dismisses and the listener is not told anything.
            if (tempValue == null) {
                dismiss()
                return@setOnClickListener
            }
            // The listener is optional here; if none is set, the choice is dropped.
            mOnSelectListener?.select(tempValue!!)
            dismiss()
        }

        view.findViewById<PickerView>(R.id.picker_view).setData(mList)

        view.findViewById<PickerView>(R.id.picker_view).setOnSelectListener(object : PickerView.onSelectListener {
            override fun onSelect(pickers: PickerView.Pickers) {
                tempValue = pickers
            }
        })

    }

    interface OnSelectListener {
        fun select(pickers: PickerView.Pickers)
    }

    fun setOnSelectListener(selectListener: OnSelectListener) {
        mOnSelectListener = selectListener
    }

    fun setSelected(key: String) {
        // Looks up the picker through contentView, which the init block set, and hands the key to
        // it unchanged.
        contentView.findViewById<PickerView>(R.id.picker_view).setSelected(key)
    }

}
