// Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (not served): an item that tells
// BaseMultiItemQuickAdapter which layout it needs.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
