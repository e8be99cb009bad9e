/*
 * Splash screen that gates startup on the user accepting an agreement dialog, plays a two-second
 * fade-in, then either opens the login screen or silently logs in again with saved credentials.
 * The login-role request runs twice: the first response, while isAllow is still false, leads to
 * the agreement dialog or, if consent was already saved in the "config" preferences, straight to
 * the fade. When the fade ends the role is requested again, and with consent recorded that
 * response stores app-version data and calls redirectTo. On a successful automatic login the saved
 * session is refreshed and the user is routed to a home screen by role number.
 */
package com.priderio.wuye.ui.activity

import android.annotation.SuppressLint
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import android.content.Intent

import com.blankj.utilcode.util.SPUtils
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.LoginContract
import com.priderio.wuye.mvp.model.bean.LoginBean
import com.priderio.wuye.mvp.model.bean.LoginRoleBean
import com.priderio.wuye.mvp.presenter.LoginPresenter
import com.priderio.wuye.view.dialog.OnDialogClickListener
import com.priderio.wuye.view.dialog.PermissionDialog

import pub.devrel.easypermissions.EasyPermissions

class SplashActivity : BaseActivity(), LoginContract.View {

    /**
     * Presenter for the login-role request. Attached in initView and detached in onDestroy, the
     * same as mLoginPresenter.
     */
    private val mPresenter: LoginPresenter by lazy { LoginPresenter() }

    /**
     * Separate presenter used only for the automatic login in redirectTo.
     */
    private val mLoginPresenter: LoginPresenter by lazy { LoginPresenter() }

    //透明度动画
    private var alphaAnimation: AlphaAnimation? = null
    /**
     * Mirrors the "IS_ALLOW" flag in the "config" preferences, but only openPermissionDialog
     * copies that flag into this field.
     */
    private var isAllow = false

    /**
     * Holds the result of initLazyLoad, so lazy initialisation is not repeated once it has
     * returned true.
     */
    private var isInitLazyLoad = false

    private var permissionDialog: PermissionDialog? = null

    override fun layoutId(): Int {
        return R.layout.activity_splash
    }

    override fun start() {

    }

    override fun initData() {
        //获取登录角色,必须先获取这个
        if (!isAllow)
            // isAllow is always false at this point in a fresh instance, so the first role request
            // always runs and its response opens the consent step.
            mPresenter.getLoginRole()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mPresenter.attachView(this)
        mLoginPresenter.attachView(this)
        // The fade runs from 30% to full opacity over 2000 ms. Its end triggers the second role
        // request, which performs the redirect.
        alphaAnimation = AlphaAnimation(0.3f, 1.0f)
        alphaAnimation?.duration = 2000
        alphaAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                mPresenter.getLoginRole()
            }

            override fun onAnimationStart(animation: Animation) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        mLoginPresenter.detachView()
    }

    /**
     * 跳转到不同页面
     */
    fun redirectTo() {
        // The ticket, role and other values are read from the default SPUtils store, not from the
        // "config" store held in sp.
        val s = SPUtils.getInstance().getString("ticket", "")
        // With no saved ticket there is no session to restore, so the user goes to manual login.
        if (s.isNullOrEmpty()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        } else {
            Constants.ticket = s
            Constants.login_role = SPUtils.getInstance().getInt("login_role")
            Constants.village_id = SPUtils.getInstance().getString("village_id", "")
            Constants.login_name = SPUtils.getInstance().getString("login_name", "")
            Constants.lock_pwd = SPUtils.getInstance().getString("lock_pwd", "")

            val account = SPUtils.getInstance().getString("account", "")
            val pwd = SPUtils.getInstance().getString("pwd", "")
            // Logs in again with the saved account and password. The result arrives in
            // loginSuccess or showError.
            mLoginPresenter.login(Constants.login_role.toString(), account, pwd, Constants.village_id)
        }
    }

    private fun checkPermission() {
        var perms = arrayOf(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.CALL_PHONE)

        EasyPermissions.requestPermissions(this, "应用需要以下权限，请允许", 0, *perms)
    }

    /**
     * A granted or a denied result both start the fade, so startup continues either way.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (alphaAnimation != null) {
            findViewById<LinearLayout>(R.id.ll_splash).startAnimation(alphaAnimation)
        }
    }

    /**
     * 开始闪屏动画
     */
    private fun startSplashAnimation(){
        //判空处理，不为空执行开始动画
        if (alphaAnimation != null) {
            findViewById<LinearLayout>(R.id.ll_splash).startAnimation(alphaAnimation)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (alphaAnimation != null) {
            findViewById<LinearLayout>(R.id.ll_splash).startAnimation(alphaAnimation)
        }
    }

    override fun getLoginRole(t: LoginRoleBean) {
        t.let {
            if (isAllow) {
                //初始化懒加载
                if (!isInitLazyLoad) {
                    // initLazyLoad runs here only when no earlier call has returned true.
                    isInitLazyLoad = (application as MyApplication).initLazyLoad()
                }
                MyApplication.registerAgreement = it.register_agreement
                MyApplication.privacyPolicy = it.privacy_policy

                it.appConfig?.let {
                    try {
                        // String versions are compared as numbers. For example, appVersion "12"
                        // and vcode "15" give 12 < 15, so isNeedUpdate becomes true. A non-numeric
                        // value makes toLong throw, and the empty catch then skips the remaining
                        // preference writes.
                        Constants.isNeedUpdate = Constants.appVersion.toLong() < it.v_manerge_android_vcode.toLong()
                        sp.put("android_vcode", it.v_manerge_android_vcode)
                        sp.put("android_version", it.v_manerge_android_v)
                        sp.put("android_vdes", it.v_manerge_android_vdesc)
                        sp.put("android_url", it.v_manerge_android_url)
                    } catch (e: Exception) {

                    }
                }
                //跳转
                if (isAllow) {
                    redirectTo()
                }
            } else {
                // Null agreement or policy texts become empty strings before they are handed to
                // the dialog.
                registerAgreement = it.register_agreement ?: ""
                privacyPolicy = it.privacy_policy ?: ""
                // After the user accepts the dialog, only the preference flag is written, not
                // isAllow. The next role response therefore passes through here again, reads the
                // saved flag and plays the fade a second time before redirecting.
                openPermissionDialog()
            }
        }

    }

    override fun loginSuccess(t: LoginBean) {
        // An empty ticket leaves this method without navigating, so the splash screen stays open.
        if (!t.ticket.isNullOrEmpty()) {
            Constants.ticket = t.ticket
            SPUtils.getInstance().put("ticket", t.ticket)
            SPUtils.getInstance().put("login_role", t.login_role)
            SPUtils.getInstance().put("newVersionCharge", t.newVersionCharge)
            MyApplication.newVersionCharge = t.newVersionCharge
            
            Log.d("TAG", "loginSuccess: newVersionCharge:${t.newVersionCharge}")

            t.user?.let {
                // village_id is converted with toString, so a null value becomes the text "null"
                // in Constants and in preferences.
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

            //保存人员角色列表
            t.role_list?.let {
                // An empty role list keeps the previous Constants.login_role_list rather than
                // clearing it.
                if (it.isNotEmpty()) {
                    Constants.login_role_list = it
                }
            }


            // Role 1 goes to StreetHomeActivity, 6 to ManagerMainActivity, 3 or 4 to
            // MainV2Activity, and any other value to MainActivity. Each screen receives the role
            // as "role_type".
            if (t.login_role == 1) {
                val intent = Intent(this@SplashActivity, StreetHomeActivity::class.java)
                intent.putExtra("role_type", t.login_role)
                startActivity(intent)
            } else if (t.login_role == 6) {
                val intent = Intent(this@SplashActivity, ManagerMainActivity::class.java)
                intent.putExtra("role_type", t.login_role)
                startActivity(intent)
            } else if (t.login_role == 3 || t.login_role == 4) {
                val intent = Intent(this@SplashActivity, MainV2Activity::class.java)
                intent.putExtra("role_type", t.login_role)
                startActivity(intent)
            } else {
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                intent.putExtra("role_type", t.login_role)
                startActivity(intent)
            }
            finish()
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        super.showError(errorMsg, errorCode)
        // A failed role request or a failed automatic login both end on the login screen after the
        // base class handles the error.
        jumpToLoginActivity()
    }

    private fun jumpToLoginActivity() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private var registerAgreement = ""
    private var privacyPolicy = ""
    private val sp = SPUtils.getInstance("config")

    private fun openPermissionDialog() {
        // Refreshes isAllow from saved consent, which is how a later getLoginRole response reaches
        // the redirect branch.
        isAllow = sp.getBoolean("IS_ALLOW", false)
        if (!isAllow) {
            //没同意协议
            if (permissionDialog == null) {
                // The dialog is built once and reused, so repeated calls only show it again.
                permissionDialog = PermissionDialog(this, registerAgreement, privacyPolicy)
                permissionDialog!!.setGravity()
                permissionDialog!!.setOnDialogClickListener(object : OnDialogClickListener {
                    override fun onOk() {
                        if (!isInitLazyLoad) {
                            isInitLazyLoad = (application as MyApplication).initLazyLoad()
                        }
                        permissionDialog!!.dismiss()
                        // Consent is saved before the fade starts. Cancelling the dialog closes
                        // the activity instead.
                        sp.put("IS_ALLOW", true)
                        startSplashAnimation()
                    }

                    override fun onCancel() {
                        finish()
                    }
                })
            }
            permissionDialog!!.initDialog(320, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, 0, false, true)
        } else {
            // When consent was given in an earlier launch, lazy initialisation and the fade start
            // without showing the dialog.
            if (!isInitLazyLoad) {
                isInitLazyLoad = (application as MyApplication).initLazyLoad()
            }
            startSplashAnimation()
        }

    }

    /**
     * Returns no title for the base activity.
     */
    override fun getTitleContent(): String? {
        return null
    }
}
