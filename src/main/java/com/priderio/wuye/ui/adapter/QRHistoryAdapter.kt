/*
 * Fills one record-log row: four header lines, then one titled card per field group in
 * entication_field, stacked into ll_check. Each card's ll_project gets a child for each field
 * config, chosen by its type: 1 adds a title/value text line, 2 adds an image list whose taps open
 * ImagePagerActivity at the tapped picture, and 3 adds a radio block from ViewUtils. getAddImage
 * turns URL lists into the beans of those image lists. The iv_up_down arrow collapses or expands
 * ll_check, and the open or closed state lives in the views' selected flags, not in the item.
 */
package com.priderio.wuye.ui.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.SuperKotlin.pictureviewer.ImagePagerActivity
import com.SuperKotlin.pictureviewer.PictureConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.MultiImgBean
import com.priderio.wuye.mvp.model.bean.RecordLog
import com.priderio.wuye.utils.ViewUtils
import com.priderio.wuye.view.recyclerview.adapter.SpaceItemDecoration

class QRHistoryAdapter(layoutResId: Int, data: List<RecordLog>) : BaseQuickAdapter<RecordLog, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RecordLog?) {
        // item must not be null: the !! throws a NullPointerException before anything is bound.
        helper.setText(R.id.tv_r_cate, "记录类别：${item!!.cate_name}")
        helper.setText(R.id.tv_p_name, "二维码名称：${item.qrcode_name}")
        helper.setText(R.id.tv_r_name, "记录人：${item.worker_name}")
        helper.setText(R.id.tv_r_time, "记录时间：${item.add_time}")
        // Rows are recycled, so old cards are cleared before new ones are added, also for a record
        // with no field groups.
        helper.getView<LinearLayout>(R.id.ll_check).removeAllViews()
        // A null or empty group list adds no cards, so the cleared ll_check stays empty.
        if (!item.entication_field.isNullOrEmpty()) {
            item.entication_field?.forEach {
                val inflate: View = mLayoutInflater.inflate(R.layout.common_card_with_title, null)
                helper.getView<LinearLayout>(R.id.ll_check).addView(inflate)
                val tv_name: TextView = inflate.findViewById(R.id.tv_name)
                tv_name.text = it.record_name
                if (!it.record_cate_field_config.isNullOrEmpty()) {
                    // The inner it is one field config and shadows the field group; types other
                    // than 1, 2 and 3 add nothing to the card.
                    it.record_cate_field_config?.forEach {
                        if (it.type == 1) {
                            val ll_pro:LinearLayout = inflate.findViewById(R.id.ll_project)
                            ll_pro.addView(ViewUtils.getTitleView(mContext,0, "${it.title}：${it.value_text}"))
                        }
                        if(it.type == 2){
                            val pro_img_view:View = mLayoutInflater.inflate(R.layout.common_recycle_view, null)
                            val tv_pro_name: TextView = pro_img_view.findViewById(R.id.tv_pro_name)
                            tv_pro_name.text = it.title
                            val recy_image: RecyclerView = pro_img_view.findViewById(R.id.recycler_view)
                            // pro_img_view is inflated fresh on each bind, so the spacing
                            // decoration is added once per image list and does not stack up.
                            recy_image.addItemDecoration(SpaceItemDecoration(10))
                            // image_value wins when it has entries, else value_img is used; if
                            // both are null or empty the list shows no images. Example:
                            // image_value = [a, b] gives two beans, one per URL, in that order.
                            val multiImgBean: ArrayList<MultiImgBean> = if(!it.image_value.isNullOrEmpty()){
                                getAddImage(it.image_value)
                            }else{
                                getAddImage(it.value_img)
                            }
                            val elesImgAdapter: FaceImgsAdapter = FaceImgsAdapter(multiImgBean)
                            elesImgAdapter.setOnItemChildClickListener { adapter, view, position ->
                                when (view.id) {
                                    R.id.iv_image -> { // 点击了item图片
                                        // URLs are taken from the adapter's current data, skipping
                                        // beans whose url is empty.
                                        val data = adapter.data as List<MultiImgBean>
                                        val strings: MutableList<String> =ArrayList()
                                        for (bean in data) {
                                            if (bean.url.isNotEmpty()) {
                                                Log.d("TAG", "convert: item.url:${bean.url}")
                                                strings.add(bean.url)
                                            }
                                        }
                                        Log.d("TAG", "convert: item.position:${strings.getOrNull(position)}")
                                        // The viewer opens only when position indexes into the
                                        // collected URLs; with 3 URLs, positions 0 to 2 open it
                                        // and higher ones do nothing.
                                        if(position <= strings.size-1){
                                            val pageConfig: PictureConfig = PictureConfig.Builder()
                                                .setListData(strings)				//图片数据List<String> list
                                                .setPosition(position)				//图片下标（从第position张图片开始浏览）
                                                .build()
                                            ImagePagerActivity.startActivity(view.context, pageConfig)
                                        }
                                    }
                                }
                            }
                            val recy_view:RecyclerView =pro_img_view.findViewById(R.id.recycler_view)
                            recy_view.adapter = elesImgAdapter
                            // Text lines and image blocks are appended in the order of
                            // record_cate_field_config, so the card lists fields in that order.
                            inflate.findViewById<LinearLayout>(R.id.ll_project).addView(pro_img_view)
                        }
                        if(it.type == 3){
                            val ll_pro:LinearLayout = inflate.findViewById(R.id.ll_project)
                            ll_pro.addView(ViewUtils.getRadioPart(mContext,it,false))
                        }
                    }
                }
            }
        }

        // The listener is set anew on each bind and reads the arrow's selected flag at tap time.
        // Example: with the arrow unselected, a tap shows ll_check and selects both the arrow and
        // rl_record; the next tap hides ll_check and clears both flags.
        helper.getView<ImageView>(R.id.iv_up_down).setOnClickListener {
            val selected = helper.getView<ImageView>(R.id.iv_up_down).isSelected
            if (selected) {
                helper.getView<LinearLayout>(R.id.ll_check).visibility = View.GONE
            } else {
                helper.getView<LinearLayout>(R.id.ll_check).visibility = View.VISIBLE
            }

            helper.getView<ImageView>(R.id.iv_up_down).isSelected = !selected
            helper.getView<RelativeLayout>(R.id.rl_record).isSelected = !selected
        }
    }
    /**
     * Null or empty input gives an empty list; each URL becomes MultiImgBean(3, url, "") in input
     * order.
     */
    private fun getAddImage(imageList: List<String>?): ArrayList<MultiImgBean> {
        val multiImgBean: ArrayList<MultiImgBean> = ArrayList()
        if(!imageList.isNullOrEmpty()){
            for (img in imageList) {
                multiImgBean.add(MultiImgBean(3, img, ""))
            }
        }
        return multiImgBean
    }
}
