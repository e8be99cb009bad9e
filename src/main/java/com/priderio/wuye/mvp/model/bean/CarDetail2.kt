/*
 * Binds HttpResult to CarDetail as its type argument and adds no members.
 */
package com.priderio.wuye.mvp.model.bean

class CarDetail2 : HttpResult<CarDetail>()
