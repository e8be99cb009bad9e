/*
 * Loads four levels of location lists from MeterSRModel. The first is the single list; floors,
 * layers and rooms each take the id of a parent entry (single_id, floor_id, layer_id), and rooms
 * also take Constants.village_id. Each result goes to its own view callback together with the
 * server msg. Errors go to showError, with an empty string in place of a null message. Only
 * getMeterSingleList shows and dismisses the loading indicator, and no subscriber here overrides
 * onSubscribe.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.MeterSRContract
import com.priderio.wuye.mvp.model.MeterSRModel
import com.priderio.wuye.mvp.model.bean.FloorListBean
import com.priderio.wuye.mvp.model.bean.LayerListBean
import com.priderio.wuye.mvp.model.bean.MeterRoomList
import com.priderio.wuye.mvp.model.bean.SingleListBean
import com.priderio.wuye.net.HttpResultSubscriber

class MeterSRPresenter: BasePresenter<MeterSRContract.View>(), MeterSRContract.Presenter {
    private val meterSRModel: MeterSRModel by lazy { MeterSRModel() }

    override fun getMeterSingleList() {
        checkViewAttached()
        mRootView?.showLoading()
        meterSRModel.getMeterSingleList(object : HttpResultSubscriber<SingleListBean>(){
            override fun onSuccess(t: SingleListBean?, msg: String?) {
                t?.let {
                    // msg is passed through unchanged alongside the bean.
                    mRootView?.getSingleListResult(it, msg)
                }

                // This sits outside the let, so the indicator clears even when the payload is
                // null.
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                //异常在这里处理，如果需要处理错误的话

                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

    /**
     * The floor, layer and room requests run without any loading indicator, so their callbacks
     * never call dismissLoading.
     */
    override fun getMeterFloorList(single_id: Int) {
        checkViewAttached()
        meterSRModel.getMeterFloorList(single_id, object : HttpResultSubscriber<FloorListBean>(){
            override fun onSuccess(t: FloorListBean?, msg: String?) {
                t?.let {
                    mRootView!!.getFloorListResult(it, msg)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                //异常在这里处理，如果需要处理错误的话

                mRootView?.showError(msg ?: "", status)
            }
        })
    }

    override fun getMeterLayerList(floor_id: Int) {
        checkViewAttached()
        meterSRModel.getMeterLayerList(floor_id, object : HttpResultSubscriber<LayerListBean>(){
            override fun onSuccess(t: LayerListBean?, msg: String?) {
                t?.let {
                    mRootView?.getLayerListResult(it, msg)
                }
            }

            // A failure at this level reaches the view only through showError; the view's earlier
            // layer list is not cleared here.
            override fun _onError(status: Int, msg: String?) {
                //异常在这里处理，如果需要处理错误的话

                mRootView?.showError(msg ?: "", status)
            }
        })
    }

    override fun getMeterRoomList(layer_id: Int) {
        checkViewAttached()
        // village_id is read from the shared Constants rather than a parameter, so the rooms
        // returned depend on what Constants.village_id holds when this runs.
        meterSRModel.getMeterRoomList(layer_id, Constants.village_id, object : HttpResultSubscriber<MeterRoomList>(){
            override fun onSuccess(t: MeterRoomList?, msg: String?) {
                t?.let {
                    mRootView?.getRoomListResult(it, msg)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                //异常在这里处理，如果需要处理错误的话

                mRootView?.showError(msg ?: "", status)
            }
        })
    }
}
