/*
 * Price amounts by category, where payment_price and total_price are Double and the rest are
 * String.
 */
package com.priderio.wuye.mvp.model.bean

data class Summary(
    val electric_price: String,
    val gas_price: String,
    val park_price: String,
    val payment_price: Double,
    val property_price: String,
    val water_price: String,
    val total_price: Double
)
