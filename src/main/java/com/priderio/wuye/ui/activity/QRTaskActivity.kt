/*
 * Lists inspection tasks page by page and lets the user open one on a map. When a task is tapped,
 * the code checks location permission, asks for confirmation if a different task category is
 * active, then opens QRTaskMapActivity for the tapped task's category. The presenter is attached
 * in initData, fetches page 1 in start and later pages through loadData, and is detached in
 * onDestroy. The tapped item is held in task between the tap and the asynchronous permission and
 * dialog callbacks. The toolbar's right text opens the record history list.
 */
package com.priderio.wuye.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListActivity
import com.priderio.wuye.mvp.contract.QRTaskContract
import com.priderio.wuye.mvp.model.bean.TaskBean
import com.priderio.wuye.mvp.presenter.QRTaskPresenter
import com.priderio.wuye.ui.adapter.QRTaskAdapter
import com.priderio.wuye.view.TitleLayout
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener

import org.greenrobot.eventbus.EventBus

import top.iwill.simplepermission.IPermissionCallback
import top.iwill.simplepermission.hasPermission
import top.iwill.simplepermission.request

/**
 * 工单
 */
class QRTaskActivity :BaseRefreshListActivity<TaskBean.Task>(),
    QRTaskContract.View<TaskBean.Task> {


    /**
     * Set by onItemClick and read later by showChangeDialog and jumpTargetTask, so it always
     * refers to the last tapped task.
     */
    private var task: TaskBean.Task?=null

    /**
     * Backing list shared with the adapter, so list positions match adapter positions.
     */
    private val mTaskList = arrayListOf<TaskBean.Task>()

    private val mPresenter: QRTaskPresenter by lazy { QRTaskPresenter() }

    override fun layoutId(): Int = R.layout.activity_q_r_task
    override fun getTitleContent(): String? ="任务"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    override fun initView() {
        super.initView()

        findViewById<TitleLayout>(R.id.common_toolbar).setRightText("历史列表")

        findViewById<TitleLayout>(R.id.common_toolbar).getTextViewRightText().setOnClickListener {
            // No qr_code extra is passed, so the history screen lists records of all codes.
            val intent=Intent(this,QRRecordHistroyActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun start() {
        super.start()
        // Loads the first page once the base class starts.
        currentPage = 1
        mPresenter.getQRTask(1)
    }

    override fun loadData(page: Int) {
        super.loadData(page)

        mPresenter.getQRTask(page)
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Stores the tapped task before the permission check, because the callbacks below run
        // later and read it from this field.
        task= mTaskList[position]
        requestTaskPermission()
    }


    /**
     * 切换任务提示
     */
    private fun showChangeDialog() {
        if (MyApplication.mCateId==0||MyApplication.mCateId==task?.cate_id){//切换相同任务或者 当前任务为全部任务 正常执行不切换
            jumpTargetTask()
        }else{
            // Reached when another category is active, for example active category 2 and a tapped
            // task of category 5; only OK opens the task, and cancel keeps the current category.
            val interactiveDialog = InteractiveDialog(this, InteractiveDialog.TYPE.solid)
            interactiveDialog.setSummary("是否切换到“${task?.cate_name}”巡检任务")
            interactiveDialog.setOnDialogClickListener(object : OnDialogClickListener {
                override fun onOk() {
                    jumpTargetTask()
                }

                override fun onCancel() {

                }

            })
            interactiveDialog.show()
        }

    }


    /**
     * Coarse and fine location, checked and requested together.
     */
    val perms = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
    private fun requestTaskPermission(){
        // When both are already granted, the code goes straight to the switch check.
        if (hasPermission(perms)) {
            showChangeDialog()
        } else {

            request(perms, requestCode = 100, callback = object : IPermissionCallback {
                override fun onGranted(grantedPermissions: ArrayList<String>) {
                    showChangeDialog()
                }


                // After the toast, a denial still continues to the switch check, so the task flow
                // goes on as it does after a grant.
                override fun onDenied(deniedPermissions: ArrayList<String>) {
                    ToastUtils.showLong("请前往设置->权限中打开定位权限，否则功能无法正常使用！")
                    showChangeDialog()
                }
            })
        }
    }

    /**
     * Passes only the category id to the map screen and does nothing if no task has been tapped.
     */
    private fun jumpTargetTask(){
        if (task!=null){
            val intent=Intent(this,QRTaskMapActivity::class.java)
            intent.putExtra("cate_id",task!!.cate_id)
            startActivity(intent)
        }
    }
    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return QRTaskAdapter(R.layout.item_qr_task, mTaskList)
    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }




    override fun onDestroy() {
        super.onDestroy()

        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

}
