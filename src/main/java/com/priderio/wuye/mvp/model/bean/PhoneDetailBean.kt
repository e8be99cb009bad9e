/*
 * Read-only name and phone pair; either value may be null.
 */
package com.priderio.wuye.mvp.model.bean

data class PhoneDetailBean(val name: String?, val phone: String?)
