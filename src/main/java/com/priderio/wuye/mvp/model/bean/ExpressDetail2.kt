/*
 * Empty subclass that fixes HttpResult's type argument to a single ExpressDetail.
 */
package com.priderio.wuye.mvp.model.bean

class ExpressDetail2:HttpResult<ExpressDetail>()
