package top.iwill.simplepermission

import android.content.pm.PackageManager
import android.util.SparseArray
import androidx.fragment.app.Fragment

/**
 * Headless fragment that the request extensions add to an activity: it asks for the permissions
 * and hands each result to the callback registered under the same request code. Both callbacks
 * receive the whole requested list.
 */
class PermissionFragment : Fragment() {

    private val callbacks = SparseArray<IPermissionCallback>()

    fun addRequestCallback(requestCode: Int, callback: IPermissionCallback) {
        callbacks.put(requestCode, callback)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val callback = callbacks.get(requestCode) ?: return
        callbacks.remove(requestCode)
        val requested = ArrayList(permissions.toList())
        // An empty result means the request was interrupted, which counts as denied.
        val allGranted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        if (allGranted) {
            callback.onGranted(requested)
        } else {
            callback.onDenied(requested)
        }
    }
}
