/*
 * Fills the rows of the multi-project picker with a title and, unless new-version charging is on,
 * a status label whose background color depends on status.
 */
package com.priderio.wuye.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.ReadCate

/**
 * 多项目弹窗 adapter
 * */
class SelMProjectAdapter(layoutResId: Int, data: List<ReadCate>) : BaseQuickAdapter<ReadCate, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ReadCate?) {
        helper.setText(R.id.tv_p_title, item!!.cate_name)
        // 新版收费时隐藏状态标签
        if (MyApplication.newVersionCharge) helper.setGone(R.id.tv_p_label, false)
        else {// 否则显示状态标签
            helper.setGone(R.id.tv_p_label, true)
            helper.setText(R.id.tv_p_label, item.statusDesc)
            // mutate gives this view its own copy of the drawable state, so the color set here
            // does not change other labels that use the same background. Statuses other than 1 and
            // 2 leave whatever color this view last had.
            val mDrawable = helper.getView<TextView>(R.id.tv_p_label).getBackground().mutate() as GradientDrawable//设置背景色
            // 按状态设置标签背景色
            if (item.status == 1) mDrawable.setColor(Color.parseColor("#7CA6F7"))
            else if (item.status == 2) mDrawable.setColor(Color.parseColor("#3ADB99"))
        }
    }

}
