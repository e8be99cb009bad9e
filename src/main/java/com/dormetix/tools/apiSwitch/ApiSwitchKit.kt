package com.dormetix.tools.apiSwitch

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.didichuxing.doraemonkit.kit.Category
import com.didichuxing.doraemonkit.kit.IKit
import com.dormetix.tools.R

/**
 * DoraemonKit entry that opens the server-environment switch list of ApiSwitchUtils.
 */
class ApiSwitchKit : IKit {

    override fun getCategory(): Int = Category.BIZ

    override fun getName(): Int = R.string.tools_api_switch

    override fun getIcon(): Int = R.mipmap.ic_launcher

    /**
     * The list is a bottom-sheet fragment, so it opens only from a FragmentActivity.
     */
    override fun onClick(context: Context) {
        if (context is FragmentActivity) {
            ApiSwitchUtils(context, context.supportFragmentManager).showDialog()
        }
    }

    override fun onAppInit(context: Context) {
    }
}
