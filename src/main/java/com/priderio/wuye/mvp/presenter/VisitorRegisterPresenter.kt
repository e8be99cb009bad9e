/*
 * Loads, approves and deletes visitor entries through VisitorRegisterModel. Each method first
 * calls checkViewAttached, shows loading, and then passes an HttpListResultSubscriber whose
 * callbacks report to mRootView and dismiss loading on both success and error. List results are
 * wrapped in a BaseListEntity for the view's list loader, while confirmPass and deleteVisitor
 * ignore the returned list and only signal doSuccess.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.VisitorRegisterContract
import com.priderio.wuye.mvp.model.VisitorRegisterModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.Visitor
import com.priderio.wuye.net.HttpListResultSubscriber

class VisitorRegisterPresenter : BasePresenter<VisitorRegisterContract.View<Visitor>>(), VisitorRegisterContract.Presenter {
    private val visitorRegisterModel by lazy { VisitorRegisterModel() }
    /**
     * status, con, page and limit go to the model unchanged, and con may be null.
     */
    override fun getVisitorLists(status: Int, con: String?, page: Int, limit: Int) {
        // Called before showLoading, so the attach check runs before any view call or request.
        checkViewAttached()
        mRootView?.showLoading()
        visitorRegisterModel.getVisitorLists(status,con,page,limit,object : HttpListResultSubscriber<Visitor>() {
            // t is non-null here, so an empty page still reaches loadDataSuccessList as an empty
            // list.
            override fun onSuccess(t: List<Visitor>, msg: String?) {
                val listEntity = BaseListEntity<Visitor>()
                listEntity.listData = t
                mRootView?.loadDataSuccessList(listEntity)
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }

        })
    }

    override fun confirmPass(id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        visitorRegisterModel.confirmPass(id,object : HttpListResultSubscriber<String>() {
            // The returned String list is never read, and any success simply calls doSuccess.
            override fun onSuccess(t: List<String>, msg: String?) {
                mRootView?.doSuccess()
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }

        })
    }

    /**
     * Follows the same flow as confirmPass with the same subscriber type and callbacks; only the
     * model call differs.
     */
    override fun deleteVisitor(id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        visitorRegisterModel.deleteVisitor(id,object : HttpListResultSubscriber<String>() {
            override fun onSuccess(t: List<String>, msg: String?) {
                mRootView?.doSuccess()
                mRootView?.dismissLoading()
            }

            // A null message is turned into an empty string before showError, and loading is then
            // dismissed.
            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }

        })
    }

}
