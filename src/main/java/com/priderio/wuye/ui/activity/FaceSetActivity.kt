/*
 * Lets a user collect face photos in a grid, uploads each photo as soon as it is chosen, and then
 * binds the uploaded set to one record through FaceSetPresenter. The grid's list keeps a type-1
 * add cell at the end, and photos are type-2 entries placed before it. Tapping the add cell opens
 * a bottom popup that offers the gallery or the camera. Picked images come back through
 * onActivityResult and are uploaded as files, and upLoadFaceImageSuccess adds them to the grid.
 * Save joins the server paths of all type-2 entries with semicolons and sends them to bindFace,
 * whose success closes the screen.
 */
package com.priderio.wuye.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.Utils
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.FaceSetContract
import com.priderio.wuye.mvp.model.bean.FaceSetBean
import com.priderio.wuye.mvp.model.bean.MultiImgBean
import com.priderio.wuye.mvp.model.bean.UploadImageBean
import com.priderio.wuye.mvp.presenter.FaceSetPresenter
import com.priderio.wuye.ui.adapter.FaceImgsAdapter
import com.priderio.wuye.utils.PictureSelectorUtils
import com.priderio.wuye.view.popupwindow.BottomBetweenPopup
import com.priderio.wuye.showToast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_face_set.*

import pub.devrel.easypermissions.EasyPermissions

/**
 * 人脸录入和查看人脸 Activity
 */
class FaceSetActivity : BaseActivity(), FaceSetContract.View, View.OnClickListener {
    /**
     * start and onClick read this, so initData must have run before either of them, or the
     * lateinit access throws.
     */
    private lateinit var pigcmsId: String
    /**
     * Built on the first tap of the add cell and reused after that, so its option listener is
     * attached only once.
     */
    private var selectDialog: BottomBetweenPopup? = null
    /**
     * Lazy, so the presenter is created at its first use, attachView in initView, and is released
     * by detachView in onDestroy.
     */
    private val mPresenter by lazy { FaceSetPresenter() }

    // grid 管理器
    private val gridLayoutManager =
        GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)

    // 相册图片
    private val images = ArrayList<MultiImgBean>()
    /**
     * The adapter and this class share one list instance, so every change to images needs a notify
     * call before the grid redraws.
     */
    private val faceImgsAdapter = FaceImgsAdapter(images)

    // 权限
    private val PERMISSION_IMAGE_MSG = "请授予权限，否则影响部分使用功能"
    /**
     * EasyPermissions hands these codes back to onPermissionsGranted, which uses them to tell a
     * gallery request from a camera request.
     */
    private val PERMISSION_IMAGE_CODE = 111 //向设备请求图片权限返回code值
    private val PERMISSION_CAMERA_CODE = 222 //向设备请求拍照权限返回code值
    private val REQUEST_IMAGE_OPEN = 101 //打开系统相册的请求code值


    /**
     * Asks for the faces already bound to this record. The answer arrives in getBindFaceResult.
     */
    override fun start() {
        val villageId = Constants.village_id
        mPresenter.getHouseInfoData(villageId, pigcmsId, "v20")
    }

    /**
     * If the extra is missing, toString gives the text "null" rather than leaving the field unset.
     */
    override fun initData() {
        pigcmsId = intent.getStringExtra("pigcms_id").toString()
    }

    override fun initView() {
        mPresenter.attachView(this)
        tv_save.setOnClickListener(this)


        rv_upload_images.layoutManager = gridLayoutManager
        rv_upload_images.adapter = faceImgsAdapter
        // Only the add cell (type 1) reacts to a tap. Taps on photo cells do nothing here.
        faceImgsAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data
            val bean = data[position] as MultiImgBean
            val itemType = bean.itemType
            if (itemType == 1) {
                // The count includes the add cell, so five photos plus the add cell make 6 and the
                // next pick is refused.
                if (data.size >= 6) {
                    showToast("最多只能上传5张图片")
                    return@setOnItemClickListener
                }
                showUploadImgDialog()
            }
        }
        // 设置 adapter 的子控件点击事件
        faceImgsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Removes the tapped entry from the shared list and redraws the whole grid. Any
                // exception from the removal is swallowed, so the tap just has no effect.
                R.id.iv_delete -> {
                    try {
                        images.removeAt(position)
                        adapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }
                else -> {
                }
            }
        }
        // Seeds the list so the grid shows an add cell before any server data arrives.
        setAddImage()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * 设置默认图片
     */
    private fun setAddImage() {
        // Clearing first leaves exactly one entry, the add cell, whatever the list held before.
        images.clear()
        val bean = MultiImgBean(1, "", "")
        images.add(bean)
        faceImgsAdapter.notifyDataSetChanged()
    }

    /**
     * A null list changes nothing. An empty list hides tv_result. Otherwise tv_result is shown and
     * each bound face is added to the grid.
     */
    override fun getBindFaceResult(t: FaceSetBean) {
        val faceImg = t.face_img
        if (faceImg != null) {
            if (faceImg.isNotEmpty()) {
                tv_result.visibility = View.VISIBLE
                for (img in faceImg) {
                    // The same face_img_url fills both the shown url and the path that onClick
                    // later joins.
                    val multiImgBean = MultiImgBean(2, img.face_img_url, img.face_img_url)
                    if (!images.isNullOrEmpty()) {
                        // Inserting at size - 1 keeps the add cell last: [add] becomes [photo,
                        // add].
                        images.add(images.size - 1, multiImgBean)
                    }
                }
                faceImgsAdapter.notifyDataSetChanged()
            } else {
                tv_result.visibility = View.GONE
            }
        }
    }

    override fun bindFaceResult(result: String) {
    }

    /**
     * Called after the presenter uploads a picked file. If img_info is null, nothing is added.
     */
    override fun upLoadFaceImageSuccess(t: UploadImageBean) {
        // 添加到相册中
        val imgInfo = t.img_info
        imgInfo?.run {
            // url is what the grid shows, while imageUrl_path is the value onClick later sends to
            // bindFace.
            val multiImgBean = MultiImgBean(2, url, imageUrl_path)
            if (!images.isNullOrEmpty()) {
                images.add(images.size - 1, multiImgBean)
                faceImgsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Shows the message only when it is not null, then closes the screen in either case.
     */
    override fun bindFaceSuccess(msg: String?) {
        msg?.run { showToast(msg) }
        finish()
    }

    override fun getTitleContent(): String {
        return "人脸录入"
    }

    override fun layoutId(): Int {
        return R.layout.activity_face_set
    }

    /**
     * Each option opens at once if its permissions are already held. Otherwise it asks for them,
     * and the flow goes on in onPermissionsGranted.
     */
    private fun showUploadImgDialog() {
        if (selectDialog == null) {
            selectDialog = BottomBetweenPopup(this, "相册", "拍照")
            selectDialog!!.setOnOptionClickListener(object :
                BottomBetweenPopup.OnOptionClickListener {
                override fun selectOption1() {
                    if (EasyPermissions.hasPermissions(
                            this@FaceSetActivity,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        // With permission already held, the system picker is used and its result
                        // returns under REQUEST_IMAGE_OPEN.
                        val intent = Intent(Intent.ACTION_PICK)
                        intent.type = "image/*"
                        startActivityForResult(intent, REQUEST_IMAGE_OPEN)
                    } else {
                        EasyPermissions.requestPermissions(
                            this@FaceSetActivity,
                            PERMISSION_IMAGE_MSG,
                            PERMISSION_IMAGE_CODE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }

                }

                // The camera path needs storage, camera and audio permissions together, under its
                // own request code.
                override fun selectOption2() {
                    if (EasyPermissions.hasPermissions(
                            this@FaceSetActivity,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                        )
                    ) {
                        toTakePhoto()
                    } else {
                        EasyPermissions.requestPermissions(
                            this@FaceSetActivity,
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
        if (!selectDialog!!.isShowing)
            selectDialog!!.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 打开相册
     */
    private fun toTakeImages() {
        // The selector's result returns to onActivityResult and is handled in the same branch as
        // camera results.
        PictureSelectorUtils.showMultImageSelect(this, 1, 1, 1)
    }

    /**
     * 打开拍照
     */
    private fun toTakePhoto() {
        PictureSelectorUtils.showTakePhoto(this, 1, 1, true)
    }

    /**
     * Sends a fresh grant back to the action the user chose in the popup.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        when (requestCode) {
            // After a fresh grant, the gallery opens through the picture selector rather than
            // through ACTION_PICK.
            PERMISSION_IMAGE_CODE -> {
                toTakeImages()
            }
            PERMISSION_CAMERA_CODE -> {
                // Called with only the granted part of the request; the camera opens once all
                // four are granted.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)) {
                    toTakePhoto()
                }
            }
        }
    }

    // 点击人脸绑定
    override fun onClick(v: View?) {
        // 遍历整个集合 获取 imageUrl_path 重组存储
        val stringBuffer = StringBuffer()
        // Only type-2 entries count, so the add cell adds nothing to the string. Two photos with
        // paths "a" and "b" give "a;b".
        if (!images.isNullOrEmpty()) {
            for (multiImgBean in images) {
                if (2 == multiImgBean.itemType) {
                    if (stringBuffer.isNullOrEmpty()) {
                        stringBuffer.append(multiImgBean.imageUrl_path)
                    } else {
                        stringBuffer.append(";").append(multiImgBean.imageUrl_path)
                    }
                }
            }
        }
        val imagesStr = stringBuffer.toString()
        // An empty string means no photo has been uploaded or bound yet, so nothing is sent.
        if (imagesStr.isNullOrEmpty()) {
            showToast("请添加图片")
            return
        }
        val villageId = Constants.village_id
        // The result of binding comes back in bindFaceSuccess.
        mPresenter.bindFace(villageId, pigcmsId, imagesStr, "v20")
    }

    /**
     * Two sources feed the upload. Selector codes give a compressed file path, and the gallery
     * intent gives a content URI that is first re-encoded to a file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("TAG", "onActivityResult: $requestCode")
        if (resultCode == RESULT_OK) {
            // 188: PictureSelector 选图返回, 909: PictureSelector 拍照返回
            if (requestCode == 188 || requestCode == 909) {
                val multipleResult = PictureSelector.obtainMultipleResult(data)
                // The selector sends an empty list when nothing comes back, so nothing is uploaded
                // then; only the first picked image is uploaded, and it is the compressed copy,
                // not the original.
                val localMedia: LocalMedia = multipleResult.firstOrNull() ?: return
                val compressPath: String = localMedia.compressPath
                val file = File(compressPath)
                mPresenter.upLoadFaceImage(file, "v20")
            } else if (requestCode == REQUEST_IMAGE_OPEN && resultCode == RESULT_OK && data != null) {
                val uri: Uri? = data.data
                if (uri != null) {
                    val bitmap = getBitmapFromUri(uri)
                    // Uses the internal cache folder when the external cache folder is not
                    // available.
                    val cachePath = Utils.getApp().applicationContext.externalCacheDir?.path
                        ?: Utils.getApp().applicationContext.cacheDir.path
                    // The file sits inside the cache folder. Every gallery pick reuses
                    // this one path, overwriting the last.
                    val path = cachePath + File.separator + "temp.jpg"
                    val file = File(path)

                    try {
                        val fos = FileOutputStream(file)
                        val bos = BufferedOutputStream(fos)
                        // Writes JPEG at quality 80. If decoding returned null, nothing is written
                        // to the stream.
                        bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, bos)
                        bos.flush()
                        bos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // An IOException above is only printed, and the upload then depends only on
                    // the file being present.
                    if (file.exists()) {
                        mPresenter.upLoadFaceImage(file, "v20")
                    }
                }
            }

        }
    }

    /**
     * 通过URI获取bitmap
     */
    private fun getBitmapFromUri(uri: Uri): Bitmap? {
        // Returns null when the resolver gives no descriptor or decoding fails. use closes the
        // descriptor once decoding is done.
        val parcelFileDescriptor: ParcelFileDescriptor? =
            contentResolver.openFileDescriptor(uri, "r")
        return parcelFileDescriptor?.use {
            BitmapFactory.decodeFileDescriptor(it.fileDescriptor)
        }
    }


}
