/*
 * Shows the family members registered to one room and lets the user search, open or add them. The
 * room id comes from the launching intent, and the presenter loads the list using the village id,
 * the room id and a search key. Results are copied into userList, which the adapter displays.
 * Search, clearing the search box and a successful return from the detail or add screen all
 * trigger a fresh query. The presenter is attached in initView and detached in onDestroy.
 */
package com.priderio.wuye.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.MemberListContract
import com.priderio.wuye.mvp.model.bean.MemberListBean
import com.priderio.wuye.mvp.model.bean.UserList
import com.priderio.wuye.mvp.presenter.MemberListPresenter
import com.priderio.wuye.ui.adapter.MemberListAdapter
import com.priderio.wuye.view.CustomSearchBar
import com.priderio.wuye.showToast
import kotlinx.android.synthetic.main.activity_member_list.*

//住户家庭成员
class MemberListActivity : BaseActivity(),MemberListContract.View,View.OnClickListener {

    // Set in initData and used by every query and launched screen; reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var roomId: String
    private val mPresenter:MemberListPresenter by lazy{MemberListPresenter()}
    //recycler部分
    private val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    private val userList = mutableListOf<UserList>()
    // The adapter holds this same list instance, so results are applied by mutating userList and
    // then notifying the adapter.
    private val memberListAdapter = MemberListAdapter(R.layout.item_recycler_member_list, userList)
    override fun layoutId() = R.layout.activity_member_list
    override fun getTitleContent() = "业主资料"
    override fun showLoading() {

    }
    // Request codes that onActivityResult uses to tell the detail screen's result from the add
    // screen's result.
    private val MEMBER_INFO = 111
    private val TO_ADD_MEMBER = 777
    override fun dismissLoading() {

    }

    override fun initData() {
        // getStringExtra returns a nullable value, so a missing extra becomes the literal text
        // "null" rather than failing here.
        roomId =  intent.getStringExtra("room_id").toString()
    }

    override fun initView() {
        mPresenter.attachView(this)
        common_toolbar.setRightText("添加")
        // Clicks go to onClick, which reacts only to the view with id common_tv_more.
        common_toolbar.textViewRightText.setOnClickListener(this)
        search_layout.setOnSearchListener(object : CustomSearchBar.OnSearchListener{
            override fun search(key: String) {
                mPresenter.getMemberListData(Constants.village_id,roomId,key)
                // Hides the keyboard of the search field after the keyword query is sent.
                closeKeyBord(search_layout.findViewById<EditText>(R.id.et_search_key),this@MemberListActivity)
            }
        })
        setSearchTextChange()
        //列表相关
        recycler_view.layoutManager=linearLayoutManager
        recycler_view.adapter=memberListAdapter
        memberListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The adapter's data is cast to UserList so the tapped position can be read as a
                // member and its pigcms_id looked up.
                val dataList = adapter!!.data as List<UserList>
                var intent= Intent(this@MemberListActivity,MemberInfoActivity::class.java)
                intent.putExtra("room_id",roomId)
                intent.putExtra("pigcms_id",dataList[position].pigcms_id.toString())
                startActivityForResult(intent, MEMBER_INFO);
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun start() {
        // Called with a blank key on first load, when the search text is cleared, and after a
        // successful return from a child screen.
        mPresenter.getMemberListData(Constants.village_id,roomId,"")
    }
    override fun getStatusShowView(): View {
        return recycler_view
    }

    override fun getMemberListResult(t: MemberListBean) {
        // is_add from the response decides whether the add button is shown.
        if(t.is_add){
            common_toolbar.textViewRightText.visibility=View.VISIBLE
        }else{
            common_toolbar.textViewRightText.visibility=View.GONE
        }
        // If user_list is null, nothing changes and the current rows and layout stay. If it is
        // empty, the empty layout is shown. Otherwise the rows are replaced and the success layout
        // is shown.
        if(t.user_list != null){
            if(t.user_list.isNotEmpty()){
                userList.clear()
                userList.addAll(t.user_list)
                memberListAdapter.notifyDataSetChanged()
                statusLayoutManager.showSuccessLayout()
            }else{
                statusLayoutManager.showEmptyLayout()
            }
        }
    }

    private fun setSearchTextChange() {
        search_layout.findViewById<EditText>(R.id.et_search_key).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable) {
                val key = s.toString()
                // Runs on every edit, but only an emptied box reloads the list, so clearing a
                // search shows all members again.
                if (key.isNullOrEmpty())
                    this@MemberListActivity.start()
            }
        })
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(errorMsg)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.common_tv_more ->{
                val intent = Intent(this, AddOrEditMemberActivity::class.java)
                intent.putExtra("room_id",roomId)
                startActivityForResult(intent, TO_ADD_MEMBER)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed returns leave the list as it is; both known request codes reload it
        // the same way.
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                MEMBER_INFO -> {
                    start()
                }

                TO_ADD_MEMBER ->{
                    start()
                }

                else -> {
                }
            }
        }
    }
}
