/*
 * Requests equipment details for a qrcode_id, a map type and a lat/lng pair through
 * EquipmentInfoModel and shows them on the attached view, with a loading indicator around the
 * call.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.EquipmentInfoContract
import com.priderio.wuye.mvp.model.EquipmentInfoModel
import com.priderio.wuye.mvp.model.bean.EquipmentInfo
import com.priderio.wuye.net.HttpResultSubscriber

class EquipmentInfoPresenter : BasePresenter<EquipmentInfoContract.View>(),EquipmentInfoContract.Presenter {

    private val equipmentInfoModel : EquipmentInfoModel by lazy {
        EquipmentInfoModel()
    }

    override fun getEquipmentInfo(qrcode_id: Int, map_type: Int, lat: String, lng: String) {
        checkViewAttached()
        mRootView?.showLoading()
        equipmentInfoModel.getEquipmentInfo(qrcode_id,map_type,lat,lng,object : HttpResultSubscriber<EquipmentInfo>(){
            override fun onSuccess(t: EquipmentInfo?, msg: String?) {
                // setEquipmentInfo is called only when both the view and the body are non-null;
                // otherwise only loading is dismissed.
                if (mRootView != null && t != null){
                    mRootView!!.setEquipmentInfo(t)
                }
                mRootView?.dismissLoading()
            }
            override fun _onError(status: Int, msg: String?) {
                // Unlike the other presenters, showError here receives only the message, with no
                // status code.
                mRootView!!.showError(msg ?: "")
                mRootView?.dismissLoading()
            }

        })
    }
}
