/*
 * Runs the login screen. On start it asks the presenter for the selectable roles and the two
 * policy addresses. It lets the user pick a role from a drop-down list and show or hide the
 * password, then checks the form and passes the credentials to the presenter. The presenter
 * answers through getLoginRole, which fills the role list and policy addresses, and loginSuccess,
 * which stores the session in Constants, MyApplication and SPUtils, opens the home screen that
 * matches login_role and finishes. A role must be picked from the list before toLogin will submit.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.LoginContract
import com.priderio.wuye.mvp.model.bean.LoginAppRole
import com.priderio.wuye.mvp.model.bean.LoginBean
import com.priderio.wuye.mvp.model.bean.LoginRoleBean
import com.priderio.wuye.mvp.presenter.LoginPresenter
import com.priderio.wuye.showToast
import com.priderio.wuye.ui.adapter.RoleListAdapter

import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.pop_login_role_list.view.*

/**
 * 登录界面
 */
class LoginActivity : BaseActivity(), LoginContract.View, View.OnClickListener {
    // Created on first use; attached in initView and detached in onDestroy, so presenter callbacks
    // only reach this screen while it exists.
    private val mPresenter by lazy { LoginPresenter() }
    // The popup's adapter is given this same list instance, so getLoginRole refills it in place
    // rather than assigning a new list.
    private var roleListData: ArrayList<LoginAppRole> = arrayListOf()
    // Holds the chosen role's type as text. It stays null until a popup item is clicked, and
    // toLogin refuses to submit while it is null or empty.
    private var role: String? = null
    // Built the first time the role list is opened and reused on later opens.
    private var popWin: PopupWindow? = null
    // Starts false, matching a password field that hides its text at first.
    private var isVisualPwd: Boolean = false // 密码可见
    // Both addresses stay empty until getLoginRole fills them, so tapping a policy link earlier
    // opens WebActivity with an empty address.
    private var registerAgreement = ""
    private var privacyPolicy = ""


    override fun initView() {
        mPresenter.attachView(this)
        inflater = LayoutInflater.from(this)
        iv_visual.setOnClickListener(this)
        iv_arrow.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        edit_identity.setOnClickListener(this)

        initPolicy()

    }

    override fun initData() {

    }

    override fun start() {
        // The answer arrives asynchronously through getLoginRole.
        mPresenter.getLoginRole()
    }

    override fun getTitleContent(): String? {
        return null
    }

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    // Makes two ranges of the fixed notice tappable, each opening WebActivity with its own address
    // and title. The addresses are read at click time, so values set later by getLoginRole are
    // used.
    private fun initPolicy() {
        val accountHeightColor = "登录代表您已同意用户协议，隐私政策！"
        val spannedString = SpannableString(accountHeightColor)
        val accountHeight = ForegroundColorSpan(Color.BLUE)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity, WebActivity::class.java)
                intent.putExtra("actionUrl", registerAgreement)
                intent.putExtra("title", "用户协议")
                startActivity(intent)

            }
        }
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity, WebActivity::class.java)
                intent.putExtra("actionUrl", privacyPolicy)
                intent.putExtra("title", "隐私政策")
                startActivity(intent)

            }
        }
        // The offsets index characters of the notice: 8 to 12 covers the four characters of the
        // user agreement and 13 to 17 the four of the privacy policy, skipping the comma at index
        // 12. Editing the text means recounting both ranges.
        spannedString.setSpan(clickableSpan, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannedString.setSpan(clickableSpan2, 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tv_policy.movementMethod = LinkMovementMethod.getInstance()
        tv_policy.text = spannedString
    }

    override fun getLoginRole(t: LoginRoleBean) {
        // A null role list keeps any entries already loaded.
        t.login_app_role?.let {
            roleListData.clear()
            roleListData.addAll(it)
        }
        // MyApplication receives the raw values, which may be null, while the local fields fall
        // back to an empty string.
        MyApplication.registerAgreement = t.register_agreement
        MyApplication.privacyPolicy = t.privacy_policy
        registerAgreement = t.register_agreement ?: ""
        privacyPolicy = t.privacy_policy ?: ""

    }

    override fun loginSuccess(t: LoginBean) {
        // A null or empty ticket makes the whole callback do nothing, with no message shown.
        if (!t.ticket.isNullOrEmpty()) {
            Constants.ticket = t.ticket!!
            SPUtils.getInstance().put("ticket", t.ticket)
            SPUtils.getInstance().put("login_role", t.login_role)
            Constants.login_role = t.login_role
            SPUtils.getInstance().put("newVersionCharge", t.newVersionCharge)
            MyApplication.newVersionCharge = t.newVersionCharge
            t.user?.let {
                // village_id is converted with toString, so a null id is stored as the text
                // "null".
                Constants.village_id = it.village_id.toString()
                it.login_name?.let {
                    Constants.login_name = it
                }
                it.lock_pwd?.let {
                    Constants.lock_pwd = it
                    SPUtils.getInstance().put("lock_pwd", it)
                }
                SPUtils.getInstance().put("village_id", Constants.village_id)
                SPUtils.getInstance().put("login_name", it.login_name)
                SPUtils.getInstance().put("property_id", it.property_id)
                SPUtils.getInstance().put("property_name", it.property_name)

            }
            // An empty role_list leaves the previous Constants.login_role_list unchanged.
            t.role_list?.let {
                if (it.isNotEmpty()) {
                    Constants.login_role_list = it
                }
            }

            // Routing by login_role: 1 opens StreetHomeActivity, 6 opens ManagerMainActivity, 3 or
            // 4 opens MainV2Activity and any other value opens MainActivity. For example, role 4
            // goes to MainV2Activity. Each screen receives the role as role_type.
            if (t.login_role == 1) {
                startActivity(Intent(this, StreetHomeActivity::class.java).apply {
                    this.putExtra("role_type", t.login_role)
                })
            } else if(t.login_role==6){
                startActivity(Intent(this, ManagerMainActivity::class.java).apply {
                    this.putExtra("role_type", t.login_role)
                })
            }else if (t.login_role == 3||t.login_role == 4) {
                startActivity(Intent(this, MainV2Activity::class.java).apply {
                    this.putExtra("role_type", t.login_role)
                })
            } else {
                startActivity(Intent(this, MainActivity::class.java).apply {
                    this.putExtra("role_type", t.login_role)
                })
            }
            // Removes the login screen so Back does not return to it.
            finish()

        }
    }

    private fun toLogin() {
        // Checks run in this order: account, password, role, then the agreement checkbox. Only the
        // first failure is reported. Account and password are trimmed, so input made only of
        // spaces counts as empty.
        val account = edit_account.text.toString().trim()
        val pwd = edit_pwd.text.toString().trim()
        if (account.isEmpty()) {
            showToast("请输入账号")
            return
        }
        if (pwd.isEmpty()) {
            showToast("请输入密码")
            return
        }
        if (role.isNullOrEmpty()){
            showToast("请选择身份")
            return
        }
        if (!cb_policy.isChecked){
            showToast("请阅读并同意用户协议及隐私政策")
            return
        }
        SPUtils.getInstance().put("account", account)
        SPUtils.getInstance().put("pwd", pwd)
        // role is non-empty here because of the check above. village_id is always sent empty from
        // this screen.
        mPresenter.login(login_role = role!!, login_account = account, pwd = pwd, village_id = "")
    }

    /**
     * 选择登录角色
     */
    private fun showSelectRolePopWindow() {
        // Hides the soft keyboard before the list drops down.
        KeyboardUtils.hideSoftInput(this)
        if (popWin == null) {
            popWin = PopupWindow(this)
            val rootview = inflater!!.inflate(R.layout.pop_login_role_list, null)
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            rootview.apply {
                recycler_view.layoutManager = layoutManager
                val recyclerAdapter =
                    RoleListAdapter(R.layout.item_recycler_login_role_list, roleListData)
                // Shows the picked role's name in the identity field and keeps its type as text
                // for the login call, then closes the popup.
                recyclerAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                        adapter?.data?.let {
                            val datas = it as ArrayList<LoginAppRole>
                            edit_identity.text = datas[i].name
                            role = datas[i].type.toString()
                        }
                        popWin!!.dismiss()
                    }

                })
                recycler_view.adapter = recyclerAdapter
            }
            // The popup matches line3's width, sizes its height to the content and is focusable.
            // Together with isOutsideTouchable below, a tap outside dismisses it.
            popWin = PopupWindow(
                rootview,
                line3.width,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            popWin!!.animationStyle = R.style.top_dialog_anim
            popWin!!.isFocusable = true
            popWin!!.isOutsideTouchable = true

        }
        // Prevents a second show call while the list is already open.
        if (!popWin!!.isShowing) {
            popWin!!.showAsDropDown(line3)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_login -> {//登录
                toLogin()
            }
            R.id.iv_visual -> { //密码可见与不可见按钮

                // Switches between masked and plain text and swaps the eye icon to match the new
                // state.
                if (isVisualPwd) {
                    iv_visual.setImageResource(R.mipmap.ic_eye_close)
                    edit_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                    isVisualPwd = false
                } else {
                    iv_visual.setImageResource(R.mipmap.ic_eye_open)
                    edit_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    isVisualPwd = true
                }
                // Puts the cursor back at the end of the text after the transformation is swapped.
                val pwdLen = edit_pwd.text.toString().length
                edit_pwd.setSelection(pwdLen)
            }
            // Tapping either the identity field or its arrow opens the same role popup.
            R.id.edit_identity, R.id.iv_arrow -> { //选择身份
                showSelectRolePopWindow()
            }
        }
    }
}
