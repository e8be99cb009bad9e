/*
 * Collects optional granted and denied lambdas through a builder block. The request functions then
 * read the two internal fields and invoke whichever one is set, skipping a null one.
 */
package top.iwill.simplepermission

class PermissionBuilder {

    internal var onGranted: ((grantedPermissions: ArrayList<String>) -> Unit)? = null

    internal var onDenied: ((deniedPermissions: ArrayList<String>) -> Unit)? = null

    /**
     * 权限允许回调
     * @param grantedPermissions
     */
    fun onGranted(grantedPermissions: ((grantedPermissions: ArrayList<String>) -> Unit)?) {
        onGranted = grantedPermissions
    }

    /**
     * 权限拒绝回调
     * @param deniedPermissions
     */
    fun onDenied(deniedPermissions: ((deniedPermissions: ArrayList<String>) -> Unit)?) {
        onDenied = deniedPermissions
    }

}
