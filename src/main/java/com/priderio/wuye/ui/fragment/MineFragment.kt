/*
 * Builds the profile screen: a top bar whose background fades in while scrolling, a header with
 * the user's name, number, address and avatar, and a list of catalog entries. initView attaches
 * MinePresenter, pads the top bar for the status bar, sets the title, and wires the scroll
 * listener and the RecyclerView. lazyLoad asks the presenter for profile data for
 * Constants.village_id and for a phone number; these return through getMineResult and
 * setPhoneNumber. A tapped entry is dispatched by its title: logout asks for confirmation and then
 * clears stored session state before opening LoginActivity, while settings forwards the stored
 * phone number to IntentByUrlUtils.
 */
package com.priderio.wuye.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseFragment
import com.priderio.wuye.glide.GlideApp
import com.priderio.wuye.mvp.contract.MineContract
import com.priderio.wuye.mvp.model.bean.Catalog
import com.priderio.wuye.mvp.model.bean.MineBean
import com.priderio.wuye.mvp.presenter.MinePresenter
import com.priderio.wuye.ui.activity.LoginActivity
import com.priderio.wuye.ui.adapter.MineListAdapter
import com.priderio.wuye.utils.IntentByUrlUtils
import com.priderio.wuye.utils.StatusBarUtil
import com.priderio.wuye.view.RoundImageView
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MineFragment : BaseFragment(),MineContract.View{
    private var mTitle: String? = null
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Created on first use, which is attachView in initView; detached in onDestroy.
     */
    private val mPresenter by lazy { MinePresenter() }
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    /**
     * The adapter keeps this exact list, so getMineResult refills it in place instead of replacing
     * it.
     */
    private val catalogList: ArrayList<Catalog> = arrayListOf()
    private val mineListAdapter =
            MineListAdapter(R.layout.item_recycler_mine_list, catalogList)

    /**
     * Stays null until setPhoneNumber is called, and is passed to the settings handler as it is.
     */
    private var phoneNumber: String? = null

    /**
     * Built on the first logout tap and reused on later taps.
     */
    private var exitDialog:InteractiveDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String) =
                MineFragment().apply {
                    arguments = Bundle().apply {
                    }
                    // The title goes straight into the instance field, while the arguments Bundle
                    // stays empty.
                    this.mTitle = title
                }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initData() {

    }

    override fun initView() {
        mPresenter.attachView(this)
        context?.let { StatusBarUtil.setHeightAndPadding(it,requireView().findViewById(R.id.rl_topbar)) }
        requireView().findViewById<TextView>(R.id.tv_title).text = "我的"
        initTopbarGradient()
        initRecycler()
    }

    override fun lazyLoad() {
        mPresenter.getMineData(com.priderio.wuye.common.Constants.Companion.village_id)
        mPresenter.getPhone()
    }

    override fun getTitleContent(): String? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun setPhoneNumber(phone: String) {
        phoneNumber = phone
    }

    private fun initTopbarGradient() {
        requireView().findViewById<NestedScrollView>(R.id.nest_scroll_view).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                setTopbarGradient(scrollY)
            }
        })
    }

    private fun initRecycler(){
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mineListAdapter
        mineListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = adapter.data as List<Catalog>
                // Entries are matched by their exact display title; a title matching neither
                // branch does nothing.
                when(data[position].title){
                    "退出登录" -> showExitDialog()
                }
                when(data[position].title){
                    "设置" -> {
                        context?.let { IntentByUrlUtils.handlerType(it,"setting",phoneNumber,null) }
                    }
                }
            }

        })
    }

    /**
     * The alpha is the scroll distance divided by (top background height minus top bar height),
     * capped at 1. For example, with heights 600 and 150 the divisor is 450: scrollY 225 gives
     * 0.5, and scrollY 900 gives 2.0, which is clamped to 1.
     */
    private fun setTopbarGradient(scrollY: Int) {
        //获取View的高度
        val top_height = requireView().findViewById<View>(R.id.v_top_background).layoutParams.height
        //Toolbar的高度
        val height = requireView().findViewById<RelativeLayout>(R.id.rl_topbar).layoutParams.height
        /**
         * scrollY为滑动的距离，透明度按scrollY与（顶部背景高度-Toolbar高度）的比例计算，
         * 最大为1
         */
        val mAlpha = scrollY.toFloat() / (top_height - height)

        val alpha:Float = if(mAlpha >= 1){
            1.0f
        }else {
            mAlpha
        }

        // The theme color is given the alpha computed above, so the bar goes from transparent at
        // scrollY 0 to fully opaque.
        val color = ColorUtils.setAlphaComponent(resources.getColor(R.color.color_theme),alpha)
        //给Toolbar设置透明度与alpha关联
        requireView().findViewById<RelativeLayout>(R.id.rl_topbar).setBackgroundColor(color)
    }

    override fun getMineResult(t: MineBean) {
        val user = t.login_user
        // The header is filled only when a logged-in user is present; otherwise the previous
        // header text remains.
        if (user != null) {
            requireView().findViewById<TextView>(R.id.tv_name).text = user.login_name
            requireView().findViewById<TextView>(R.id.tv_id).text = user.login_number
            requireView().findViewById<TextView>(R.id.tv_address).text = user.address

            // The avatar loads through Glide bound to this fragment's lifecycle.
            GlideApp.with(this).load(user.login_avatar).into(requireView().findViewById<RoundImageView>(R.id.riv_head))
        }

        t.catalog?.let {
            // A null or empty catalog leaves the previously shown entries in place.
            if(it.isNotEmpty()){
                catalogList.clear()
                catalogList.addAll(it)
                mineListAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun showExitDialog(){
        if(exitDialog == null){
            exitDialog = InteractiveDialog(context,InteractiveDialog.TYPE.solid)
            exitDialog!!.findViewById<TextView>(R.id.dialog_description).text = "是否退出登录？"
            exitDialog!!.setOnDialogClickListener(object : OnDialogClickListener{
                override fun onOk() {
                    // The session values held in Constants are cleared before all SPUtils storage
                    // is cleared, so nothing from this session is left for the login screen.
                    com.priderio.wuye.common.Constants.Companion.ticket = ""
                    com.priderio.wuye.common.Constants.Companion.village_id = ""
                    com.priderio.wuye.common.Constants.Companion.lock_pwd = ""
                    SPUtils.getInstance().clear()
                    val intent = Intent(context, LoginActivity::class.java)
                    startActivity(intent)
                    // Finishing the host activity stops the user from returning here with the back
                    // button.
                    activity!!.finish()
                }

                override fun onCancel() {

                }

            })
        }

        // Checking isShowing keeps repeated taps from calling show on a dialog that is already
        // open.
        if(!exitDialog!!.isShowing){
            exitDialog!!.show()
        }
    }
}
