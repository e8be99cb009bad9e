/*
 * Backs a statistics screen: each request method shows loading, asks CostStaModel for one kind of
 * figure, and on reply hands the result to the matching view setter and hides the loading
 * indicator. Spend and income both deliver a CostSta to setData, so the view can tell them apart
 * only by which call it made. Traffic and repair-order both deliver a StatBean to setStatData in
 * the same way. Village lookup and parking each have their own setter. Every error path passes the
 * status, and the message or an empty string when the message is null, to showError.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.CostStaContract
import com.priderio.wuye.mvp.model.CostStaModel
import com.priderio.wuye.mvp.model.bean.CostSta
import com.priderio.wuye.mvp.model.bean.ParkingStatBean
import com.priderio.wuye.mvp.model.bean.StatBean
import com.priderio.wuye.mvp.model.bean.Village
import com.priderio.wuye.net.HttpResultSubscriber

class CostStaPresenter : BasePresenter<CostStaContract.View>(),CostStaContract.Presenter {

    /**
     * Created lazily on first use and shared by every request method in this presenter.
     */
    private val costStaModel : CostStaModel by lazy {
        CostStaModel()
    }

    /**
     * date, type and village_id may be null and are passed on unchanged; only property_id is
     * required.
     */
    override fun getCostSpendStatistics(date: String?, type: String?, property_id: String, village_id: String?) {
        checkViewAttached()
        mRootView?.showLoading()
        costStaModel.getCostSpendStatistics(date,type,property_id,village_id,object : HttpResultSubscriber<CostSta>(){
            override fun onSuccess(t: CostSta?, msg: String?) {
                // A null CostSta skips setData, but the loading indicator is still dismissed.
                t?.let { mRootView?.setData(it) }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }

    /**
     * Fetches the village data for a property, which goes to setHouseVillage rather than setData.
     */
    override fun getHouseVillage(property_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        costStaModel.getHouseVillage(property_id,object : HttpResultSubscriber<Village>(){
            override fun onSuccess(t: Village?, msg: String?) {
                t?.let { mRootView?.setHouseVillage(it) }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }

    /**
     * Same flow as getCostSpendStatistics, using the model's income request; both replies land in
     * setData.
     */
    override fun getCostIncomeStatistics(date: String?, type: String?, property_id: String, village_id: String?) {
        checkViewAttached()
        mRootView?.showLoading()
        costStaModel.getCostIncomeStatistics(date,type,property_id, village_id,object : HttpResultSubscriber<CostSta>(){
            override fun onSuccess(t: CostSta?, msg: String?) {
                t?.let { mRootView?.setData(it) }
                mRootView?.dismissLoading()
            }
            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }


    /**
     * Unlike the spend and income calls, both ids here are non-null.
     */
    override fun getTrafficStatistics(property_id: String, village_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        costStaModel.getTrafficStatistics(property_id,village_id,object : HttpResultSubscriber<StatBean>(){
            override fun onSuccess(t: StatBean?, msg: String?) {
                t?.let { mRootView?.setStatData(it) }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }

    override fun getParkingStatistics(property_id: String, village_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        costStaModel.getParkingStatistics(property_id,village_id,object : HttpResultSubscriber<ParkingStatBean>(){
            override fun onSuccess(t: ParkingStatBean?, msg: String?) {
                // Here loading is dismissed before the data is handed over, and in _onError before
                // showError, which is the reverse of the order in the other methods.
                mRootView?.dismissLoading()
                t?.let {
                    mRootView?.setParkingStatData(it)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.dismissLoading()
                mRootView?.showError(msg ?: "",status)
            }

        })
    }

    override fun getRepairOrderStatistics(property_id: String, village_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        costStaModel.getRepairOrderStatistics(property_id,village_id,object:HttpResultSubscriber<StatBean>(){
            override fun onSuccess(t: StatBean?, msg: String?) {
                t?.let { mRootView?.setStatData(it) }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }
}
