/*
 * Groups one DetailCar with a list of DataCar; neither may be null.
 */
package com.priderio.wuye.mvp.model.bean

class CarDetail(val detail: DetailCar, val data: List<DataCar>)
