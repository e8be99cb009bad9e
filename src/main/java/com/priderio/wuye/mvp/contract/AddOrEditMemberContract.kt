/*
 * Contract for adding or editing a household member. Unlike most contracts here, Presenter extends
 * IPresenter<View>. The presenter loads form data into getAddOrEditMemberInfoResult, then calls
 * addMember or editMember. Each success callback carries a nullable message.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.mvp.model.bean.AddOrEditMemberInfoBean

/**
 * @Description 添加成员的契约类
 */
interface AddOrEditMemberContract {

    interface View : IBaseView {
        /**
         * 添加住户成功
         */
        fun addMemberSuccess(msg: String?)

        /**
         * 修改住户成功
         */
        fun editMemberSuccess(msg: String?)

        /**
         * 获取添加或修改数据结果
         */
        fun getAddOrEditMemberInfoResult(t: AddOrEditMemberInfoBean)
    }

    /**
     * addMember places a member by village_id and room_id with type and relatives_type. editMember
     * instead identifies the member by pigcms_id and leaves those three out. All arguments are
     * non-null Strings.
     */
    interface Presenter:IPresenter<View> {
        /**
         * 添加住户
         */
        fun addMember(village_id:String,room_id:String,type:String,relatives_type:String,attribute:String,name:String,phone:String,
                      id_card:String,ic_card:String,memo:String,data_post:String)

        /**
         * 修改住户
         */
        fun editMember(village_id:String,pigcms_id:String,attribute:String,name:String,phone:String,
                       id_card:String,ic_card:String,memo:String,data_post:String)

        /**
         * 获取添加或修改成员信息数据
         */
        fun getAddOrEditMemberInfoData(village_id:String,room_id:String,pigcms_id:String)
    }


}
