/*
 * Changes the user's password. The confirm button only acts once text_phone holds a number. That
 * number arrives when start asks the presenter for the admin phone and the presenter replies
 * through setPhoneData. On success the presenter calls editSuccess, which shows a toast and closes
 * the page. The presenter is attached in initView and detached in onDestroy.
 */
package com.priderio.wuye.ui.activity

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.blankj.utilcode.util.ToastUtils
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.ResetPasswordContract
import com.priderio.wuye.mvp.model.bean.GetPhoneBean
import com.priderio.wuye.mvp.presenter.ResetPasswordPresenter
import com.priderio.wuye.showToast
import kotlinx.android.synthetic.main.activity_reset_password.*

class ResetPasswordActivity : BaseActivity() ,ResetPasswordContract.View{
    override fun getTitleContent(): String = "修改密码"

    private val mPresenter by lazy { ResetPasswordPresenter() }
    override fun layoutId(): Int = R.layout.activity_reset_password

    override fun initData() {

    }

    override fun initView() {
        mPresenter.attachView(this)
        btn_ok.setOnClickListener {
            // Without a phone number the tap is ignored silently, with no toast.
            if (TextUtils.isEmpty(text_phone.text))
                return@setOnClickListener

            val oldPwd = edit_old_pwd.text.toString().trim()
            val newPwd = edit_pwd.text.toString().trim()
            if(TextUtils.isEmpty(oldPwd)){
                ToastUtils.showShort("请填写旧密码")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(newPwd)) {
                ToastUtils.showShort("请填写新密码")
                return@setOnClickListener
            }
            // The presenter takes the new password first, then the old one, then the phone, and
            // both passwords are trimmed again here.
            mPresenter.editPwd(edit_pwd.text.toString().trim(),edit_old_pwd.text.toString().trim(),text_phone.text.toString())

        }

        image_see.setOnClickListener {
            // Each tap flips isSee. When it is true the new-password field gets the masking
            // transformation and the open-eye icon; otherwise it gets the plain-text
            // transformation and the closed-eye icon.
            isSee = !isSee
            edit_pwd.transformationMethod = if (isSee) {
                PasswordTransformationMethod.getInstance()
            } else {
                HideReturnsTransformationMethod.getInstance()
            }
            image_see.setImageResource(if (isSee) R.drawable.icon_eye_open else R.drawable.icon_eye_close)
        }
    }
    private var isSee = false

    override fun start() {
        mPresenter.getAdminPhone()

    }

    override fun editSuccess() {
        showToast("修改密码成功")
        finish()
    }

    override fun setPhoneData(getPhoneBean: GetPhoneBean) {
       getPhoneBean.info?.phone?.let { text_phone.text = it }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
