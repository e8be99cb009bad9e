/*
 * Drives the login screen. It loads the login roles, then submits credentials through LoginModel.
 * Non-null results go to the view, and non-null error messages go to showError. Neither call
 * checks that a view is attached or keeps the Disposable.
 */
package com.priderio.wuye.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.LoginContract
import com.priderio.wuye.mvp.model.LoginModel
import com.priderio.wuye.mvp.model.bean.LoginBean
import com.priderio.wuye.mvp.model.bean.LoginRoleBean
import com.priderio.wuye.net.HttpResultSubscriber

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    private val loginModel: LoginModel by lazy { LoginModel() }

    /**
     * The role bean is forwarded only when present, and its register_agreement field is logged
     * under the "dev" tag first.
     */
    override fun getLoginRole() {
        loginModel.getLoginRole(object : HttpResultSubscriber<LoginRoleBean>() {

            override fun onSuccess(t: LoginRoleBean?, msg: String?) {
                t?.let {
                    LogUtils.iTag("dev", it.register_agreement)
                    mRootView?.getLoginRole(t)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                msg?.let {
                    mRootView?.showError(it, status)
                }
            }
        })
    }

    override fun login(
        login_role: String,
        login_account: String,
        pwd: String,
        village_id: String
    ) {
        // Arguments reach the model in the order they arrive: role, account, password, village id.
        loginModel.login(login_role, login_account, pwd, village_id,
            object : HttpResultSubscriber<LoginBean>() {

                override fun onSuccess(t: LoginBean?, msg: String?) {
                    t?.let {
                        mRootView?.loginSuccess(it)
                    }
                }

                override fun _onError(status: Int, msg: String?) {
                    msg?.let {
                        mRootView?.showError(it, status)
                    }
                }
            })
    }
}
