/*
 * Carries the login configuration: role options, the digit-keyed LoginRole, app config, and
 * agreement and privacy texts that may be null.
 */
package com.priderio.wuye.mvp.model.bean

data class LoginRoleBean(
    val login_app_role: List<LoginAppRole>,
    val login_role: LoginRole,
    val appConfig: AppConfig,
    val register_agreement: String?,
    val privacy_policy: String?
):HttpResult<LoginRoleBean>()
