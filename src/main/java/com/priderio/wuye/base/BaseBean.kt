package com.priderio.wuye.base

import java.io.Serializable

/**
 * Response envelope {status, msg, data} for calls handled by hand; status 1000 means success.
 */
open class BaseBean<T> : Serializable {
    var status: Int = 0
    var msg: String = ""
    var data: T? = null

    override fun toString(): String {
        return "BaseBean(status=$status, msg=$msg, data=$data)"
    }
}
