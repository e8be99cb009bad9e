/*
 * Shows a paged list of meter-reading records, filtered by category and date, for one room or for
 * all records. Intent extras set the room mode once in initData; loadData and every filter action
 * then call one of two presenter queries with the current room id, category id and date. The
 * category button asks the presenter for categories, which arrive in setMeterCate and open a
 * drop-down popup. Picking or resetting a category or date stores the filter value and reloads
 * page 1 with the other filter kept. The presenter is attached in initView and detached in
 * onDestroy.
 */
package com.priderio.wuye.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListActivity
import com.priderio.wuye.mvp.contract.MeterHistoryContract
import com.priderio.wuye.mvp.model.bean.CateData
import com.priderio.wuye.mvp.model.bean.DataMeter
import com.priderio.wuye.mvp.model.bean.MeterReadCate
import com.priderio.wuye.mvp.model.bean.MeterRecord
import com.priderio.wuye.mvp.presenter.MeterHistoryPresenter
import com.priderio.wuye.ui.adapter.MeterHistoryAdapter
import com.priderio.wuye.utils.ViewUtils
import com.priderio.wuye.view.popupwindow.MeterCatePopup

import kotlinx.android.synthetic.main.activity_meter_history.*

import java.util.Calendar
import java.util.Date

/**
 * 水电记录列表
 */
class MeterHistoryActivity : BaseRefreshListActivity<DataMeter>(), MeterHistoryContract.View<DataMeter> {
    /**
     * Backing list handed to the adapter in getRefreshAdapter; the adapter shows this same
     * instance.
     */
    private val mList = ArrayList<DataMeter>()
    private var popupWindow: MeterCatePopup? = null
    private val mPresenter by lazy { MeterHistoryPresenter() }
    /**
     * Read only when mIsRoom is true; defaults to 0 when the extra is absent.
     */
    private var mRoomId = 0
    private var mIsRoom = false
    /**
     * 0 means no category filter; the popup's reset puts it back to 0.
     */
    private var mCateId = 0
    /**
     * Empty string means no date filter; otherwise a yyyy-MM-dd day.
     */
    private var mAddTime = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        mRoomId = intent.getIntExtra("room_id", 0)
        mIsRoom = intent.getBooleanExtra("is_room", false)
    }

    override fun loadData(page: Int) {
        super.loadData(page)
        // Room mode uses the room-scoped query; all queries pass both current filters so that they
        // combine.
        if (mIsRoom == true) {
            mPresenter.getMeterRecordList(mRoomId, page, mCateId, mAddTime)
        } else {
            mPresenter.meterRecordList(page, mCateId, mAddTime)
        }
    }

    override fun initView() {
        super.initView()
        mPresenter.attachView(this)
        // Lets RecyclerView keep up to 500 off-screen item views cached instead of rebinding them.
        common_recyclerView.setItemViewCacheSize(500)
        // The search icon reloads from page 1 with the filters already chosen.
        iv_search.setOnClickListener {
            currentPage = 1
            if (mIsRoom == true) {
                mPresenter.getMeterRecordList(mRoomId, 1, mCateId, mAddTime)
            } else {
                mPresenter.meterRecordList(1, mCateId, mAddTime)
            }
        }
        tv_time.setOnClickListener {
            showDatePick()
        }

        // The popup opens only after the categories come back through setMeterCate.
        tv_cate.setOnClickListener {
            mPresenter.getMeterReadCate()
        }
    }

    private fun showCatePick(list: List<CateData>?) {
        if (!list.isNullOrEmpty()) {
            // With no category chosen the first entry is marked; otherwise only the entry whose
            // cate_id string equals mCateId is marked, e.g. mCateId 3 matches cate_id "3".
            if (mCateId == 0) {
                list[0].isSelect = true
            } else {
                list.forEach {
                    it.isSelect = mCateId.toString() == it.cate_id
                }
            }
            // A new popup is built on every call, so its listener is attached again each time.
            popupWindow = MeterCatePopup(this, list)
            if (!popupWindow!!.isShowing) {
                ViewUtils.showAsDropDown(popupWindow!!, rl_opt, 0, 0)
            }
            popupWindow!!.setOnClickListener(object : MeterCatePopup.OnClickListener {
                override fun reset() {
                    // Reset clears the category, reloads page 1, and picks the label text from
                    // MyApplication.newVersionCharge.
                    mCateId = 0
                    currentPage = 1
                    if (mIsRoom == true) {
                        mPresenter.getMeterRecordList(mRoomId, 1, mCateId, mAddTime)
                    } else {
                        mPresenter.meterRecordList(1, mCateId, mAddTime)
                    }
                    if (MyApplication.newVersionCharge) {
                        tv_cate.text = "收费项目（全部）"
                    } else {
                        tv_cate.text = "记录类别（全部）"
                    }
                }

                override fun select(i: Int, name: String) {
                    // The chosen id becomes the filter; an empty name still shows the "all" label.
                    mCateId = i
                    currentPage = 1
                    if (mIsRoom == true) {
                        mPresenter.getMeterRecordList(mRoomId, 1, mCateId, mAddTime)
                    } else {
                        mPresenter.meterRecordList(1, mCateId, mAddTime)
                    }
                    if (MyApplication.newVersionCharge) {
                        if (TextUtils.isEmpty(name)) {
                            tv_cate.text = "收费项目（全部）"
                        } else {
                            tv_cate.text = "收费项目（${name}）"
                        }
                    } else {
                        if (TextUtils.isEmpty(name)) {
                            tv_cate.text = "记录类别（全部）"
                        } else {
                            tv_cate.text = "记录类别（${name}）"
                        }
                    }
                }
            })

        } else {
            ToastUtils.showLong("暂无类别可选")
        }
    }

    /**
     * 选择时间
     */
    private fun showDatePick() {
        //时间选择器
        val pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {/*选中事件回调*/
                val calendar = Calendar.getInstance()
                // Only the day part of the picked Date is kept, formatted as yyyy-MM-dd for the
                // query.
                mAddTime = TimeUtils.date2String(date, "yyyy-MM-dd")
                tv_time.text = "时间（${mAddTime}）"
                currentPage = 1
                if (mIsRoom) {
                    mPresenter.getMeterRecordList(mRoomId, 1, mCateId, mAddTime)
                } else {
                    mPresenter.meterRecordList(1, mCateId, mAddTime)
                }
            }
        }).setCancelText("重置")
                .addOnCancelClickListener {
                    // The cancel button is relabelled as reset, so it clears the date filter and
                    // reloads page 1.
                    tv_time.text = "时间（全部）"
                    mAddTime = ""
                    currentPage = 1
                    if (mIsRoom) {
                        mPresenter.getMeterRecordList(mRoomId, 1, mCateId, mAddTime)
                    } else {
                        mPresenter.meterRecordList(1, mCateId, mAddTime)
                    }
                }
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .build()

        pvTime.show()
    }

    override fun getRefreshAdapter() = MeterHistoryAdapter(R.layout.item_meter_history_record, mList)

    override fun getTitleContent() = "抄表记录"

    override fun layoutId() = R.layout.activity_meter_history

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun setMeterRecord(t: MeterRecord) {
        // The label shows the total record count from the response, not the number of rows loaded.
        tv_count.text = "共${t.record_list_count}条"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after destroy keeps late presenter callbacks away from this activity.
        mPresenter.detachView()
    }

    override fun setMeterCate(t: MeterReadCate) {
        // Passes the category list to the popup logic, which shows a toast when the list is null
        // or empty.
        showCatePick(t.dataList)
    }

}
