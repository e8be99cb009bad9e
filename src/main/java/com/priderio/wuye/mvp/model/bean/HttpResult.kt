package com.priderio.wuye.mvp.model.bean

/**
 * Generic response wrapper whose payload is read and written through result.
 */
open class HttpResult<T> : BaseEntity(){
    // payload is stored under the "data" field and exposed as "result"
    private var data:T?=null

    var result:T?
        get() = data
        set(value) {
            data = value
        }
}
