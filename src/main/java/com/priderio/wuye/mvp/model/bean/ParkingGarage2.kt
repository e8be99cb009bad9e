/*
 * Gives HttpResult a concrete subclass whose payload type is fixed to ParkingGarage.
 */
package com.priderio.wuye.mvp.model.bean

class ParkingGarage2 : HttpResult<ParkingGarage>()
