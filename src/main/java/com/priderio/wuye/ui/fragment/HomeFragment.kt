/*
 * Drives the home screen: a greeting, a grid of village counts, an optional visitor count and a
 * refreshable to-do list, all filled from data that HomePresenter loads. The presenter is attached
 * in onCreate and detached in onDestroy, and getHomePageData is requested on every resume and on
 * each loadData call; the results arrive in setHomeData. The more button opens a logout dialog
 * that clears stored login state. A role label lets the user pick another entry of
 * Constants.login_role_list, and changeRole then saves the returned ticket and user fields and
 * opens the activity for that role. For role type 5, a scan button asks for the camera permission
 * and starts ScanActivity; a qrcode_id in the scanned text is passed on to EquipmentInfoActivity.
 */
package com.priderio.wuye.ui.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListFragment
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.HomeContract
import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.HomeBean
import com.priderio.wuye.mvp.model.bean.TitleImageBean
import com.priderio.wuye.mvp.presenter.HomePresenter
import com.priderio.wuye.ui.activity.EquipmentInfoActivity
import com.priderio.wuye.ui.activity.LoginActivity
import com.priderio.wuye.ui.activity.MainActivity
import com.priderio.wuye.ui.activity.MainV2Activity
import com.priderio.wuye.ui.activity.ManagerMainActivity
import com.priderio.wuye.ui.activity.ScanActivity
import com.priderio.wuye.ui.activity.StreetHomeActivity
import com.priderio.wuye.ui.adapter.MorePopAdapter
import com.priderio.wuye.ui.adapter.TodoAdapter
import com.priderio.wuye.ui.adapter.VillageCountAdapter
import com.priderio.wuye.utils.ChoosePopUtils
import com.priderio.wuye.utils.IntentByUrlUtils
import com.priderio.wuye.utils.ResUtils
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener
import com.priderio.wuye.view.recyclerview.DividerGridViewItemDecoration

class HomeFragment : BaseRefreshListFragment<HomeBean.TodoInfo>, HomeContract.View<HomeBean.TodoInfo> {
    private var param1: String? = null
    private var param2: String? = null
    private var mTitle: String? = null
    /**
     * Created on the first showExitDialog call and reused after that, so its click listener is set
     * only once.
     */
    private var exitDialog: InteractiveDialog? = null
    /**
     * Assigned only in setHomeData; setPopData and the call action read it, and reading it before
     * the first home data arrives throws.
     */
    private lateinit var mPhone: String
    /**
     * Comes from the host activity's role_type extra in initData. The value 5 shows the scan
     * button, and the value marks the current role in the role picker.
     */
    private var roleType: Int = 0
    /**
     * Built on first access, which is attachView in onCreate.
     */
    private val mPresenter: HomePresenter by lazy { HomePresenter() }

    //小区信息板块
    private var mVillageCountBlock = ArrayList<HomeBean.VillageCount>()


    /**
     * A vertical grid with two columns, installed on the to-do RecyclerView in initView.
     */
    private var layoutManager: GridLayoutManager = GridLayoutManager(context, 2, OrientationHelper.VERTICAL, false)

    private val mVillageCountAdapter = VillageCountAdapter(R.layout.item_text_vertical, mVillageCountBlock)
    private val mTodoList = ArrayList<HomeBean.TodoInfo>()

    constructor() : super()

    /**
     * Reads param1, param2 and mTitle in that order, so the parcel must have been written in the
     * same order.
     */
    constructor(parcel: Parcel) : this() {
        param1 = parcel.readString()
        param2 = parcel.readString()
        mTitle = parcel.readString()
    }

    override fun getLayoutId() = R.layout.fragment_home
    override fun getTitleContent(): String? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance supplies an empty Bundle, so both keys are absent there and the fields stay
        // null.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
        // Attached before the view exists; setHomeData uses requireView, so a result delivered
        // before view creation would throw.
        mPresenter.attachView(this)
    }

    override fun initData() {
        // If the extra is missing, roleType stays 0.
        activity?.intent?.let {
            roleType = it.getIntExtra("role_type", 0)
        }
    }

    /**
     * Looked up on every call, so this needs the fragment's view to exist.
     */
    override fun getStatusShowView(): View = requireView().findViewById<RecyclerView>(R.id.common_recyclerView)
    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.common_recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.common_recyclerView).isNestedScrollingEnabled = false
        context?.let {context->
            requireView().findViewById<RecyclerView>(R.id.gv_report_num).addItemDecoration(DividerGridViewItemDecoration(context, false,  true))
        }
        // Reads the login_name that changeRole stores; after logout clears the preferences, the
        // title is empty.
        requireView().findViewById<TextView>(R.id.tv_title).text= SPUtils.getInstance().getString("login_name")

        requireView().findViewById<RecyclerView>(R.id.gv_report_num).adapter = mVillageCountAdapter
        // Opens the logout confirmation directly, not the bubble menu from showPopView.
        requireView().findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            showExitDialog()
        }
        // The scan button is made visible only for role type 5; for other roles it keeps its
        // visibility from the layout.
        if (roleType == 5){
            requireView().findViewById<ImageView>(R.id.image_scan).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.image_scan).setOnClickListener {
                // When the permission is missing, the fragment asks for it and its
                // onRequestPermissionsResult starts the scan after it is granted, not here.
                if (!checkPermission(Manifest.permission.CAMERA)) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION_CAMERA)
                }else{
                    // Request code 99, although onActivityResult checks only the result code 100.
                    startActivityForResult(Intent(this.activity, ScanActivity::class.java), 99)

                }
            }
        }
        initRoleSelect()
    }

    private fun initRoleSelect() {
        // Takes the last entry whose type equals roleType and whose name is not null. For example,
        // with [(3,"A"),(5,"B")] and roleType 5, the label reads "B"; with no match or a null list
        // it is empty.
        val role = Constants.login_role_list?.lastOrNull { it.type == roleType && it.name != null }?.name.orEmpty()
        if (role.isEmpty()) {
            // INVISIBLE rather than GONE, so the empty role row still takes its space.
            requireView().findViewById<LinearLayout>(R.id.ll_role_select).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_role_select).text = role
            requireView().findViewById<LinearLayout>(R.id.ll_role_select).setOnClickListener { showRoleSelectPopup() }
        }
    }

    /**
     * The page number is ignored; each load fetches the whole home payload again.
     */
    override fun loadData(page: Int) {
        super.loadData(page)
        mPresenter.getHomePageData()
    }

    override fun onResume() {
        super.onResume()
        // Refetches each time the fragment resumes, so counts update after returning from other
        // screens.
        mPresenter.getHomePageData()
    }

    /**
     * Left empty; loading happens in onResume and loadData.
     */
    override fun lazyLoad() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Items with neither a type nor a url do nothing; otherwise IntentByUrlUtils decides the
        // target from the type and the url.
        val todo = adapter!!.data as ArrayList<HomeBean.TodoInfo>
        if (todo[position].type.isNullOrEmpty() && todo[position].url.isNullOrEmpty()) {
            return
        }
        IntentByUrlUtils.handlerType(requireContext(), todo[position].type, null, todo[position].url)
    }


    override fun setHomeData(homeBean: HomeBean) {
        requireView().findViewById<TextView>(R.id.tv_greet).text = homeBean.welcome_tip.title_tip
        requireView().findViewById<TextView>(R.id.tv_welcome).text = homeBean.welcome_tip.welcome
        // An empty count list leaves the previous counts on screen instead of clearing them.
        if (homeBean.village_count_block.isNotEmpty()) {
            mVillageCountBlock.clear()
            mVillageCountBlock.addAll(homeBean.village_count_block)
            mVillageCountAdapter.notifyDataSetChanged()
        }
        mPhone = homeBean.kf_phone
        // The visitor row is shown only when the flag is exactly 1. The count gets the suffix 人,
        // so 12 becomes "12人", and tapping the row goes to village_manage.
        if (homeBean.show_village_visitor_count == 1) {
            requireView().findViewById<RelativeLayout>(R.id.li_visitor_count).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_visitor_count).text = homeBean.village_visitor_count.toString() + "人"
            requireView().findViewById<RelativeLayout>(R.id.li_visitor_count).setOnClickListener {
                IntentByUrlUtils.handlerType(requireContext(), "village_manage")
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.li_visitor_count).visibility = View.GONE
        }
    }

    private fun showPopView() {
        // The cast is non-null, so this throws if the fragment has no activity.
        val view = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val morePop = view.inflate(R.layout.pop_view_bubble, null)
        // Fixed at 110dp wide and as tall as its content.
        val popupWindow = PopupWindow(morePop, SizeUtils.dp2px(110f), ViewGroup.LayoutParams.WRAP_CONTENT)
        //点空白处时，隐藏掉pop窗口
        popupWindow.isOutsideTouchable = true
        val lv_other = morePop.findViewById<View>(R.id.lv_other) as RecyclerView
        // The menu depends on mPhone, so it needs home data to have loaded first.
        val mBottomContent = setPopData()

        val mAdapter =MorePopAdapter(R.layout.item_title_with_image, mBottomContent)
        lv_other.adapter = mAdapter

        // Shifted left by 225 px and up by 10 px from the more button.
        popupWindow.showAsDropDown(requireView().findViewById<ImageView>(
                R.id.iv_more
        ), -225, -10)

        // Actions are chosen by exact title text, so these strings must match the titles built in
        // setPopData.
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val titleImageBean = adapter.getData()[position] as TitleImageBean

                if (titleImageBean.title == "联系客服") {
                    // Dashes are removed, so "12-34" becomes tel:1234. ACTION_VIEW opens the
                    // dialer with the number filled in and does not place the call.
                    val data = Uri.parse("tel:"+mPhone.replace("-",""))
                    val intent=Intent(Intent.ACTION_VIEW, data)
                    startActivity(intent)
                }
                if (titleImageBean.title == "退出登录"){
                    showExitDialog()
                }
                // Dismissed after any item tap, including titles that match no action.
                popupWindow.dismiss()
            }
        })
    }

    private fun showExitDialog() {
        if (this.exitDialog == null){
            exitDialog = InteractiveDialog(activity, InteractiveDialog.TYPE.solid)
            exitDialog!!.findViewById<TextView>(R.id.dialog_description).text = "是否退出登录？"
            exitDialog?.setOnDialogClickListener(object : OnDialogClickListener {
                // Clears the in-memory ticket, village and lock password and wipes every key in
                // the default SPUtils store. It then opens LoginActivity and finishes the host
                // activity.
                override fun onOk() {
                    Constants.ticket = ""
                    Constants.village_id ="";
                    Constants.lock_pwd ="";
                    SPUtils.getInstance().clear()
                    val intent = Intent(activity, LoginActivity::class.java)
                    this@HomeFragment.startActivity(intent)
                    activity?.finish()
                }
                override fun onCancel() {
                }
            })
        }
        // Guards against showing the same dialog again on repeated taps.
        if (!exitDialog!!.isShowing){
            exitDialog?.show()
        }

    }

    private fun showRoleSelectPopup() {
        // With a null role list, tapping does nothing.
        Constants.login_role_list?.let { roleList ->

            val options = mutableListOf<String>()
            // Stays 0 when no role matches. When several roles share the current type, the last of
            // them is selected, and null names show as empty options.
            var currentRoleIndex = 0
            roleList.forEachIndexed { index, role ->
                options.add(role.name.orEmpty())
                if (role.type == roleType) {
                    currentRoleIndex = index
                }
            }
            ChoosePopUtils.showChoosePopWindow(requireContext(), options,
                intArrayOf(currentRoleIndex),
                requireView().findViewById<TextView>(R.id.tv_role_select),
                "选择登录身份",
                object : OnOptionsSelectListener{
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                         // Re-picking the current role does nothing. The index is looked up in the
                         // same list the options were built from, so that list must not change
                         // while the picker is open.
                         if (Constants.login_role_list!![options1].type != roleType){
                             mPresenter.checkLogin(Constants.login_role_list!![options1].type.toString())
                         }
                    }

                })
        }

    }

    /**
     * A null or empty ticket ignores the whole result. Otherwise login_role and newVersionCharge
     * must be non-null, or the !! operators throw.
     */
    override fun changeRole(t: CheckLogin) {
        if (!t.ticket.isNullOrEmpty()) {
            Constants.ticket = t.ticket
            SPUtils.getInstance().put("ticket", t.ticket)
            SPUtils.getInstance().put("login_role", t.login_role!!)
            Constants.login_role = t.login_role!!
            SPUtils.getInstance().put("newVersionCharge", t.newVersionCharge!!)
            MyApplication.newVersionCharge = t.newVersionCharge!!
            // login_name and lock_pwd replace the in-memory values only when they are not null;
            // the other user fields are always written to preferences.
            t.user?.run {
                Constants.village_id = village_id.toString()
                if (login_name != null) {
                    Constants.login_name = login_name
                }
                if (lock_pwd != null) {
                    Constants.lock_pwd = lock_pwd
                    SPUtils.getInstance().put("lock_pwd",lock_pwd)
                }
                SPUtils.getInstance().put("village_id", Constants.village_id)
                SPUtils.getInstance().put("login_name", login_name)
                SPUtils.getInstance().put("property_id", property_id)
                SPUtils.getInstance().put("property_name", property_name)
            }
            // An empty role list keeps the previous choices instead of wiping them.
            t.role_list?.let {
                if (it.isNotEmpty()) {
                    Constants.login_role_list = t.role_list
                }
            }
            when {
                // Routing by role: 1 opens StreetHomeActivity, 6 opens ManagerMainActivity, 3 or 4
                // opens MainV2Activity, and any other value opens MainActivity. Each gets
                // role_type, which its fragments read in initData.
                t.login_role?.toInt() == 1 -> {
                    val intent = Intent(context, StreetHomeActivity::class.java)
                    intent.putExtra("role_type", t.login_role!!)
                    startActivity(intent)
                }
                t.login_role?.toInt() == 6 -> {
                    val intent = Intent(context, ManagerMainActivity::class.java)
                    intent.putExtra("role_type", t.login_role!!)
                    startActivity(intent)
                }
                t.login_role?.toInt() == 3 || t.login_role?.toInt() == 4 -> {
                    val intent = Intent(context, MainV2Activity::class.java)
                    intent.putExtra("role_type", t.login_role!!)
                    startActivity(intent)
                }
                else -> {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.putExtra("role_type", t.login_role)
                    startActivity(intent)
                }
            }
            // The old host is finished, so Back does not return to the previous role's screen.
            activity?.finish()
        }
    }

    /**
     * The support entry is added only when mPhone is non-empty, and logout is always last. Icons
     * are found by drawable name and stored as text.
     */
    private fun setPopData(): ArrayList<TitleImageBean> {
        val bean = ArrayList<TitleImageBean>()

        if (!TextUtils.isEmpty(mPhone)) {
            bean.add(TitleImageBean(ResUtils.getResourceByReflect("ic_pop_kefu").toString(), "联系客服"))
        }
        bean.add(TitleImageBean(ResUtils.getResourceByReflect("ic_pop_logout").toString(), "退出登录"))
        return bean
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> =
            TodoAdapter(R.layout.item_with_pic_right, mTodoList)

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    /**
     * No footer row under the to-do list.
     */
    override fun showFoot(): Boolean = false


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("TAG", "onActivityResult: 100 requestCode：${requestCode}  resultCode:${resultCode}${data?.getStringExtra("str")}")

        // Only result code 100 with data is handled; the request code is not checked.
        if (resultCode == 100 && null != data) {
                val str = data.getStringExtra("str")
            if (str != null) {
                // For example, scanned text whose query holds qrcode_id=42 gives 42, and
                // qrcode_id=ab gives null.
                val uri = Uri.parse(str)
                val equipmentIntent = Intent(context, EquipmentInfoActivity::class.java)
                // A missing or non-numeric qrcode_id, or text that is not a hierarchical URI,
                // puts a null extra.
                val qrCode = if (uri.isHierarchical) uri.getQueryParameter("qrcode_id")?.toIntOrNull() else null
                equipmentIntent.putExtra("qr_code", qrCode)
                // map_type and type are fixed at 0 and 1 for every scan-started visit.
                equipmentIntent.putExtra("map_type", 0)
                equipmentIntent.putExtra("type", 1)
                Log.d("TAG", "onActivityResult: qr_code:${qrCode}")
                startActivity(equipmentIntent)
            }

        }
     }

    private fun checkPermission(permission: String):Boolean{
        // Checks against the current context; this needs the fragment to be attached, or
        // requireContext throws.
        return ActivityCompat.checkSelfPermission(requireContext(), permission) ==
                PermissionChecker.PERMISSION_GRANTED

    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode){
            REQUEST_PERMISSION_CAMERA ->{
                // A cancelled request gives an empty array. Only the first result is checked
                // because only the camera permission is requested, and the scan is started with
                // the same code 99 as the button.
                if (grantResults.isNotEmpty() && grantResults[0] == PermissionChecker.PERMISSION_GRANTED){
                    startActivityForResult(Intent(this.activity, ScanActivity::class.java), 99)
                         }
            }
        }
    }

    /**
     * Initialised when the fragment is constructed, so it already holds 2 when the click listener
     * and the result handler use it.
     */
    private val REQUEST_PERMISSION_CAMERA = 2


    companion object {

        /**
         * mTitle is set on the instance, not in the arguments Bundle, so it is not restored when
         * the system recreates the fragment.
         */
        @JvmStatic
        fun newInstance(title: String) =
                HomeFragment().apply {
                    arguments = Bundle()
                    this.mTitle = title
                }
    }
}
