/*
 * Shows one detail page for a vehicle, a parking space or a garage, chosen by the "type" string in
 * the launching Intent, which also becomes the toolbar title. initData reads the id and type,
 * initView attaches the presenter, and every onResume asks the presenter for the matching detail.
 * The presenter answers through one of the three setters, and each setter rebuilds ll_show_detail
 * as name/value rows separated by divider lines built by addContent and ViewUtils.addLine.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.SizeUtils
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.ParkingDetailContract
import com.priderio.wuye.mvp.model.bean.CarDetail
import com.priderio.wuye.mvp.model.bean.ParkingGarage
import com.priderio.wuye.mvp.model.bean.ParkingPositionDetail2
import com.priderio.wuye.mvp.presenter.ParkingDetailPresenter
import com.priderio.wuye.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_park_detail.*

class ParkDetailActivity : BaseActivity(), ParkingDetailContract.View {

    // Taken from the "detail_id" extra; it is 0 when the extra is absent.
    private var mDetailId: Long = 0
    // Acts as both the page title and the request selector. If it is null or not one of the three
    // exact strings checked in onResume, no detail is ever requested.
    private var mTitle: String? = ""

    private val mPresenter: ParkingDetailPresenter by lazy {
        ParkingDetailPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    // The request runs on every resume, so coming back from another screen reloads the rows. The
    // vehicle request takes an Int, so the Long id is narrowed with toInt() there.
    override fun onResume() {
        super.onResume()
        if (mTitle == "车辆详情") {
            mPresenter.getParkingCarDetail(mDetailId.toInt())
        }
        if (mTitle == "车位详情") {
            mPresenter.getParkingPosition(mDetailId)
        }
        if (mTitle == "车库详情") {
            mPresenter.getDetailParkingGarage(mDetailId)
        }

    }

    // A missing "type" extra makes getStringExtra return null, and that null flows into the title
    // and the checks in onResume.
    override fun initData() {
        mDetailId = intent.getLongExtra("detail_id", 0L)
        mTitle = intent.getStringExtra("type")
    }

    override fun getTitleContent(): String? {
        return mTitle
    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    // 获取车位详情成功
    override fun setParkingDetail(p: ParkingPositionDetail2.ParkingPositionDetail) {
        // Old rows are removed before new ones are added, so repeated resumes do not stack
        // duplicate rows. An empty list leaves the previous rows in place.
        if (!p.data.isEmpty()) {
            ll_show_detail.removeAllViews()
            p.data.forEach {
                ll_show_detail.addView(addContent(it.name, it.value))
                ll_show_detail.addView(ViewUtils.addLine(this))
            }
        }
    }

    // 获取车辆详情成功
    override fun setParkingCarDetail(c: CarDetail) {
        if (!c.data.isEmpty()) {
            ll_show_detail.removeAllViews()
            c.data.forEach {
                val content = addContent(it.name, it.value)
                ll_show_detail.addView(content)
                ll_show_detail.addView(ViewUtils.addLine(this))
                // Only rows flagged is_phone == 1 are clickable. A tap opens a tel: URI with
                // ACTION_VIEW, and an empty value does nothing. Inside the listener, `it` is still
                // the forEach item because the click parameter is named `_`.
                if (it.is_phone == 1) {
                    content.setOnClickListener { _ ->
                        if (!TextUtils.isEmpty(it.value)) {
                            val intent = Intent(
                                Intent.ACTION_VIEW
                                , Uri.parse("tel:${it.value}")
                            )
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    // 获取车库详情成功
    override fun setGarageDetail(t: ParkingGarage) {
        if (!t.data.isEmpty()) {
            ll_show_detail.removeAllViews()
            t.data.forEach {
                // The name and value are forced non-null with !!, so a row with a null field
                // throws a NullPointerException here.
                ll_show_detail.addView(addContent(it.name!!, it.value!!))
                ll_show_detail.addView(ViewUtils.addLine(this))
            }
        }
    }


    // Builds one full-width row with 20dp top and bottom margins. The title sits on the left. The
    // value is pinned to the right edge and also laid out RIGHT_OF the title with an 80dp left
    // margin, so a long value wraps inside the space to the right of the title, right-aligned.
    private fun addContent(name: String, value: String): RelativeLayout {
        val mRl = RelativeLayout(this)
        val textTitle = TextView(this)
        textTitle.text = name
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        textTitle.setTextColor(ResourcesCompat.getColor(resources, R.color.text_black, null))
        // An id is needed so the RIGHT_OF rule can point at this view. Each row is its own
        // RelativeLayout, so reusing 100 in every row does not clash.
        textTitle.id = 100
        mRl.addView(textTitle)
        val textValue = TextView(this)
        textValue.text = value
        textValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        textValue.setTextColor(ResourcesCompat.getColor(resources, R.color.text_gary, null))
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        textValue.gravity = Gravity.RIGHT
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.addRule(RelativeLayout.RIGHT_OF, textTitle.id)
        layoutParams.leftMargin = SizeUtils.dp2px(80f)
        textValue.layoutParams = layoutParams
        mRl.addView(textValue)

        val rlLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT
            , RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        rlLayoutParams.topMargin = SizeUtils.dp2px(20f)
        rlLayoutParams.bottomMargin = SizeUtils.dp2px(20f)
        mRl.layoutParams = rlLayoutParams
        return mRl
    }

    // Loading is driven from onResume, not from here.
    override fun start() {
    }

    override fun layoutId(): Int = R.layout.activity_park_detail

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
