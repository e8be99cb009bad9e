/*
 * Extension functions that ask an activity for runtime permissions and pass the result to a
 * callback. Every overload calls down to the array-and-builder version, which first fills a
 * PermissionBuilder and answers at once when all permissions are already held. Otherwise it finds
 * or adds a PermissionFragment under TAG, registers a callback on it by request code, and only
 * then asks that fragment to request the permissions.
 */
package top.iwill.simplepermission

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity

/**
 * Tag that lets repeated requests on the same activity reuse one PermissionFragment instead of
 * adding another.
 */
private const val TAG = "top.iwill.simplepermission.PermissionFragment"

/**
 * 请求指定权限
 * @param permission 要请求的库中定义的权限字符串, 比如Manifest.permission.CAMERA等
 * @param requestCode 请求码, 由调用者用来做具体存在多个请求的识别
 * @param callback 回调接口, 由调用者提供，返回当前请求的权限是否允许
 */
fun AppCompatActivity.request(permission: String, requestCode: Int, callback: ISinglePermissionCallback) {
    request(permission, requestCode) {
        callback.onPermissionResult(it)
    }
}

/**
 * 请求指定权限(多个权限)
 * @param permissions 要请求的库中定义的权限字符串, 比如Manifest.permission.CAMERA等
 * @param requestCode 请求码, 由调用者用来做具体存在多个请求的识别
 * @param callback 回调接口, 由调用者提供，返回当前请求的权限, 以及是否允许
 */
fun AppCompatActivity.request(permissions: Array<String>, requestCode: Int, callback: IPermissionCallback) {
    request(permissions, requestCode) {
        (onGranted { callback.onGranted(it) })
        (onDenied { callback.onDenied(it) })
    }
}

/**
 * 请求指定权限
 * @param permission 要请求的库中定义的权限字符串, 比如Manifest.permission.CAMERA等
 * @param requestCode 请求码, 由调用者用来做具体存在多个请求的识别
 * @param callback 回调函数, 由调用者提供，返回当前请求的权限是否允许
 */
fun AppCompatActivity.request(permission: String, requestCode: Int, callback: (granted: Boolean) -> Unit) {
    // Wraps the single permission in a one-element array; the boolean only tells which lambda
    // fired, and the permission list is dropped.
    request(arrayOf(permission), requestCode) {
        onGranted { callback(true) }
        onDenied { callback(false) }
    }
}

/**
 * 请求指定权限(多个权限)
 * @param permissions 要请求的库中定义的权限字符串, 比如Manifest.permission.CAMERA等
 * @param requestCode 请求码, 由调用者用来做具体存在多个请求的识别
 * @param listener 回调配置, 由调用者提供，返回当前请求的权限, 以及是否允许
 */
fun AppCompatActivity.request(permissions: Array<String>, requestCode: Int, listener: PermissionBuilder.() -> Unit) {
    val builder = PermissionBuilder()
    listener(builder)

    // Short path: when every permission is already held, onGranted gets the full list and no
    // fragment is touched, so onDenied is never called here.
    if (hasPermission(permissions)) {
        builder.onGranted?.invoke(ArrayList(permissions.toList()))
        return
    }
    var permissionFragment: PermissionFragment? = null
    // Reuses a fragment found under TAG only if it is a PermissionFragment; otherwise a new one is
    // added under the same tag.
    supportFragmentManager
        .findFragmentByTag(TAG)
        ?.takeIf { it is PermissionFragment }
        ?.also { permissionFragment = it as PermissionFragment }
        ?: kotlin.run {
            permissionFragment =
                PermissionFragment()
                    .also {
                        supportFragmentManager.beginTransaction()
                            .add(it, TAG)
                            .commitAllowingStateLoss()
                        // Runs the add at once so the fragment is attached before
                        // requestPermissions is called on it below.
                        supportFragmentManager.executePendingTransactions()
                    }
        }
    // Registers under requestCode before the request starts; the builder's lambdas are forwarded,
    // and unset ones are skipped.
    permissionFragment!!.observe(requestCode) {
        (onGranted { builder.onGranted?.invoke(it) })
        (onDenied { builder.onDenied?.invoke(it) })
    }
    permissionFragment!!.requestPermissions(permissions, requestCode)
}

/**
 * 检查是否拥有指定权限集合中的每一个
 * @param permissions
 * @return 只有当同时拥有权限集合中所有权限才返回true，否则返回false
 */
fun Context.hasPermission(permissions: Array<String>): Boolean {
    // Below Android 6.0 this always reports true. An empty array also returns true, since the loop
    // never finds a denied permission.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0之前默认拥有权限
        return true
    }
    val packageName = packageName
    for (permission in permissions) {
        if (PackageManager.PERMISSION_GRANTED != packageManager.checkPermission(permission, packageName)) {
            return false
        }
    }
    return true
}

/**
 * 观察注册
 * @param requestCode
 */
fun PermissionFragment.observe(requestCode: Int, listener: PermissionBuilder.() -> Unit) {
    val builder = PermissionBuilder()
    listener(builder)
    addRequestCallback(requestCode, object : IPermissionCallback {
        override fun onGranted(grantedPermissions: ArrayList<String>) {
            builder.onGranted?.invoke(grantedPermissions)
        }

        override fun onDenied(deniedPermissions: ArrayList<String>) {
            builder.onDenied?.invoke(deniedPermissions)
        }
    })
}
