/*
 * Pairs a colour string with its trail points, in a result whose payload type is a list of these
 * items.
 */
package com.priderio.wuye.mvp.model.bean

import java.util.ArrayList

data class TaskPositionListItem(
        val color: String,
        val trails:ArrayList<Trail>
):HttpResult<List<TaskPositionListItem>>()
