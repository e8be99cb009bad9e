/*
 * Pairs a date with a money amount, both kept as plain strings.
 */
package com.priderio.wuye.mvp.model.bean

data class Line (
    val date: String,
    val money: String)
