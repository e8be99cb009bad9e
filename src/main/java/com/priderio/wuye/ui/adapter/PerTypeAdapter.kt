/*
 * Builds a legend entry: a 10dp by 5dp rounded rectangle filled with the item's colour string,
 * shown beside its name. item.color must be a string that Color.parseColor accepts, such as
 * "#RRGGBB".
 */
package com.priderio.wuye.ui.adapter

import android.graphics.drawable.GradientDrawable

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.Color

class PerTypeAdapter(layoutResId: Int, data: List<Color>) : BaseQuickAdapter<Color, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Color) {
        val tb = GradientDrawable()
        tb.shape = GradientDrawable.RECTANGLE
        // Fully qualified because the bean class here is also named Color.
        tb.setColor(android.graphics.Color.parseColor(item.color))
        tb.cornerRadius = SizeUtils.dp2px(3f).toFloat()
        tb.setSize(SizeUtils.dp2px(10f), SizeUtils.dp2px(5f))

        helper.setImageDrawable(R.id.iv_tag,tb)
        helper.setText(R.id.tv_name,item.name)
    }

}
