/*
 * Shows a home screen whose data and actions depend on the role_type extra: a statistics grid, a
 * list of columns, role switching, logout, QR scanning and a background position-recording task.
 * The role read in initData decides whether getHomeIndex or getRepairHomeIndex runs on resume and
 * refresh. ManagerHomePresenter answers through setHomeData, setRepairHomeData, changeRole,
 * configMotionLocus and setLocateUploadCount. The first setRepairHomeData response starts Baidu
 * location, and the first fix starts a task for the category in MyApplication.mCateId. A
 * single-thread scheduler then reports the position at the server's interval until the task stops.
 * MyApplication.mCateId is shared state in which zero means no active task, and EventBus events
 * can start a task or change that category.
 */
package com.priderio.wuye.ui.activity

import android.Manifest.permission
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.net.toUri
import androidx.recyclerview.widget.GridLayoutManager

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
import com.priderio.wuye.mvp.contract.ManagerHomeContract
import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.Column
import com.priderio.wuye.mvp.model.bean.ManagerHome
import com.priderio.wuye.mvp.model.bean.Statistics
import com.priderio.wuye.mvp.model.bean.TaskPosition
import com.priderio.wuye.mvp.model.bean.TitleImageBean
import com.priderio.wuye.mvp.model.bean.WorkHome
import com.priderio.wuye.mvp.model.event.EventTaskPosition
import com.priderio.wuye.mvp.presenter.ManagerHomePresenter
import com.priderio.wuye.ui.adapter.ColumnAdapter
import com.priderio.wuye.ui.adapter.MorePopAdapter
import com.priderio.wuye.ui.adapter.StatisticsAdapter
import com.priderio.wuye.utils.ChoosePopUtils
import com.priderio.wuye.utils.IntentByUrlUtils
import com.priderio.wuye.utils.ResUtils
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener
import com.priderio.wuye.view.recyclerview.DividerGridViewItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.io.Serializable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pub.devrel.easypermissions.EasyPermissions

import top.iwill.simplepermission.IPermissionCallback
import top.iwill.simplepermission.hasPermission
import top.iwill.simplepermission.request

/**
 * The Column rows come from the adapter returned by getRefreshAdapter, and taps on them reach
 * onItemClick. loadData supplies each refresh of the list.
 */
class ManagerMainActivity : BaseRefreshListActivity<Column>() ,
    ManagerHomeContract.View<Column> {

    /**
     * Created on first use; initView attaches this activity as its view before calling
     * super.initView, and onDestroy detaches it.
     */
    private val mPresenter by lazy {
        ManagerHomePresenter()
    }
    /**
     * This same list instance is handed to mStatisticsAdapter, so setHomeData and
     * setRepairHomeData clear and refill it in place and then notify; assigning a new list here
     * would leave the adapter showing the old one.
     */
    private var mStatisticsList = ArrayList<Statistics>()
    private val mStatisticsAdapter = StatisticsAdapter(R.layout.item_text_vertical,mStatisticsList)
    override fun getTitleContent(): String? {
        return null
    }

    /**
     * Set from the role_type extra in initData. Values 3 or 4 load getHomeIndex and 5 or 6 load
     * getRepairHomeIndex; any other value, including the default 0, loads no home data.
     */
    private var roleType: Int = 0
    /**
     * Two-column vertical grid for the column list, built at field initialisation with this
     * activity as its context.
     */
    private var layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
    override fun onCreate(savedInstanceState: Bundle?) {
        // Clears any category left in the shared MyApplication.mCateId, so a new instance starts
        // with no active position task until setRepairHomeData or an event sets one.
        MyApplication.mCateId=0
        super.onCreate(savedInstanceState)
        checkLocationPermission()
        EventBus.getDefault().register(this)
        // The number arrives in setPhoneNumber and is later passed to IntentByUrlUtils.handlerType
        // for permission-gated and column navigation.
        mPresenter.getPhone()
        requestTaskPermission()

    }

    /**
     * Request code for the camera prompt; onRequestPermissionsResult matches it to open the
     * scanner once access is granted.
     */
    private val REQUEST_PERMISSION_CAMERA = 2
    override fun onResume() {
        super.onResume()
        // Home data is reloaded on every resume. For roles 5 and 6 the scan button is also shown
        // and its listener set again each time; the scanner is started with request code 99, but
        // onActivityResult only checks for result code 100.
        if (roleType == 3 || roleType == 4){
            mPresenter.getHomeIndex(SPUtils.getInstance().getInt("property_id").toString())
        }else if (roleType == 5||roleType == 6){
            mPresenter.getRepairHomeIndex(SPUtils.getInstance().getInt("property_id").toString())
            findViewById<ImageView>(R.id.image_scan2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_scan2).setOnClickListener {
                // 检查相机权限
                if (!checkPermission(permission.CAMERA)) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(permission.CAMERA),
                        REQUEST_PERMISSION_CAMERA
                    )
                } else {
                    startActivityForResult(Intent(this, ScanActivity::class.java), 99)

                }
            }

        }

        // If a task was configured and its category is still the active one, the tip is shown
        // again, for example after returning from another screen.
        taskPosition?.let {
            if (MyApplication.mCateId == it.cate_id){
                showPositionTaskTip(it)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_manager_main
    }

    override fun initData() {
        roleType = intent.getIntExtra("role_type", 0)
    }
    var phone: String? = null
    override fun initView() {
        mPresenter.attachView(this)
        super.initView()
        // Load-more is off because loadData ignores the page number and always fetches the whole
        // home screen.
        findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setEnableLoadMore(false)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.common_recyclerView).layoutManager = layoutManager
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.common_recyclerView).isNestedScrollingEnabled = false
        //分隔线
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.common_recyclerView).addItemDecoration(DividerGridViewItemDecoration(this,
            displayBackground = true,
            horizontal = true))
        // Constants.login_name is the value changeRole stores after a role switch.
        findViewById<TextView>(R.id.tv_title).text = Constants.login_name

        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.gv_report_num).adapter = mStatisticsAdapter
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.gv_report_num).addItemDecoration(
            DividerGridViewItemDecoration(this@ManagerMainActivity,
            false,
            true))
        // A tap with a null or empty type does nothing. Types qrcode, task and tasks first go
        // through the four-permission request and navigate from the 1001 callbacks; any other type
        // navigates at once with the item's url.
        mStatisticsAdapter.setOnItemClickListener { adapter, view, i ->
            val list = adapter.data as ArrayList<Statistics>
            val type  = list[i].type
            if (!type.isNullOrEmpty()){
                startType = list[i].type
                if (startType=="qrcode" || startType=="task" || startType=="tasks"){
                    checkPermission()
                }else{
                    IntentByUrlUtils.handlerType(this@ManagerMainActivity, startType, null, list[i].url)
                }
            }
        }

        // Both the logout and the more icon open the same exit confirmation.
        findViewById<ImageView>(R.id.iv_logout).setOnClickListener{
            showExitDialog()
        }
        findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            showExitDialog()
        }
        initRoleSelect()
    }

    /**
     * Must be set before checkPermission() runs, because both permission callbacks read it to
     * decide where to navigate.
     */
    private lateinit var startType: String
    /**
     * Takes the name of the role whose type equals roleType; if several match, the last one wins.
     * With no match or a null name the selector is hidden with INVISIBLE, which keeps its space in
     * the layout.
     */
    private fun initRoleSelect() {
        var showName = ""
        Constants.login_role_list?.forEach {
            if (it.type == roleType) {
                if (it.name != null) {
                    showName = it.name
                }

            }
        }
        if (showName.isEmpty()){
            findViewById<LinearLayout>(R.id.ll_role_select2).visibility = View.INVISIBLE
        }else{
            findViewById<TextView>(R.id.tv_role_select2).text = showName
            findViewById<LinearLayout>(R.id.ll_role_select2).setOnClickListener {
                showRoleSelectPopup()
            }
        }
    }

    /**
     * Lists every role name, with null shown as empty, and pre-selects the index of the current
     * role, or 0 if none matches. Picking the role already in use does nothing; any other choice
     * calls checkLogin, which answers through changeRole.
     */
    private fun showRoleSelectPopup() {
        val mListLoginName = ArrayList<String>()
        var checkedItem = 0
        Constants.login_role_list?.let {
            it.forEachIndexed { index, role ->
                mListLoginName.add(role.name.orEmpty())
                if (role.type == roleType) {
                    checkedItem = index
                }
            }


            ChoosePopUtils.showChoosePopWindow(this@ManagerMainActivity,
                mListLoginName,
                intArrayOf(checkedItem),
                findViewById(R.id.tv_role_select2),
                "选择登录身份",
                OnOptionsSelectListener { options1, option2, options3, v ->
                    if (Constants.login_role_list!![options1].type != roleType) {
                        mPresenter.checkLogin(Constants.login_role_list!![options1].type.toString())
                    }
                })
        }

    }

    /**
     * Acts only when the response carries a non-empty ticket. It stops any active position task
     * first, then stores the new session in both Constants and SPUtils and opens the screen for
     * the new role.
     */
    override fun changeRole(t: CheckLogin) {
        if (!t.ticket.isNullOrEmpty()) {
            stopPositionTask()
            Constants.ticket = t.ticket
            SPUtils.getInstance().put("ticket", t.ticket)
            // login_role and newVersionCharge must be present here, since the !! operators throw
            // when they are null.
            SPUtils.getInstance().put("login_role", t.login_role!!)
            Constants.login_role = t.login_role!!
            SPUtils.getInstance().put("newVersionCharge", t.newVersionCharge!!)
            MyApplication.newVersionCharge  = t.newVersionCharge!!

            t.user?.let {
                Constants.village_id = it.village_id.toString()
                if (it.login_name !=null){
                    Constants.login_name = it.login_name
                }
                if (it.lock_pwd!=null){
                    Constants.lock_pwd = it.lock_pwd
                    SPUtils.getInstance().put("lock_pwd",it.lock_pwd)
                }
                SPUtils.getInstance().put("village_id", Constants.village_id)
                SPUtils.getInstance().put("login_name", it.login_name)
                SPUtils.getInstance().put("property_id", it.property_id)
                SPUtils.getInstance().put("property_name", it.property_name)
            }
            // The role list is replaced only when non-empty, so an empty list keeps the roles
            // already shown in the selector.
            t.role_list?.let {
                if (it.isNotEmpty()) {
                    Constants.login_role_list = it
                }
            }
            // Routing by the new role: 1 opens StreetHomeActivity, 6 a fresh ManagerMainActivity,
            // 3 or 4 MainV2Activity, and every other value, including 5, MainActivity. This
            // instance then finishes.
            if (t.login_role == 1) {
                val intent = Intent(this, StreetHomeActivity::class.java)
                intent.putExtra("role_type", t.login_role!!)
                startActivity(intent)
            } else if (t.login_role == 6) {
                val intent = Intent(this, ManagerMainActivity::class.java)
                intent.putExtra("role_type", t.login_role!!)
                startActivity(intent)
            } else if (t.login_role == 3 || t.login_role == 4) {
                val intent = Intent(this, MainV2Activity::class.java)
                intent.putExtra("role_type", t.login_role!!)
                startActivity(intent)
            } else {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("role_type", t.login_role as Serializable?)
                startActivity(intent)
            }
            finish()
        }
    }

    /**
     * The page argument is unused; each refresh reloads the full home for the current role, the
     * same calls onResume makes.
     */
    override fun loadData(page: Int) {
        if (roleType == 3 || roleType == 4){
            mPresenter.getHomeIndex(SPUtils.getInstance().getInt("property_id").toString())
        }else if (roleType == 5||roleType == 6){
            mPresenter.getRepairHomeIndex(SPUtils.getInstance().getInt("property_id").toString())
        }

    }

    /**
     * Fills the greeting and the statistics grid, hiding the grid when the list is null or empty,
     * and keeps kf_phone. Unlike setRepairHomeData it never starts location tracking.
     */
    override fun setHomeData(home: ManagerHome) {

        findViewById<TextView>(R.id.tv_greet).text = home.prompt.title_tip
        findViewById<TextView>(R.id.tv_welcome).text = home.prompt.welcome
        if (!home.list.isNullOrEmpty()){
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.gv_report_num).visibility = View.VISIBLE
            mStatisticsList.clear()
            mStatisticsList.addAll(home.list)
            mStatisticsAdapter.notifyDataSetChanged()
        }else{
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.gv_report_num).visibility = View.GONE

        }
        mPhone = home.kf_phone
    }

    override fun setPhoneNumber(phone: String) {
        this.phone = phone
    }

    /**
     * Location is started only on the first response, guarded by isInit. If the server reports a
     * qrcode_position with status 1, its cate_id becomes the active category, so the first
     * location fix resumes that task through initPositionData.
     */
    override fun setRepairHomeData(home: WorkHome) {
        findViewById<TextView>(R.id.tv_greet).text = home.prompt.title_tip
        findViewById<TextView>(R.id.tv_welcome).text = home.prompt.welcome
        if (!home.statistics.isNullOrEmpty()){
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.gv_report_num).visibility = View.VISIBLE
            mStatisticsList.clear()
            mStatisticsList.addAll(home.statistics)
            mStatisticsAdapter.notifyDataSetChanged()
        }else{
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.gv_report_num).visibility = View.GONE

        }
        mPhone = home.kf_phone
        if (!isInit){
            if (home.qrcode_position != null && home.qrcode_position.status ==1){
                MyApplication.mCateId = home.qrcode_position.cate_id
            }
            initBaiduLocation()
        }

    }

    /**
     * True only when the single permission is already granted; it never prompts.
     */
    private fun checkPermission(permission: String) =ActivityCompat.checkSelfPermission(
        this,
        permission
    )==PackageManager.PERMISSION_GRANTED

    /**
     * Opens the scanner only when the first result is a grant; a denial or an empty result array
     * leaves the user on this screen.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CAMERA){
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startActivityForResult(Intent(this, ScanActivity::class.java), 99)
            }
        }
    }


    private lateinit var mPhone:String
    /**
     * Asks for phone state, storage and both location permissions under request code 1001; the
     * EasyPermissions callbacks below then navigate with startType.
     */
    private fun checkPermission() {
        val perms = arrayOf(
            permission.READ_PHONE_STATE,
            permission.WRITE_EXTERNAL_STORAGE,
            permission.ACCESS_COARSE_LOCATION,
            permission.ACCESS_FINE_LOCATION)
        EasyPermissions.requestPermissions(this, "应用需要以下权限，请允许", 1001, *perms)
    }

    /**
     * 获取权限成功回调
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        Log.i(EasyPermissions::class.java.simpleName, "获取成功的权限$perms")
        // The granted path navigates only when all are granted, and the denied path navigates
        // otherwise, so the user moves on even if some permissions are refused; only request
        // 1001 comes from checkPermission.
        if (requestCode == 1001 && EasyPermissions.hasPermissions(this, permission.READ_PHONE_STATE,
                permission.WRITE_EXTERNAL_STORAGE, permission.ACCESS_COARSE_LOCATION,
                permission.ACCESS_FINE_LOCATION)){
            IntentByUrlUtils.handlerType(this,startType,phone,null)
        }

    }
    /**
     * 获取权限失败回调
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 1001){
            IntentByUrlUtils.handlerType(this,startType,phone,null)
        }
    }


    override fun start() {
    }

    /**
     * The work_order column opens StatActivity with type 3 for roles 3 and 4, or
     * WorkOrderDealActivity otherwise. The grid_range, tasks, task and qrcode types navigate from
     * the permission callbacks; any other type navigates directly with the column's url.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val data = adapter?.data as List<Column>
        if (data[position].type != "work_order") {
            startType = data[position].type
            when(startType){
                "grid_range" ->{
                    checkPermission()
                }
                "tasks" ->{
                    checkPermission()
                }
                "task" ->{
                    checkPermission()
                }
                "qrcode" ->{
                    checkPermission()
                }
                else ->{
                    IntentByUrlUtils.handlerType(this, startType, phone, data[position].url)
                }
            }
        } else {
            if (roleType == 3 || roleType == 4) {
                val intent = Intent(this, StatActivity::class.java)
                intent.putExtra("type", 3)
                startActivity(intent)
            } else {
                val intent = Intent(this, WorkOrderDealActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return ColumnAdapter(R.layout.item_home_colunm)
    }
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    private fun showPopView() {
        val contentView =
            (this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as
                LayoutInflater).inflate(R.layout.pop_view_bubble, null)
        val mPopWindow = PopupWindow(contentView, SizeUtils.dp2px(110f),
            ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopWindow.isOutsideTouchable = true
        val lvOther = contentView.findViewById<View>(R.id.lv_other) as
                androidx.recyclerview.widget.RecyclerView
        val listData = setPopData()
        val adapter = MorePopAdapter(R.layout.item_title_with_image, listData)
        lvOther.adapter = adapter

        mPopWindow.showAsDropDown(findViewById<View>(R.id.iv_more), -225, -10)
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = adapter.data[position] as TitleImageBean
                if (bean.title == "联系客服") {
                    val intent = Intent(Intent.ACTION_VIEW, "tel:${mPhone.replace(Regex("-"),"")}".toUri())
                    startActivity(intent)
                }
                if (bean.title == "退出登录") {
                    showExitDialog()
                }
                mPopWindow.dismiss()
            }
        }
    }

    /**
     * The dialog is built once and kept in exitDialog, and the isShowing check stops a second show
     * while it is open. Confirming clears the session fields and every value in the default
     * SPUtils store, then opens LoginActivity and finishes.
     */
    private fun showExitDialog() {
        if (exitDialog == null) {
            exitDialog = InteractiveDialog(this, InteractiveDialog.TYPE.solid)
            exitDialog!!.findViewById<TextView>(R.id.dialog_description).text = "是否退出登录？"
            exitDialog!!.setOnDialogClickListener(object : OnDialogClickListener {
                override fun onOk() {
                    Constants.ticket = ""
                    Constants.village_id = ""
                    Constants.lock_pwd = ""
                    SPUtils.getInstance().clear()
                    val intent = Intent(this@ManagerMainActivity, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                }

                override fun onCancel() {
                }
            })
        }
        if (!exitDialog!!.isShowing) {
            exitDialog!!.show()
        }
    }

    private var exitDialog: InteractiveDialog? = null

    private fun setPopData():ArrayList<TitleImageBean>{
        val list = ArrayList<TitleImageBean>()
        if (!TextUtils.isEmpty(mPhone))
            list.add(TitleImageBean("${ResUtils.getResourceByReflect("ic_pop_kefu")}","联系客服"))
        list.add(TitleImageBean("${ResUtils.getResourceByReflect("ic_pop_logout")}","退出登录"))
        return list
    }

    /**
     * The request code is not checked, so any result with code 100 and a str extra opens
     * EquipmentInfoActivity. Example: scanned text whose qrcode_id parameter is 12 puts 12 into
     * qr_code, while a value of abc puts null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("TAG","onActivityResult: 100 requestCode：$requestCode  resultCode:$resultCode" + data?.getStringExtra("str"))
        // Result code 100 carries the scanned text. If qrcode_id is missing or not an integer, or
        // the text is not a hierarchical URI, null is passed.
        if (resultCode == 100 && data!=null) {
            val str = data.getStringExtra("str")
            if (str!=null){
                val uri : Uri = str.toUri()
                val intent = Intent(this, EquipmentInfoActivity::class.java)
                val qrCode = if (uri.isHierarchical) uri.getQueryParameter("qrcode_id")?.toIntOrNull() else null
                intent.putExtra("qr_code",qrCode as Serializable?)
                intent.putExtra("map_type", 0)
                intent.putExtra("type", 1)
                Log.d("TAG","onActivityResult: qr_code:"+qrCode)
                startActivity(intent)
            }

        }

    }

    //<editor-fold desc="task">
    private var mLocationClient: LocationClient? = null

    /**
     * Latest valid location fix, null until the first one arrives; while it is null, every task
     * start, stop and record call does nothing.
     */
    private var mAccurateCurrent: LatLng? = null
    /**
     * Category of the task being started, later copied into MyApplication.mCateId and into the
     * TaskPosition by configMotionLocus.
     */
    private var cateId = 0
    /**
     * Record index from the server, sent with every position record and refreshed by each start or
     * record response.
     */
    private var indexId = 0

    //<editor-fold desc="计时相关">
    var executor:ScheduledExecutorService? = null

    /**
     * Any event first stops the active task. With no location yet, nothing else happens. Status 1
     * asks the server to start a task for the event's category; any other status only stores that
     * category as active, without starting the timer.
     */
    @Subscribe
    fun onEventPositionTask(t: EventTaskPosition) {
        Log.d("TAG", "onEventPositionTask: "+javaClass.toString())
        stopPositionTask()
        mAccurateCurrent?.let {
            Log.d("TAG", "onEventPositionTask: "+t.status)
            if (t.status ==1) {
                cateId = t.cate_id
                initPositionData(t.cate_id)
            }else{
                MyApplication.mCateId = t.cate_id
            }

        }

    }

    /**
     * A category of 0 means no task and returns at once. Without a location fix the start is
     * skipped here; the first fix calls this again with MyApplication.mCateId.
     */
    private fun initPositionData(cate_id: Int) {
        if (cate_id == 0) return
        cateId = cate_id
        mAccurateCurrent?.let {
            mPresenter.taskStartPosition(cateId, it.latitude.toString(), it.longitude.toString())
        }
    }

    /**
     * Acts only when a fix exists and a category is active. It cancels the timer and sends one
     * record with mode 2, where the timer sends 1. MyApplication.mCateId is not reset here.
     */
    private fun stopPositionTask() {
        mAccurateCurrent?.let {
            if (MyApplication.mCateId!=0){
                closeTiming()
                mPresenter.taskRecordPosition(
                    MyApplication.mCateId, 2,
                    indexId, it.latitude.toString(), it.longitude.toString()
                )
            }

        }

    }


    /**
     * Response to taskStartPosition: marks the category active and keeps the TaskPosition so
     * onResume can show its tip again. The timer first fires after 1 second, then interval seconds
     * after each run ends; with interval 30, records go out at about 1 s, 31 s, 61 s and so on.
     * The TaskPosition is also posted on EventBus.
     */
    override fun configMotionLocus(t: TaskPosition) {
        MyApplication.mCateId = cateId
        taskPosition = t
        t.cate_id = cateId
        indexId = t.index_id
        startTimingShow(1, t.interval.toLong())
        EventBus.getDefault().post(t)
        showPositionTaskTip(t)
    }

    /**
     * Two answers end the task: an index_id of 0, or is_current_task of -1, which also shows
     * task_msg. Either way the timer is cancelled and the shared category reset to 0.
     */
    override fun setLocateUploadCount(t: TaskPosition) {
        indexId = t.index_id
        if (t.index_id == 0) {
            closeTiming()
            MyApplication.mCateId=0
        }else if (t.is_current_task == -1){
            closeTiming()
            MyApplication.mCateId=0
            ToastUtils.showLong(t.task_msg)
        }

    }


    private var taskLocate: ScheduledFuture<*>? = null
    /**
     * The executor has one thread and is created on first use. Any earlier schedule is cancelled
     * without interrupting it, so at most one recording schedule is active.
     */
    private fun startTimingShow(delayed: Long, interval: Long) {
        if (executor==null){
            executor = Executors.newScheduledThreadPool(1)
        }
        Log.d("TAG", "startTimingShow: delayed = $delayed,interval = $interval ")
        taskLocate?.cancel(false)
        taskLocate =executor!!.scheduleWithFixedDelay(locateRunnable, delayed, interval, TimeUnit.SECONDS)

    }

    private fun closeTiming() {
        taskLocate?.cancel(false)
    }
    /**
     * Runs on the executor thread, not the main thread. It skips silently when no category is
     * active or no fix exists; otherwise it records the point and posts the LatLng on EventBus.
     */
    private val locateRunnable = Runnable {
        if (MyApplication.mCateId == 0){
            return@Runnable
        }
        mAccurateCurrent?.let {
            mPresenter.taskRecordPosition(MyApplication.mCateId, 1,
                indexId, it.latitude.toString(), it.longitude.toString())
            EventBus.getDefault().post(it)
        }
    }

    /*百度定位*/
    private var isInit: Boolean = false
    /**
     * Requests fixes every 1500 ms with GPS enabled, in bd09ll coordinates. isInit is set first so
     * that later setRepairHomeData responses do not create a second client.
     */
    private fun initBaiduLocation() {
        isInit = true
        mLocationClient = LocationClient(this)

        val option = LocationClientOption()
        option.isOpenGps = true
        option.coorType = "bd09ll"
        option.scanSpan = 1500
        mLocationClient!!.locOption = option
        mLocationClient!!.registerLocationListener(MyLocationListener())
        mLocationClient!!.start()
    }

    /**
     * Receives fixes from the location client registered in initBaiduLocation.
     */
    inner class MyLocationListener : BDAbstractLocationListener() {
        // 定位请求回调函数，定位SDK的定位结果在这个回调中
        override fun onReceiveLocation(bdLocation: BDLocation) {
            // Drops a fix whose latitude prints with 4.9E, as Double.MIN_VALUE (4.9E-324) does, so
            // such readings never become the current position.
            if (("" + bdLocation.latitude).contains("4.9E")) {
                return
            }
            val bmCurrent = LatLng(bdLocation.latitude, bdLocation.longitude)
            // The first valid fix is stored before initPositionData runs, because that method
            // needs a non-null position; later fixes only replace the stored one.
            if (mAccurateCurrent==null){
                mAccurateCurrent = bmCurrent
                initPositionData(MyApplication.mCateId)
            }
            mAccurateCurrent = bmCurrent

        }

    }


    /**
     * Location permissions asked for from onCreate under request code 100; a denial only shows a
     * long toast, and a grant needs no further action.
     */
    val perms = arrayOf(
        permission.ACCESS_COARSE_LOCATION,
        permission.ACCESS_FINE_LOCATION)
    private fun requestTaskPermission(){
        if (!hasPermission(perms)) {
            request(perms, 100, object : IPermissionCallback{
                override fun onDenied(deniedPermissions: ArrayList<String>) {
                    ToastUtils.showLong("请前往设置->权限中打开定位权限，否则功能无法正常使用！")
                }

                override fun onGranted(grantedPermissions: ArrayList<String>) {
                }
            })
        }
    }
    private var taskPosition: TaskPosition? = null
    /**
     * Hides the tip; showPositionTaskTip removes any pending copy before posting a new one, so
     * every show stays visible for a full 5 seconds.
     */
    private val taskRunnable = Runnable {
        findViewById<LinearLayout>(R.id.ll_position_task_tip).visibility =
            View.INVISIBLE
    }

    private fun showPositionTaskTip(t: TaskPosition) {
        findViewById<TextView>(R.id.tv_position_task_tip).text = t.title
        findViewById<LinearLayout>(R.id.ll_position_task_tip).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_position_task_tip).removeCallbacks(taskRunnable)
        findViewById<LinearLayout>(R.id.ll_position_task_tip).postDelayed(
            taskRunnable,
            5000
        )
    }

    private fun checkLocationPermission() {
    }

    //</editor-fold>

    override fun showFoot(): Boolean {
        return false
    }

    /**
     * Stops location updates and the timer, then unregisters from EventBus so no callbacks reach
     * the destroyed activity. The executor thread is shut down as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        mLocationClient?.stop()
        closeTiming()
        executor?.shutdown()
        EventBus.getDefault().unregister(this)
    }
}
