/*
 * Lets the user enter one room's meter reading. initView reads the category and room ids from the
 * launching intent, and start asks the presenter for that room's data. setMeterReading fills the
 * owner, address and price fields, stores find_info and the previous end reading, and styles the
 * inputs. The save button checks the start and end readings and sends them with the stored
 * find_info through addMeterRead. addResult closes the screen, and error code 1001 disables
 * saving, so setMeterReading must run before save is tapped.
 */
package com.priderio.wuye.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.MeterWriteContract
import com.priderio.wuye.mvp.model.bean.FindInfos
import com.priderio.wuye.mvp.model.bean.MeterReadingRoom
import com.priderio.wuye.mvp.presenter.MeterWritePresenter
import kotlinx.android.synthetic.main.activity_meter_write.*

class MeterWriteActivity : BaseActivity(), MeterWriteContract.View {
    override fun start() {
        // Both ids fall back to 0 when the intent lacks them; the reply arrives in
        // setMeterReading.
        mPresenter.getMeterReading(mCateId, mRoomId)
    }

    override fun getTitleContent(): String? {
        return "抄表填写"
    }

    private val mPresenter by lazy { MeterWritePresenter() }
    private var mCateId = 0
    private var mRoomId = 0
    // Holds the previous end reading, used as the start when the start field is left empty; stays
    // empty when the server sends none or "0".
    private var mStart = ""
    private lateinit var mFindInfo: FindInfos
    override fun initData() {}

    override fun layoutId(): Int {
        return R.layout.activity_meter_write
    }

    override fun initView() {
        mPresenter.attachView(this)
        mCateId = intent.getIntExtra("cate_id", 0)
        mRoomId = intent.getIntExtra("pigcms_id", 0)
        tv_phone.setOnClickListener {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse("tel:${tv_phone.text}"))
            startActivity(intent)
        }
        btn_save.setOnClickListener {
            // A typed start is required only when no previous reading was loaded.
            if (TextUtils.isEmpty(et_start.text) && TextUtils.isEmpty(mStart)) {
                ToastUtils.showLong("请输入起度")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_end.text)) {
                ToastUtils.showLong("请输入止度")
                return@setOnClickListener
            }
            // An end that fails to parse as Double stays 0.0, so an end of "abc" becomes 0.0 and
            // fails the check below against any positive start.
            var end = 0.0
            var start = 0.0
            try {
                end = et_end.text.toString().toDouble()
            } catch (e: Exception) {
            }
            try {
                start = if (TextUtils.isEmpty(et_start.text)) mStart.toDouble() else et_start.text.toString()
                    .toDouble()
            } catch (e: Exception) {
                ToastUtils.showLong("请输入起度")
                return@setOnClickListener
            }
            // Equal readings pass, and the numbers are sent as Double strings, so a typed start of
            // "12" goes out as "12.0".
            if (end < start) {
                ToastUtils.showLong("止度应大于起度")
                return@setOnClickListener
            }
            //添加抄表数据
            if (::mFindInfo.isInitialized) {
                mPresenter.addMeterRead(
                    mCateId, mRoomId, mFindInfo.vacancy_floor_id, mFindInfo.user_uid,
                    mFindInfo.user_phone, "$start", "$end"
                )
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setMeterReading(t: MeterReadingRoom) {
        val findInfo = t.find_info
        mFindInfo = findInfo
        tv_address.text = findInfo.room_address
        tv_owner_name.text = findInfo.user_name
        val drawable = tv_label.background as GradientDrawable
        drawable.setColor(Color.parseColor("#FFA112"))
        tv_phone.text = findInfo.user_phone
        // The pool fee line is shown only when the app-wide newVersionCharge flag is off.
        if (MyApplication.newVersionCharge) {
            tv_pool.visibility = View.GONE
        } else {
            tv_pool.visibility = View.VISIBLE
        }
        val roomProject = t.room_project
        //单价
        tv_unit_price.text = "单价：${roomProject.unit_price}（元/立方米）"
        //倍率
        tv_rate.text = "倍率：${roomProject.rate}"
        //公摊费
        tv_pool.text = "公摊：${roomProject.pool}（元）"
        //已有抄表数据
        if (!TextUtils.isEmpty(t.start_num) && t.start_num != "0") {
            mStart = t.start_num
            et_start.hint = "${t.start_num}（该起度为上一次记录表的止度）"
        } else {
            et_start.hint = "请输入起度"
        }
        (et_start.background as GradientDrawable).setStroke(1, Color.parseColor("#999999"))
        (et_end.background as GradientDrawable).setStroke(1, Color.parseColor("#999999"))
    }

    override fun addResult() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        super.showError(errorMsg, errorCode)
        // Only code 1001 disables save for the rest of this screen; other errors go only to the
        // base handler.
        if (errorCode == 1001) {
            btn_save.isEnabled = false
        }
    }
}
