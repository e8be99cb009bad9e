/*
 * Supplies one tab's title and its selected and unselected icon ints to the tab layout through the
 * CustomTabEntity getters.
 */
package com.priderio.wuye.mvp.model.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * @Description: TabLayout 的单个 tab 数据(标题、选中/未选中图标)
 */
class TabEntity(var title: String, private var selectedIcon: Int, private var unSelectedIcon: Int) : CustomTabEntity {
    /**
     * Only the title is public and reassignable; both icons stay fixed after construction.
     */
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }

}
