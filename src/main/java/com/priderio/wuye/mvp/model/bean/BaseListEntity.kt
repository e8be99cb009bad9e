/*
 * Adds listData, which is lateinit, so reading it before assignment throws.
 */
package com.priderio.wuye.mvp.model.bean

class BaseListEntity<T> : BaseEntity() {
    lateinit var listData: List<T>
}
