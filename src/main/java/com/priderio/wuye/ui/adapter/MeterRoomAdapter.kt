/*
 * Lists rooms for meter reading and colours each room number by whether it is selected. A status
 * badge is shown only when newVersionCharge is off.
 */
package com.priderio.wuye.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.Vacancy

class MeterRoomAdapter(layoutId: Int, data: MutableList<Vacancy>) : BaseQuickAdapter<Vacancy, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: Vacancy?) {
        helper.setText(R.id.tv_num, item!!.room)

        val select = item.isSelect
        if (!select) {
            helper.setTextColor(R.id.tv_num, mContext.resources.getColor(R.color.text_normal))
        } else if (select) {
            helper.setTextColor(R.id.tv_num, mContext.resources.getColor(R.color.text_main))
        }

        val textView = helper.getView<View>(R.id.tv_status) as TextView
        if (!MyApplication.newVersionCharge) {
            textView.text = item.statusDesc
            // mutate() gives this row its own drawable state, so recolouring one badge does not
            // recolour others built from the same background resource.
            val drawable = textView.background.mutate() as GradientDrawable
            // Status 1 and status 2 each get their own fill. Any other status leaves the fill as
            // it was.
            if (item.status == 1) {
                drawable.setColor(Color.parseColor("#7CA6F7"))
            } else if (item.status == 2) {
                drawable.setColor(Color.parseColor("#3ADB99"))
            }
            textView.visibility = View.VISIBLE
        }else{
            textView.visibility = View.GONE
        }
    }
}
