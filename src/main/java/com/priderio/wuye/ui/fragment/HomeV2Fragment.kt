/*
 * A property-management home screen that fills four grids (workbench, finance, hardware,
 * household) from data the presenter fetches each time the fragment resumes. The presenter calls
 * back into setHomeData, which refills each list in place and hides any section the response
 * leaves null. Tapping an item hands a type key to IntentByUrlUtils, which decides where to
 * navigate. The role row reads the shared Constants.login_role_list; picking another role asks the
 * presenter to log in again, and changeRole stores the new session and restarts on the activity
 * chosen by login_role. A logout dialog clears session globals and preferences, and a scan result
 * opens an equipment page for the scanned id.
 */
package com.priderio.wuye.ui.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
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
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseFragment
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.HomeV2Contract
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.FinanceItem
import com.priderio.wuye.mvp.model.bean.HardwareItem
import com.priderio.wuye.mvp.model.bean.HomeBean
import com.priderio.wuye.mvp.model.bean.HouseholdItem
import com.priderio.wuye.mvp.model.bean.ManagerHome
import com.priderio.wuye.mvp.model.bean.TitleImageBean
import com.priderio.wuye.mvp.model.bean.WorkbenchItem
import com.priderio.wuye.mvp.presenter.HomeV2Presenter
import com.priderio.wuye.ui.activity.EquipmentInfoActivity
import com.priderio.wuye.ui.activity.LoginActivity
import com.priderio.wuye.ui.activity.MainActivity
import com.priderio.wuye.ui.activity.MainV2Activity
import com.priderio.wuye.ui.activity.ManagerMainActivity
import com.priderio.wuye.ui.activity.ScanActivity
import com.priderio.wuye.ui.activity.StreetHomeActivity
import com.priderio.wuye.ui.adapter.FinanceAdapter
import com.priderio.wuye.ui.adapter.HardwareAdapter
import com.priderio.wuye.ui.adapter.HouseholdAdapter
import com.priderio.wuye.ui.adapter.MorePopAdapter
import com.priderio.wuye.ui.adapter.WorkbenchAdapter
import com.priderio.wuye.utils.ChoosePopUtils
import com.priderio.wuye.utils.IntentByUrlUtils
import com.priderio.wuye.utils.ResUtils
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener
import com.priderio.wuye.view.recyclerview.DividerGridViewItemDecoration

/**
 * Acts as the presenter's view. The presenter is attached in onCreate and detached in onDestroy,
 * so callbacks only reach this fragment between those two calls.
 */
class HomeV2Fragment() : BaseFragment(), HomeV2Contract.View<HomeBean.TodoInfo> {
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var mPhone: String
    /**
     * Created lazily on first access, which happens in onCreate when attachView runs.
     */
    private val mPresenter: HomeV2Presenter by lazy { HomeV2Presenter() }
    /**
     * Stays 0 until initData reads "role_type" from the host activity's intent. It is used to
     * label the current role and to skip a re-login when the same role is picked again.
     */
    private var roleType: Int = 0

    /**
     * Each adapter is built around the list instance declared just above it. setHomeData therefore
     * clears and refills these lists rather than assigning new ones, because a new list would not
     * be seen by the adapter.
     */
    private var mFinanceList: ArrayList<FinanceItem> = ArrayList()
    private var mFinanceAdapter: FinanceAdapter = FinanceAdapter(R.layout.item_home_v2_finance, mFinanceList)

    private var mWorkbenchList: ArrayList<WorkbenchItem> = ArrayList()
    private var mWorkbenchAdapter: WorkbenchAdapter =
        WorkbenchAdapter(R.layout.item_home_v2_workbench, mWorkbenchList)

    private var mHardwareList: ArrayList<HardwareItem> = ArrayList()
    private var mHardwareAdapter: HardwareAdapter =
        HardwareAdapter(R.layout.item_home_v2_hardware, mHardwareList)

    private var mHouseholdList: ArrayList<HouseholdItem> = ArrayList()
    private var mHouseholdAdapter: HouseholdAdapter =
        HouseholdAdapter(R.layout.item_home_v2_household, mHouseholdList)

    private val mTodoList: ArrayList<HomeBean.TodoInfo> = ArrayList()

    private var mTitle: String? = null
    /**
     * Built on the first logout request and reused afterwards, so its click listener is set only
     * once.
     */
    private var exitDialog: InteractiveDialog? = null

    /**
     * Reads three strings in a fixed order: param1, param2, mTitle. Any writer of this parcel must
     * use the same order.
     */
    constructor(parcel: Parcel) : this() {
        param1 = parcel.readString()
        param2 = parcel.readString()
        mTitle = parcel.readString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, param1 and param2 stay null.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_v2
    }

    /**
     * The workbench grid serves as the view for status display. requireView throws if called
     * before the view exists or after it is destroyed.
     */
    override fun getStatusShowView(): View {
        return requireView()!!.findViewById<RecyclerView>(R.id.common_recyclerView)
    }

    /**
     * Each of the four grids gets its adapter, a divider decoration and nested scrolling turned
     * off, so the grid does not take part in nested scrolling with its parent.
     */
    override fun initView() {
        requireView()!!.findViewById<RecyclerView>(R.id.common_recyclerView).adapter = mWorkbenchAdapter
        requireView()!!.findViewById<RecyclerView>(R.id.common_recyclerView)
            .addItemDecoration(
                DividerGridViewItemDecoration(
                    requireContext(),
                    true, true
                )
            )
        requireView()!!.findViewById<RecyclerView>(R.id.common_recyclerView).isNestedScrollingEnabled = false

        requireView()!!.findViewById<RecyclerView>(R.id.rv_finance).adapter = mFinanceAdapter
        requireView()!!.findViewById<RecyclerView>(R.id.rv_finance)
            .addItemDecoration(
                DividerGridViewItemDecoration(
                    requireContext(),
                    true, true
                )
            )
        requireView()!!.findViewById<RecyclerView>(R.id.rv_finance).isNestedScrollingEnabled = false

        requireView()!!.findViewById<RecyclerView>(R.id.rv_household).adapter = mHouseholdAdapter
        requireView()!!.findViewById<RecyclerView>(R.id.rv_household)
            .addItemDecoration(
                DividerGridViewItemDecoration(
                    requireContext(),
                    true, true
                )
            )
        requireView()!!.findViewById<RecyclerView>(R.id.rv_household).isNestedScrollingEnabled = false

        requireView()!!.findViewById<RecyclerView>(R.id.rv_hardware).adapter = mHardwareAdapter
        requireView()!!.findViewById<RecyclerView>(R.id.rv_hardware)
            .addItemDecoration(
                DividerGridViewItemDecoration(
                    requireContext(),
                    true, true
                )
            )
        requireView()!!.findViewById<RecyclerView>(R.id.rv_hardware).isNestedScrollingEnabled = false

        // The more icon goes straight to the logout confirmation.
        requireView()!!.findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            showExitDialog()
        }
        mFinanceAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>?, view: View?, position: Int) {
                // Only these three finance type keys react to a tap, and all three go to the same
                // "cost" target. Tapping any other finance item does nothing.
                if (TextUtils.equals((adapter!!.data as ArrayList<FinanceItem>)[position].type, "order_allpay_money") ||
                    TextUtils.equals((adapter.data as ArrayList<FinanceItem>)[position].type, "order_ispaid_money") ||
                    TextUtils.equals((adapter.data as ArrayList<FinanceItem>)[position].type, "order_nopay_money")
                ) {
                    IntentByUrlUtils.handlerType(
                        requireContext(),
                        "cost"
                    )
                }
            }

        })
        mWorkbenchAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>?, view: View?, position: Int) {
                // Workbench items pass their own type key. The hardware and household listeners
                // below send one fixed key no matter which position was tapped.
                IntentByUrlUtils.handlerType(
                    requireContext(),
                    (adapter!!.data as ArrayList<WorkbenchItem>)[position].type
                )
            }

        })
        mHardwareAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>?, view: View?, position: Int) {
                IntentByUrlUtils.handlerType(
                    requireContext(),
                    "hardware"
                )
            }

        })
        mHouseholdAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>?, view: View?, position: Int) {
                IntentByUrlUtils.handlerType(
                    requireContext(),
                    "people"
                )
            }

        })
        // Runs last, after the grids are wired, so the role row is set up once per initView.
        initRoleSelect()
    }

    /**
     * Scans the shared role list for entries whose type equals roleType. The last match with a
     * non-null name wins. For example, with [{3,"A"},{4,"B"}] and roleType 4 the label is "B". If
     * the list is null or nothing matches, the row becomes INVISIBLE, which keeps its space, and
     * gets no click listener.
     */
    private fun initRoleSelect() {
        var roleName: String = ""
        Constants.login_role_list?.forEach {
            if (it.type == roleType) {
                roleName = it.name ?: roleName
            }
        }
        if (roleName.isEmpty()) {
            requireView()!!.findViewById<LinearLayout>(R.id.ll_role_select).visibility = View.INVISIBLE
        } else {
            requireView()!!.findViewById<TextView>(R.id.tv_role_select).text = roleName
            requireView()!!.findViewById<LinearLayout>(R.id.ll_role_select).setOnClickListener {
                showRoleSelectPopup()
            }
        }

    }


    override fun getTitleContent(): String? {
        return null
    }

    /**
     * The home data is reloaded on every resume, keyed by the property id stored in preferences.
     * That id is rewritten by changeRole.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.getHomePageData(
            SPUtils.getInstance().getInt("property_id").toString()
        )
    }

    override fun lazyLoad() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Each section is handled on its own. A null block hides its container (GONE). Otherwise the
     * section is shown, its title set, and its list replaced rather than appended, so repeated
     * resumes do not duplicate items.
     */
    override fun setHomeData(home: ManagerHome) {
        if (home.workbench_list == null) {
            requireView()!!.findViewById<LinearLayout>(R.id.li_workbench).visibility = View.GONE
        } else {
            requireView()!!.findViewById<LinearLayout>(R.id.li_workbench).visibility = View.VISIBLE

            requireView()!!.findViewById<TextView>(R.id.tv_workbench_title).text = home.workbench_list!!.title
            mWorkbenchList.clear()
            mWorkbenchList.addAll(home.workbench_list!!.list)
            mWorkbenchAdapter.notifyDataSetChanged()
        }

        if (home.finance_info == null) {
            requireView()!!.findViewById<LinearLayout>(R.id.li_finance).visibility = View.GONE
        } else {
            requireView()!!.findViewById<LinearLayout>(R.id.li_finance).visibility = View.VISIBLE
            requireView()!!.findViewById<TextView>(R.id.tv_finance_title).text = home.finance_info!!.title
            mFinanceList.clear()
            mFinanceList.addAll(home.finance_info!!.list)
            mFinanceAdapter.notifyDataSetChanged()
        }

        if (home.hardware_list == null) {
            requireView()!!.findViewById<LinearLayout>(R.id.li_hardware).visibility = View.GONE
        } else {
            requireView()!!.findViewById<LinearLayout>(R.id.li_hardware).visibility = View.VISIBLE
            requireView()!!.findViewById<TextView>(R.id.tv_hardware_title).text = home.hardware_list!!.title
            mHardwareList.clear()
            mHardwareList.addAll(home.hardware_list!!.list)
            mHardwareAdapter.notifyDataSetChanged()
        }
        if (home.household_list == null) {
            requireView()!!.findViewById<LinearLayout>(R.id.li_household).visibility = View.GONE
        } else {
            requireView()!!.findViewById<LinearLayout>(R.id.li_household).visibility = View.VISIBLE
            requireView()!!.findViewById<TextView>(R.id.tv_household_title).text = home.household_list!!.title
            mHouseholdList.clear()
            mHouseholdList.addAll(home.household_list!!.list)
            mHouseholdAdapter.notifyDataSetChanged()
        }

    }

    /**
     * If the intent has no "role_type" extra, roleType is 0. If there is no host activity,
     * roleType keeps its current value.
     */
    override fun initData() {
        activity?.intent?.let {
            roleType = it.getIntExtra("role_type", 0)
        }
    }

    private fun showPopView() {

        val popView: View = (activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.pop_view_bubble, null)
        //设置popview。
        popView.let {
            val popupWindow: PopupWindow = PopupWindow(it, SizeUtils.dp2px(110f), ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow.isOutsideTouchable = true
            val rvOther: RecyclerView = it.findViewById(R.id.lv_other)
            var list = setPopData()
            val otheradapter = MorePopAdapter(R.layout.item_title_with_image, list)
            rvOther.adapter = otheradapter
            popupWindow.showAsDropDown(requireView()!!.findViewById<ImageView>(R.id.iv_more), -225, -10)
            otheradapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any?, BaseViewHolder>?,
                    view: View?,
                    position: Int
                ) {

                    val data =
                        adapter?.data?.get(position) as TitleImageBean
                    if (data.title == "联系客服") {
                        var tel = mPhone.replace("-", "")
                        val site = Uri.parse("tel:$tel")
                        val intent = Intent(Intent.ACTION_VIEW, site)
                        startActivity(intent)

                    }
                    if (data.title == "退出登录") {
                        showExitDialog()
                    }

                    popupWindow.dismiss()
                }
            })

        }
    }

    /**
     * Confirming clears the ticket, village id and lock password globals, wipes every SPUtils
     * preference, opens the login screen and finishes the host activity. Cancel does nothing.
     */
    private fun showExitDialog() {
        if (exitDialog == null) {
            exitDialog = InteractiveDialog(
                activity,
                InteractiveDialog.TYPE.solid
            )
            exitDialog!!.findViewById<TextView>(R.id.dialog_description).text = "是否退出登录？"
            exitDialog!!.setOnDialogClickListener(object : OnDialogClickListener {
                override fun onOk() {
                    Constants.ticket = ""
                    Constants.village_id = ""
                    Constants.lock_pwd = ""
                    SPUtils.getInstance().clear()
                    val intent = Intent(
                        activity,
                        LoginActivity::class.java
                    )
                    startActivity(intent)
                    activity?.finish()
                }

                override fun onCancel() {

                }

            })
        }

        // The isShowing check stops repeated taps from showing the dialog twice.
        if (!exitDialog!!.isShowing) {
            exitDialog!!.show()
        }
    }

    /**
     * Builds a list of role names that runs parallel to Constants.login_role_list, using "" for a
     * null name. The preselected index is the last role whose type equals roleType, or 0 if none
     * matches, so the first entry is preselected.
     */
    private fun showRoleSelectPopup() {

        val loginRoleList = Constants.login_role_list
        //根据登录获取到的身份列表转为npv需要的数据结构
        loginRoleList?.let {
            val list: MutableList<String> = ArrayList()
            var checkedRole = 0
            for ((index, role) in it.withIndex()) {
                if (role.type == roleType) checkedRole = index
                list.add(role.name ?: "")
            }
            val options = intArrayOf(checkedRole)
            // The callback index is applied to Constants.login_role_list as it stands when the
            // user confirms, which is why that list must not change while the picker is open.
            // Choosing the role already active sends no request.
            ChoosePopUtils.showChoosePopWindow(
                requireContext(),
                list,
                options,
                requireView()!!.findViewById(R.id.tv_role_select),
                "选择登录身份"
            ) { options1, _, _, _ ->
                if (Constants.login_role_list!![options1].type != roleType) {
                    //角色选择
                    mPresenter.checkLogin(Constants.login_role_list!![options1].type.toString())
                }
            }
        }

    }

    /**
     * A response with a null or empty ticket is ignored entirely. Otherwise each value is written
     * to both Constants or MyApplication and SPUtils, so the in-memory copy and the persisted copy
     * agree. A response that has a ticket must also carry login_role and newVersionCharge, or the
     * !! operators throw.
     */
    override fun changeRole(t: CheckLogin) {
        if (!t.ticket.isNullOrEmpty()) {
            Constants.ticket = t.ticket
            SPUtils.getInstance().put("ticket", t.ticket)
            SPUtils.getInstance().put("login_role", t.login_role!!)
            Constants.login_role = t.login_role!!
            SPUtils.getInstance().put("newVersionCharge", t.newVersionCharge!!)
            MyApplication.newVersionCharge = t.newVersionCharge!!
            // lock_pwd is saved only when present. login_name is written to preferences even when
            // null, while Constants.login_name keeps its previous value in that case.
            t.user?.let {
                Constants.village_id = it.village_id.toString()
                if (it.login_name != null) Constants.login_name = it.login_name
                if (it.lock_pwd != null) {
                    Constants.lock_pwd = it.lock_pwd
                    SPUtils.getInstance().put("lock_pwd", it.lock_pwd)
                }
                SPUtils.getInstance().put("village_id", Constants.village_id)
                SPUtils.getInstance().put("login_name", it.login_name)
                SPUtils.getInstance().put("property_id", it.property_id)
                SPUtils.getInstance().put("property_name", it.property_name)
            }
            // An empty role list in the response leaves the previous list in place, so the role
            // picker never ends up empty because of this call.
            t.role_list?.let {
                if (it.isNotEmpty()) {
                    Constants.login_role_list = it
                }
            }
            // login_role decides the next screen: 1 opens StreetHomeActivity, 6 opens
            // ManagerMainActivity, 3 or 4 open MainV2Activity, and any other value, including
            // null, opens MainActivity. Each receives the role under "role_type".
            if (t.login_role == 1) {
                val intent: Intent = Intent(
                    context,
                    StreetHomeActivity::class.java
                )
                intent.putExtra("role_type", t.login_role!!)
                startActivity(intent)
            } else if (t.login_role == 6) {
                val intent: Intent = Intent(
                    context,
                    ManagerMainActivity::class.java
                )
                intent.putExtra("role_type", t.login_role!!)
                startActivity(intent)
            } else if (t.login_role == 3 || t.login_role == 4) {
                val intent: Intent = Intent(
                    context,
                    MainV2Activity::class.java
                )
                // 跳转首页
                intent.putExtra("role_type", t.login_role!!)
                startActivity(intent)

            } else {
                val intent = Intent(
                    context,
                    MainActivity::class.java
                )
                intent.putExtra("role_type", t.login_role)
                startActivity(intent)
            }
            // Finishing the host after starting the new screen removes the old-role screen from
            // the back stack.
            activity?.finish()

        }
    }

    private fun setPopData(): ArrayList<TitleImageBean> {
        val list: ArrayList<TitleImageBean> = arrayListOf()
        if (!TextUtils.isEmpty(mPhone)) {
            list.add(TitleImageBean(ResUtils.getResourceByReflect("ic_pop_kefu").toString(), "联系客服"))
        }
        list.add(TitleImageBean(ResUtils.getResourceByReflect("ic_pop_logout").toString(), "退出登录"))
        return list
    }

    companion object {

        /**
         * The title is stored in this instance's mTitle field. The Bundle given as arguments holds
         * no keys, so onCreate leaves param1 and param2 null.
         */
        @JvmStatic
        fun newInstance(title: String) =
            HomeV2Fragment().apply {
                arguments = Bundle().apply {
                    mTitle = title
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("TAG", "onActivityResult: 100 requestCode：${requestCode}  resultCode:${resultCode}" + data?.getStringExtra("str"))
        // Result code 100 carries the scanned text in "str". It is parsed as a URI and its
        // "qrcode_id" query value is passed as an Int under "qr_code". A missing or non-numeric
        // parameter yields a null extra, and text that is not a hierarchical URI is ignored.
        if (resultCode == 100) {
            data?.getStringExtra("str")?.let {
                val uri: Uri = Uri.parse(it)
                // Android's Uri.getQueryParameter throws on opaque URIs such as "mailto:x". This
                // check must therefore come before the parameter is read.
                if (!uri.isHierarchical) return@let
                // 使用getQueryParameter方法获取单个参数值
                val intent = Intent(
                    context,
                    EquipmentInfoActivity::class.java
                )

                intent.putExtra("qr_code", uri.getQueryParameter("qrcode_id")?.toIntOrNull())
                // The equipment screen always receives map_type 0 and type 1 from this path. Only
                // qr_code depends on the scanned text.
                intent.putExtra("map_type", 0)
                intent.putExtra("type", 1)
                Log.d("TAG", "onActivityResult: qr_code:${uri.getQueryParameter("qrcode_id")?.toIntOrNull()}")
                startActivity(intent)
            }
        }
    }

    /**
     * Must equal the request code used when camera permission is requested, because
     * onRequestPermissionsResult compares against it.
     */
    private val REQUEST_PERMISSION_CAMERA = 2

    private fun checkPermission(permission: String): Boolean {
        val result = ActivityCompat.checkSelfPermission(requireContext(), permission)
        return result == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Only the first grant result is checked. If it is granted, the scanner is started with
     * request code 99. The result is handled in onActivityResult, which tests the result code
     * (100) rather than this request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 如果权限被允许，可以执行你的扫码逻辑
                startActivityForResult(
                    Intent(
                        activity,
                        ScanActivity::class.java
                    ), 99
                )
            }
        }
    }

    override fun loadDataSuccessList(beanList: BaseListEntity<HomeBean.TodoInfo>?) {
        TODO("Not yet implemented")
    }
}
