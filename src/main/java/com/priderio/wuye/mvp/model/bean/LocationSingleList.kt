/*
 * Holds one location entry with an id, name, public flag and a mutable selection flag.
 */
package com.priderio.wuye.mvp.model.bean

data class LocationSingleList(
    val is_public: Int,
    val single_id: String,
    val single_name: String,
    var isSelect:Boolean
)
