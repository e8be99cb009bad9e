package com.priderio.wuye.view.imagepicker.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.priderio.wuye.R
import com.priderio.wuye.view.imagepicker.ImagePicker
import java.io.File

/**
 * Image picker screen: a grid of the phone's pictures, newest first, led by a camera cell when
 * ImagePicker.isShowCamera is set. Started with the "TAKE" extra set to true it opens the camera
 * straight away. The chosen or newly taken picture goes back to the caller through onImagePicked,
 * as its file path in the "extra_result_items" extra with result code 1004.
 */
class ImageGridActivity : AppCompatActivity() {

    private val imagePicker = ImagePicker.getInstance()
    private val mImagePaths = ArrayList<String>()
    /** File the camera writes the photo into; set when the camera is opened. */
    private var mTakeImageFile: File? = null
    private var mDirectTake = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getString(KEY_TAKE_IMAGE_FILE)?.let { mTakeImageFile = File(it) }
        setContentView(R.layout.activity_image_grid)
        findViewById<TextView>(R.id.tv_grid_back)!!.setOnClickListener { finish() }

        loadImages()
        val gridView = findViewById<GridView>(R.id.gv_image_grid)!!
        gridView.adapter = ImageGridAdapter()
        gridView.setOnItemClickListener { _, _, position, _ ->
            if (imagePicker.isShowCamera && position == 0) {
                takePicture()
            } else {
                onImagePicked(File(mImagePaths[if (imagePicker.isShowCamera) position - 1 else position]))
            }
        }

        mDirectTake = intent.getBooleanExtra("TAKE", false)
        if (mDirectTake && savedInstanceState == null) {
            takePicture()
        }
    }

    /**
     * Hands the picked image back to the caller and closes the picker.
     */
    fun onImagePicked(file: File) {
        val data = Intent()
        data.putExtra(EXTRA_RESULT_ITEMS, file.absolutePath)
        setResult(RESULT_CODE_ITEMS, data)
        finish()
    }

    /**
     * Reads the paths of the phone's pictures, newest first. Without read permission the grid
     * stays empty apart from the camera cell.
     */
    private fun loadImages() {
        mImagePaths.clear()
        try {
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DATA),
                null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                val column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                while (cursor.moveToNext()) {
                    cursor.getString(column)?.let { mImagePaths.add(it) }
                }
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the camera app, which saves the photo into a new file under the app's pictures folder.
     */
    private fun takePicture() {
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
        mTakeImageFile = file
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, REQUEST_CODE_TAKE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mTakeImageFile?.let { outState.putString(KEY_TAKE_IMAGE_FILE, it.absolutePath) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE_TAKE) return
        val file = mTakeImageFile
        if (resultCode == Activity.RESULT_OK && file != null) {
            onImagePicked(file)
        } else if (mDirectTake) {
            // Opened only to take a photo, so cancelling the camera closes the picker as well.
            finish()
        }
    }

    private inner class ImageGridAdapter : BaseAdapter() {

        private val cellSize = resources.displayMetrics.widthPixels / 3

        override fun getCount() = mImagePaths.size + if (imagePicker.isShowCamera) 1 else 0

        override fun getItem(position: Int): Any? =
            if (imagePicker.isShowCamera) mImagePaths.getOrNull(position - 1) else mImagePaths[position]

        override fun getItemId(position: Int) = position.toLong()

        // The camera cell gets its own view type, so a recycled picture cell is never reused for it.
        override fun getViewTypeCount() = 2

        override fun getItemViewType(position: Int) = if (getItem(position) == null) 0 else 1

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val imageView = (convertView as? ImageView) ?: ImageView(this@ImageGridActivity).apply {
                layoutParams = AbsListView.LayoutParams(cellSize, cellSize)
                setBackgroundColor(0xFFF5F5F5.toInt())
            }
            val path = getItem(position) as String?
            if (path == null) {
                imageView.scaleType = ImageView.ScaleType.CENTER
                imageView.setImageResource(android.R.drawable.ic_menu_camera)
            } else {
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imagePicker.imageLoader?.displayImage(this@ImageGridActivity, path, imageView, cellSize, cellSize)
            }
            return imageView
        }
    }

    companion object {
        const val EXTRA_RESULT_ITEMS = "extra_result_items"
        const val RESULT_CODE_ITEMS = 1004
        private const val REQUEST_CODE_TAKE = 1001
        private const val KEY_TAKE_IMAGE_FILE = "take_image_file"
    }
}
