/*
 * Shows a paged, refreshable list of inspection records that can be filtered by date and by
 * category. It lists either all records or only those of one QR code passed in the launching
 * intent. The filters live in mCateId and mAddTime, and every filter change reloads from page 1
 * through getRecordList, while the base class asks for later pages through loadData. The presenter
 * is attached in initView before any request can be made and is detached in onDestroy. It answers
 * through setHistoryRecord with the total count and through setQRCate with the categories that
 * fill the drop-down popup.
 */
package com.priderio.wuye.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListActivity
import com.priderio.wuye.mvp.contract.QRRecordHistoryContract
import com.priderio.wuye.mvp.model.bean.CateData
import com.priderio.wuye.mvp.model.bean.QRRecordHistory
import com.priderio.wuye.mvp.model.bean.RecordLog
import com.priderio.wuye.mvp.presenter.QRRecordHistoryPresenter
import com.priderio.wuye.ui.adapter.QRHistoryAdapter
import com.priderio.wuye.utils.ViewUtils
import com.priderio.wuye.view.popupwindow.QRRecordCatePopup

import java.util.Calendar
import java.util.Date

/**
 * 巡检记录列表
 */
class QRRecordHistroyActivity : BaseRefreshListActivity<RecordLog>(),QRRecordHistoryContract.View<RecordLog> {


    /**
     * Read from the "qr_code" extra; when null or empty, requests go to the all-records list,
     * otherwise to the records of that one code.
     */
    private var mQRId: String?=null


    /**
     * Selected category id; 0 means no category filter, and setQRCate then marks the first entry
     * as selected.
     */
    private var mCateId: Int = 0
    /**
     * Built on the first non-empty category result and reused on later taps.
     */
    private var popupWindow: QRRecordCatePopup?=null
    /**
     * 添加时间
     */
    private var mAddTime: String = ""



    private val mPresenter: QRRecordHistoryPresenter by lazy { QRRecordHistoryPresenter() }

    /**
     * Backing list handed to the adapter in getRefreshAdapter.
     */
    private var mList: ArrayList<RecordLog> = arrayListOf()

    override fun layoutId(): Int = R.layout.activity_q_r_record_histroy
    override fun getTitleContent(): String? ="巡检记录"

    override fun initData() {

    }


    override fun initView() {
        super.initView()

        // Keeps up to 500 off-screen item views cached, so scrolling back over them does not
        // rebind them.
        findViewById<RecyclerView>(R.id.common_recyclerView).setItemViewCacheSize(500)

        mQRId=intent.getStringExtra("qr_code")


        // Attached before the click handlers below can trigger a request.
        mPresenter.attachView(this)

        findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            // The search button reruns the current filters from page 1.
            getRecordList(1)
        }


        findViewById<TextView>(R.id.tv_time).setOnClickListener {
            showDatePick()
        }


        findViewById<TextView>(R.id.tv_cate).setOnClickListener {
            // The presenter answers through setQRCate, which opens the popup.
            mPresenter.getQrCate()
        }

    }


    private fun showDatePick(){
        val builder = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, view: View?) {
                val selectedDate = Calendar.getInstance()
                // Stored in yyyy-MM-dd form, shown in the label and sent as the date filter.
                mAddTime=TimeUtils.date2String(date,"yyyy-MM-dd")!!
                findViewById<TextView>(R.id.tv_time).text="时间（${mAddTime}）"
                getRecordList(1)
            }
        }).setCancelText("重置").addOnCancelClickListener {
            findViewById<TextView>(R.id.tv_time).text="时间（全部）"
            mAddTime=""
            getRecordList(1)
        }
        // Only the year, month and day columns are shown; hour, minute and second are hidden.
        builder.setType(booleanArrayOf(true, true, true, false, false, false)).build().show()
    }

    /**
     * Chooses the endpoint by whether a QR code was given; TextUtils.isEmpty counts null as empty,
     * so mQRId!! is non-null in the else branch.
     */
    fun getRecordList(page: Int){
        currentPage = page
        if (TextUtils.isEmpty(mQRId)){
            mPresenter.getQRRecordList(page,mCateId,mAddTime)
        }else{
            mPresenter.getRecordInfo(page,mCateId,mAddTime, mQRId!!)
        }
    }
    /**
     * Paging entry called by the base class with the requested page; it uses the same endpoint
     * choice as getRecordList.
     */
    override fun loadData(page: Int) {
        super.loadData(page)

        if (TextUtils.isEmpty(mQRId)){
            mPresenter.getQRRecordList(page,mCateId,mAddTime)
        }else{
            mPresenter.getRecordInfo(page,mCateId,mAddTime, mQRId!!)
        }
    }


    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> =
        QRHistoryAdapter(R.layout.item_qr_record_history, mList)

    override fun setHistoryRecord(t: QRRecordHistory) {
        // Shows the total record count from the response, not the size of the loaded page.
        findViewById<TextView>(R.id.tv_count).text="共${t.record_log_count}条"
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * 分类列表
     */
    override fun setQRCate(list: List<CateData>) {
        if (list.isNotEmpty()){
            // With no filter the first category is marked; otherwise only the entry whose cate_id
            // string equals mCateId is marked, so mCateId 3 selects cate_id "3".
            if (mCateId==0){
                list[0].isSelect=true
            }else{
                for (cateData: CateData in list){
                    cateData.isSelect= mCateId.toString()==cateData.cate_id
                }
            }

            // The list is passed only when the popup is first built.
            if (null==popupWindow){
                popupWindow=QRRecordCatePopup(this,list.toMutableList())
            }
            // Shown only when not already open, anchored below the rl_opt bar.
            if (!popupWindow!!.isShowing){
                popupWindow?.let { ViewUtils.showAsDropDown(it,findViewById<RelativeLayout>(R.id.rl_opt),0,0) }
            }

            // The listener is set again on every call; each choice updates mCateId, reloads page 1
            // and relabels the category field.
            popupWindow!!.setOnClickListener(object : QRRecordCatePopup.OnClickListener{
                override fun reset() {
                    mCateId=0
                    getRecordList(1)
                    findViewById<TextView>(R.id.tv_cate).text="记录类别（全部）"
                }

                override fun select(cateId: Int, cateName: String) {
                    mCateId=cateId
                    getRecordList(1)
                    // An empty name is labelled as all categories.
                    if (TextUtils.isEmpty(cateName)){
                        findViewById<TextView>(R.id.tv_cate).text="记录类别（全部）"
                    }else{
                        findViewById<TextView>(R.id.tv_cate).text="记录类别（${cateName}）"
                    }
                }


            })
        }else{
            ToastUtils.showLong("暂无类别可选")
        }
    }


}
