/*
 * Shows one member's details, and lets the user delete, edit, face-enrol or dial that member.
 * initData reads room_id and pigcms_id from the launching intent. initView attaches the presenter
 * and wires three RecyclerViews. start asks the presenter for data keyed by Constants.village_id
 * and pigcmsId. The presenter answers through getMemberInfoResult, which fills the text views and
 * refills the adapter-backed lists, or through deleteMemberSuccess. Returning from the edit screen
 * with RESULT_OK calls start again to reload, and the presenter is detached in onDestroy.
 */
package com.priderio.wuye.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.MemberInfoContract
import com.priderio.wuye.mvp.model.bean.Car
import com.priderio.wuye.mvp.model.bean.Data
import com.priderio.wuye.mvp.model.bean.MemberInfoBean
import com.priderio.wuye.mvp.model.bean.Position
import com.priderio.wuye.mvp.presenter.MemberInfoPresenter
import com.priderio.wuye.showToast
import com.priderio.wuye.ui.adapter.CarListAdapter
import com.priderio.wuye.ui.adapter.OwnerListAdapter
import com.priderio.wuye.ui.adapter.PositionListAdapter
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener

import kotlinx.android.synthetic.main.activity_member_info.*

import pub.devrel.easypermissions.EasyPermissions

/**
 * 成员信息
 */
class MemberInfoActivity : BaseActivity(), MemberInfoContract.View, View.OnClickListener {

    /**
     * Built on first use, which is attachView in initView.
     */
    private val mPresenter: MemberInfoPresenter by lazy { MemberInfoPresenter() }

    /**
     * Both ids are lateinit and are set in initData. start and the click handlers read them, so
     * calling those before initData would throw UninitializedPropertyAccessException.
     */
    private lateinit var roomId: String//房间ID
    private lateinit var pigcmsId: String//用户ID
    /**
     * These exact list objects are handed to the adapters below. Updates clear and addAll in
     * place, then notify; assigning a new list would leave an adapter showing the old one.
     */
    private val carList = ArrayList<Car>()
    private val positionList = ArrayList<Position>()
    private val ownerList = ArrayList<Data>()

    /**
     * Each RecyclerView gets its own manager because a LinearLayoutManager can be attached to only
     * one RecyclerView at a time.
     */
    private val linearLayoutManager1: LinearLayoutManager =
        LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
    private val linearLayoutManager2: LinearLayoutManager =
        LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
    private val linearLayoutManager3: LinearLayoutManager =
        LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
    private val carListAdapter: CarListAdapter = CarListAdapter(R.layout.item_recycler_car_list, carList)
    private val positionListAdapter: PositionListAdapter = PositionListAdapter(R.layout.item_recycler_car_list, positionList)
    private val ownerListAdapter: OwnerListAdapter = OwnerListAdapter(R.layout.item_recycler_owner_info_list, ownerList)

    override fun layoutId(): Int {
        return R.layout.activity_member_info
    }

    override fun initData() {
        // A missing extra gives null, and toString turns it into the text "null" instead of
        // throwing, so both fields always end up with some string.
        roomId = intent.getStringExtra("room_id").toString()
        pigcmsId = intent.getStringExtra("pigcms_id").toString()
    }

    override fun initView() {
        mPresenter.attachView(this)

        common_toolbar.setRightText("人脸录入")
        common_toolbar.textViewRightText.setOnClickListener(this)
        tv_delete.setOnClickListener(this)
        tv_edit.setOnClickListener(this)
        tv_phone_value.setOnClickListener(this)

        rv_car.layoutManager = this.linearLayoutManager1
        rv_car.adapter = carListAdapter

        rv_carport.layoutManager = linearLayoutManager2
        rv_carport.adapter = positionListAdapter

        recycler_view.layoutManager = linearLayoutManager3
        recycler_view.adapter = ownerListAdapter
    }

    override fun start() {
        // Also called from onActivityResult, so a successful edit reloads the same member.
        mPresenter.getMemberListData(Constants.village_id, pigcmsId)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * 打开电话dialer 开始拨号
     */
    private fun toCallPhone() {
        val callPhone = tv_phone_value.text.toString()
        if (callPhone.isNotEmpty()) {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$callPhone"))
            // Launches the dialer with the number filled in but not yet called.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    override fun getMemberInfoResult(t: MemberInfoBean) {
        // The server response alone decides whether the delete and edit rows are visible.
        if (t.is_del) {
            ll_delete.visibility = View.VISIBLE
        } else {
            ll_delete.visibility = View.GONE
        }

        if (t.is_edit) {
            ll_edit.visibility = View.VISIBLE
        } else {
            ll_edit.visibility = View.GONE
        }

        // Each text field is written only when it is non-null and non-empty. Otherwise the view
        // keeps what it showed before, either its layout default or a value from an earlier load.
        t.now_bind_info?.let {
            //姓名
            it.name?.let {
                if (it.isNotEmpty()) {
                    tv_name_value.text = it
                }
            }
            //手机号
            it.phone?.let {
                if (it.isNotEmpty()) {
                    tv_phone_value.text = it
                }
            }
            //身份证号
            it.id_card?.let {
                if (it.isNotEmpty()) {
                    tv_idcard_value.text = it
                }
            }
            //IC卡号
            it.ic_card?.let {
                if (it.isNotEmpty()) {
                    tv_icnum_value.text = it
                }
            }

            //人员属性
            it.attribute_name?.let {
                if (it.isNotEmpty()) {
                    tv_attribute_value.text = it
                }
            }

            //车辆
            it.car_list?.let {
                // An empty list shows "无" and clears the rows. A non-empty list refills the rows
                // but does not touch tv_car_value, so a "无" set by an earlier load stays visible.
                if (it.isEmpty()) {
                    tv_car_value.text = "无"
                    carList.clear()
                    carListAdapter.notifyDataSetChanged()
                } else {
                    carList.clear()
                    carList.addAll(it)
                    carListAdapter.notifyDataSetChanged()
                }
            }

            //车位
            it.position_list?.let {
                if (it.isEmpty()) {
                    tv_carport_value.text = "无"
                    positionList.clear()
                    positionListAdapter.notifyDataSetChanged()
                } else {
                    positionList.clear()
                    positionList.addAll(it)
                    positionListAdapter.notifyDataSetChanged()
                }
            }
        }

        // An empty or null dataList leaves the previous owner rows on screen. This differs from
        // the car and position lists, which are cleared when empty.
        t.dataList?.let {
            if (it.isNotEmpty()) {
                ownerList.clear()
                ownerList.addAll(it)
                ownerListAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun deleteMemberSuccess() {
        showToast("删除成功")
        // RESULT_OK lets a caller that started this screen for a result know the member was
        // removed, before the screen closes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private var deleteDialog: InteractiveDialog? = null
    /**
     * The dialog is created once and reused. The isShowing check stops a second show on a repeated
     * tap. onOk only sends the delete request; the screen closes only when deleteMemberSuccess
     * arrives.
     */
    private fun showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog =
                InteractiveDialog(this@MemberInfoActivity, InteractiveDialog.TYPE.solid).apply {
                    setSummary("确定删除该成员？")
                    setOnDialogClickListener(object : OnDialogClickListener {
                        override fun onOk() {
                            mPresenter.deleteMember(Constants.village_id, pigcmsId)
                        }

                        override fun onCancel() {

                        }
                    })
                }
        }
        if (!deleteDialog!!.isShowing) {
            deleteDialog!!.show()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Opens face entry for this member, passing only pigcms_id.
            R.id.common_tv_more -> {//人脸录入
                val intent = Intent(this, FaceSetActivity::class.java)
                intent.putExtra("pigcms_id", pigcmsId)
                startActivity(intent)
            }
            R.id.tv_delete -> {//删除
                showDeleteDialog()
            }
            R.id.tv_edit -> {//修改
                val intent = Intent(this, AddOrEditMemberActivity::class.java)
                intent.putExtra("room_id", roomId)
                intent.putExtra("pigcms_id", pigcmsId)
                // The result comes back to onActivityResult under TO_EDIT_MEMBER.
                startActivityForResult(intent, TO_EDIT_MEMBER)
            }
            // The dialer opens only when a number is shown; toCallPhone checks again because it is
            // also reached from onPermissionsGranted after the dialog returns.
            R.id.tv_phone_value -> {
                val callPhone = tv_phone_value.text.toString()
                if (callPhone.isNotEmpty()) {
                    toCallPhone()
                }
            }
        }
    }

    private val TO_EDIT_MEMBER = 666

    /**
     * Only the CALL_PHONE request code leads to dialing; other granted requests just reach the
     * base class.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        if (requestCode == PERMISSION_CALL_PHONE_CODE) {
            toCallPhone()
        }
    }

    /**
     * When CALL_PHONE is already held it dials at once. Otherwise EasyPermissions shows
     * PERMISSION_MSG and asks, and a grant returns through onPermissionsGranted with
     * PERMISSION_CALL_PHONE_CODE.
     */
    private fun checkCallPhonePermissions() {
        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.CALL_PHONE
            )
        ) {
            toCallPhone()
        } else {
            EasyPermissions.requestPermissions(
                this@MemberInfoActivity,
                PERMISSION_MSG, PERMISSION_CALL_PHONE_CODE, Manifest.permission.CALL_PHONE
            )
        }
    }

    private val PERMISSION_MSG = "请授予权限，否则影响拨打电话功能使用"
    private val PERMISSION_CALL_PHONE_CODE = 333

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and RESULT_OK must match, so backing out of the edit screen keeps
        // the current data without a reload.
        if (requestCode == TO_EDIT_MEMBER && resultCode == Activity.RESULT_OK) {
            start()
        }
    }

    /**
     * Returns the fixed title text this screen shows.
     */
    override fun getTitleContent(): String? {
        return "业主信息"
    }
}
