/*
 * Hosts four bottom tabs and runs an in-app update flow. initView builds the tab bar, shows the
 * fragment for mIndex, registers the update receiver and, if Constants.isNeedUpdate is set, opens
 * the update dialog. Each tab change goes through switchFragment, which hides every created
 * fragment and then shows or lazily adds the chosen one in one transaction. The update path runs
 * from the dialog's OK to checkPermission, then upDate starting UpdateIntentService, whose
 * broadcasts then drive the progress dialog; mIndex is the only state saved across recreation.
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
import com.priderio.wuye.flutterutils.FlutterPluginChannel
import com.priderio.wuye.flutterutils.MyFlutterBoostFragment
import com.priderio.wuye.flutterutils.managerCashierMainPage
import com.priderio.wuye.mvp.model.bean.TabEntity
import com.priderio.wuye.registerNotExportedReceiver
import com.priderio.wuye.service.UpdateIntentService
import com.priderio.wuye.showToast
import com.priderio.wuye.ui.fragment.CashierFragment
import com.priderio.wuye.ui.fragment.HomeFragment
import com.priderio.wuye.ui.fragment.MineFragment
import com.priderio.wuye.ui.fragment.WorkFragment
import com.priderio.wuye.utils.UpdateAPPUtils
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener
import com.priderio.wuye.view.dialog.UpdateDialog
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import kotlinx.android.synthetic.main.activity_main.*
import pub.devrel.easypermissions.EasyPermissions
import kotlin.system.exitProcess

class MainActivity : BaseActivity() {
    /**
     * Cashier tab content used when MyApplication.newVersionCharge is true; mCashierFragment is
     * used otherwise, and both are added under the tag Cashier.
     */
    private var mCashierFlutterFragment: MyFlutterBoostFragment? = null
    /**
     * Array order fixes tab positions 0 to 3 used by switchFragment; the two icon arrays must keep
     * the same length and order, since initTab reads all three with the same index.
     */
    private val mTitles = arrayOf("首页", "工作台", "收银台", "我的")
    private var mCashierFragment: CashierFragment? = null
    private val mIconUnSelectIds =
        intArrayOf(
            R.mipmap.tab_home_normal,
            R.mipmap.tab_work_normal,
            R.mipmap.tab_cashier_normal,
            R.mipmap.tab_mine_normal
        )
    private val mIconSelectIds =
        intArrayOf(
            R.mipmap.tab_home_selected,
            R.mipmap.tab_work_selected,
            R.mipmap.tab_cashier_selected,
            R.mipmap.tab_mine_selected
        )
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private var mHomeFragment: HomeFragment? = null
    private var mWorkFragment: WorkFragment? = null
    private var mMineFragment: MineFragment? = null
    /**
     * Time in ms of the last back press that showed the exit toast; because it starts at 0, the
     * first press always falls outside the 800 ms window.
     */
    private var mFirstTime: Long = 0
    /**
     * Selected tab position, 0 to 3; restored in onCreate, written by switchFragment and saved in
     * onSaveInstanceState.
     */
    private var mIndex: Int = 0
    private var mUpdateDialog: UpdateDialog? = null
    private var mProgressDialog: InteractiveDialog? = null
    /**
     * Set by updateVersion and passed by upDate to the download service.
     */
    private var downloadUrl: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reset on every creation of this activity, including recreation after a configuration
        // change.
        MyApplication.mCateId = 0
        // 恢复保存的状态
        if (savedInstanceState != null) {
            // Read before super.onCreate so the saved tab is already in place when the base setup
            // runs; with no saved state mIndex stays 0.
            mIndex = savedInstanceState.getInt("currTabIndex")
        }
        super.onCreate(savedInstanceState)
    }

    override fun getTitleContent(): String? {
        return null
    }

    override fun initView() {
        initTab()
        // Highlights the tab first, then switchFragment shows its content and sets currentTab
        // again.
        tab_layout!!.currentTab = mIndex
        switchFragment(mIndex)
        // Registered before any download can start so failure and result broadcasts reach
        // mProgressDialog.
        registerBroadcastReceiver()
        if (Constants.isNeedUpdate) {
            updateVersion()
        }
    }

    override fun start() {

    }

    override fun onDestroy() {
        // Dialogs are dismissed before the activity is destroyed so their windows are not left
        // attached to it.
        mUpdateDialog?.dismiss()
        mProgressDialog?.dismiss()
        super.onDestroy()
        // Pairs with registerBroadcastReceiver in initView.
        unregisterReceiver(mBroadcastReceiver)
    }

    /**
     * 初始化按键
     */
    private fun initTab() {
        // Builds one TabEntity per title with the matching selected and unselected icon.
        for (i in mTitles.indices) {
            mTabEntities.add(
                TabEntity(
                    mTitles[i],
                    mIconSelectIds[i],
                    mIconUnSelectIds[i]
                )
            )
        }
        tab_layout!!.setTabData(mTabEntities)
        tab_layout!!.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {}

            // Only a new selection switches content; onTabReselect does nothing.
            override fun onTabSelect(position: Int) {
                switchFragment(position)

            }
        })
    }

    /**
     * 动态加载页面
     *
     * @param position 页面位置
     */
    private fun switchFragment(position: Int) {
        // All hides and the single show or add share this transaction, so after commit only the
        // chosen fragment is visible.
        val ft = supportFragmentManager.beginTransaction()
        // 隐藏其他Fragments
        hideFragments(ft)
        when (position) {
            // An existing fragment is just shown; only when none exists yet is a new one created
            // with the tab title and added to fl_container. Example: the first selection of
            // position 1 creates WorkFragment, and later selections only show it.
            0 ->
                if (mHomeFragment == null || ft.show(mHomeFragment!!) == null) {
                    mHomeFragment = HomeFragment.newInstance(mTitles[position])
                    ft.add(R.id.fl_container, mHomeFragment!!, "home")
                }
            1 ->
                if (mWorkFragment == null || ft.show(mWorkFragment!!) == null) {
                    mWorkFragment = WorkFragment.newInstance(mTitles[position])
                    ft.add(R.id.fl_container, mWorkFragment!!, "work")
                }
            // The flag picks which cashier fragment is used, each kept in its own field.
            2 ->
                if (MyApplication.newVersionCharge) {
                    val params = HashMap<String, Any>()
                    // village_id is passed to the Flutter page as a URL parameter.
                    params["village_id"] = FlutterPluginChannel.getVillageId()
                    //flutter
                    if (mCashierFlutterFragment == null || ft.show(mCashierFlutterFragment!!) == null) {
                        // Built on the cached engine id flutter_boost_default_engine and opened at
                        // managerCashierMainPage.
                        mCashierFlutterFragment =
                            FlutterBoostFragment.CachedEngineFragmentBuilder(
                                MyFlutterBoostFragment::class.java,
                                "flutter_boost_default_engine"
                            )
                                .url(managerCashierMainPage)
                                .urlParams(params)
                                .build() as MyFlutterBoostFragment?
                        ft.add(R.id.fl_container, mCashierFlutterFragment!!, "Cashier")
                    }
                } else {
                    if (mCashierFragment == null || ft.show(mCashierFragment!!) == null) {
                        mCashierFragment = CashierFragment.newInstance(mTitles[position])
                        ft.add(R.id.fl_container, mCashierFragment!!, "Cashier")
                    }
                }

            3 ->
                if (mMineFragment == null || ft.show(mMineFragment!!) == null) {
                    mMineFragment = MineFragment.newInstance(mTitles[position])
                    ft.add(R.id.fl_container, mMineFragment!!, "mine")
                }
        }
        // mIndex is updated before commit so a later save stores the tab now shown.
        mIndex = position
        // commitAllowingStateLoss lets a switch made after onSaveInstanceState go through instead
        // of throwing, though such a change may not survive a restore.
        tab_layout!!.currentTab = mIndex
        // 提交事务
        ft.commitAllowingStateLoss()

    }

    /**
     * 隐藏Fragment
     */
    private fun hideFragments(ft: FragmentTransaction) {
        if (mHomeFragment != null) {
            ft.hide(mHomeFragment!!)
        }

        if (mWorkFragment != null) {
            ft.hide(mWorkFragment!!)
        }

        if (mCashierFragment != null) {
            ft.hide(mCashierFragment!!)
        }

        if (mMineFragment != null) {
            ft.hide(mMineFragment!!)
        }
        // Both cashier variants are hidden whatever the flag is, so neither can stay visible
        // beside another tab.
        if (mCashierFlutterFragment != null) {
            ft.hide(mCashierFlutterFragment!!)
        }

    }

    /**
     * 保存当前选中的页面位置
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        if (tab_layout != null) {
            // Only the tab index is stored; fragments are found again through mIndex.
            outState.putInt("currTabIndex", mIndex)

        }
    }

    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter()
        // The two actions the receiver handles: download result and download failure.
        intentFilter.addAction("com.update.huidiao")
        intentFilter.addAction("com.update.failed")
        // The receiver is unregistered in onDestroy. These broadcasts come only from this app's
        // UpdateIntentService.
        registerNotExportedReceiver(mBroadcastReceiver, intentFilter)

    }

    /**
     * 更新版本号
     */
    private fun updateVersion() {
        // The version description, version code and download URL are read from the config
        // preferences.
        val sp = SPUtils.getInstance("config")
        val androidVdes = sp.getString("android_vdes", "")
        val androidVcode = sp.getString("android_vcode", "")
        downloadUrl = sp.getString("android_url", "")
        mUpdateDialog = UpdateDialog(this, androidVcode, androidVdes)
        // The dialog is shown before its window is fetched so the transparent background applies
        // to the live window.
        if (!mUpdateDialog!!.isShowing)
            mUpdateDialog?.show()
        val window = mUpdateDialog!!.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // OK leads to the permission check; cancel does nothing here.
        mUpdateDialog!!.setOnDialogClickListener(object : OnDialogClickListener {
            override fun onCancel() {

            }

            override fun onOk() {
                checkPermission()
            }
        })
    }

    private fun checkPermission() {
        val perms: ArrayList<String> = arrayListOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        // With both storage permissions already held, the download starts at once.
        if (EasyPermissions.hasPermissions(this, *perms.toTypedArray())) {
            upDate()
            return
        }
        // Request code 1001 is matched in onRequestPermissionsResult.
        EasyPermissions.requestPermissions(this, "应用需要以下权限，请允许", 1001, *perms.toTypedArray())
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        // Tells the user the update cannot proceed without read and write permission.
        ToastUtils.showShort("请在权限管理授予应用读写权限否则无法更新！")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only the first result, the read permission, decides whether the download starts.
            1001 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                upDate()

        }
    }

    /**
     * 更新请求
     */
    private fun upDate() {
        // mUpdateDialog is set here because upDate is reached only from the OK listener set in
        // updateVersion.
        mUpdateDialog!!.dismiss()
        Toast.makeText(this, "正在下载新版本，请稍后!", Toast.LENGTH_LONG).show()
        val mIntentService = Intent(this, UpdateIntentService::class.java)
        mIntentService.putExtra("name", resources.getString(R.string.app_name))
        mIntentService.putExtra("loadUrl", downloadUrl)
        // The service receives the app name and downloadUrl as extras; its broadcasts come back to
        // mBroadcastReceiver.
        this.startService(mIntentService)
        // Progress dialog that the receiver later updates or turns into a retry prompt.
        mProgressDialog = InteractiveDialog(this, InteractiveDialog.TYPE.PROGRESS)
        if (!mProgressDialog!!.isShowing)
            mProgressDialog?.show()
    }

    /**
     * Handles the two update actions registered in registerBroadcastReceiver; other actions are
     * ignored.
     */
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Broadcasts with a null or empty action are dropped.
            if (TextUtils.isEmpty(action)) {
                return
            }
            when (action) {
                "com.update.failed" -> {
                    // On failure the progress dialog shows its OK button, retitled for a new
                    // download.
                    mProgressDialog?.showOkBtn()
                    mProgressDialog?.setOkTitle("重新下载")
                }
                "com.update.huidiao" -> UpdateAPPUtils.updateAPP(
                    intent,
                    context,
                    mProgressDialog
                )
                else -> {
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            val mSecondTime = System.currentTimeMillis()
            // Example: a press at 10,000 ms stores that time; a second at 10,600 ms (600 ≤ 800)
            // ends the process, while one at 11,000 ms (1,000 > 800) shows the toast again and
            // resets the timer.
            if (mSecondTime - mFirstTime <= 800) {
                exitProcess(0)
            } else {
                showToast("连续按两次退出程序...")
                mFirstTime = mSecondTime
                return true
            }
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event)
    }
}
