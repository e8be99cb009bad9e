/*
 * Binds title and value pairs to rows. The value view shows the placeholder "无" whenever the value
 * is null or empty, so a recycled row never keeps an older value.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.Data

class OwnerListAdapter(layoutResId: Int, data: List<Data>) : BaseQuickAdapter<Data, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Data) {
        helper.setText(R.id.tv_p_name,item.title)
        if (item.value.isNullOrEmpty()){
            helper.setText(R.id.tv_p_value,"无")
        }else{
            helper.setText(R.id.tv_p_value,item.value)
        }
    }
}
