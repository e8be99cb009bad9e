/*
 * Implements MultiItemEntity so a multi-type list adapter can choose a layout from itemType, which
 * setItemType may change later.
 */
package com.priderio.wuye.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultiImgBean(
        private var itemType: Int,
        var url: String,
        var imageUrl_path: String
) : MultiItemEntity {
    override fun getItemType(): Int {
        return itemType
    }

    fun setItemType(itemType: Int) {
        this.itemType = itemType
    }

    /**
     * Codes for itemType; the constructor accepts any Int.
     */
    companion object {
        const val ADD_IMAGE = 0x01
        const val IMAGE = 0x02
        const val DISPLAY_IMAGE = 0x03
    }
}
