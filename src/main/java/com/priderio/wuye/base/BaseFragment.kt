/*
 * Wraps each subclass screen in a shared base layout. onCreateView inflates the common frame, and
 * onViewCreated inflates the subclass layout into its root container. It then runs initData,
 * initBar, initStatusLayout and initView in that order before trying the first lazy load. Three
 * flags gate loading, so lazyLoad runs only once the view exists and the page is visible,
 * whichever of the two comes first. A status layout manager over the root container switches
 * between loading, empty and error layouts and sends retry taps back into lazyLoad. Permission
 * results pass through EasyPermissions to the callbacks here.
 */
package com.priderio.wuye.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.LayoutRes
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.showToast
import com.priderio.wuye.utils.StatusBarUtil
import com.priderio.wuye.view.TitleLayout
import com.priderio.wuye.view.dialog.CustomProgress
import me.bakumon.statuslayoutmanager.library.DefaultOnStatusChildClickListener
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * fragment基类
 */
abstract class BaseFragment : LazyLoadFragment(), EasyPermissions.PermissionCallbacks,
    IBaseView {
    //自定义ProgressDialog
    private val mCustomProgress: CustomProgress? by lazy{activity?.let { CustomProgress(it) }}
    //是否已经加载过数据
    private var hasLoadData: Boolean = false
    //fragment视图是否已经初始化完成
    private var isViewPrepare: Boolean = false
    //布局状态管理
    protected lateinit var statusLayoutManager: StatusLayoutManager
    //获取子类的LayoutInflater对象
    protected lateinit var inflater: LayoutInflater

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept so that onViewCreated can inflate the subclass layout with the same inflater after
        // the base layout exists.
        this.inflater = inflater
        return inflater.inflate(R.layout.common_fragment_base, container, false)
    }

    /**
     * Visibility can change before or after the view is created, so both this hook and
     * onViewCreated call the same guarded loader.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {//只有当fragment可见的时候才去加载数据
            lazyLoadDataIfPrepared()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewPrepare = true
        // Reset on every view creation, so a fragment whose view is created again loads once more
        // when it is visible.
        hasLoadData = false
        // Passing common_root_view as the parent attaches the subclass layout inside it, which is
        // the same container getStatusShowView returns for the status layouts.
        inflater.inflate(
            getLayoutId(),
            requireView().findViewById<FrameLayout>(R.id.common_root_view)
        )

        // initBar and initStatusLayout call requireView, which works only after onCreateView has
        // returned. statusLayoutManager is lateinit and is built before initView and lazyLoad, so
        // subclasses may use it there.
        initData()
        initBar()
        initStatusLayout()
        initView()
        lazyLoadDataIfPrepared()
        activity?.let { StatusBarUtil.darkMode(it) }
    }

    private fun lazyLoadDataIfPrepared() {
        // Loads at most once per fragment view; only the retry clicks call lazyLoad again.
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            lazyLoad()
            hasLoadData = true
        }
    }

    /**
     * 初始化状态控制View
     */
    protected open fun initStatusLayout() {
        // Subclasses can override any of the layout or id getters to swap the loading, empty or
        // error views and the ids whose taps reach the listener.
        statusLayoutManager = StatusLayoutManager.Builder(getStatusShowView())
            .setLoadingLayout(getLoadingLayout())
            .setEmptyLayout(getEmptyLayout())
            .setEmptyClickViewID(getEmptyButId())
            .setErrorLayout(getErrorLayout())
            .setErrorClickViewID(getErrorButId())
            .setOnStatusChildClickListener(getDefaultOnStatusChildClickListener())
            .build()
    }

    /**
     * 获取状态显示在哪里
     */
    protected open fun getStatusShowView(): View {
        return requireView().findViewById(R.id.common_root_view)
    }

    /**
     * 异常子类点击事件
     */
    protected open fun getDefaultOnStatusChildClickListener(): DefaultOnStatusChildClickListener? {
        return object :
            DefaultOnStatusChildClickListener() {
            override fun onEmptyChildClick(view: View) {
                // lazyLoad shows the loading layout itself where it reloads (the lists); fragments
                // that load in onResume have an empty lazyLoad, so their empty layout stays.
                lazyLoad()
            }

            override fun onErrorChildClick(view: View) {
                // The loading layout replaces the error page before reloading, so the error view
                // does not stay up while lazyLoad runs.
                statusLayoutManager.showLoadingLayout()
                lazyLoad()
            }
        }
    }

    override fun onDestroy() {
        // Dismissing first keeps a showing dialog from outliving the fragment.
        dismissLoading()
        super.onDestroy()
        // The destroyed fragment is passed to the watcher that MyApplication.getRefWatcher
        // returns. If no activity is attached, nothing is watched.
        val refWatcher = activity?.let { MyApplication.getRefWatcher(it) }
        refWatcher?.watch(this);
    }

    /**
     * 设置视图
     */
    @LayoutRes
    public abstract fun getLayoutId(): Int

    /**
     * 初始化一些资源
     */
    public abstract fun initData()

    /**
     * 初始化Bar设置
     */
    protected open fun initBar() {
        // A null or empty title hides the shared toolbar. Otherwise the toolbar is shown, and
        // getTitleContent is called a second time to set its text.
        if (getTitleContent().isNullOrEmpty()) {
            requireView().findViewById<TitleLayout>(R.id.common_toolbar).visibility = View.GONE
        } else {
            requireView().findViewById<TitleLayout>(R.id.common_toolbar).run {
                visibility = View.VISIBLE
                textViewTitle.text = getTitleContent()
            }

        }
    }

    public abstract fun getTitleContent(): String?

    /**
     * 初始化控件
     */
    public abstract fun initView()

    /**
     * 懒加载页面数据
     */
    public abstract fun lazyLoad()

    /**
     * 获取loading视图
     */
    protected open fun getLoadingLayout(): Int {
        return R.layout.layout_common_loding
    }

    /**
     * 获取错误页面视图
     */
    protected open fun getErrorLayout(): Int {
        return R.layout.layout_common_error
    }

    /**
     * 获取错误页面刷新按钮id
     */
    protected open fun getErrorButId(): Int {
        return R.id.net_error_ly
    }

    /**
     * 获取数据为空时的页面视图
     */
    protected open fun getEmptyLayout(): Int {
        return R.layout.layout_common_nodata
    }

    /**
     * 获取数据为空的 刷新按钮id
     */
    protected open fun getEmptyButId(): Int {
        return R.id.none_data_ly
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Log.i(
            "EasyPermissions",
            "获取成功的权限" + perms
        )

    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Joins the denied permission names with newlines and then drops the last one, so [CAMERA,
        // STORAGE] becomes "CAMERA\nSTORAGE".
        val buffer = StringBuffer()
        for (perm in perms) {
            buffer.append(perm)
            buffer.append("\n")
        }

        buffer.replace(buffer.length - 1, buffer.length, "")
        // 判断用户是否永久拒绝了某项权限
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(
                activity,
                "已拒绝权限" + buffer + "并不再询问",
                Toast.LENGTH_SHORT
            ).show()
            AppSettingsDialog.Builder(this)
                .setRationale("此功能需要" + buffer + "权限，否则无法正常使用，是否打开设置")
                .setPositiveButton("好")
                .setNegativeButton("不行")
                .build()
                .show()


        }
    }

    /**
     * Only the message is shown, as a toast. errorCode is not used here.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(errorMsg)
    }

    override fun showLoading() {
        mCustomProgress!!.run {
            // The isShowing check keeps repeated showLoading calls from showing the dialog again.
            if (!isShowing) {
                show()
            }
        }
    }

    override fun dismissLoading() {
        // The dialog is created lazily from the activity at its first access, and lazy keeps that
        // result. If no activity was attached then, the value stays null and this safe call does
        // nothing.
        mCustomProgress?.run { if (isShowing) dismiss() }
    }


}
