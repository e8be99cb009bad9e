/*
 * Settings screen that shows the app version and the phone number from the launching intent, and
 * links taps to the agreement and privacy pages, password reset, a customer-service call and
 * account deregistration. Calling needs the CALL_PHONE permission through EasyPermissions. Both
 * the direct tap path and the grant callback end in callCustomerService. Deregistering resets the
 * shared Constants fields and all SPUtils preferences before the login screen opens.
 */
package com.priderio.wuye.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.view.dialog.CustomerServiceDialog
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener
import com.lxj.xpopup.XPopup

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class SettingActivity : BaseActivity() {

    /**
     * Login role read from preferences under "login_role", 0 when nothing was stored; only the
     * value 5 makes the reset-password row visible.
     */
    private var roleId = 0
    /**
     * Created on the first deregistration tap and reused afterwards, so its listener is attached
     * only once.
     */
    private var exitDialog: InteractiveDialog? = null
    /**
     * Taken from the "phone" intent extra and passed unchanged to the customer-service dialog.
     */
    private var phoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun layoutId(): Int {
        return R.layout.activity_setting
    }

    override fun start() {
    }


    override fun initData() {
        roleId = SPUtils.getInstance().getInt("login_role", 0)
        //获取
        phoneNumber = intent.getStringExtra("phone")

        //获取版本信息
        var versionName = ""
        try {
            // versionName comes from this package's own PackageInfo; if the lookup throws, the
            // label shows just "V".
            versionName = getApplicationContext().packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        findViewById<TextView>(R.id.tv_version).text = "V$versionName"
        findViewById<TextView>(R.id.tv_phone).text = phoneNumber.toString()
        initEvent()
    }


    override fun getTitleContent(): String? {
        return "设置"
    }
    override fun initView() {
        // Every role other than 5, including the default 0, gets GONE, so the row takes no space.
        if (roleId==5){
            findViewById<RelativeLayout>(R.id.item_reset_pwd).visibility=View.VISIBLE
        }else{
            findViewById<RelativeLayout>(R.id.item_reset_pwd).visibility=View.GONE
        }
    }

    private fun initEvent() {
        //用户协议
        findViewById<TextView>(R.id.tv_user_policy).setOnClickListener {
            var intent = Intent(this@SettingActivity, WebActivity::class.java)
            intent.putExtra("actionUrl", MyApplication.registerAgreement)
            intent.putExtra("title", "用户协议")
            startActivity(intent)
        }


        //隐私政策
        findViewById<TextView>(R.id.tv_secret_policy).setOnClickListener {
            var intent = Intent(this@SettingActivity, WebActivity::class.java)
            intent.putExtra("actionUrl", MyApplication.privacyPolicy)
            intent.putExtra("title", "隐私政策")
            startActivity(intent)
        }
        //重置密码
        findViewById<RelativeLayout>(R.id.item_reset_pwd).setOnClickListener {
            var intent = Intent(this@SettingActivity, ResetPasswordActivity::class.java)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_phone).setOnClickListener {
            val perms = arrayOf(Manifest.permission.CALL_PHONE)
            // If the permission is already held the dialog opens at once; otherwise request code 0
            // is sent and the outcome arrives in onPermissionsGranted or onPermissionsDenied.
            if (EasyPermissions.hasPermissions(this@SettingActivity, *perms)) {
                callCustomerService()
            } else {
                EasyPermissions.requestPermissions(
                        this@SettingActivity, "应用需要以下权限，请允许",
                        0, *perms
                )
            }
        }
        //注销账户
        findViewById<RelativeLayout>(R.id.item_del_account).setOnClickListener {
           showDelDialog()
        }
    }

    /**
     * 删除账户
     */
    private fun showDelDialog() {
        if (exitDialog == null) {
            exitDialog = InteractiveDialog(this, InteractiveDialog.TYPE.solid)
            exitDialog!!.findViewById<TextView>(R.id.dialog_description).text = "是否注销账户？"
            exitDialog!!.setOnDialogClickListener(object : OnDialogClickListener {
                override fun onOk() {
                    // The in-memory Constants fields and every SPUtils preference are reset before
                    // the login screen opens; finish drops this screen so back does not return to
                    // it.
                    Constants.ticket=""
                    Constants.village_id=""
                    Constants.lock_pwd=""
                    SPUtils.getInstance().clear()
                    val intent = Intent(this@SettingActivity, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                }

                override fun onCancel() {}
            })
        }
        // The isShowing check stops a second tap from showing the reused dialog again while it is
        // open.
        if (!exitDialog!!.isShowing) {
            exitDialog!!.show()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Any denial, whatever the requestCode, sends the user toward the system app settings with
        // this rationale.
        AppSettingsDialog.Builder(this)
            .setTitle("权限以被禁用")
            .setRationale("如果不打开权限则无法使用打电话功能，请至设置中打开权限")
            .build()
            .show()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        callCustomerService()
    }

    private fun callCustomerService(){
        // A new dialog is built on every call and shown through XPopup.
        var customerServiceDialog = CustomerServiceDialog(this)
        customerServiceDialog.setPhoneNumber(phoneNumber)
        XPopup.Builder(this)
                .asCustom(customerServiceDialog)
                .show()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
