/*
 * Adds a new household member to a room or edits an existing one. initData reads the room_id and
 * pigcms_id extras; a non-empty pigcms_id turns on edit mode, and the role and apply-field
 * adapters are built with that flag. initView then wires up those adapters, so it needs initData
 * to have run first. start asks the presenter for house data, and getAddOrEditMemberInfoResult
 * refills the three shared lists, marking saved choices in edit mode. Clicks and picker dialogs
 * set isSelected flags and ApplyList.value, which checkFinish validates before calling editMember
 * or addMember.
 */
package com.priderio.wuye.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.TimeUtils
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.getLocalCityList
import com.priderio.wuye.mvp.contract.AddOrEditMemberContract
import com.priderio.wuye.mvp.model.bean.AddOrEditMemberInfoBean
import com.priderio.wuye.mvp.model.bean.ApplyList
import com.priderio.wuye.mvp.model.bean.AttributeList
import com.priderio.wuye.mvp.model.bean.LocalCityList
import com.priderio.wuye.mvp.model.bean.RelativesTypeArr
import com.priderio.wuye.mvp.model.bean.RoleList
import com.priderio.wuye.mvp.presenter.AddOrEditMemberPresenter
import com.priderio.wuye.showToast
import com.priderio.wuye.ui.adapter.ApplyListAddMemberAdapter
import com.priderio.wuye.ui.adapter.AttriListAddMemberAdapter
import com.priderio.wuye.ui.adapter.RoleListAddMemberAdapter
import com.priderio.wuye.utils.JsonUtil

import kotlinx.android.synthetic.main.activity_add_or_edit_member.*
import kotlinx.android.synthetic.main.item_recycler_apply_list.view.*

import java.text.SimpleDateFormat
import java.util.Calendar

class AddOrEditMemberActivity : BaseActivity(), AddOrEditMemberContract.View, View.OnClickListener {
    /**
     *  标题
     */
    override fun getTitleContent(): String? {
        // Reads isEdit, so this gives the edit title only once initData has seen a non-empty
        // pigcms_id.
        return (if (isEdit) "编辑业主" else "添加业主")
    }

    /**
     *  页面布局ID
     */
    override fun layoutId(): Int {
        return R.layout.activity_add_or_edit_member
    }

    /**
     * Created on first use; initView attaches this screen to it and onDestroy detaches it.
     */
    private val mPresenter: AddOrEditMemberPresenter by lazy {
        AddOrEditMemberPresenter()
    }
    /**
     * Declared lateinit because its constructor needs isEdit, which is known only after initData
     * reads the intent.
     */
    private lateinit var roleListAddMemberAdapter: RoleListAddMemberAdapter

    /**
     * These lists back the adapters. Responses clear and refill them in place, so each adapter
     * keeps the same reference, and checkFinish reads the selections straight from them.
     */
    private val roleList = arrayListOf<RoleList>()
    private val attributeList = arrayListOf<AttributeList>()
    private val applyList = arrayListOf<ApplyList>()

    private var isEdit = false

    /**
     * The identity and apply lists scroll vertically and the attribute list scrolls horizontally.
     */
    private val linearLayoutManager1: LinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    private val linearLayoutManager2: LinearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
    private val linearLayoutManager3: LinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    /**
     * Built when the field is set up because, unlike the other two adapters, it takes no isEdit
     * flag.
     */
    private val attriListAddMemberAdapter = AttriListAddMemberAdapter(R.layout.item_recycler_attribute_list, attributeList)
    private lateinit var applyListAddMemberAdapter: ApplyListAddMemberAdapter

    /**
     * When this is null, start sends no request and checkFinish skips addMember.
     */
    private var roomId: String? = null
    /**
     * A non-empty value means edit mode. It is also passed to getHouseInfoData and editMember.
     */
    private var pigcmsId: String? = null

    /** 初始化View */
    override fun initView() {
        mPresenter.attachView(this)
        tv_finish.setOnClickListener(this)
        rv_identity.layoutManager = linearLayoutManager1
        rv_attribute.layoutManager = linearLayoutManager2
        rv_apply.layoutManager = linearLayoutManager3

        rv_identity.adapter = roleListAddMemberAdapter
        rv_attribute.adapter = attriListAddMemberAdapter
        rv_apply.adapter = applyListAddMemberAdapter

        // Role picking is single-select and is ignored in edit mode, so a saved role cannot
        // change; checkFinish also skips the role checks when editing.
        roleListAddMemberAdapter.setOnItemClickListener { adapter, _, position ->
            if (isEdit) {
                return@setOnItemClickListener
            }

            // Exactly one flag ends up true: with three roles and a tap at position 1, the flags
            // become false, true, false.
            val roleList = adapter.run { data as List<RoleList> }
            val size = roleList.size
            for (i in 0 until size) {
                if (i == position) {
                    roleList[position].isSelected = true
                } else {
                    roleList[i].isSelected = false
                }
            }
            roleListAddMemberAdapter.notifyDataSetChanged()
        }

        // The callback is empty. checkFinish instead reads the isSelected flags inside the chosen
        // role's relatives_type_arr.
        roleListAddMemberAdapter.setOnItemItemClickListener(object :
            RoleListAddMemberAdapter.OnItemItemClickListener {
            override fun selectedFamily(t: RelativesTypeArr) {

            }
        })

        // Same single-select toggle as roles, but it stays active in edit mode, so the attribute
        // can be changed.
        attriListAddMemberAdapter.setOnItemClickListener { adapter, _, position ->
            val attributeList = adapter.run { data as List<AttributeList> }
            val size = attributeList.size
            for (i in 0 until size) {
                if (i == position) {
                    attributeList[position].isSelected = true
                } else {
                    attributeList[i].isSelected = false
                }
            }
            attriListAddMemberAdapter.notifyDataSetChanged()
        }

        // Clicks on ll_arrow are handled by field type: 2 opens an option list, 3 a province–city
        // picker and 4 a date picker. Other types get no picker. tv_value is looked up inside the
        // clicked view.
        applyListAddMemberAdapter.setOnItemChildClickListener { adapter, view, position ->
            val applyList = adapter.data[position] as ApplyList
            when (view.id) {
                R.id.ll_arrow -> {
                    when (applyList.type) {
                        2 -> {
                            // A type-2 field with a null or empty use_field opens nothing.
                            applyList.use_field?.let {
                                if (it.isNotEmpty()) {
                                    showChooseDialog(view.tv_value, applyList)
                                }
                            }
                        }

                        3 -> {
                            showChooseNativeDialog(view.tv_value, applyList)
                        }

                        4 -> {
                            showChooseBirthdayDialog(view.tv_value, applyList)
                        }
                    }
                }
            }
        }

    }

    override fun initData() {
        roomId = intent.getStringExtra("room_id")
        pigcmsId = intent.getStringExtra("pigcms_id")
        // A null extra leaves isEdit false, and an empty string sets it false.
        pigcmsId?.let {
            this.isEdit = it.isNotEmpty()
        }
        // The adapters need isEdit, so they are created only after it is settled.
        roleListAddMemberAdapter = RoleListAddMemberAdapter(R.layout.item_recycler_role_list, roleList, isEdit)
        applyListAddMemberAdapter = ApplyListAddMemberAdapter(R.layout.item_recycler_apply_list, applyList, isEdit)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun start() {
        // The presenter is called only when a room id was passed; pigcmsId may be null when
        // adding.
        roomId?.let {
            mPresenter.getHouseInfoData(Constants.village_id, it, pigcmsId)
        }
    }

    /**
     * Shows a one-column picker over use_field. Confirming writes the chosen text both to the
     * row's TextView and to list.value, which is later sent in the JSON.
     */
    private fun showChooseDialog(view: TextView, list: ApplyList) {
        // Declared before it is assigned so the custom layout's buttons can refer to the dialog.
        // They use ?. because the variable is set only after build returns.
        var pickerDialog: OptionsPickerView<String>? = null
        pickerDialog = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val tx: String = list.use_field!![options1]
            view.text = tx
            list.value = tx
        }).setLayoutRes(R.layout.pickerview_single_choose, CustomListener { v ->
            val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
            val btnSubmit = v.findViewById<Button>(R.id.btnSubmit)
            val btnCancel = v.findViewById<Button>(R.id.btnCancel)
            tvTitle.text = list.title
            btnSubmit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // returnData fires the OnOptionsSelectListener above with the current
                    // position, then the dialog closes.
                    pickerDialog?.returnData()
                    pickerDialog?.dismiss()
                }
            })
            btnCancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    pickerDialog?.dismiss()
                }
            })
        }).setTitleText(list.title).setContentTextSize(20).setDividerColor(Color.LTGRAY).setBgColor(Color.WHITE)
            .setTitleBgColor(Color.parseColor("#f5f5f5")).setTitleColor(Color.BLACK)
            .setCancelColor(Color.parseColor("#4ca0fc")).setSubmitColor(Color.parseColor("#4ca0fc"))
            .setTextColorCenter(Color.BLACK)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(Color.WHITE)
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                }
            })
            .build<String>()
        // setPicker runs only after build because the dialog needs its data set before it is
        // shown.
        pickerDialog?.setPicker(list.use_field)
        pickerDialog?.show()
    }

    /**
     * Two-level picker: the first column lists the entries from getLocalCityList and the second
     * lists the citylist of the chosen entry.
     */
    private fun showChooseNativeDialog(view: TextView, list: ApplyList) {
        val localCityList = getLocalCityList()

        // Second-level lists are added in the same order as localCityList, so index i here belongs
        // to entry i there.
        val cityList: MutableList<List<LocalCityList>> = java.util.ArrayList()
        for (k in localCityList) cityList.add(k.citylist)
        var pickerCityDialog: OptionsPickerView<LocalCityList>? = null
        pickerCityDialog = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            val tx = localCityList[options1].name + " " + localCityList[options1].citylist[option2].name
            view.text = tx
            list.value = tx
        })
            .setLayoutRes(R.layout.pickerview_single_choose, CustomListener { v ->
                val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
                val btnSubmit = v.findViewById<Button>(R.id.btnSubmit)
                val btnCancel = v.findViewById<Button>(R.id.btnCancel)
                tvTitle.text = list.title

                btnSubmit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Same confirm flow as showChooseDialog: returnData fires the select
                        // listener, then the dialog is dismissed.
                        pickerCityDialog?.returnData()
                        pickerCityDialog?.dismiss()
                    }
                })
                btnCancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        pickerCityDialog?.dismiss()
                    }
                })
            })
            .setTitleText(list.title).setContentTextSize(20).setDividerColor(Color.LTGRAY).setBgColor(Color.WHITE)
            .setTitleBgColor(Color.parseColor("#f5f5f5")).setTitleColor(Color.BLACK)
            .setCancelColor(Color.parseColor("#4ca0fc")).setSubmitColor(Color.parseColor("#4ca0fc"))
            .setTextColorCenter(Color.BLACK)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(Color.WHITE)
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {

                }
            })
            .build()
        pickerCityDialog?.setPicker(localCityList, cityList)
        pickerCityDialog?.show()
    }

    /**
     * Date picker limited to the range from 1 January 1940 to today, opening on today's date.
     */
    private fun showChooseBirthdayDialog(view: TextView, list: ApplyList) {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        // Today's fields are read before startDate is overwritten below, because endDate is built
        // from them.
        val day = startDate[Calendar.DAY_OF_MONTH]
        val month = startDate[Calendar.MONTH]
        val year = startDate[Calendar.YEAR]

        // The indexed set maps to Calendar.set(year, month, day), where month 0 is January.
        startDate[1940, 0] = 1  // 1940年1月1日
        endDate[year, month] = day  // 当前年月日

        var pickerTime: TimePickerView? = null
        pickerTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            //选中事件回调
            val tx: String = TimeUtils.date2String(date, SimpleDateFormat("yyyyMMdd"))
            view.text = tx
            list.value = tx
        })
            .setLayoutRes(R.layout.pickerview_time_choose, CustomListener { v ->
                val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = list.title
                val btnSubmit = v.findViewById<Button>(R.id.btnSubmit)
                btnSubmit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        pickerTime?.returnData()
                        pickerTime?.dismiss()
                    }
                })

                val btnCancel = v.findViewById<Button>(R.id.btnCancel)
                btnCancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        pickerTime?.dismiss()
                    }
                })
            })
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setContentTextSize(20)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLineSpacingMultiplier(1.2f)    //设置分割线两边的item间距倍数
            .setTextXOffset(0, 0, 0, 40, 0, -40).isCenterLabel(false).build()
        // setType shows only the year, month and day columns, so the hour, minute and second are
        // not picked.
        pickerTime?.show()
    }

    /**
     * Each part of the response is applied only when it is present (lists only when non-empty);
     * otherwise the views and lists keep their earlier content.
     */
    override fun getAddOrEditMemberInfoResult(t: AddOrEditMemberInfoBean) {
        val info = t.info
        if (info != null) {
            tv_house_info.text = info.house_address
            tv_address.text = info.village_address
        }
        val now_bind_info = t.now_bind_info
        if (now_bind_info != null) {
            edt_name.setText(now_bind_info.name)
            edt_phone.setText(now_bind_info.phone)
            edt_idnum.setText(now_bind_info.id_card)
            edt_icnum.setText(now_bind_info.ic_card)
        }
        val role_list = t.role_list
        // In edit mode the saved role is marked by matching type with now_bind_info.type.
        if (role_list != null && role_list.isNotEmpty()) {
            roleList.clear()
            roleList.addAll(role_list)
            if (isEdit) {
                val mInfoRoleList = roleList
                if (now_bind_info != null) {
                    val size = mInfoRoleList.size
                    for (i in 0 until size) {
                        if (mInfoRoleList[i].type == now_bind_info.type) {
                            mInfoRoleList[i].isSelected = true
                            val type = now_bind_info.type
                            // Type 1 is the family role, whose relatives entry matching the saved
                            // relatives_type is also marked.
                            if (type == 1) {
                                //如果是家属
                                val relatives_type_arr = mInfoRoleList[i].relatives_type_arr
                                if (relatives_type_arr != null && relatives_type_arr.isNotEmpty()) {
                                    val relativesTypeArrSize = relatives_type_arr.size
                                    for (j in 0 until relativesTypeArrSize) {
                                        if (relatives_type_arr[j].relatives_type == t.now_bind_info?.relatives_type) {
                                            relatives_type_arr[j].isSelected = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
            roleListAddMemberAdapter.notifyDataSetChanged()
        }
        val attribute_list = t.attribute_list
        if (attribute_list != null && attribute_list.isNotEmpty()) {
            // The attribute section is shown only when attributes arrive; checkFinish asks for an
            // attribute only while this layout is visible.
            val layout = findViewById<LinearLayout>(R.id.ll_attribute)
            layout.visibility = View.VISIBLE
            attributeList.clear()
            attributeList.addAll(attribute_list)
            if (isEdit) {

                val now_bind_info = t.now_bind_info
                if (now_bind_info != null) {
                    val size = attributeList.size
                    for (i in 0 until size) {
                        // Attributes are matched by pigcms_id against the saved attribute value.
                        if (attributeList[i].pigcms_id == now_bind_info.attribute) {
                            attributeList[i].isSelected = true
                        }
                    }
                }
            }
            attriListAddMemberAdapter.notifyDataSetChanged()
        }
        val dataList = t.dataList
        if (dataList != null && dataList.isNotEmpty()) {
            applyList.clear()
            applyList.addAll(dataList)
            // The apply rows arrive with their own values, which the pickers then overwrite in
            // place.
            applyListAddMemberAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Both success callbacks return RESULT_OK to the caller and close the screen.
     */
    override fun editMemberSuccess(msg: String?) {
        msg?.let { showToast(it) }
        setResult(RESULT_OK)
        finish()
    }

    override fun addMemberSuccess(msg: String?) {
        msg?.let { showToast(it) }
        setResult(RESULT_OK)
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_finish -> {
                checkFinish()
            }
        }
    }

    /**
     * Checks run in a fixed order. The first one that fails shows a toast and returns, so only one
     * message appears and nothing is sent.
     */
    private fun checkFinish() {
        // 1. 检查身份 role_id ;
        // 2. 检查身份辅属性 relatives_type;
        // 3. 检查属性 attribute_id;
        // 4. 检查姓名 name;
        // 5. 检查身份证 id_card;
        // 6. 检查申请字段列表 value_array;
        // 7. 电话 phone;
        // 8. IC卡 ic_num;
        // 9. 备注 notes;
        var roleId = ""
        var relativesType = ""
        var attributeId = ""
        var name = ""
        var idCard = ""
        var phone = ""
        var icCard = ""
        var notes = ""

        // Role and relatives type are checked only when adding, since editMember takes neither.
        if (!isEdit) {
            //添加时需选中身份
            val findRole = roleList.find { it.isSelected }
            findRole?.let {
                roleId = it.type.toString()
                if (it.type == 1) {
                    //家属身份要选择家属属性
                    val relatives_type_arr = it.relatives_type_arr
                    if (relatives_type_arr != null) {
                        val findType = relatives_type_arr.find { relativesTypeArr -> relativesTypeArr.isSelected }
                        findType?.let { typeArr ->
                            relativesType = typeArr.relatives_type.toString()
                        }
                    }
                }
            }
            if (roleId.isEmpty()) {
                showToast("请选择身份")
                return
            }
            // The family role (type 1) also needs a relatives type to be chosen.
            if ("1" == roleId && relativesType.isEmpty()) {
                showToast("请选择家属类型")
                return
            }
        }

        val find = attributeList.find { attr -> attr.isSelected }
        find?.let {
            attributeId = it.pigcms_id.toString()
        }

        // An empty attribute passes while the attribute section is hidden, so it is sent as an
        // empty string.
        if (attributeId.isEmpty()) {
            val llAttribute = findViewById<LinearLayout>(R.id.ll_attribute)
            if (llAttribute.visibility == View.VISIBLE) {
                showToast("请选择属性")
                return
            }
        }

        name = edt_name.text.toString()
        if (name.isEmpty()) {
            showToast("请输入姓名")
            return
        }

        idCard = edt_idnum.text.toString()
        if (idCard.isEmpty()) {
            showToast("请输入身份证号")
            return
        }
        // A required row (is_must == 1) with a null or empty value stops submission. For a type
        // outside 1–4 it still returns, but shows no toast.
        for (applyList in applyList) {
            if (applyList.is_must == 1 && (applyList.value == null || applyList.value!!.isEmpty())) {
                when (applyList.type) {
                    1 -> showToast("请输入" + applyList.title)
                    2 -> showToast("请选择" + applyList.title)

                    3 -> showToast("请选择省市")
                    4 -> showToast("请选择生日")
                }
                return
            }
        }
        // Phone, IC card and notes are not checked and may be empty.
        phone = edt_phone.text.toString()

        icCard = edt_icnum.text.toString()
        notes = edt_notes.text.toString()
        // The whole apply list is serialized, including the values set by the pickers and the text
        // rows.
        val jsonFromList: String = JsonUtil.jsonFromList(applyList)
        if (isEdit) {
            // If the id needed is null, no request is sent and the user sees nothing.
            this.pigcmsId?.let {
                mPresenter.editMember(Constants.village_id, it, attributeId, name, phone, idCard, icCard, notes, jsonFromList)
            }
        } else {
            this.roomId?.let {
                mPresenter.addMember(Constants.village_id, it, roleId, relativesType, attributeId, name, phone, idCard, icCard, notes, jsonFromList)
            }
        }
    }
}
