/*
 * Shows a paged list of pending review records of one kind, chosen by the "type" argument, and
 * lets the user approve or reject each record. initData reads type once. loadData, the item and
 * button clicks and the check calls each branch on that type to pick the matching presenter
 * request. An approval goes through a shared yes/no dialog and checkPass with status "1". A
 * rejection goes through a reason dialog and checkNoPass with status "2". Each success callback
 * reloads page 1 and shows the server message.
 */
package com.priderio.wuye.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListFragment
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.PendingCheckPageContract
import com.priderio.wuye.mvp.model.bean.CheckItem
import com.priderio.wuye.mvp.presenter.PendingCheckPagePresenter
import com.priderio.wuye.showToast
import com.priderio.wuye.ui.activity.PendingCheckMemberInfoActivity
import com.priderio.wuye.ui.adapter.PendingCheckPageAdapter
import com.priderio.wuye.view.dialog.ComfirmReplyDialogFragment
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener

class PendingCheckPageFragment : BaseRefreshListFragment<CheckItem>(), PendingCheckPageContract.View<CheckItem> {

    /**
     * Built on first access, then shared by every load, check and attach/detach call in this
     * fragment.
     */
    private val mPresenter by lazy { PendingCheckPagePresenter() }

    /**
     * Only 1 to 4 match a when branch; any other value, including the default 0, makes loads,
     * clicks and checks do nothing.
     */
    private var type : Int = 0
    /**
     * Built on the first approve click and reused for later ones, so only one confirm dialog
     * exists at a time.
     */
    private var passDialog: InteractiveDialog? = null

    override fun initData() {
        // The !! throws if the fragment has no arguments; a bundle without "type" gives 0.
        type = arguments!!.getInt("type", 0)
    }

    override fun initView() {
        // Attaching first means the presenter already holds this view when the base class's
        // initView runs.
        mPresenter.attachView(this)
        super.initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return PendingCheckPageAdapter(R.layout.item_recycler_pening_check_list)
    }

    /**
     * Types 2 and 3 call the same request and differ only in the last argument, "1" or "2"; every
     * type sends the page as text, so page 3 becomes "3".
     */
    override fun loadData(page: Int) {
        when(type){
            1 -> mPresenter.getPendingOwnerPageData(Constants.village_id, page.toString())
            2 -> mPresenter.getPendingFamilyOrRenterPageData(Constants.village_id, page.toString(), "", "1")
            3 -> mPresenter.getPendingFamilyOrRenterPageData(Constants.village_id, page.toString(), "", "2")
            4 -> mPresenter.getPendingUnbindPageData(Constants.village_id, page.toString())
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Unchecked cast that relies on the adapter holding CheckItem rows.
        val data: List<CheckItem> = adapter.data as List<CheckItem>
        val intent = Intent(context, PendingCheckMemberInfoActivity::class.java)
        intent.putExtra("pigcms_id", data[position].pigcms_id.toString())
        // The "bind_id" extra comes from a different field per type: bind_id for 1, pigcms_id
        // again for 2 and 3, itemid for 4.
        when(type){
            1 ->intent.putExtra("bind_id", data[position].bind_id)
            2 -> intent.putExtra("bind_id", data[position].pigcms_id.toString())
            3 -> intent.putExtra("bind_id", data[position].pigcms_id.toString())
            4 -> intent.putExtra("bind_id", data[position].itemid.toString())
        }
        intent.putExtra("type", type)
        startActivity(intent)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data: List<CheckItem> = adapter.data as List<CheckItem>
        val idStr = data[position].pigcms_id.toString()
        val bindId = data[position].bind_id
        val itemid = data[position].itemid
        // The row values are read before the switch on which button was tapped, so both buttons
        // use the same ids.
        when(view.id){
            R.id.iv_pass -> {
                when(type){
                    1 -> showPassDialog("是否通过审核?", idStr, bindId)
                    2 -> showPassDialog("是否通过审核?", idStr, bindId)
                    3 -> showPassDialog("是否通过审核?", idStr, bindId)
                    // Unbind rows use itemid as the id and pass an empty bindId.
                    4 -> showPassDialog("是否解绑申请?", itemid.toString(), "")
                }
            }
            R.id.iv_no_pass -> {
                when(type){
                    1 -> showNoPassReply(idStr, bindId)
                    2 -> showNoPassReply(idStr, bindId)
                    3 -> showNoPassReply(idStr, bindId)
                    4 -> showNoPassReply(itemid.toString(), "")
                }
            }
        }
    }

    private fun showNoPassReply(idStr: String, bindId: String) {
        val comfirmReplyDialog = ComfirmReplyDialogFragment.create()
        // The hint and listener are set after show, on the same dialog instance.
        comfirmReplyDialog.show(childFragmentManager, "ComfirmReplyDialogFragment")
        comfirmReplyDialog.setInputHintText("请输入不通过的原因")
        comfirmReplyDialog.setOnClickListener(object : ComfirmReplyDialogFragment.OnClickListener{
            override fun onClickCancel(reply: String) {

            }

            override fun onClickOk(reply: String) {
                checkNoPass(idStr, reply, bindId)
            }

        })
    }

    private fun showPassDialog(tips: String, idStr: String, bindId: String) {
        if (passDialog == null) {
            passDialog = InteractiveDialog(context, InteractiveDialog.TYPE.solid)
        }
        val tvContent = passDialog!!.findViewById<TextView>(R.id.dialog_description)
        tvContent.text = tips
        // The listener is replaced on every call, so OK always acts on the ids of the row tapped
        // last.
        passDialog!!.setOnDialogClickListener(object : OnDialogClickListener {
            override fun onCancel() {

            }

            override fun onOk() {
                checkPass(idStr, bindId)
            }

        })
        // Skips show when the reused dialog is already on screen.
        if (!passDialog!!.isShowing) {
            passDialog!!.show()
        }
    }

    /**
     * Only type 1 sends bindId; all pass requests send "1" with an empty reason.
     */
    private fun checkPass(idStr: String, bindId: String) {
        when(type){
            1 -> mPresenter.checkOwner(Constants.village_id, idStr, bindId,  "1", "", "")
            2 -> mPresenter.checkFamilyOrRenter(Constants.village_id, idStr, "1", "")
            3 -> mPresenter.checkFamilyOrRenter(Constants.village_id, idStr, "1", "")
            4 -> mPresenter.unbindCheck(Constants.village_id, idStr, "1", "")
        }
    }

    /**
     * Same requests as checkPass, but with status "2" and the typed reason; for type 1 the reason
     * goes last, after an empty argument.
     */
    private fun checkNoPass(idStr: String, reason: String, bindId: String) {
        when(type){
            1 -> mPresenter.checkOwner(Constants.village_id, idStr, bindId, "2", "", reason)
            2 -> mPresenter.checkFamilyOrRenter(Constants.village_id, idStr, "2", reason)
            3 -> mPresenter.checkFamilyOrRenter(Constants.village_id, idStr, "2", reason)
            4 -> mPresenter.unbindCheck(Constants.village_id, idStr, "2", reason)
        }
    }

    override fun checkOwnerSuccess(msg: String?) {
        // currentPage is reset along with loading page 1, so later paging starts again from the
        // top; the other two success handlers do the same.
        currentPage = 1
        loadData(1)
        // A null message reloads the list without a toast.
        msg?.let { showToast(it) }
    }

    override fun checkFamilyOrRenterSuccess(msg: String?) {
        currentPage = 1
        loadData(1)
        msg?.let { showToast(it) }
    }

    override fun unbindCheckSuccess(msg: String?) {
        currentPage = 1
        loadData(1)
        msg?.let { showToast(it) }
    }

}
