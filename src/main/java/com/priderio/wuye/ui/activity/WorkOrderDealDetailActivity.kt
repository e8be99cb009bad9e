/*
 * Shows the detail of one work order and lets the user act on it according to the "type" passed in
 * the launching intent: accept or refuse it, post follow-up progress, or complete it with a
 * description and uploaded photos. Every network call goes through the presenter, which reports
 * back through the contract's View methods implemented here. Results refill the shared content and
 * schedule lists before their adapters are notified. Photos are picked or taken through
 * PictureSelector after EasyPermissions checks, uploaded one at a time, and collected in
 * selectList until the completion request joins their server URLs.
 */
package com.priderio.wuye.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.WorkOrderDealDetailContract
import com.priderio.wuye.mvp.model.bean.ImgInfo
import com.priderio.wuye.mvp.model.bean.WorkOrderDetailBean
import com.priderio.wuye.mvp.model.bean.WorkOrderDetailInfo
import com.priderio.wuye.mvp.model.bean.WorkOrderDetailOrderInfo
import com.priderio.wuye.mvp.presenter.WorkOrderDealDetailPresenter
import com.priderio.wuye.showToast
import com.priderio.wuye.ui.adapter.GridImageAdapter
import com.priderio.wuye.ui.adapter.ScheduleListAdapter
import com.priderio.wuye.ui.adapter.WorkOrderDetailAdapter
import com.priderio.wuye.utils.PictureSelectorUtils
import com.priderio.wuye.view.dialog.ComfirmReplyDialogFragment
import com.priderio.wuye.view.popupwindow.BottomBetweenPopup
import com.priderio.wuye.view.recyclerview.FullyGridLayoutManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia

import java.io.File
import java.util.Collections

import kotlinx.android.synthetic.main.activity_work_order_deal_detail.*

import pub.devrel.easypermissions.EasyPermissions

class WorkOrderDealDetailActivity : BaseActivity(), WorkOrderDealDetailContract.View,
    View.OnClickListener {

    /**
     * Created on first use, attached in initView and detached in onDestroy, so callbacks stop
     * reaching a destroyed activity.
     */
    private val mPresenter by lazy { WorkOrderDealDetailPresenter() }
    /**
     * Each RecyclerView gets its own layout manager instance, because a RecyclerView cannot share
     * one with another list.
     */
    private val layoutManager1 = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    private val layoutManager2 = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    private val layoutManager3 = FullyGridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false)
    /**
     * These lists are the adapters' backing data, so results must be copied into them in place and
     * followed by a notify call.
     */
    private val contentList = arrayListOf<WorkOrderDetailInfo>()
    private val sheduleList = arrayListOf<WorkOrderDetailOrderInfo>()
    /**
     * Holds only media whose upload succeeded, each carrying the server URL in imageUrl; the
     * completion request joins these URLs.
     */
    private val selectList = arrayListOf<LocalMedia>() //完成工单上传照片地址
    private var adapter = WorkOrderDetailAdapter(R.layout.item_recycler_work_order_detail, contentList)
    private val scheduleAdapter = ScheduleListAdapter(R.layout.item_recycler_shedule_text, sheduleList)
    /**
     * Width of one cell in the four-column photo grid, using integer division; at 3x density
     * 102.5dp is about 308px, so a 1080px-wide screen gives (1080-308)/4 = 193px.
     */
    private val itemWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(102.5f)) / 4

    private var completeAdapter: GridImageAdapter? = null
    private lateinit var pigcmsId: String
    private var type: Int = 0
    private var selectDialog: BottomBetweenPopup? = null
    /**
     * Invoked by the grid's add tile, so that tile opens the gallery or camera chooser.
     */
    private val onAddPicClickListener = object : GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            this@WorkOrderDealDetailActivity.showUploadImgDialog()
        }

    }
    private val PERMISSION_IMAGE_MSG = "请授予权限，否则影响部分使用功能"
    /**
     * The two request codes let onPermissionsGranted tell which chooser option asked for
     * permissions.
     */
    private val PERMISSION_IMAGE_CODE = 111
    private val PERMISSION_CAMERA_CODE = 222


    override fun layoutId() = R.layout.activity_work_order_deal_detail

    override fun getTitleContent() = "任务详情"

    override fun initData() {
        // The double-bang assertion throws if the launching intent lacks "pigcms_id", so the
        // screen cannot open without an order id.
        pigcmsId = intent.getStringExtra("pigcms_id")!!
        // Defaults to 0, which matches no branch in initView and leaves the layout's default
        // visibility.
        type = intent.getIntExtra("type", 0)
    }

    override fun start() {
        // Also called again after a successful progress upload, so the detail and schedule reload.
        mPresenter.getWorkOrderDealDetailData(pigcmsId)
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Type 1 shows only the accept button; type 2 shows the progress and complete controls;
        // type 3 hides both, leaving the order read-only.
        when (type) {
            1 -> {
                tv_accept.visibility = View.VISIBLE
                tv_accept.setOnClickListener(this)
            }
            2 -> {
                ll_deal.visibility = View.VISIBLE
                tv_accept.visibility = View.GONE
                tv_comfirm.setOnClickListener(this)
                tv_complete.setOnClickListener(this)
            }
            3 -> {
                ll_deal.visibility = View.GONE
                tv_accept.visibility = View.GONE
            }
        }
        recycler_view.layoutManager = layoutManager1
        recycler_view.adapter = adapter
        rv_progress.layoutManager = layoutManager2
        rv_progress.adapter = scheduleAdapter
        rv_img.layoutManager = layoutManager3
        completeAdapter = GridImageAdapter(this, itemWidth, onAddPicClickListener)
        // The adapter receives the same selectList that uploads append to, and selectMax caps the
        // grid at 8 photos.
        completeAdapter?.setList(selectList)
        completeAdapter?.selectMax = 8
        rv_img.adapter = completeAdapter
        completeAdapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                // Guards the preview so that a tap on the grid never opens it while no photo
                // exists.
                if (selectList.isNotEmpty()) {
                    PictureSelectorUtils.showImages(this@WorkOrderDealDetailActivity, position, selectList)
                }
            }
        })
        // Switches between the progress panel and the completion panel; only one is visible at a
        // time.
        radio_group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId) {
                    R.id.rb_progress -> {
                        ll_progress.visibility = View.VISIBLE
                        ll_complete.visibility = View.GONE
                    }
                    R.id.rb_complete -> {
                        ll_progress.visibility = View.GONE
                        ll_complete.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Both dialog buttons send the same request with "0" as the second argument and the typed
     * message; only the fourth argument differs, "2" for the OK button and "1" for the cancel
     * button.
     */
    private fun showAcceptDialog(pigcmsId: String) {
        ComfirmReplyDialogFragment.create().apply {
            setTitleText("接任务")
            setOkText("接受")
            setCancelText("拒绝")
            setInputHintText("请输入接单/拒绝留言")
            setIsCancelCallback(true)
            show(this@WorkOrderDealDetailActivity.supportFragmentManager, "ComfirmReplyDialogFragment")
            setOnClickListener(object : ComfirmReplyDialogFragment.OnClickListener {
                override fun onClickOk(reason: String) {
                    mPresenter.dealWorkOrder(pigcmsId, "0", reason, "2", "", "")
                }

                override fun onClickCancel(reason: String) {
                    mPresenter.dealWorkOrder(pigcmsId, "0", reason, "1", "", "")
                }
            })
        }
    }

    /**
     * @description 获取详情结果
     * @param t WorkOrderDetailBean
     * @return Unit
     */
    override fun getWorkOrderDealDetailResult(t: WorkOrderDetailBean) {
        // A null or empty list keeps whatever content was shown before instead of clearing it.
        t.list?.let {
            if (it.isNotEmpty()) {
                contentList.clear()
                contentList.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }
        t.schedule?.let {
            if (it.isNotEmpty()) {
                // Only the first schedule entry is used: its title fills the header and its
                // content fills the progress list.
                tv_title_progress.setText(it[0].title)
                it[0].content?.let {
                    if (it.isNotEmpty()) {
                        ll_progress_list.visibility = View.VISIBLE
                        // Reverses the bean's own list in place before copying it, so the adapter
                        // shows the entries in the opposite order to the response.
                        Collections.reverse(it)
                        sheduleList.clear()
                        sheduleList.addAll(it)
                        scheduleAdapter.notifyDataSetChanged()
                    }
                }
            }
        }

    }

    /**
     * @description 处理工单结果
     * @param msg String
     * @return Unit
     */
    override fun dealResult(msg: String?) {
        if (msg != null && msg.isNotEmpty()) {
            showToast(msg)
        }
        // Any outcome reported here closes the screen with RESULT_OK, so the caller can refresh.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * @description 上传跟进进度
     * @param msg String
     * @return Unit
     */
    override fun uploadRepairProgressResult(msg: String?) {
        if (msg != null && msg.isNotEmpty()) {
            showToast(msg)
        }
        // Clearing the input and then calling start() refetches the detail so the new entry
        // appears in the progress list.
        edt_progress.setText("")
        start()
    }

    /**
     * @description 上传图片返回
     * @param t ImgInfo
     * @param localMedia LocalMedia
     * @return Unit
     */
    override fun upLoadWorkOrderImage(t: ImgInfo, localMedia: LocalMedia) {
        // Stores the server path on the picked media, so the completion request can later read it
        // from imageUrl.
        localMedia.imageUrl = t.imageUrl_path
        selectList.add(localMedia)
        completeAdapter?.setList(selectList)
        completeAdapter?.notifyDataSetChanged()
    }


    /**
     * @description 显示选择上传图片方式
     * @return Unit
     */
    private fun showUploadImgDialog() {
        // The popup is built once and reused; the isShowing check below stops a second tap from
        // showing it twice.
        if (null == selectDialog) {
            selectDialog = BottomBetweenPopup(this@WorkOrderDealDetailActivity, "相册", "拍照")
            selectDialog?.setOnOptionClickListener(object :
                BottomBetweenPopup.OnOptionClickListener {
                override fun selectOption1() {
                    // The gallery needs only the two storage permissions; if any is missing, the
                    // request uses PERMISSION_IMAGE_CODE and the picker opens from
                    // onPermissionsGranted.
                    if (EasyPermissions.hasPermissions(
                            this@WorkOrderDealDetailActivity,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        this@WorkOrderDealDetailActivity.toTakeImages()
                    } else {
                        EasyPermissions.requestPermissions(
                            this@WorkOrderDealDetailActivity,
                            PERMISSION_IMAGE_MSG,
                            PERMISSION_IMAGE_CODE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }
                }

                override fun selectOption2() {
                    // The camera option needs storage, camera and audio permissions; a missing one
                    // triggers a request under PERMISSION_CAMERA_CODE.
                    if (EasyPermissions.hasPermissions(
                            this@WorkOrderDealDetailActivity,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                        )
                    ) {
                        this@WorkOrderDealDetailActivity.toTakePhoto()
                    } else {
                        EasyPermissions.requestPermissions(
                            this@WorkOrderDealDetailActivity,
                            PERMISSION_IMAGE_MSG,
                            PERMISSION_CAMERA_CODE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                        )
                    }

                }

            })
        }
        if (!this.selectDialog!!.isShowing) {
            this.selectDialog!!.showAtLocation(
                this.window.decorView,
                Gravity.BOTTOM,
                0,
                0
            )
        }
    }

    private fun toTakeImages() {
        // Both launchers return to onActivityResult, which uploads the picked or captured image.
        PictureSelectorUtils.showMultImageSelect(this, 1, 1, 1)
    }

    private fun toTakePhoto() {
        PictureSelectorUtils.showTakePhoto(this, 1, 1, false)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // EasyPermissions can report a partial grant here, so the camera branch checks all four
        // permissions again before opening the camera; the gallery branch opens the picker without
        // that check.
        if (requestCode == PERMISSION_IMAGE_CODE) {
            toTakeImages()
        } else if (requestCode == PERMISSION_CAMERA_CODE && EasyPermissions.hasPermissions(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
        ) {
            toTakePhoto()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_accept -> {
                showAcceptDialog(pigcmsId)
            }
            R.id.tv_comfirm -> {
                // Progress is posted with the order id and the property_id int saved in SPUtils,
                // sent as a string.
                val text = edt_progress.text.toString()
                if (text.isEmpty()) {
                    showToast("请填写跟进内容")
                    return
                }
                mPresenter.uploadRepairProgress(
                    pigcmsId,
                    SPUtils.getInstance().getInt("property_id").toString(),
                    text
                )
            }
            R.id.tv_complete -> {
                val completeDesc = edt_complete.text.toString()
                if (completeDesc.isEmpty()) {
                    showToast("请填写处理意见")
                    return
                }
                // Joins the uploaded URLs with ";"; for example, two photos with URLs a and b give
                // "a;b".
                val buffer = StringBuffer()
                if (selectList.isNotEmpty()) {
                    val size = selectList.size
                    for (i in 0 until size) {
                        val localMedia = selectList[i]
                        if (buffer.isEmpty()) {
                            buffer.append(localMedia.imageUrl)
                        } else {
                            buffer.append(";")
                                .append(localMedia.imageUrl)
                        }
                    }
                }
                val imgAddrs = buffer.toString()
                // An empty joined string means no photo was uploaded, so completion stops here; a
                // description and at least one photo are both required.
                if (imgAddrs.isEmpty()) {
                    showToast("请上传图片")
                    return
                }
                // Completion sends "1" as the second argument with empty message and fourth
                // arguments, plus the description and the joined URLs.
                mPresenter.dealWorkOrder(pigcmsId, "1", "", "", completeDesc, imgAddrs)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results from the gallery or camera request codes are handled; other
        // results are ignored.
        if (resultCode == Activity.RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA)) {
            // 图片、视频、音频选择结果回调
            val localMedias = PictureSelector.obtainMultipleResult(data)
            // Only the first returned item is uploaded, from its compressed file path; the
            // presenter passes the same LocalMedia back to upLoadWorkOrderImage.
            val path = localMedias[0].compressPath
            mPresenter.upLoadWorkOrderImage(File(path), Constants.village_id, localMedias[0])
        }
    }

}
