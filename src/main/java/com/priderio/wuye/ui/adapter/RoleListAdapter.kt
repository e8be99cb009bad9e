/*
 * Shows each role's name in tv_vip_desc, one row per LoginAppRole; a null item passes null as the
 * text.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.LoginAppRole

class RoleListAdapter(layoutResId: Int, data: List<LoginAppRole>?) : BaseQuickAdapter<LoginAppRole, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LoginAppRole?) {
        helper.setText(R.id.tv_vip_desc,item?.name)
    }
}
