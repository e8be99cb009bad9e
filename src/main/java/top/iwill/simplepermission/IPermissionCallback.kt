package top.iwill.simplepermission

/**
 * Callback pair for a multi-permission request; the lists passed in are the permissions requested,
 * not a subset.
 */
interface IPermissionCallback {

    /**
     * 权限允许回调
     * @param grantedPermissions
     */
    fun onGranted(grantedPermissions: ArrayList<String>)

    /**
     * 权限拒绝回调
     * @param deniedPermissions
     */
    fun onDenied(deniedPermissions: ArrayList<String>)
}
