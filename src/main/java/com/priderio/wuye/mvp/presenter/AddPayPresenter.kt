/*
 * Runs the add-payment screen's three requests: the charge types and the Preferential data for a
 * pigcms_id, and the creation of an owner order. Each method calls checkViewAttached and
 * showLoading, then forwards to AddPayModel. It ends with dismissLoading on both success and
 * error, and a null error message is sent to showError as an empty string.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.AddPayContract
import com.priderio.wuye.mvp.model.AddPayModel
import com.priderio.wuye.mvp.model.bean.OrderDetailS
import com.priderio.wuye.mvp.model.bean.Preferential
import com.priderio.wuye.mvp.model.bean.ChargeType
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber

class AddPayPresenter : BasePresenter<AddPayContract.View>(), AddPayContract.Presenter {
    /**
     * Instantiated lazily on the first request and then shared.
     */
    private val addPayModel: AddPayModel by lazy { AddPayModel() }
    override fun getChargeType(pigcms_id: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        addPayModel.getChargeType(pigcms_id, object : HttpListResultSubscriber<ChargeType>() {
            override fun onSuccess(t: List<ChargeType>, msg: String?) {
                // The whole list, even an empty one, is handed to setChargeType.
                mRootView?.setChargeType(t)
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

    override fun getPreferentialList(pigcms_id: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        addPayModel.getPreferentialList(pigcms_id,
            object : HttpResultSubscriber<Preferential>() {
                override fun onSuccess(t: Preferential?, msg: String?) {
                    // Only a non-null Preferential reaches setPreferentialList, but the loading
                    // indicator is dismissed either way.
                    t?.run { mRootView?.setPreferentialList(t) }
                    mRootView?.dismissLoading()
                }

                override fun _onError(status: Int, msg: String?) {
                    mRootView?.showError(msg ?: "", status)
                    mRootView?.dismissLoading()
                }
            })
    }

    /**
     * The nullable parameters go to the model unchanged. This presenter does not check which of
     * them the given type requires.
     */
    override fun addOwnerOrder(
        type: String,
        pigcms_id: Long,
        remarks: String?,
        property_id: Long?,
        payment_price: String?,
        payment_name: String?,
        payment_paid_cycle: String?,
        payment_bind_id: Int?,
        custom_price: Double?,
        custom_remark: String?
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        addPayModel.addOwnerOrder(
            type,
            pigcms_id,
            remarks,
            property_id,
            payment_price,
            payment_name,
            payment_paid_cycle,
            payment_bind_id,
            custom_price,
            custom_remark,
            object : HttpResultSubscriber<OrderDetailS>() {
                override fun onSuccess(t: OrderDetailS?, msg: String?) {
                    // The OrderDetailS body is not read, so addSuccess is called even when t is
                    // null.
                    mRootView?.addSuccess()
                    mRootView?.dismissLoading()
                }

                override fun _onError(status: Int, msg: String?) {
                    mRootView?.showError(msg ?: "", status)
                    mRootView?.dismissLoading()
                }
            })
    }
}
