/*
 * Lays out a three-column image grid whose cells are an add tile, a deletable image or a read-only
 * image, chosen by each item's type. Every cell is sized to the same square from the screen width.
 * Images load through Glide with center crop and rounded corners. Taps on images and delete icons
 * go to the child-click listener. A RecordCateFieldConfig can be stored and read back alongside
 * the data.
 */
package com.priderio.wuye.ui.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.glide.GlideApp
import com.priderio.wuye.mvp.model.bean.MultiImgBean
import com.priderio.wuye.mvp.model.bean.RecordCateFieldConfig
import com.priderio.wuye.view.GlideRoundTransform

class FaceImgsAdapter(data: List<MultiImgBean>) : BaseMultiItemQuickAdapter<MultiImgBean, BaseViewHolder>(data) {

    /**
     * Set and returned only through setOriData and getOriData; convert never reads it.
     */
    private var oriData: RecordCateFieldConfig? = null

    init {
        addItemType(1, R.layout.item_recycler_add_image)
        addItemType(2, R.layout.item_recycler_show_image_with_delete)
        // Types 2 and 3 share one layout but stay separate view types, so a holder whose delete
        // icon was hidden for type 3 is reused only for type 3 rows.
        addItemType(3, R.layout.item_recycler_show_image_with_delete)
    }

    override fun convert(helper: BaseViewHolder, item: MultiImgBean) {
        val itemType = helper.itemViewType
        //设置固定的显示尺寸
        val screenWidth = ScreenUtils.getScreenWidth()
        // Side of each square cell: screen width minus 83 dp, split over three columns with
        // integer division; e.g. 1080 px at 3x density gives (1080 − 249) / 3 = 277 px.
        val imageWidth = (screenWidth- SizeUtils.dp2px(90f-7f))/3
        when (itemType) {
            // add button
            1 -> {
                val ll_add_image = helper.getView<LinearLayout>(R.id.ll_add_image)
                val params = ll_add_image.layoutParams;
                params.width = imageWidth
                params.height = imageWidth
                ll_add_image.layoutParams = params;
            }
            // image with delete button
            2 -> {
                val fl_image = helper.getView<FrameLayout>(R.id.fl_image)
                val params = fl_image.layoutParams;
                params.width = imageWidth
                params.height = imageWidth
                fl_image.layoutParams = params;
               GlideApp.with(mContext).load(item.url).centerCrop()
                       .transform(GlideRoundTransform(mContext,5))
                       .into(helper.getView<View>(R.id.iv_image) as ImageView)
                helper.addOnClickListener(R.id.iv_delete)
                helper.addOnClickListener(R.id.iv_image)


            }
            // image without delete button
            3 ->
            {
                val fl_image = helper.getView<FrameLayout>(R.id.fl_image)
                helper.getView<ImageView>(R.id.iv_delete).visibility = View.GONE
                val params = fl_image.layoutParams;
                params.width = imageWidth
                params.height = imageWidth
                fl_image.layoutParams = params;
                GlideApp.with(mContext).load(item.url).centerCrop()
                        .transform(GlideRoundTransform(mContext, 5))
                        .into(helper.getView<View>(R.id.iv_image) as ImageView)
                helper.addOnClickListener(R.id.iv_image)

            }
        }
    }

    fun setOriData(oriData: RecordCateFieldConfig) {
        this.oriData = oriData
    }

    fun getOriData(): RecordCateFieldConfig? {
        return oriData
    }
}
