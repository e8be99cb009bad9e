/*
 * Shows the details of one express parcel. initData reads the parcel id and a collect flag from
 * the launching intent, and onResume asks the presenter for the detail. The presenter answers
 * through setDetail, which fills each row. Every row is an included layout whose tv_tips is the
 * label and tv_value is the value. The collect flag decides whether the time row shows
 * delivery_time or add_time, and tapping the phone row opens it as a tel: URI.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.ExpressDetailContract
import com.priderio.wuye.mvp.model.bean.ExpressDetail
import com.priderio.wuye.mvp.presenter.ExpressDetailPresenter

class ExpressDetailActivity : BaseActivity(), ExpressDetailContract.View {
    private var mCollect = false
    private var mDetailId = 0

    private val mPresenter by lazy {
        ExpressDetailPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        // If the extra is missing the id falls back to 0, and that 0 is still sent to the
        // presenter on resume.
        mDetailId = intent.getIntExtra("detail_id", 0)
        mCollect = intent.getBooleanExtra("isCollect", false)
    }

    override fun onResume() {
        super.onResume()
        // The detail is fetched on every resume, so the rows are refilled each time the screen
        // comes back to the foreground.
        mPresenter.getExpressDetail(mDetailId)
    }

    override fun initView() {
        // The view is attached first, so the presenter has a target when it later calls setDetail.
        mPresenter.attachView(this)
        findViewById<View>(R.id.in_e_name).findViewById<TextView>(R.id.tv_tips).text = "快递名称"
        findViewById<View>(R.id.in_e_no).findViewById<TextView>(R.id.tv_tips).text = "快递单号"
        findViewById<View>(R.id.in_e_phone).findViewById<TextView>(R.id.tv_tips).text = "收件人手机号码"
        findViewById<View>(R.id.in_e_status).findViewById<TextView>(R.id.tv_tips).text = "快递状态"
        // This label must match the branch in setDetail that chooses delivery_time or add_time, or
        // the time shown will not match its label.
        if (mCollect) {
            findViewById<View>(R.id.in_e_time).findViewById<TextView>(R.id.tv_tips).text = "取件时间"
        } else {
            findViewById<View>(R.id.in_e_time).findViewById<TextView>(R.id.tv_tips).text = "添加时间"
        }

        findViewById<View>(R.id.in_e_remarks).findViewById<TextView>(R.id.tv_tips).text = "备注"

        findViewById<View>(R.id.in_e_phone).setOnClickListener {
            // Until setDetail has filled the phone value the text is empty, so a tap does nothing.
            if (!TextUtils.isEmpty(findViewById<View>(R.id.in_e_phone).findViewById<TextView>(R.id.tv_value).text)) {
                val uri: Uri = Uri.parse("tel:${findViewById<View>(R.id.in_e_phone).findViewById<TextView>(R.id.tv_value).text}")
                // ACTION_VIEW with a tel: URI hands the number to a dialer app rather than placing
                // the call.
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun setDetail(detail: ExpressDetail) {
        findViewById<View>(R.id.in_e_name).findViewById<TextView>(R.id.tv_value).text = detail.name
        findViewById<View>(R.id.in_e_no).findViewById<TextView>(R.id.tv_value).text = detail.express_no
        findViewById<View>(R.id.in_e_phone).findViewById<TextView>(R.id.tv_value).text = detail.phone
        findViewById<View>(R.id.in_e_status).findViewById<TextView>(R.id.tv_value).text = detail.status
        // The same mCollect flag read in initData picks the field here, keeping the value in line
        // with the label set in initView.
        if (mCollect) {
            findViewById<View>(R.id.in_e_time).findViewById<TextView>(R.id.tv_value).text = detail.delivery_time
        } else {
            findViewById<View>(R.id.in_e_time).findViewById<TextView>(R.id.tv_value).text = detail.add_time
        }

        findViewById<View>(R.id.in_e_remarks).findViewById<TextView>(R.id.tv_value).text = detail.memo
    }

    override fun getTitleContent() = "快递详情"

    override fun layoutId() = R.layout.activity_express_detail

    /**
     * Loading is driven from onResume, so nothing runs here.
     */
    override fun start() {

    }
}
