/*
 * Combines a Catalog list with a LoginUser in one HttpResult of itself.
 */
package com.priderio.wuye.mvp.model.bean

data class MineBean(
        val catalog: List<Catalog>,
        val login_user: LoginUser
):HttpResult<MineBean>()
