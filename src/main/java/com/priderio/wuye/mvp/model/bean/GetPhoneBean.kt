/*
 * Holds an optional PhoneDetailBean, declared as an HttpResult typed by GetPhoneBean itself.
 */
package com.priderio.wuye.mvp.model.bean

data class GetPhoneBean(
    val info: PhoneDetailBean?

) : HttpResult<GetPhoneBean>()
