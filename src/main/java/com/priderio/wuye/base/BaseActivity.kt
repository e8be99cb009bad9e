/*
 * Gives every screen a shared shell: a common base layout, the subclass's own layout inflated into
 * its root frame, a loading/empty/error status layer over that frame, a toolbar shown only when a
 * title is given, and one reusable progress dialog. onCreate runs a fixed order of steps, calling
 * the subclass hooks initData, initView and start only after the views they may touch exist.
 * Permission results pass through EasyPermissions back into the callbacks here. Each instance is
 * added to AppManager on create and removed from it by class on destroy.
 */
package com.priderio.wuye.base

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.priderio.wuye.AppManager
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.showToast
import com.priderio.wuye.utils.StatusBarUtil
import com.priderio.wuye.view.dialog.CustomProgress
import android.content.Context
import kotlinx.android.synthetic.main.common_activity_base.*
import me.bakumon.statuslayoutmanager.library.DefaultOnStatusChildClickListener
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks, IBaseView {
    /**
     * Built in initStatusLayout, which runs before initData, initView and start, so subclasses can
     * use it inside those hooks.
     */
    protected lateinit var statusLayoutManager: StatusLayoutManager
    /**
     * Created once, early in onCreate; every use goes through safe calls, so the dialog methods do
     * nothing while it is null.
     */
    private var mCustomProgress: CustomProgress? = null
    /**
     * Assigned on each inflate call, so reading it before initRootView runs throws.
     */
    protected lateinit var inflater: LayoutInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first: the synthetic views used below (common_iv_back, common_root_view,
        // common_toolbar) come from this layout.
        setContentView(R.layout.common_activity_base)
        initCustomProgressDialog()
        setonClick()
        // Must run before initStatusLayout, because the default status view is common_root_view,
        // which should already hold the subclass content.
        initRootView()
        initStatusLayout()
        // initData runs before initBar and initView, and start runs last, after the status layer
        // and toolbar exist.
        initData()
        initBar()
        initView()
        start()

        StatusBarUtil.darkMode(this)//状态栏黑色
        AppManager.getAppManager().addActivity(this)
    }

    private fun initCustomProgressDialog() {
        mCustomProgress = CustomProgress(this)
    }

    override fun onDestroy() {
        mCustomProgress?.dismiss()
        super.onDestroy()
        // Hands the destroyed activity to the application's RefWatcher when one is returned.
        var refWatcher = MyApplication.getRefWatcher(this)
        refWatcher?.watch(this)
        Log.d("TAG","onDestroy33: "+this.javaClass+"  "+BaseActivity::class.java+"  "+AppManager.aliveActivitys?.size)
        AppManager.getAppManager().finishActivity(this.javaClass)

    }

    private fun setonClick() {
        common_iv_back.setOnClickListener {
            animalFinish()
        }

    }

    private fun initRootView() {
        // The view is inflated with no parent, so its size is set here to match the parent in both
        // directions.
        common_root_view.addView(inflate(layoutId()), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    @LayoutRes
    protected open fun getLoadingLayout(): Int {
        return R.layout.layout_common_loding
    }

    /**
     * 显示空数据的布局
     *
     * @return 布局id
     */
    @LayoutRes
    protected open fun getEmptyLayout(): Int {
        return R.layout.layout_common_nodata
    }

    @LayoutRes
    protected open fun getErrorLayout(): Int {
        return R.layout.layout_common_error

    }

    protected open fun getEmptyButId(): Int {
        return R.id.none_data_ly
    }

    protected open fun getErrorButId(): Int {
        return R.id.net_error_ly
    }

    /**
     * 初始化StatusLayout
     */
    protected open fun initStatusLayout() {
        // The three layouts are placed over getStatusShowView(); the two click IDs name the views
        // inside the empty and error layouts whose clicks reach the listener.
        statusLayoutManager = StatusLayoutManager.Builder(getStatusShowView()).setLoadingLayout(getLoadingLayout()).setEmptyLayout(getEmptyLayout()).setErrorLayout(getErrorLayout()).setEmptyClickViewID(getEmptyButId()).setErrorClickViewID(getErrorButId()).setOnStatusChildClickListener(getDefaultOnStatusChildClickListener()).build()
    }

    protected open fun initBar() {
        // Both null and "" hide the toolbar.
        if (!getTitleContent().isNullOrEmpty()) {
            common_toolbar.visibility = View.VISIBLE
            common_toolbar.textViewTitle.text = getTitleContent()
            StatusBarUtil.setHeightAndPadding(this, common_toolbar)
            common_toolbar.setBackgroundColor(resources.getColor(R.color.color_theme))
        } else {
            common_toolbar.visibility = View.GONE
        }

    }

    protected open fun inflate(@LayoutRes resource: Int): View {
        inflater = LayoutInflater.from(this)
        return inflater.inflate(resource, null)
    }

    protected open fun getStatusShowView(): View {
        return common_root_view
    }

    protected open fun getDefaultOnStatusChildClickListener(): DefaultOnStatusChildClickListener? {
        // Both retry paths show the loading layout and then call start again, so start must be
        // safe to run more than once.
        return object : DefaultOnStatusChildClickListener() {
            override fun onEmptyChildClick(view: View) {
                statusLayoutManager.showLoadingLayout()
                start()
            }

            override fun onErrorChildClick(view: View) {
                statusLayoutManager.showLoadingLayout()//显示正在刷新中
                start()
            }
        }
    }

    /**
     * Called by the back button; subclasses can override it to change how the screen closes.
     */
    protected open fun animalFinish() {
        finish()
    }

    fun openKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the edit text's window token, so the field must be attached to a window.
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }


    @LayoutRes
    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun start()

    abstract fun getTitleContent(): String?

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions reads the result and then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        Log.i("EasyPermissions", "获取成功的权限" + perms)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Builds a readable list of the denied permissions; only three permissions are mapped, and
        // any others add no text. For example, denying CAMERA and READ_EXTERNAL_STORAGE gives "
        // 访问相机  读写文件 ".
        var buffer: StringBuffer = StringBuffer()
        for (i in perms) {
            Log.d("TAG", "onPermissionsDenied: " + i)
            when (i) {
                Manifest.permission.ACCESS_COARSE_LOCATION -> {
                    buffer.append(" 访问位置 ")
                }

                Manifest.permission.CAMERA -> {
                    buffer.append(" 访问相机 ")
                }

                Manifest.permission.READ_EXTERNAL_STORAGE -> {
                    buffer.append(" 读写文件 ")
                }
            }
        }
        // The toast and the settings dialog appear only if at least one permission was denied with
        // "don't ask again"; a plain denial shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this, "已拒绝权限" + buffer + "并不再询问", Toast.LENGTH_SHORT).show()
            //弹出对话框跳到APP设置让用户设置权限
            AppSettingsDialog.Builder(this).setRationale("此功能需要" + buffer + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("好").setNegativeButton("不行").build().show()
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(errorMsg)
    }

    open fun showProgressDialog(content: String?) {
        // Defaults to a dialog that cannot be cancelled.
        showProgressDialog(content, false)
    }

    open fun showProgressDialog(content: String?, cancancelable: Boolean) {
        // The message and cancelability are set on every call, so the shared dialog shows the
        // latest values.
        mCustomProgress?.setMessage(content)
        mCustomProgress?.setCancelable(cancancelable)
        mCustomProgress?.show()


    }

    open fun updateProgressContent(content: String?) {
        mCustomProgress?.setMessage(content)
    }


    override fun showLoading() {
        Log.d("TAG","showLoading: ")
        // Comparing with false skips a null dialog and avoids showing it twice.
        if (mCustomProgress?.isShowing() == false) {
            mCustomProgress?.show()
        }

    }

    override fun dismissLoading() {
        Log.d("TAG","dismissLoading: ")
        // Comparing with true skips a null dialog and one that is not showing.
        if (mCustomProgress?.isShowing() == true) {
            mCustomProgress?.dismiss()
        }
    }

}
