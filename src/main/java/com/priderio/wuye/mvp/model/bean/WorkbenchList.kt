/*
 * Holds a list of WorkbenchItem entries with an optional title.
 */
package com.priderio.wuye.mvp.model.bean

data class WorkbenchList(val list:ArrayList<WorkbenchItem>,val title:String?)
