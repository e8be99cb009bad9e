/*
 * Lists villages by name and marks each row's check image as selected when the item's isSelect
 * flag is set.
 */
package com.priderio.wuye.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.VillageBean

class HouseVillageAdapter(layoutResId: Int, data: MutableList<VillageBean>) : BaseQuickAdapter<VillageBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: VillageBean?) {
        helper.setText(R.id.tv_title, item!!.village_name)
        val select = helper.getView<ImageView>(R.id.iv_check)
        // This is set on every bind, both true and false, so a recycled row does not keep the
        // previous item's state.
        select.isSelected = item.isSelect
    }
}
