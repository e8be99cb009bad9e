/*
 * Immutable record pairing a key and title with an integer type and an optional value_test.
 */
package com.priderio.wuye.mvp.model.bean

data class FieldCateTest(
    val key: String,
    val title: String,
    val type: Int,
    val value_test: String?
)
