/*
 * Mutable door_id payload that also extends HttpResult typed with its own class.
 */
package com.priderio.wuye.mvp.model.bean

data class DeleteDoor(
    var door_id:Int
): HttpResult<DeleteDoor>()
