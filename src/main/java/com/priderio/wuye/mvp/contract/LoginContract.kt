/*
 * Fetches the selectable login roles and logs in with a role string, account, password and
 * village_id. The View receives a LoginRoleBean or a LoginBean, and the Presenter is bound to it
 * through IPresenter.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.mvp.model.bean.LoginBean
import com.priderio.wuye.mvp.model.bean.LoginRoleBean

interface LoginContract {
    interface View : IBaseView {
        fun getLoginRole(t: LoginRoleBean)
        fun loginSuccess(t: LoginBean)
    }

    interface Presenter : IPresenter<View> {
        fun getLoginRole()
        fun login(login_role: String, login_account: String, pwd: String, village_id: String)
    }
}
