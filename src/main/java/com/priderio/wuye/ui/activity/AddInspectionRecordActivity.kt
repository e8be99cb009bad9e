/*
 * Shows a form for an inspection record tied to a QR code, lets the user fill text, choice and
 * image fields, uploads photos and submits the record. initData reads the code, start asks the
 * presenter for the record, and setRecordInfo builds one card per task with one row per field,
 * chosen by field type 1, 2 or 3. For image fields, tapping an adapter's add placeholder stores
 * that adapter in mFaceImgsAdapter and opens the photo popup and picker, and the picked file is
 * uploaded. uploadSuccess then adds the image to that stored adapter and writes its paths back
 * into the field. The submit button checks required fields before the presenter sends mRecord, and
 * addSuccess closes the screen.
 */
package com.priderio.wuye.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.SuperKotlin.pictureviewer.ImagePagerActivity
import com.SuperKotlin.pictureviewer.PictureConfig
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.AddInspectContract
import com.priderio.wuye.mvp.model.bean.MultiImgBean
import com.priderio.wuye.mvp.model.bean.RecordCateFieldConfig
import com.priderio.wuye.mvp.model.bean.RecordInfo
import com.priderio.wuye.mvp.model.bean.TaskList
import com.priderio.wuye.mvp.model.bean.UploadQRImage
import com.priderio.wuye.mvp.presenter.AddInspectPresenter
import com.priderio.wuye.ui.adapter.FaceImgsAdapter
import com.priderio.wuye.utils.ViewUtils
import com.priderio.wuye.view.imagepicker.GlideImageLoader
import com.priderio.wuye.view.imagepicker.ImagePicker
import com.priderio.wuye.view.imagepicker.ui.ImageGridActivity
import com.priderio.wuye.view.imagepicker.view.CropImageView
import com.priderio.wuye.view.popupwindow.BottomBetweenPopup
import com.priderio.wuye.view.recyclerview.adapter.SpaceItemDecoration

import java.io.File

import pub.devrel.easypermissions.EasyPermissions

class AddInspectionRecordActivity : BaseActivity(), AddInspectContract.View {

    /**
     * The record being filled in, first assigned in setRecordInfo; the submit handler reads it only
     * once that callback has run.
     */
    private lateinit var mRecord: RecordInfo

    /**
     * QR code id from the launch intent, 0 when the extra is missing; it is sent both when loading
     * and when submitting the record.
     */
    private var mQRCode = 0

    /**
     * 当前点击的图片表单项
     */
    private var mCateFieldConfig: RecordCateFieldConfig? = null

    /**
     * Photo option popup, created on first use and reused afterwards.
     */
    private var mSelectDialog: BottomBetweenPopup? = null
    /**
     * Created on first access; initView attaches this activity as its view before start issues any
     * request.
     */
    private val mPresenter: AddInspectPresenter by lazy { AddInspectPresenter() }

    /**
     * 当前点击的表单对应的图片列表
     */
    private var mImages: ArrayList<MultiImgBean> = ArrayList()

    /**
     * 当前点击的表单对应的图片适配器，上传成功后的图片添加到这里
     */
    private var mFaceImgsAdapter = FaceImgsAdapter(mImages)

    private val PERMISSION_IMAGE_MSG = "请授予权限，否则影响部分使用功能"

    /**
     * 获取拍照权限code
     */
    private val PERMISSION_IMAGE_CODE = 111


    /**
     * Request code passed to EasyPermissions when asking for storage and camera access from the
     * popup.
     */
    private val PERMISSION_CAMERA_CODE = 222;

    /**
     * Request code for the image picker activity, matched again in onActivityResult.
     */
    private val REQUEST_CODE_SELECT = 10990


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initData() {
        // Runs before start, so the load request uses this value.
        mQRCode = intent.getIntExtra("qr_code", 0)
    }

    override fun initView() {
        mPresenter.attachView(this)

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (!::mRecord.isInitialized) {
                return@setOnClickListener
            }
            // Walks tasks and their fields in order; the first required field left empty shows a
            // toast and aborts the click, so only one missing field is reported per tap.
            mRecord.task_list.forEach { record ->
                record.record_cate_field_config.forEach { item ->
                    if (1 == item.is_must) {
                        // Type 1 is a text input checked by value_text, type 3 a choice checked by
                        // value_choose, type 2 an image list checked by value_img.
                        if (1 == item.type && TextUtils.isEmpty(item.value_text)) {
                            ToastUtils.showLong("请输入${item.title}")
                            return@setOnClickListener
                        } else if (3 == item.type && TextUtils.isEmpty(item.value_choose)) {
                            ToastUtils.showLong("请选择${item.title}")
                            return@setOnClickListener
                        } else if (2 == item.type && (item.value_img == null || item.value_img.isEmpty())) {
                            ToastUtils.showLong("请上传${item.title}")
                            return@setOnClickListener
                        }
                    }
                }
            }
            // Reached only when every required field passed, sending the whole record with its
            // category id and the QR code.
            mPresenter.addQRRecord(mRecord, mRecord.cate_id, mQRCode)
        }
    }

    override fun start() {

        // The result comes back through setRecordInfo.
        mPresenter.addRecordInfo(mQRCode)
    }


    override fun getStatusShowView(): View {
        return findViewById<LinearLayout>(R.id.ll_root)
    }

    override fun setRecordInfo(info: RecordInfo) {
        mRecord = info
        /**
         * 如果有数据
         */
        if (null != mRecord.task_list && mRecord.task_list.isNotEmpty()) {
            val llRoot = findViewById<LinearLayout>(R.id.ll_root)
            // Clears the container before adding cards, so a second callback replaces the form
            // rather than appending to it.
            llRoot.removeAllViews()
            mRecord.task_list.forEach {
                llRoot.addView(getRecordPart(it))
            }
        } else {
            // A null or empty task list shows the empty state instead of a form.
            statusLayoutManager.showEmptyLayout()
        }

    }

    override fun uploadSuccess(t: UploadQRImage) {

        // Item type 2 marks a real image, while type 1 is the add placeholder built by
        // setAddImage.
        val image = MultiImgBean(2, t.url, t.imageUrl_path)

        if (mFaceImgsAdapter.data.isNotEmpty()) {
            // Inserts before the last item so the add placeholder stays at the end; for example,
            // data [placeholder] becomes [image, placeholder].
            mFaceImgsAdapter.data.add(mFaceImgsAdapter.data.size - 1, image)
            mFaceImgsAdapter.notifyDataSetChanged()
            val list = ArrayList<String>()
            // Collects every path except the trailing placeholder: with size 2 the loop runs for
            // index 0 only, giving one path.
            if (mFaceImgsAdapter.data.size - 1 > 0) {
                for (i in 0..mFaceImgsAdapter.data.size - 2) {
                    list.add(mFaceImgsAdapter.data[i].imageUrl_path)
                }
            }
            // Writes the paths into the field bound to this adapter, which is the same object the
            // submit check reads through value_img.
            mFaceImgsAdapter.getOriData()?.value_img = list
            mFaceImgsAdapter.getOriData()?.value = list
        }
    }

    override fun addSuccess() {
        ToastUtils.showLong("添加成功")
        // Closes the screen once the presenter reports the record was added.
        finish()
    }

    private fun getRecordPart(task: TaskList): View {
        val view: View = LayoutInflater.from(this).inflate(R.layout.common_card_with_title, null)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Margins are 12 dp at the sides and 14 dp on top, with none at the bottom.
        params.setMargins(SizeUtils.dp2px(12f), SizeUtils.dp2px(14f), SizeUtils.dp2px(12f), 0)
        view.layoutParams = params

        view.findViewById<TextView>(R.id.tv_name).text = task.record_name

        if (null != task.record_cate_field_config && task.record_cate_field_config.isNotEmpty()) {
            for (it in task.record_cate_field_config) {

                if (1 == it.type) {

                    // Every row is added to the card's ll_project container in the order the
                    // fields arrive.
                    view.findViewById<LinearLayout>(R.id.ll_project).addView(ViewUtils.getInputPart(this, it))
                }
                if (2 == it.type) {
                    val innerView: View = LayoutInflater.from(this).inflate(R.layout.common_recycle_view, null)
                    innerView.findViewById<TextView>(R.id.tv_pro_name).text = it.title

                    // The required marker is shown only when is_must is 1.
                    if (1 == it.is_must) {
                        innerView.findViewById<TextView>(R.id.tv_must).visibility = View.VISIBLE
                    } else {
                        innerView.findViewById<TextView>(R.id.tv_must).visibility = View.GONE
                    }

                    // Each image field gets its own list and adapter, starting with just the add
                    // placeholder.
                    val imageList: ArrayList<MultiImgBean> = setAddImage()
                    val mAdapter = FaceImgsAdapter(imageList)
                    val mSpacesItemDecoration = SpaceItemDecoration(10)
                    innerView.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(mSpacesItemDecoration)
                    imageAdapterClick(mAdapter, imageList, it)
                    // Binds the field to the adapter so uploads and deletions can write paths back
                    // into it.
                    mAdapter.setOriData(it)
                    innerView.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

                    view.findViewById<LinearLayout>(R.id.ll_project).addView(innerView)

                }
                if (3 == it.type) {
                    view.findViewById<LinearLayout>(R.id.ll_project).addView(ViewUtils.getRadioPart(this, it, true))

                }
            }
        }
        return view
    }

    /**
     * 按 key 的数值升序排列表单项
     * @param sortList ArrayList<RecordCateFieldConfig>
     */
    private fun sortRecordCateFieldConfig(sortList: ArrayList<RecordCateFieldConfig>) {
        // Compares keys parsed as integers, so a non-numeric key throws NumberFormatException; for
        // keys "3" and "1", 3 - 1 is positive, so "1" sorts first.
        sortList.sortWith(Comparator { o1, o2 -> o1.key.toInt() - o2.key.toInt() })
    }

    /**
     * 当前页面点击adapter的回调
     * @param faceImgsAdapter FaceImgsAdapter
     * @param imageList ArrayList<MultiImgBean>
     * @param itCate RecordCateFieldConfig
     */
    private fun imageAdapterClick(faceImgsAdapter: FaceImgsAdapter, imageList: ArrayList<MultiImgBean>, itCate: RecordCateFieldConfig) {
        // These assignments happen while the form is being built, so after setup they point at the
        // last image field; the click listener below resets mFaceImgsAdapter to the adapter
        // actually tapped.
        mImages = imageList
        mCateFieldConfig = itCate
        faceImgsAdapter.setOnItemClickListener { adapter, view, position ->
            val multiImgBean: MultiImgBean = adapter!!.data[position] as MultiImgBean
            mFaceImgsAdapter = faceImgsAdapter
            // Only the add placeholder opens the upload popup; tapping a real image goes through
            // the child click handler instead.
            if (multiImgBean.itemType == 1) {
                showUploadImgDialog()
            }
        }
        faceImgsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.iv_delete -> {
                    try {
                        // Removes the tapped entry, then rebuilds the field's path list from the
                        // adapter data minus its trailing placeholder.
                        imageList.removeAt(position)
                        mImages = imageList
                        val list = ArrayList<String>()
                        // 最后一项是“添加”占位项，不计入图片路径
                        if (adapter.data.size - 1 > 0) {
                            for (i in 0..(adapter.data.size - 2)) {
                                list.add(((adapter as FaceImgsAdapter).data[i] as MultiImgBean).imageUrl_path)
                            }
                        }
                        (adapter as FaceImgsAdapter).getOriData()?.value_img = list
                        (adapter as FaceImgsAdapter).getOriData()?.value = list
                        adapter?.notifyDataSetChanged()
                    } catch (e: Exception) {

                    }
                }
                R.id.iv_image -> {

                    val imageList = ArrayList<String>()

                    //点击的数据
                    var curentPos = position
                    // The placeholder's url is empty and is left out, so only real images reach
                    // the viewer.
                    adapter?.data?.forEach {
                        val image = it as MultiImgBean
                        if (image.url.isNotEmpty()) {
                            imageList.add(image.url)
                        }
                    }

                    // Opens the viewer only when the tapped position falls within the collected
                    // urls; with two images, positions 0 and 1 qualify.
                    if (curentPos <= imageList.size - 1) {
                        val pictureConfig = PictureConfig.Builder()
                                .setListData(imageList)
                                .setPosition(position)
                                .build()
                        ImagePagerActivity.startActivity(view?.context, pictureConfig)
                    }
                }
            }
        }

    }

    /**
     * 生成只含“添加”占位项的图片列表
     * @return ArrayList<MultiImgBean>
     */
    private fun setAddImage(): ArrayList<MultiImgBean> {
        val data: ArrayList<MultiImgBean> = ArrayList<MultiImgBean>()
        // Item type 1 with empty url and path marks the add placeholder that is kept last in every
        // image list.
        data.add(MultiImgBean(1, "", ""))
        return data
    }

    override fun layoutId() = R.layout.activity_add_inspection_record

    override fun getTitleContent(): String? = "故障上报"

    private fun toTakePhoto() {
        val imagePicker: ImagePicker = ImagePicker.getInstance()
        // Set after initImagePicker has set a limit of 8, so a photo taken from the popup is
        // always limited to one image.
        val selectLimit = 1
        imagePicker.selectLimit = selectLimit
        val intent = Intent(this, ImageGridActivity::class.java)
        intent.putExtra("TAKE", true)
        // The picked path comes back in onActivityResult under REQUEST_CODE_SELECT.
        startActivityForResult(intent, REQUEST_CODE_SELECT)

    }

    private fun showUploadImgDialog() {
        // The popup and its listener are built once; later calls only reconfigure the picker and
        // show it again.
        if (mSelectDialog == null) {
            mSelectDialog = BottomBetweenPopup(this, "拍照", null)
            mSelectDialog?.setOnOptionClickListener(object : BottomBetweenPopup.OnOptionClickListener {
                override fun selectOption1() {

                    // Opens the picker directly when all three permissions are held; otherwise it
                    // requests them, and onPermissionsGranted continues to the picker.
                    if (EasyPermissions.hasPermissions(this@AddInspectionRecordActivity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                        toTakePhoto()
                    } else {

                        EasyPermissions.requestPermissions(this@AddInspectionRecordActivity, PERMISSION_IMAGE_MSG, PERMISSION_CAMERA_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    }

                }


                override fun selectOption2() {
                    TODO("Not yet implemented")
                }
            })

        }
        // Runs on every popup open, resetting the shared picker settings before toTakePhoto lowers
        // the limit.
        initImagePicker()
        // Avoids showing the popup again while it is already visible.
        if (mSelectDialog?.isShowing == false) {
            mSelectDialog?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // Both request codes lead to the picker, so a grant for either request continues to the
        // photo flow.
        if (requestCode == PERMISSION_IMAGE_CODE) {
            toTakePhoto()
        } else if (requestCode == PERMISSION_CAMERA_CODE) {
            toTakePhoto()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only result code 1004; any other result is passed straight to the superclass.
        if (resultCode == 1004 && intent != null) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // The picker returns a single file path in this extra, and an empty or missing
                // path uploads nothing.
                val imagePath = data.getStringExtra("extra_result_items")
                if (imagePath != null && !imagePath.isEmpty()) {
                    val file = File(imagePath)
                    // Upload success is reported through uploadSuccess, which adds the image to
                    // the adapter last tapped.
                    mPresenter.uploadQRcodeImage(file)
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data)

    }

    private fun initImagePicker() {
        val imagePicker: ImagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader() //设置图片加载器
        imagePicker.isShowCamera = true //显示拍照按钮
        imagePicker.isCrop = true //允许裁剪
        imagePicker.isMultiMode = false
        imagePicker.isSaveRectangle = true //是否按矩形区域保存
        // The crop box is 1200 by 1200 pixels and the saved file is 400 by 400 pixels.
        val selectLimit = 8
        imagePicker.selectLimit = selectLimit //选中数量限制
        imagePicker.style = CropImageView.Style.RECTANGLE //裁剪框的形状
        val focusWidth = 1200
        imagePicker.focusWidth = focusWidth //裁剪框的宽度，单位像素
        val focusHeight = 1200
        imagePicker.focusHeight = focusHeight //裁剪框的高度，单位像素
        val outPutX = 400
        imagePicker.outPutX = outPutX //保存文件的宽度，单位像素
        val outPutY = 400
        imagePicker.outPutY = outPutY //保存文件的高度，单位像素

    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
