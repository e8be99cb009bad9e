/*
 * Lists meter categories by cate_name. The label's selected state follows the item's isSelect
 * flag, so its styling can show the chosen category.
 */
package com.priderio.wuye.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.CateData

class MeterCateAdapter(layoutId: Int, data: MutableList<CateData>) : BaseQuickAdapter<CateData, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: CateData?) {
        helper.setText(R.id.tv_type, item!!.cate_name)
        val bgCate = helper.getView<TextView>(R.id.tv_type)
        bgCate.isSelected=item.isSelect
    }
}
