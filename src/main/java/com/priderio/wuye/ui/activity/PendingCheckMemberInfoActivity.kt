/*
 * Shows the details of one member awaiting review and lets the reviewer call them or edit them.
 * initData reads pigcms_id, bind_id and type from the intent. start() then picks the presenter
 * request by type, and getPendingCheckMemberInfoResult fills two in-place lists: users with
 * contact values, and property owners. Tapping a user row's child view dials that row's content.
 * The edit button opens AddOrEditMemberActivity for a result, and a RESULT_OK return calls start()
 * again to reload. roomId is set only by the result callback and read by the edit button, so
 * editing depends on a result having arrived.
 */
package com.priderio.wuye.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.PendingCheckMemberInfoContract
import com.priderio.wuye.mvp.model.bean.Data
import com.priderio.wuye.mvp.model.bean.PendingCheckMemberInfoBean
import com.priderio.wuye.mvp.model.bean.UserX
import com.priderio.wuye.mvp.presenter.PendingCheckMemberInfoPresenter
import com.priderio.wuye.ui.adapter.OwnerListAdapter
import com.priderio.wuye.ui.adapter.UserListAdapter

import kotlinx.android.synthetic.main.activity_member_info_pending_check.*

import pub.devrel.easypermissions.EasyPermissions

//待审核成员信息activity
class PendingCheckMemberInfoActivity : BaseActivity(),
    PendingCheckMemberInfoContract.View,
    View.OnClickListener {

    private val mPresenter: PendingCheckMemberInfoPresenter by lazy { PendingCheckMemberInfoPresenter() }

    /**
     * Two separate managers are needed because a LayoutManager can be attached to only one
     * RecyclerView.
     */
    private val linearLayoutManager1 = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    private val linearLayoutManager2 = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    /**
     * The activity owns these lists and hands them to the adapters; they are changed in place and
     * then followed by notifyDataSetChanged.
     */
    private val userList = arrayListOf<UserX>()
    private val ownerList = arrayListOf<Data>()
    private val userListAdapter =
        UserListAdapter(R.layout.item_recycler_owner_info_list, userList)
    private val ownerListAdapter =
        OwnerListAdapter(R.layout.item_recycler_owner_info_list, ownerList)
    /**
     * Set when a user row is tapped; read by toCallPhone and again after a permission grant.
     */
    private var phone = ""
    private val PERMISSION_MSG = "请授予权限，否则影响拨打电话功能使用"
    /**
     * Request code matched in onPermissionsGranted to resume dialing.
     */
    private val PERMISSION_CALL_PHONE_CODE = 777
    /**
     * Request code matched in onActivityResult to reload after an edit.
     */
    private val TO_EDIT_MEMBER = 333

    private lateinit var pigcmsId: String
    private lateinit var bindId: String
    private var type = 0
    private lateinit var roomId: String

    override fun initData() {
        // The string template turns a missing extra into the text "null" rather than throwing,
        // while a missing bind_id makes the !! below throw.
        pigcmsId = "${intent.getStringExtra("pigcms_id")}"
        bindId = intent.getStringExtra("bind_id")!!
        // Defaults to 0 when absent; only types 1 and 4 change behavior in this class.
        type = intent.getIntExtra("type", 0)
    }

    override fun layoutId(): Int {
        return R.layout.activity_member_info_pending_check
    }

    override fun initView() {
        mPresenter.attachView(this)

        tv_edit.setOnClickListener(this)

        recycler_view1.apply {
            layoutManager = linearLayoutManager1
            adapter = userListAdapter
        }
        // The position indexes the adapter's data, and that row's content is used as the number to
        // dial.
        userListAdapter.setOnItemChildClickListener { adapter, view, position ->
            phone = (adapter.data as ArrayList<UserX>)[position].content
            toCallPhone()
        }
        recycler_view2.apply {
            layoutManager = linearLayoutManager2
            adapter = ownerListAdapter
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun start() {
        //1.待审批成员管理2.待审批成员变更管理3.待关闭用户管理4.待审批绑定成员管理
        if (type == 4) {
            mPresenter.getPendingCheckBindMemberInfoData(
                Constants.village_id,
                pigcmsId,
                bindId
            )
        } else {
            mPresenter.getPendingCheckMemberInfoData(
                Constants.village_id,
                pigcmsId,
                bindId
            )
        }

    }

    override fun getTitleContent(): String? {
        return "待审核管理"
    }

    override fun getPendingCheckMemberInfoResult(t: PendingCheckMemberInfoBean) {
        // The server flag decides whether the edit button is shown.
        if (t.is_edit) {
            tv_edit.visibility = View.VISIBLE
        } else {
            tv_edit.visibility = View.GONE
        }
        //用户
        t.now_bind_info?.let {
            // roomId is lateinit and only assigned here. Tapping tv_edit before now_bind_info
            // arrives does nothing.
            roomId = "${it.room_id}"
            // An empty or null user list clears the previous rows.
            userList.clear()
            it.user?.let {
                userList.addAll(it)
            }
            userListAdapter.notifyDataSetChanged()
            //物业业主
            it.dataList?.let {
                // An empty owner list hides the section, while a null dataList leaves its
                // visibility and rows as they were.
                if (it.isNotEmpty()) {
                    csl_owner.visibility = View.VISIBLE
                    ownerList.clear()
                    ownerList.addAll(it)
                    ownerListAdapter.notifyDataSetChanged()
                } else {
                    csl_owner.visibility = View.GONE
                }
            }
        }
    }

    private fun toCallPhone() {
        // An empty number does nothing.
        if (phone.isNotEmpty()) {
            val intent = Intent()
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:$phone")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    /**
     * 检查拨电权限
     */
    private fun checkCallPhonePermissions() {
        // If CALL_PHONE is already held, dialing happens at once; otherwise the outcome arrives
        // through onPermissionsGranted with PERMISSION_CALL_PHONE_CODE.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            toCallPhone()
        } else {
            EasyPermissions.requestPermissions(
                this,
                PERMISSION_MSG,
                PERMISSION_CALL_PHONE_CODE,
                Manifest.permission.CALL_PHONE
            )
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            //1.待审批成员管理2.待审批成员变更管理3.待关闭用户管理
            R.id.tv_edit -> {
                if (!::roomId.isInitialized) return
                val intent = Intent(this, AddOrEditMemberActivity::class.java)
                intent.putExtra("room_id", roomId)
                // For type 1 the bind id is sent as pigcms_id; all other types send the member's
                // pigcms id.
                if (type == 1) {
                    intent.putExtra("pigcms_id", bindId)
                } else {
                    intent.putExtra("pigcms_id", pigcmsId)
                }
                startActivityForResult(intent, TO_EDIT_MEMBER)
            }
        }
    }

    //动态申请，授权后
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // Dials the number saved in phone before the request, and only for the call-phone request
        // code.
        if (requestCode == PERMISSION_CALL_PHONE_CODE) {
            toCallPhone()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful edit triggers a reload; a cancelled edit leaves the screen unchanged.
        if (requestCode == TO_EDIT_MEMBER && resultCode == RESULT_OK) {
            start()
        }
    }
}
