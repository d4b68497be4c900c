/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (JitPack only): an item of a
 * BaseMultiItemQuickAdapter tells the view type (and so the layout) it is shown with.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
