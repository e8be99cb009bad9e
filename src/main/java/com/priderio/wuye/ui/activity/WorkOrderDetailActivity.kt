/*
 * Shows one work order's detail list and, when opened as untreated, lets the user pick a service
 * worker and assign the order to them. initData reads the intent extras, initView attaches the
 * presenter and shows or hides the bottom assignment bar, and start asks the presenter for the
 * detail by pigcmsId. The presenter calls back to fill the list, to open a worker picker, or to
 * toast and close after assignment. workType from the loaded detail feeds the worker query, and
 * the picker's choice sets wid and type for the assign call.
 */
package com.priderio.wuye.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.WorkOrderDetailContract
import com.priderio.wuye.mvp.model.bean.ServiceManBean
import com.priderio.wuye.mvp.model.bean.WorkOrderDetailBean
import com.priderio.wuye.mvp.model.bean.WorkOrderDetailInfo
import com.priderio.wuye.mvp.presenter.WorkOrderDetailPresenter
import com.priderio.wuye.ui.adapter.WorkOrderDetailAdapter
import com.priderio.wuye.showToast

/**
 * 描述：工单详情页
 */
class WorkOrderDetailActivity : BaseActivity(), WorkOrderDetailContract.View,
    View.OnClickListener {
    /**
     * 报修id
     */
    private lateinit var pigcmsId:String

    /**
     * Created lazily on first use in initView, where it is attached; onDestroy detaches it.
     */
    private val mPresenter by lazy {
        WorkOrderDetailPresenter()
    }
    /**
     * 布局管理器
     */
    private val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

    /**
     * 列表数据
     */
    private val contentList = ArrayList<WorkOrderDetailInfo>()
    /**
     * 页面适配器
     */
    private val adapter = WorkOrderDetailAdapter(R.layout.item_recycler_work_order_detail, contentList)

    //-----------------传递过来的变量----------------
    /**
     * 是否显示底部指派便捷
     */
    private var untreated = false

    /**
     * Chooses the title: 1 is online repair, 2 is utilities report, 3 is complaint, anything else
     * gives an empty title; defaults to 1 when the extra is absent.
     */
    private var genre = 1
    /**
     * 工种id
     */
    private var workType = 0
    /**
     * wid and type stay 0 until a worker is picked in the dialog, then are sent as strings to
     * appointServiceMan.
     */
    private var wid = 0
    private var type = 0



    override fun layoutId(): Int {
        return R.layout.activity_work_order_detail
    }

    override fun initData() {
        // The !! throws if the "pigcms_id" extra is missing, so callers must always pass it.
        pigcmsId = intent.getStringExtra("pigcms_id")!!
        untreated = intent.getBooleanExtra("untreated", false)
        genre = intent.getIntExtra("genre", 1)
    }

    override fun getTitleContent(): String? {
        return when (genre) {
            1 -> {
                "在线报修详情"
            }
            2 ->{
                "水电煤上报详情"
            }
            3 -> {
                "投诉建议详情"
            }
            else ->{
                ""
            }
        }

    }
    /**
     * Click listeners are only registered when untreated, so the hidden assignment views never
     * react to taps.
     */
    public override fun initView() {
        mPresenter.attachView(this)
        //根据是否未处理来判断是否显示底部指派人员栏
        if (untreated) {
            findViewById<LinearLayout>(R.id.ll_service_man).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_save).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_service_man).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        } else {
            findViewById<LinearLayout>(R.id.ll_service_man).visibility = View.GONE
            findViewById<TextView>(R.id.tv_save).visibility = View.GONE
        }

        //初始化列表
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    override fun start() {
        mPresenter.getWorkOrderDetailData(pigcmsId)
    }

    override fun getWorkOrderDetailResult(t: WorkOrderDetailBean) {
        //拿到工种id
        this.workType = t.work_type

        //拿到工单列表
        t.list?.let {
            // A null or empty list keeps whatever was shown before instead of clearing it.
            if (it.isNotEmpty()) {
                contentList.clear()
                contentList.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun getServiceManResult(t: List<ServiceManBean>) {
        // An empty worker list opens no picker and shows no message.
        if (t.isNotEmpty()) {
            showChooseDialog(findViewById(R.id.tv_service_man), t)
        }

    }

    override fun appointServiceManSuccess(msg: String?) {
        msg?.let {
            showToast(it)
        }
        // The page closes after a successful assignment even when msg is null and no toast
        // appears.
        finish()

    }
    private fun showChooseDialog(view: TextView, list: List<ServiceManBean>) {
        // Declared before building so the custom layout's buttons can reach the dialog; it is
        // assigned once build returns, before any button can be tapped.
        var pickerDialog: OptionsPickerView<ServiceManBean>? = null
        pickerDialog = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val tx = list[options1].name
            view.text = tx
            wid = list[options1].wid
            type = list[options1].type
        })
                .setLayoutRes(R.layout.pickerview_single_choose, CustomListener { v ->
                    val tvTitle = v.findViewById<TextView>(R.id.tv_title)
                    val tvSubmit = v.findViewById<Button>(R.id.tv_finish)
                    val tvCancel = v.findViewById<Button>(R.id.tv_cancel)
                    tvTitle.text = "工作人员选择"
                    tvSubmit.setOnClickListener {
                        // returnData fires the select listener with the current wheel position,
                        // which fills the label and ids before the dialog closes.
                        pickerDialog?.returnData()
                        pickerDialog?.dismiss()
                    }
                    tvCancel.setOnClickListener { pickerDialog?.dismiss() }
                })
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#f5f5f5"))
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.parseColor("#4ca0fc"))
                .setSubmitColor(Color.parseColor("#4ca0fc"))
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOutSideColor(Color.WHITE)
                .setOptionsSelectChangeListener { options1, options2, options3 ->
                }
                .build<ServiceManBean>()
        // Loads the workers as the single level of options, then shows the dialog.
        pickerDialog?.setPicker(list as List<ServiceManBean>?)
        pickerDialog?.show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            //底部指派人员栏目点击事件
            R.id.ll_service_man -> {
                // workType is still 0 here if the detail has not loaded yet.
                mPresenter.getServiceManData(Constants.village_id,workType.toString())
            }
            //指派按钮
            R.id.tv_save -> {
                //判断是否选择了工作人员
                if (findViewById<TextView>(R.id.tv_service_man).text.isEmpty()) {
                    showToast("请选择工作人员")
                } else {
                    // type and wid come from the most recent picker choice.
                    mPresenter.appointServiceMan(type.toString(),pigcmsId,wid.toString())
                }

            }
        }

    }
}
