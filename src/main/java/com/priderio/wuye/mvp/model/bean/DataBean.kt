/*
 * Holds one item's payment, cycle and pricing fields. Each field starts at zero or an empty
 * string.
 */
package com.priderio.wuye.mvp.model.bean

class DataBean {
    /**
     * The Int fields have private setters, so code outside the class can only read them.
     * payment_name, name and type stay writable.
     */
    var bind_id = 0
        private set
    val cycle_type = ""
    var cycle_sum = 0
        private set
    val end_time = ""
    val metering_mode = ""
    var metering_mode_type = 0
        private set
    val metering_mode_val = ""
    var paid_cycle = 0
        private set
    val paid_cycle_html = ""
    var pay_cycle = 0
        private set
    val pay_money = ""
    var pay_type = 0
        private set
    val pay_type_html = ""
    var payment_name = ""
    val price = ""
    val service_time = ""
    val start_time = ""
    val zhouqi_fee = ""
    var name = ""
    var type = ""
}
