/*
 * Builds a work dashboard that reloads whenever the fragment resumes: the presenter fetches the
 * data and setWorkData rebuilds the ll_content container with one rounded card per WorkBean. Each
 * card holds a bold title and a three-column grid of that bean's child entries. Tapping a grid
 * cell goes through jumpToActivity: a "blue_tooth_door" entry must pass a location permission
 * check before BlueDoorActivity opens, and any other type is handed to IntentByUrlUtils with its
 * url. The presenter is attached in onCreate, which runs before onResume asks it for data.
 */
package com.priderio.wuye.ui.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseFragment
import com.priderio.wuye.mvp.contract.WorkContract
import com.priderio.wuye.mvp.model.bean.WorkBean
import com.priderio.wuye.mvp.presenter.WorkPresenter
import com.priderio.wuye.ui.activity.BlueDoorActivity
import com.priderio.wuye.ui.adapter.WorkAdapter
import com.priderio.wuye.utils.AppUtils
import com.priderio.wuye.utils.IntentByUrlUtils
import pub.devrel.easypermissions.EasyPermissions

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class WorkFragment : BaseFragment(), WorkContract.View {

    override fun getLayoutId() = R.layout.fragment_work

    override fun getTitleContent(): String? = null


    override fun initData() {
    }

    private var param1: String? = null
    private var param2: String? = null


    private val mPresenter by lazy {
        WorkPresenter()
    }

    /**
     * Set only by newInstance and shown in tv_title by initView, so it stays null when the
     * fragment is created any other way.
     */
    private var mTitle: String? = null

    companion object {
        /**
         * Creates a new instance of this fragment showing the given title.
         *
         * @param title Title shown at the top of the fragment.
         * @return A new instance of fragment WorkFragment.
         */
        @JvmStatic
        fun newInstance(title: String) =
            WorkFragment().apply {
                // Bundle has no mTitle, so this name resolves to the fragment's own field: the
                // title is held on the instance and the argument bundle is left with no entries.
                arguments = Bundle().apply {
                    mTitle = title
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getString returns null for an absent key, so param1 and param2 stay null when the
        // arguments lack those entries.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        mPresenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume keeps the cards in line with the server each time the user
        // returns, and setWorkData clears the old cards before adding new ones.
        mPresenter.getWorkData()

    }

    override fun lazyLoad() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_title).text = mTitle
    }

    /**
     * One card is a vertical LinearLayout with 15/18/15/15 dp padding and a white rounded
     * background, holding a 16sp bold title and then a 3-column grid of workBean.child. The grid
     * has a 20 dp top margin and 20 dp row spacing, and the card sits 16 dp from the top and both
     * sides of its parent.
     */
    private fun addModule(workBean: WorkBean): LinearLayout {
        val linearLayout = LinearLayout(context)
        linearLayout.setPadding(
            SizeUtils.dp2px(15f),
            SizeUtils.dp2px(18f),
            SizeUtils.dp2px(15f),
            SizeUtils.dp2px(15f)
        )
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.background =
            ResourcesCompat.getDrawable(resources, R.drawable.white_corner_rec_r10, null)
        val tvTitle = TextView(context)
        tvTitle.text = workBean.title
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tvTitle.setTextColor(ResourcesCompat.getColor(resources, R.color.text_black, null))
        tvTitle.typeface = Typeface.DEFAULT_BOLD
        linearLayout.addView(tvTitle)
        val gridView = GridView(context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = SizeUtils.dp2px(20f)
        gridView.numColumns = 3
        gridView.layoutParams = layoutParams
        // A transparent selector removes the default pressed highlight on the grid cells.
        gridView.selector = ColorDrawable(0)
        // When the fragment has no activity, the grid gets no adapter.
        gridView.adapter = activity?.let { WorkAdapter(it, workBean.child) }
        gridView.verticalSpacing = SizeUtils.dp2px(20f)
        // position indexes workBean.child, the same list the adapter shows, so each tapped cell
        // maps to its own entry.
        gridView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                jumpToActivity(
                    workBean.child[position]
                )
            }
        // Called after the adapter and spacing are set, because the height is worked out from the
        // grid's children with 3 columns.
        AppUtils.setGridViewHeightBasedOnChildren(gridView, 3)
        linearLayout.addView(gridView)
        val layoutParams1 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams1.topMargin = SizeUtils.dp2px(16f)
        layoutParams1.leftMargin = SizeUtils.dp2px(16f)
        layoutParams1.rightMargin = SizeUtils.dp2px(16f)
        linearLayout.layoutParams = layoutParams1
        return linearLayout
    }

    private fun jumpToActivity(child: WorkBean.Child) {
        // Only "blue_tooth_door" is handled here; every other type string goes, with child.url, to
        // IntentByUrlUtils.handlerType, with null passed as the third argument.
        when (child.type) {
            "blue_tooth_door" -> {
                checkBlePermissions()
            }
            else -> {
                IntentByUrlUtils.handlerType(requireContext(), child.type, null, child.url)
            }
        }
    }


    override fun setWorkData(list: List<WorkBean>) {
        // Clearing first keeps repeated onResume loads from stacking duplicate cards, and an empty
        // list leaves the container empty.
        requireView().findViewById<LinearLayout>(R.id.ll_content).removeAllViews()
        list.forEach{
            requireView().findViewById<LinearLayout>(R.id.ll_content).addView(addModule(it))
        }

    }

    private fun toBleDoor() {
        val intent = Intent(context, BlueDoorActivity::class.java)
        startActivity(intent)
    }

    /**
     * Both coarse and fine location are needed. If both are already held, BlueDoorActivity opens
     * at once; otherwise EasyPermissions asks the user and onPermissionsGranted finishes the flow.
     */
    private fun checkBlePermissions(){
        if (EasyPermissions.hasPermissions(
                context!!,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)){
            toBleDoor()
        }else{
            EasyPermissions.requestPermissions(
                this,
                PERMISSION_MSG,
                PERMISSION_BLE_CODE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
    private  val PERMISSION_MSG = "请授予权限，否则影响蓝牙功能使用"
    /**
     * Request code that ties the permission result back to the door flow.
     */
    private val PERMISSION_BLE_CODE = 555

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // Only results for PERMISSION_BLE_CODE open the door screen; other request codes are left
        // to super.
        if (requestCode == PERMISSION_BLE_CODE){
            toBleDoor()
        }

    }
}
