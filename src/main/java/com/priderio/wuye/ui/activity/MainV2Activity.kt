/*
 * Hosts a two-tab screen whose bottom tab bar swaps a home fragment and a mine fragment in one
 * container, and it also runs the in-app update flow. initView builds the tabs, shows the tab in
 * mIndex, registers a receiver for download broadcasts and opens the update dialog when
 * Constants.isNeedUpdate is set. Confirming that dialog passes through a storage-permission check
 * to upDate, which starts UpdateIntentService and opens a progress dialog. The receiver then feeds
 * the service's broadcasts into that dialog. mIndex survives recreation through the saved-state
 * bundle, and two back presses within 800 ms end the process.
 */
package com.priderio.wuye.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.model.bean.TabEntity
import com.priderio.wuye.registerNotExportedReceiver
import com.priderio.wuye.service.UpdateIntentService
import com.priderio.wuye.showToast
import com.priderio.wuye.ui.fragment.HomeV2Fragment
import com.priderio.wuye.ui.fragment.MineFragment
import com.priderio.wuye.utils.UpdateAPPUtils
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener
import com.priderio.wuye.view.dialog.UpdateDialog
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.activity_main.*
import pub.devrel.easypermissions.EasyPermissions
import kotlin.system.exitProcess

class MainV2Activity : BaseActivity() {

    /**
     * Index of the visible tab, 0 for home and 1 for mine. It is written by switchFragment and
     * saved under "currTabIndex".
     */
    private var mIndex = 0
    private var mHomeFragment:HomeV2Fragment? = null
    private var mMineFragment: MineFragment? = null

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press only shows the toast.
     */
    private var mFirstTime: Long = 0
    private var mUpdateDialog: UpdateDialog? = null
    /**
     * Created only by upDate, so it stays null until a download starts. The receiver and onDestroy
     * reach it through safe calls.
     */
    private var mProgressDialog: InteractiveDialog? = null
    /**
     * Read from preferences in updateVersion and passed to the service as the "loadUrl" extra.
     */
    private var downloadUrl: String? = null

    /**
     * mTitles, mIconUnSelectIds and mIconSelectIds are read by the same index in initTab, so they
     * must keep the same length and order.
     */
    private val mTitles = arrayOf("首页", "我的")

    private val mIconUnSelectIds = intArrayOf(R.mipmap.tab_home_normal, R.mipmap.tab_mine_normal)

    private val mIconSelectIds = intArrayOf(R.mipmap.tab_home_selected, R.mipmap.tab_mine_selected)

    private val mTabEntities = ArrayList<CustomTabEntity>()

    override fun layoutId() = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        // The shared category id is reset to 0 each time this activity is created.
        MyApplication.mCateId = 0
        if (savedInstanceState != null) {
            // The key matches the one written in onSaveInstanceState. Without a saved bundle,
            // index 0 is shown.
            mIndex = savedInstanceState.getInt("currTabIndex")
        }
        super.onCreate(savedInstanceState)

    }

    override fun getTitleContent(): String? { return null
    }

    override fun initView() {
        initTab()
        tab_layout.currentTab = mIndex

        switchFragment(mIndex)
        registerBroadcastReceiver()
        if (Constants.isNeedUpdate) {
            updateVersion()
        }
    }

    override fun onDestroy() {
        // Both dialogs are dismissed before the activity's window goes away; either may still be
        // null.
        mUpdateDialog?.dismiss()
        mProgressDialog?.dismiss()
        super.onDestroy()
        unregisterReceiver(mBroadcastReceiver)
    }

    private fun initTab() {
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }

        tab_layout.setTabData(mTabEntities)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchFragment(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })

    }

    /**
     * Hides every existing fragment, then shows or creates the one for position in the same
     * transaction. A fragment is created and added, tagged "home" or "mine", only while its field
     * is null; later calls just show it. A position other than 0 or 1 leaves every fragment hidden
     * but still updates mIndex.
     */
    private fun switchFragment(position: Int) {
        val ft = supportFragmentManager.beginTransaction()
        hideFragments(ft)
        when(position) {
            0 -> { //首页
                if (mHomeFragment == null || ft.show(mHomeFragment!!) == null) {
                    mHomeFragment = HomeV2Fragment.newInstance(mTitles[position])
                    ft.add(R.id.fl_container, mHomeFragment!!, "home")
                }
            }

            1 -> { //我的
                if (mMineFragment == null || ft.show(mMineFragment!!) == null) {
                    mMineFragment = MineFragment.newInstance(mTitles[position])
                    ft.add(R.id.fl_container, mMineFragment!!, "mine")
                }
            }
        }
        mIndex = position
        tab_layout.currentTab = mIndex
        // Commits even after state has been saved, in which case the switch can be lost on
        // recreation.
        ft.commitAllowingStateLoss()
    }


    private fun hideFragments(ft: FragmentTransaction) {
        mHomeFragment?.let { ft.hide(it) }
        mMineFragment?.let { ft.hide(it) }
    }


    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        if (tab_layout != null) {
            outState.putInt("currTabIndex", mIndex)
        }
    }

    override fun initData() {
    }

    /* 注册广播 */
    private fun registerBroadcastReceiver() {
        val mIntentFilter = IntentFilter()
        // The first action is handed to UpdateAPPUtils with the progress dialog. The second turns
        // the dialog's button into a retry button.
        mIntentFilter.addAction("com.update.huidiao")
        mIntentFilter.addAction("com.update.failed")
        // The receiver is unregistered in onDestroy. These broadcasts come only from this app's
        // UpdateIntentService.
        registerNotExportedReceiver(mBroadcastReceiver, mIntentFilter)
    }

    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // A broadcast without an action is ignored.
            if (TextUtils.isEmpty(action)) {
                return
            }
            // For the first action, the intent, the context and the current progress dialog are
            // passed on; the dialog may be null.
            when (action) {
                "com.update.huidiao" -> UpdateAPPUtils.updateAPP(intent, context, mProgressDialog)

                "com.update.failed" -> {
                    // The failure branch does nothing when upDate() has not created mProgressDialog.
                    mProgressDialog?.showOkBtn()
                    mProgressDialog?.setOkTitle("重新下载")
                }
            }
        }
    }

    //版本更新
    private fun updateVersion() {
        // All three values come from the "config" preferences with empty defaults, so a missing
        // key gives an empty string. The dialog shows the code and the description.
        val config = SPUtils.getInstance("config")
        val versionDesc = config.getString("android_vdes", "")
        val versionCode = config.getString("android_vcode", "")
        downloadUrl = config.getString("android_url", "")
        mUpdateDialog = UpdateDialog(this, versionCode, versionDesc)
        if (!mUpdateDialog!!.isShowing) {
            mUpdateDialog!!.show()
        }
        val window = mUpdateDialog!!.window
        // Clears the window background so only the dialog's own layout is visible.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mUpdateDialog!!.setOnDialogClickListener(object : OnDialogClickListener {
            override fun onCancel() {
            }

            // Confirming leads to the permission check; cancelling does nothing here.
            override fun onOk() {
                checkPermission()
            }

        })
    }

    private fun checkPermission() {
        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // If both storage permissions are already held, the download starts at once. Otherwise
        // request code 1001 asks for them and onRequestPermissionsResult continues.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            upDate()
            return
        }
        EasyPermissions.requestPermissions(this, "应用需要以下权限，请允许", 1001, *perms)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        // A denial only shows a toast, and the update is not started.
        ToastUtils.showShort("请在权限管理授予应用读写权限否则无法更新！")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only the first result, the read permission, is checked before upDate runs. Other
            // request codes are ignored here.
            1001 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                upDate()
            }
        }
    }

    private fun upDate() {
        // upDate is reached only after the dialog opened by updateVersion was confirmed, so
        // mUpdateDialog is set here.
        mUpdateDialog!!.dismiss()
        Toast.makeText(this, "正在下载新版本，请稍后!", Toast.LENGTH_LONG).show()
        val intent = Intent(this, UpdateIntentService::class.java)
        // The service gets the app name and the URL saved by updateVersion, which may be empty.
        intent.putExtra("name", resources.getString(R.string.app_name))
        intent.putExtra("loadUrl", downloadUrl)
        startService(intent)
        // Each download start replaces the field with a new progress dialog, and the receiver uses
        // the newest one.
        mProgressDialog = InteractiveDialog(this, InteractiveDialog.TYPE.PROGRESS)
        if (!mProgressDialog!!.isShowing) {
            mProgressDialog!!.show()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Other keys fall through to the default handling. Returning true on the first back press
        // keeps the activity from finishing.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            val secondTime = System.currentTimeMillis()
            // Example: a press at 10,000 ms after one at 9,500 ms differs by 500, which is at most
            // 800, so the process exits. A press at 10,900 ms differs by 900, so it shows the
            // toast again and records 10,900.
            if (secondTime - mFirstTime <= 800) {
                exitProcess(0)
            } else {
                showToast("连续按两次退出程序...")
                mFirstTime = secondTime
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun start() {
    }
}
