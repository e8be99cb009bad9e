/*
 * Renders patrol checkpoints as rows, each with a name line and a green or red status icon chosen
 * from the item's status.
 */
package com.priderio.wuye.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.Qrcode

/**
 * 巡更列表适配器
 */
class RouteAdapter(layoutResId: Int, data: List<Qrcode>) : BaseQuickAdapter<Qrcode, BaseViewHolder>
(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Qrcode?) {
        // Joins record_name and desc with full-width parentheses. For example, record_name "Gate"
        // and desc "North" give "Gate（North）".
        helper.setText(R.id.tv_route_name, item!!.record_name + "（" + item.desc + "）")

        // Only status 1 gets the green icon; every other value, 0 or any unknown code, shows red.
        if (item.status == 1) {
            helper.getView<ImageView>(R.id.iv_r_icon).setImageResource(R.mipmap.ic_route_green)
        } else {
            helper.getView<ImageView>(R.id.iv_r_icon).setImageResource(R.mipmap.ic_route_red)
        }
    }
}
