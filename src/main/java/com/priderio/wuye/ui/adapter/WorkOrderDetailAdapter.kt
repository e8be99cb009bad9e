/*
 * Binds one detail row of a work order as a title plus a body whose form depends on item.type: 1
 * shows content as colored text, 2 as a three-column image grid, and 3 as a list of time and
 * progress entries. The title's drawn width is measured first because the grid sizes its cells
 * from the space the title leaves. Types 2 and 3 each put their own nested BaseQuickAdapter on the
 * row's rv_list, and tapping a grid image opens ImagePagerActivity at that picture.
 */
package com.priderio.wuye.ui.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.SuperKotlin.pictureviewer.ImagePagerActivity
import com.SuperKotlin.pictureviewer.PictureConfig
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.glide.GlideApp
import com.priderio.wuye.mvp.model.bean.WorkOrderDetailInfo
import com.priderio.wuye.mvp.model.bean.WorkOrderDetailOrderInfo
import com.priderio.wuye.utils.DisplayManager
import com.priderio.wuye.utils.JsonUtil

open class WorkOrderDetailAdapter(layoutResId: Int, data: MutableList<WorkOrderDetailInfo>) : BaseQuickAdapter<WorkOrderDetailInfo, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: WorkOrderDetailInfo) {
        helper?.setText(R.id.tv_title,item?.title)
        // Width in pixels of the title text as drawn with the TextView's paint; only the type 2
        // grid uses it.
        val textWidth = helper?.getView<TextView>(R.id.tv_title)!!.paint.measureText(item?.title)

        // A type other than 1, 2 or 3 leaves the visibility of tv_content and rv_list as it was.
        when (item?.type) {
            1 -> {
               helper.setGone(R.id.tv_content, true)
                helper.setGone(R.id.rv_list, false)
                // content has no fixed type, so it is shown through toString(); a null content
                // leaves the text already in the view.
                if (item.content!=null){
                 helper.setText(R.id.tv_content, item.content.toString())
                }
                // A null or unparseable color keeps the current text color.
                try {
                   if (item.color != null)
                        helper.setTextColor(R.id.tv_content,Color.parseColor(item.color))
                }catch (e:Exception){}
            }
            2 -> {

                helper.setGone(R.id.tv_content, false)
                helper.setGone(R.id.rv_list, true)

                // Only a List content fills the grid, each element taken as an image URL.
                if (item.content is List<*>) {

                        val imgList = (item.content as List<String>)
                        helper.getView<RecyclerView>(R.id.rv_list).run {
                            layoutManager = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
                            val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_recycler_show_image, imgList as MutableList?) {
                                // Cells are square; e.g. on a 1080 px screen where 91dp is 273 px
                                // and the title measures 120 px, each side is (1080 - 273 - 120) /
                                // 3 = 229 px, integer division dropping any remainder.
                                override fun convert(helper: BaseViewHolder, item: String) {
                                    //每行三张图：屏幕宽度减去91dp边距和标题宽度后三等分
                                    val width = (ScreenUtils.getScreenWidth() - DisplayManager.dip2px(fl = 91F)!! - textWidth.toInt()) / 3
                                    val view = helper?.getView<ImageView>(R.id.iv_image)
                                    val params = view?.layoutParams
                                    params?.width = width
                                    params?.height = width
                                    view?.layoutParams = params
                                    GlideApp.with(mContext).load(item).into(view!!)
                                }
                            }
                            this.adapter = adapter
                            // Tapping any image opens the pager on the full URL list, starting at
                            // the tapped position.
                            adapter.setOnItemClickListener { adapter, view, position ->
                                val build = PictureConfig.Builder()
                                        .setListData(adapter.getData() as java.util.ArrayList<String>)//图片数据List<String> list
                                        .setPosition(position)//图片下标（从第position张图片开始浏览）
                                        .setDownloadPath("pictureviewer")//图片下载文件夹地址
                                        .needDownload(true)//开启下载图片功能
                                        .build()
                                ImagePagerActivity.startActivity(mContext, build)
                            }
                        }
                }

            }
            3 -> {
                helper.setGone(R.id.tv_content, false)
                helper.setGone(R.id.rv_list, true)
                item.content?.let {
                    // content is written back to JSON and parsed again so the untyped value
                    // becomes a list of WorkOrderDetailOrderInfo objects.
                    var jsonStr = JsonUtil.jsonFromList(it)
                    val datas = JsonUtil.jsonToList<WorkOrderDetailOrderInfo>(jsonStr, WorkOrderDetailOrderInfo::class.java)
                    helper?.getView<RecyclerView>(R.id.rv_list)?.also {
                        it.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                        it.adapter = object : BaseQuickAdapter<WorkOrderDetailOrderInfo, BaseViewHolder>(R.layout.item_recycler_content_text, datas) {
                            override fun convert(helper: BaseViewHolder, item: WorkOrderDetailOrderInfo) {
                                // Each entry shows its time after "时间:" and its progress text
                                // after "进度:".
                                helper?.setText(R.id.tv_report_time, "时间:"+item?.time)
                                        ?.setText(R.id.tv_content,"进度:"+item?.content)
                            }
                        }
                    }
                }
            }
        }
    }
}
