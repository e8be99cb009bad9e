package com.priderio.wuye.mvp.model.event

//返回类别的position
class EventTaskPosition(

    //0待接单,1待分派,2待完成,3待评价

    //接单0抢单1
    val status:Int = 1,

    //传入位置
    val cate_id:Int = 0

)
