/*
 * Drives a home screen that shows a greeting, a statistics grid and a column grid from the
 * presenter's home data, and runs a position-reporting task in the background. After the first
 * home data arrives, Baidu location starts. The first usable fix starts the task for the category
 * held in MyApplication.mCateId, and the presenter's configMotionLocus reply schedules periodic
 * uploads on a single-thread executor. MyApplication.mCateId is the shared switch: zero means no
 * task, and the timer, the event handlers and stopPositionTask all read or reset it. Role
 * switching and logout save or clear session values in Constants and SPUtils, then start another
 * activity and finish this one.
 */
package com.priderio.wuye.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.StreetHomeContract
import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.CustomerSeverPhone
import com.priderio.wuye.mvp.model.bean.StreetHomeBean
import com.priderio.wuye.mvp.model.bean.TaskPosition
import com.priderio.wuye.mvp.model.bean.TitleImageBean
import com.priderio.wuye.mvp.model.event.EventTaskPosition
import com.priderio.wuye.mvp.presenter.StreetHomePresenter
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils
import com.priderio.wuye.ui.adapter.MorePopAdapter
import com.priderio.wuye.ui.adapter.StreetColumnAdapter
import com.priderio.wuye.ui.adapter.StreetHomeStatisticsAdapter
import com.priderio.wuye.utils.ChoosePopUtils
import com.priderio.wuye.utils.IntentByUrlUtils
import com.priderio.wuye.utils.ResUtils
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener
import com.priderio.wuye.view.recyclerview.DividerGridViewItemDecoration

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_street.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import top.iwill.simplepermission.IPermissionCallback
import top.iwill.simplepermission.hasPermission
import top.iwill.simplepermission.request

/**
 * Shows StreetHomeBean.ColumnListBean items in the refresh list through StreetColumnAdapter and is
 * the view the presenter reports back to.
 */
class StreetHomeActivity : BaseRefreshListActivity<StreetHomeBean.ColumnListBean>(), StreetHomeContract.View<StreetHomeBean.ColumnListBean> {
    /**
     * 首页数据
     */
    private val mPresenter by lazy {
        StreetHomePresenter()
    }
    /**
     * Category id of the task being started here; configMotionLocus copies it into
     * MyApplication.mCateId and into the stored task.
     */
    private var cateId = 0
    /**
     * Index from the latest task reply, sent with every upload and with the stop record.
     */
    private var indexId = 0
    /**
     * Role type from the launching intent, 0 when absent; it picks the shown role name and the
     * preselected row in the role picker.
     */
    private var roleType = 0
    /**
     * Set to true in initBaiduLocation, so only the first setHomeData call reads qrcode_position
     * and starts location.
     */
    private var isInit = false
    private var exitDialog: InteractiveDialog? = null
    private var layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
    private var mStatisticsList = ArrayList<StreetHomeBean.InfoBean>()
    /**
     * The adapter is built on mStatisticsList itself, so setHomeData refreshes it by clearing and
     * refilling that list, then notifying.
     */
    private val mStreetHomeStatisticsAdapter = StreetHomeStatisticsAdapter(R.layout.item_text_vertical, mStatisticsList)
    /**
     * Latest location fix; null until the first usable fix, and every start, upload and stop of
     * the position task is skipped while it is null.
     */
    private var mAccurateCurrent: LatLng? = null
    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return StreetColumnAdapter(R.layout.item_home_colunm)
    }

    override fun initData() {
        // getPhone then fetches the phone number that onItemClick passes on when a column is
        // opened.
        roleType = intent.getIntExtra("role_type", 0)
        getPhone()
    }

    override fun initView() {
        super.initView()
        mPresenter.attachView(this)
        // Only pull-to-refresh is used; loadData reloads the whole home index, with no paging.
        common_refreshLayout.setEnableLoadMore(false)

        common_recyclerView.layoutManager = layoutManager
        common_recyclerView.isNestedScrollingEnabled = false
        common_recyclerView.addItemDecoration(DividerGridViewItemDecoration(this, true, true))
        tv_title.text = Constants.login_name
        gv_report_num.adapter = mStreetHomeStatisticsAdapter
        gv_report_num.addItemDecoration(DividerGridViewItemDecoration(this, false, true))
        // Every statistics cell opens the same "info" target, whatever position was tapped.
        mStreetHomeStatisticsAdapter.setOnItemClickListener { adapter, view, position ->
            IntentByUrlUtils.handlerType(this, "info")
        }
        iv_logout.setOnClickListener {
            showExitDialog()
        }
        iv_more.setOnClickListener {
            showExitDialog()
        }
        initRoleSelect()
    }

    /**
     * Looks up the current role's name; with several entries of the same type, the last non-null
     * name wins.
     */
    private fun initRoleSelect() {

        var roleName = ""
        Constants.login_role_list?.forEach {
            if (it.type == roleType) {
                roleName = it.name ?: roleName
            }
        }
        // INVISIBLE keeps the selector's space in the layout but gives it no click listener, so
        // the role popup cannot open.
        if (roleName.isEmpty()) {
            ll_role_select.visibility = View.INVISIBLE
        } else {
            tv_role_select.text = roleName
            ll_role_select.setOnClickListener {
                showRoleSelectPopup()
            }
        }
    }

    private fun showExitDialog() {
        // The dialog is built once and reused; later calls only show it again when it is not
        // already showing.
        if (exitDialog == null) {
            exitDialog = InteractiveDialog(this, InteractiveDialog.TYPE.solid).apply {
                findViewById<TextView>(R.id.dialog_description).text = "是否退出登录？"
                setOnDialogClickListener(object : OnDialogClickListener {
                    override fun onOk() {
                        // Clears the session values in memory and all SPUtils data before opening
                        // LoginActivity, so no stored ticket remains.
                        Constants.ticket = ""
                        Constants.village_id = ""
                        Constants.lock_pwd = ""
                        SPUtils.getInstance().clear()
                        val mainIntent = Intent(this@StreetHomeActivity, LoginActivity::class.java)
                        startActivity(mainIntent)
                        finish()
                    }

                    override fun onCancel() {
                    }
                })
            }
        }
        if (!exitDialog!!.isShowing) {
            exitDialog!!.show()
        }
    }

    private fun showRoleSelectPopup() {
        Constants.login_role_list?.apply {
            val optionsItems = ArrayList<String>()
            // Preselects the row of the current role; if none matches, row 0 stays selected.
            var position = 0
            forEachIndexed { index, role ->
                optionsItems.add(role.name.orEmpty())
                if (role.type == roleType) {
                    position = index
                }
            }
            // Picking the current role again does nothing; any other role makes the presenter
            // check login with that role's type as text, and the reply arrives in changeRole.
            ChoosePopUtils.showChoosePopWindow(this@StreetHomeActivity, optionsItems, intArrayOf(position), tv_role_select, "选择登录身份", OnOptionsSelectListener { options1, op2, op3, v ->
                //返回的分别是三个级别的选中位置
                if (Constants.login_role_list!![options1].type == roleType) {
                } else {
                    mPresenter.checkLogin(Constants.login_role_list!![options1].type.toString())
                }

            })
        }
    }

    override fun changeRole(t: CheckLogin) {
        // A null or empty ticket leaves the current session and screen untouched.
        if (t.ticket.isNullOrEmpty()) {
            return
        }
        // Sends the stop record for any running position task before the new ticket replaces the
        // old one.
        stopPositionTask()
        Constants.ticket = t.ticket
        SPUtils.getInstance().put("ticket", t.ticket)
        // A reply with a ticket must also carry login_role and newVersionCharge, since both are
        // read with !!.
        SPUtils.getInstance().put("login_role", t.login_role!!)
        Constants.login_role = t.login_role!!
        SPUtils.getInstance().put("newVersionCharge", t.newVersionCharge!!)
        MyApplication.newVersionCharge = t.newVersionCharge!!
        t.user?.apply {
            Constants.village_id = village_id.toString()
            if (login_name != null) {
                Constants.login_name = login_name
            }
            if (this.lock_pwd != null) {
                Constants.lock_pwd = this.lock_pwd
                SPUtils.getInstance().put("lock_pwd", this.lock_pwd)
            }
            SPUtils.getInstance().put("village_id", Constants.village_id)
            SPUtils.getInstance().put("login_name", login_name)
            SPUtils.getInstance().put("property_id", property_id)
            SPUtils.getInstance().put("property_name", property_name)
        }
        // An empty role list keeps the previous one, so this reply never empties the role picker.
        t.role_list?.let {
            if (it.isNotEmpty()) {
                Constants.login_role_list = it
            }
        }
        // Each branch passes the new role type as role_type and finishes this screen: type 1
        // reopens this same activity, 6 opens ManagerMainActivity, 3 and 4 open MainV2Activity,
        // and any other value opens MainActivity.
        when (t.login_role) {
            1 -> {
                val it = Intent(this, StreetHomeActivity::class.java)
                it.putExtra("role_type", t.login_role)
                startActivity(it)
                finish()
            }
            6 -> {
                val it = Intent(this, ManagerMainActivity::class.java)
                it.putExtra("role_type", t.login_role)
                startActivity(it)
                finish()
            }
            3, 4 -> {
                val it = Intent(this, MainV2Activity::class.java)
                it.putExtra("role_type", t.login_role)
                startActivity(it)
                finish()
            }
            else -> {
                val it = Intent(this, MainActivity::class.java)
                it.putExtra("role_type", t.login_role)
                startActivity(it)
                finish()
            }

        }

    }

    /**
     * Shows a 110 dp wide bubble list under iv_more, shifted by -225 and -10 pixels; choosing any
     * item dismisses it.
     */
    private fun showPopView() {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.pop_view_bubble, null)
        val popupWindow = PopupWindow(view, SizeUtils.dp2px(110f), LinearLayout.LayoutParams.WRAP_CONTENT)
        popupWindow.isOutsideTouchable = true
        //找到控件进行设置
        val lv_other: RecyclerView = view.findViewById(R.id.lv_other)
        val data = setPopData()
        val mTitleImageAdapter = MorePopAdapter(R.layout.item_title_with_image, data)
        lv_other.adapter = mTitleImageAdapter
        popupWindow.showAsDropDown(iv_more, -225, -10)
        //列表的点击事件
        mTitleImageAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as TitleImageBean
            // Matching is by title text, so this must equal the title set in setPopData.
            when (item.title) {
                "退出登录" ->
                    showExitDialog()
            }
            popupWindow.dismiss()
        }
    }

    /**
     * Builds a single entry whose image is the resource id looked up by name and stored as text.
     */
    private fun setPopData(): ArrayList<TitleImageBean> {
        val list = ArrayList<TitleImageBean>()
        list.add(TitleImageBean(ResUtils.getResourceByReflect("ic_pop_logout").toString(), "退出登录"))
        return list
    }

    override fun setHomeData(home: StreetHomeBean) {
        tv_greet.text = home.welcome_tip.title_tip
        tv_welcome.text = home.welcome_tip.welcome
        if (home.info != null && home.info.isNotEmpty()) {
            gv_report_num.visibility = View.VISIBLE
            mStatisticsList.clear()
            mStatisticsList.addAll(home.info)
            mStreetHomeStatisticsAdapter.notifyDataSetChanged();
        } else {
            gv_report_num.visibility = View.GONE
        }
        // Runs only on the first home data, because initBaiduLocation sets isInit.
        if (!isInit) {
            home.qrcode_position?.apply {
                // A qrcode_position with status 1 makes its cate_id the active category before
                // location starts, so the first fix starts that task.
                if (status == 1) {
                    Log.d("TAG", "setHomeData mCateId: ${cate_id}")
                    MyApplication.mCateId = cate_id
                }
            }
            initBaiduLocation()

        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // The cast expects the refresh adapter's data to be column items; the item's type and url,
        // plus the fetched phone number, decide where IntentByUrlUtils goes.
        val data = adapter?.data as List<StreetHomeBean.ColumnListBean>
        IntentByUrlUtils.handlerType(this, data[position].type, phoneNumber, data[position].url)
    }

    override fun layoutId(): Int = R.layout.activity_street

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reset before super.onCreate, so a task category left by an earlier screen does not carry
        // over into this one.
        MyApplication.mCateId = 0
        super.onCreate(savedInstanceState)
        requestTaskPermission()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads home data on every resume, not only on the first start.
        mPresenter?.getHomeIndex()
        // Shows the tip again only while the stored task's category is still the active one.
        taskPosition?.apply {
            if (MyApplication.mCateId == cate_id) {
                showPositionTaskTip(this)
            }
        }

    }

    override fun loadData(page: Int) {
        super.loadData(page)
        mPresenter?.getHomeIndex()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops location updates, cancels the upload schedule and shuts the executor down, so no
        // further upload is scheduled once the screen is gone.
        mPresenter.detachView()
        mLocationClient?.stop()
        closeTiming()
        executor?.shutdown()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any running task is stopped first; without a location fix the event changes nothing else.
     * Status 1 starts a task for the event's category, and any other status only records that
     * category as active.
     */
    @Subscribe
    fun onEventPositionTask(t: EventTaskPosition) {
        Log.d("TAG", "onEventPositionTask: ${this.javaClass}")
        stopPositionTask()
        if (mAccurateCurrent != null) {
            if (t.status == 1) {
                cateId = t.cate_id
                initPositionData(t.cate_id)
            } else {
                MyApplication.mCateId = t.cate_id
            }
        }
    }

    /**
     * Zero means no task, so nothing is sent; otherwise the start request carries the current fix,
     * and the reply comes back through configMotionLocus.
     */
    private fun initPositionData(cateId: Int) {
        if (cateId == 0) {
            return
        }
        this.cateId = cateId
        mAccurateCurrent?.apply {
            mPresenter?.taskStartPosition(cateId, latitude.toString(), longitude.toString())
        }
    }

    /**
     * Starts uploads 1 s from now with the reply's interval in seconds; for interval 30, each
     * later upload starts 30 s after the previous run ends. The task is also posted on EventBus
     * and its tip is shown.
     */
    override fun configMotionLocus(t: TaskPosition) {
        MyApplication.mCateId = cateId
        taskPosition = t
        taskPosition?.cate_id = cateId
        indexId = t.index_id
        startTimingShow(1, t.interval.toLong())
        EventBus.getDefault().post(t)
        showPositionTaskTip(t)
    }

    override fun setLocateUploadCount(t: TaskPosition) {
        // The index is kept for later records even when the task ends here.
        indexId = t.index_id
        // index_id 0 or is_current_task == -1 ends the task on this side: uploads stop and the
        // active category is reset to 0.
        when {
            t.index_id == 0 -> {
                closeTiming()
                MyApplication.mCateId = 0
            }
            t.is_current_task == -1 -> {
                closeTiming()
                MyApplication.mCateId = 0
                ToastUtils.showLong(t.task_msg)
            }
        }
    }

    private var taskPosition: TaskPosition? = null
    /**
     * Runs on the executor thread, not the UI thread, and reads the global category on each run,
     * so setting it to 0 elsewhere stops uploads even before the schedule is cancelled.
     */
    private val locateRunnable = object : Runnable {
        override fun run() {
            if (MyApplication.mCateId == 0) {
                return
            }
            mAccurateCurrent?.apply {
                // Mode 1 marks a periodic upload; stopPositionTask sends mode 2. The uploaded
                // LatLng is then posted on EventBus.
                mPresenter.taskRecordPosition(MyApplication.mCateId, 1, indexId, latitude.toString(), longitude.toString())
                EventBus.getDefault().post(this)
            }
        }
    }

    private var taskLocate: ScheduledFuture<*>? = null
    var executor: ScheduledExecutorService? = null
    /**
     * The executor is created once and reused; an earlier schedule is cancelled without
     * interrupting a run in progress, so only one upload schedule is active at a time.
     */
    private fun startTimingShow(delayed: Long, interval: Long) {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(1)
        }
        Log.d("TAG", "startTimingShow: delayed = $delayed,interval = $interval ")
        taskLocate?.cancel(false)
        taskLocate = executor?.scheduleWithFixedDelay(locateRunnable, delayed, interval, TimeUnit.SECONDS)

    }

    /**
     * Cancels only the schedule; the executor stays available for a later startTimingShow until
     * onDestroy shuts it down.
     */
    private fun closeTiming() {
        taskLocate?.cancel(false)
    }

    //声明LocationClient类
    private var mLocationClient: LocationClient? = null

    /**
     * Requests fixes every 1500 ms in bd09ll coordinates with GPS enabled, reporting them to
     * MyLocationListener.
     */
    private fun initBaiduLocation() {
        isInit = true
        mLocationClient = LocationClient(this)
        val option = LocationClientOption()
        option.isOpenGps = true // 打开gps
        option.setCoorType("bd09ll") // 设置坐标类型
        option.setScanSpan(1500)
        mLocationClient?.setLocOption(option!!)
        //注册监听函数
        mLocationClient?.registerLocationListener(MyLocationListener())
        //开始定位
        mLocationClient?.start()
    }

    inner class MyLocationListener : BDAbstractLocationListener() {

        override fun onReceiveLocation(location: BDLocation) {
            val latitude = "" + location.latitude
            // Fixes whose latitude text contains "4.9E" are dropped and never reach
            // mAccurateCurrent.
            if (latitude.contains("4.9E")) {
                return
            }

            val mAccurate = LatLng(location.latitude, location.longitude)
            // Only the first usable fix starts the task for the active category; later fixes just
            // replace the position used by uploads.
            if (mAccurateCurrent == null) {
                mAccurateCurrent = mAccurate
                initPositionData(MyApplication.mCateId)
            } else {
                mAccurateCurrent = mAccurate
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * Coarse and fine location, requested from onCreate through requestTaskPermission.
     */
    val perms = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    private fun requestTaskPermission() {
        // Asks only when a permission is missing; a denial shows a toast and nothing else, and a
        // grant needs no extra step.
        if (!hasPermission(perms)) {
            request(perms, 100 /* 可自行区分每次请求的quest_code */, object : IPermissionCallback {
                override fun onGranted(grantedPermissions: ArrayList<String>) {

                }

                override fun onDenied(deniedPermissions: ArrayList<String>) {
                    ToastUtils.showLong("请前往设置->权限中打开定位权限，否则功能无法正常使用！")
                }
            })
        }
    }

    /**
     * Removing the pending callback first means the tip hides 5 s after the latest call, not the
     * first one.
     */
    private fun showPositionTaskTip(t: TaskPosition) {
        tv_position_task_tip.text = t.title
        ll_position_task_tip.visibility = View.VISIBLE
        ll_position_task_tip.removeCallbacks(taskRunnable)
        ll_position_task_tip.postDelayed(taskRunnable, 5000)
    }

    private val taskRunnable = object : Runnable {
        override fun run() {
            ll_position_task_tip.visibility = View.INVISIBLE
        }
    }

    /**
     * Cancels uploads and sends a final mode 2 record, but only when a fix exists and a category
     * is active; MyApplication.mCateId itself stays unchanged.
     */
    private fun stopPositionTask() {
        mAccurateCurrent?.apply {
            if (MyApplication.mCateId != 0) {
                closeTiming()
                mPresenter.taskRecordPosition(MyApplication.mCateId, 2, indexId, latitude.toString(), longitude.toString())
            }

        }
    }

    /**
     * Empty until getPhone succeeds; an error leaves it empty.
     */
    var phoneNumber: String = ""
    private fun getPhone() {
        // With no body map the request is skipped and phoneNumber stays empty.
        val bodyMap = RetrofitManager.bodyMap() ?: return
        RetrofitManager.service.getPhone(bodyMap)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(object : HttpResultSubscriber<CustomerSeverPhone>() {
                override fun onSuccess(t: CustomerSeverPhone?, msg: String?) {
                    phoneNumber = t?.phone ?: ""
                }

                override fun _onError(status: Int, msg: String?) {
                }

            })
    }
}
