/*
 * Has no layout of its own. onCreate launches the system gallery or camera once; onActivityResult
 * turns the answer into LocalMedia backed by cache files through galleryResult or cameraResult.
 * Every refusal, empty pick or exception ends in cancel with RESULT_CANCELED. photoPath carries
 * the camera's target file across a recreation through onSaveInstanceState, and newCacheFile names
 * every copy, photo and crop under cacheDir/picture.
 */
package com.priderio.wuye.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.io.FileOutputStream

/**
 * Window-less step between PictureSelectorUtils and the system gallery or camera: it copies the
 * chosen pictures into app cache files and returns them as LocalMedia in the PictureSelector
 * result format, so the caller reads them with PictureSelector.obtainMultipleResult.
 */
class PictureSelectActivity : Activity() {

    private var photoPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Recreated while the gallery or camera was open: wait for its result.
            photoPath = savedInstanceState.getString(STATE_PHOTO_PATH)
            return
        }
        try {
            // Without a mode extra the gallery opens.
            if (intent.getIntExtra(EXTRA_MODE, MODE_GALLERY) == MODE_CAMERA) {
                openCamera()
            } else {
                openGallery()
            }
        } catch (e: Exception) {
            // For example, no app handles the intent, or getUriForFile throws; the caller then
            // sees a cancel.
            Log.e(TAG, "cannot open the picker", e)
            cancel()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without this, a camera result after the process is recreated would find photoPath null
        // and return an empty list.
        outState.putString(STATE_PHOTO_PATH, photoPath)
    }

    private fun openGallery() {
        val pick = Intent(Intent.ACTION_GET_CONTENT)
        pick.type = "image/*"
        pick.addCategory(Intent.CATEGORY_OPENABLE)
        // Multiple selection is requested only for max > 1; an absent extra counts as 1.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra(EXTRA_MAX, 1) > 1)
        startActivityForResult(pick, REQUEST_GALLERY)
    }

    private fun openCamera() {
        val file = newCacheFile()
        // Set before launching, so cameraResult knows which file the camera wrote.
        photoPath = file.absolutePath
        // getUriForFile throws unless a FileProvider with exactly this authority is declared.
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
        val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // Lets the camera app write the photo through the content URI.
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(capture, REQUEST_CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Backing out of the gallery or camera arrives here and cancels.
        if (resultCode != RESULT_OK) {
            cancel()
            return
        }
        try {
            val medias = when (requestCode) {
                REQUEST_GALLERY -> galleryResult(data)
                REQUEST_CAMERA -> cameraResult()
                else -> emptyList()
            }
            // An empty list, including the one for an unknown request code, is reported as a
            // cancel.
            if (medias.isEmpty()) {
                cancel()
            } else {
                setResult(RESULT_OK, PictureSelector.putIntentResult(medias))
                finish()
            }
        } catch (e: Exception) {
            Log.e(TAG, "cannot read the chosen pictures", e)
            cancel()
        }
    }

    private fun galleryResult(data: Intent?): List<LocalMedia> {
        val uris = ArrayList<Uri>()
        val clipData = data?.clipData
        // A multiple pick comes back in clipData, and a single pick only in data.
        if (clipData != null) {
            for (i in 0 until clipData.itemCount) {
                uris.add(clipData.getItemAt(i).uri)
            }
        } else {
            data?.data?.let { uris.add(it) }
        }
        // Max is raised to at least 1; min is left as it is. With max 3, five picks keep the first
        // three; with min 2, a single pick returns empty and cancels.
        val max = intent.getIntExtra(EXTRA_MAX, 1).coerceAtLeast(1)
        val min = intent.getIntExtra(EXTRA_MIN, 1)
        val chosen = uris.take(max)
        if (chosen.size < min) {
            return emptyList()
        }
        return chosen.map { uri ->
            val file = newCacheFile()
            // A null stream fails the !!, and the catch in onActivityResult cancels.
            contentResolver.openInputStream(uri)!!.use { input ->
                FileOutputStream(file).use { output -> input.copyTo(output) }
            }
            LocalMedia(file.absolutePath)
        }
    }

    private fun cameraResult(): List<LocalMedia> {
        val path = photoPath ?: return emptyList()
        val file = File(path)
        // The camera can answer OK without writing the file; a missing or zero-length file counts
        // as no photo.
        if (!file.exists() || file.length() == 0L) {
            return emptyList()
        }
        val media = LocalMedia(path)
        if (intent.getBooleanExtra(EXTRA_CROP, false)) {
            // The crop goes to a new file in compressPath, while path keeps the full photo.
            media.compressPath = cropToAspect(file)
        }
        return listOf(media)
    }

    /**
     * Cuts the photo to aspect X:Y around its centre into a new file and returns its path.
     */
    private fun cropToAspect(file: File): String {
        // Ratios below 1 become 1, which keeps the divisions below from dividing by zero.
        val aspectX = intent.getIntExtra(EXTRA_ASPECT_X, 1).coerceAtLeast(1)
        val aspectY = intent.getIntExtra(EXTRA_ASPECT_Y, 1).coerceAtLeast(1)
        // An image that cannot be decoded is returned uncropped.
        val source = BitmapFactory.decodeFile(file.absolutePath) ?: return file.absolutePath
        var width = source.width
        // Width is tried first. For a 4000x3000 photo at 1:1, the height would be 4000 > 3000, so
        // the size becomes 3000x3000 at offset (500, 0); at 16:9 it is 4000x2250 at offset (0,
        // 375).
        var height = width * aspectY / aspectX
        if (height > source.height) {
            height = source.height
            width = height * aspectX / aspectY
        }
        val cropped = Bitmap.createBitmap(
            source,
            (source.width - width) / 2,
            (source.height - height) / 2,
            width,
            height
        )
        val out = newCacheFile()
        FileOutputStream(out).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return out.absolutePath
    }

    private fun newCacheFile(): File {
        val dir = File(cacheDir, "picture")
        dir.mkdirs()
        // The counter keeps names apart when several files are made in the same millisecond, as in
        // a multiple gallery pick; it lives in the companion, so all instances share it.
        return File(dir, "IMG_${System.currentTimeMillis()}_${counter++}.jpg")
    }

    private fun cancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        private const val TAG = "PictureSelectActivity"
        private const val STATE_PHOTO_PATH = "photo_path"
        private const val REQUEST_GALLERY = 1
        private const val REQUEST_CAMERA = 2
        private var counter = 0

        const val EXTRA_MODE = "mode"
        const val EXTRA_MAX = "max_select_num"
        const val EXTRA_MIN = "min_select_num"
        const val EXTRA_ASPECT_X = "aspect_x"
        const val EXTRA_ASPECT_Y = "aspect_y"
        const val EXTRA_CROP = "enable_crop"
        const val MODE_GALLERY = 0
        const val MODE_CAMERA = 1
    }
}
