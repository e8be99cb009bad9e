/*
 * Payment response bean that passes itself as the HttpResult type argument.
 */
package com.priderio.wuye.mvp.model.bean

class PayResult(
    var cashier_id: String,//收银台ID
    var img_url: String //支付二维码
) : HttpResult<PayResult>()
