/*
 * Pairs a cate_id with its task_list, and is itself typed as an HttpResult of RecordInfo.
 */
package com.priderio.wuye.mvp.model.bean

data class RecordInfo(
        val cate_id:Int,  //类别id
        val task_list:List<TaskList>
) :HttpResult<RecordInfo>(){
}
