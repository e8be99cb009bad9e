/*
 * Fetches a village's housing lists and a room search through HouseManageModel and passes each
 * result to the attached view through its own callback. The list calls take village_id plus zero
 * to two further ids (single, floor, layer), so the view can ask for one level at a time. Every
 * request first calls checkViewAttached. In the four list calls the subscriber hands its
 * Disposable to the base presenter's addSubscription. The search call returns a list instead of a
 * single bean.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.HouseManageContract
import com.priderio.wuye.mvp.model.HouseManageModel
import com.priderio.wuye.mvp.model.bean.FloorListBean
import com.priderio.wuye.mvp.model.bean.LayerListBean
import com.priderio.wuye.mvp.model.bean.RoomListBean
import com.priderio.wuye.mvp.model.bean.SearchVillageRoomByInfoBean
import com.priderio.wuye.mvp.model.bean.SingleListBean
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber
import io.reactivex.disposables.Disposable

class HouseManagePresenter : BasePresenter<HouseManageContract.View>(), HouseManageContract.Presenter {
    /**
     * Built lazily on the first request, and that one model instance then serves every call this
     * presenter makes.
     */
    private val houseManageModel: HouseManageModel by lazy { HouseManageModel() }

    /**
     * A null result is dropped without any view call, so in that case the view gets neither data
     * nor an error.
     */
    override fun getSingleListData(village_id: String) {
        checkViewAttached()
        houseManageModel.getSingleListData(
            village_id,
            object : HttpResultSubscriber<SingleListBean>() {

                override fun onSuccess(result: SingleListBean?, msg: String?) {
                    result?.let {
                        mRootView?.getSingleListResult(it, msg)
                    }
                }

                // A null message is swallowed because showError runs only when msg is present;
                // every error handler in this class works this way.
                override fun _onError(status: Int, msg: String?) {
                    msg?.let {
                        mRootView?.showError(it, status)
                    }
                }

                // The Disposable goes to the base presenter's addSubscription as soon as the
                // request subscribes, before any result arrives.
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }
            }
        )
    }

    override fun getFloorListData(village_id: String, single_id: String) {
        checkViewAttached()
        houseManageModel.getFloorListData(
            village_id,
            single_id,
            object : HttpResultSubscriber<FloorListBean>() {

                override fun onSuccess(result: FloorListBean?, msg: String?) {
                    // The outer null check and the safe call both need a view to be present before
                    // the floor list is delivered.
                    if (mRootView != null) {
                        result?.let {
                            mRootView?.getFloorListResult(it, msg)
                        }
                    }
                }

                override fun _onError(status: Int, msg: String?) {
                    msg?.let {
                        mRootView?.showError(it, status)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }
            }
        )
    }

    override fun getLayerListData(village_id: String, floor_id: String) {
        checkViewAttached()
        houseManageModel.getLayerListData(
            village_id,
            floor_id,
            object : HttpResultSubscriber<LayerListBean>() {

                override fun onSuccess(result: LayerListBean?, msg: String?) {
                    result?.let {
                        mRootView?.getLayerListResult(it, msg)
                    }
                }

                override fun _onError(status: Int, msg: String?) {
                    msg?.let {
                        mRootView?.showError(it, status)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }
            }
        )
    }

    /**
     * The model receives all three ids in village, floor, layer order.
     */
    override fun getRoomListData(village_id: String, floor_id: String, layer_id: String) {
        checkViewAttached()
        houseManageModel.getRoomListData(
            village_id,
            floor_id,
            layer_id,
            object : HttpResultSubscriber<RoomListBean>() {

                override fun onSuccess(result: RoomListBean?, msg: String?) {
                    result?.let {
                        mRootView?.getRoomListResult(it, msg)
                    }
                }

                override fun _onError(status: Int, msg: String?) {
                    msg?.let {
                        mRootView?.showError(it, status)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }
            }
        )
    }

    /**
     * This method is not an override of the contract, and its subscriber has no onSubscribe
     * override, so its Disposable is not passed to addSubscription.
     */
    fun searchVillageRoomByInfo(village_id: String, search_val: String) {
        checkViewAttached()
        houseManageModel.searchVillageRoomByInfo(
            village_id,
            search_val,
            object : HttpListResultSubscriber<SearchVillageRoomByInfoBean>() {

                // The list is passed on as is and may be empty.
                override fun onSuccess(result: List<SearchVillageRoomByInfoBean>, msg: String?) {
                    mRootView?.searchVillageRoomByInfo(result)
                }

                override fun _onError(status: Int, msg: String?) {
                    // The empty list is sent first and always, so the view sees a search with no
                    // rooms even when msg is null and no error is shown.
                    mRootView?.searchVillageRoomByInfo(arrayListOf())
                    msg?.let {
                        mRootView?.showError(it, status)
                    }
                }
            }
        )
    }
}
