package com.priderio.wuye.ui.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.InfoBean

class HardwareInfoAdapter(layoutResId: Int, data: List<InfoBean>) : BaseQuickAdapter<InfoBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: InfoBean?) {
        item!!
        helper.setText(R.id.tv_garage_person_num,item.title)
        // A parsable whole number loses its fraction, so "12.0" shows as 12, while "12.5" or text
        // that does not parse is shown as given.
        if (isDouble(item.device_total) && isInt(item.device_total.toDouble())){
            helper.setText(R.id.tv_garage_num,"${item.device_total.toDouble().toInt()}")
        }else {
            helper.setText(R.id.tv_garage_num,"${item.device_total}")
        }
        if (!TextUtils.isEmpty(item.ioc)){
            if (item.ioc!!.startsWith("http://")){
                // The rewrite is stored back into the item, so later binds of the same item
                // already see https.
                item.ioc = item.ioc!!.replace("http://","https://")
            }
        }
        Glide.with(mContext).load(item.ioc).into(helper.getView<ImageView>(R.id.iv_device_avator));

    }
    private fun isInt(num: Double):Boolean {
        return num - Math.floor(num) < 0.0000000001
    }
/**
     * 利用Double解析字符串，利用 try-catch 来判断
     * 缺点:不能判断其他类型，只能double
     */
    private fun isDouble(str:String):Boolean{
        try{
            str.toDouble();
        }catch (e:NumberFormatException){
            return false;
        }
        return true;
    }

}
