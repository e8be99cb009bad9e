package top.iwill.simplepermission

/**
 * Reports one boolean for the whole request: true only when every permission is granted.
 */
interface ISinglePermissionCallback {

    /**
     * 回调结果
     * @param res true表示权限允许，false表示权限拒绝
     */
    fun onPermissionResult(res: Boolean)

}
