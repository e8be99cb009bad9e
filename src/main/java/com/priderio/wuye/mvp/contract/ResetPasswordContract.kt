/*
 * Declares a password change screen that first gets the admin phone, then submits the change.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.GetPhoneBean

interface ResetPasswordContract {
    interface Presenter{
        fun getAdminPhone()

        /**
         * The new password comes before the old one, so callers must not swap the two Strings.
         */
        fun editPwd(new_pwd: String, old_pwd: String, phone: String)
    }

    interface View: IBaseView{
        fun setPhoneData(getPhoneBean:GetPhoneBean)

        fun editSuccess()
    }

}
