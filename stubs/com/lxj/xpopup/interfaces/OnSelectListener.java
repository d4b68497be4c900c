/*
 * Stand-in for XPopup (com.lxj.xpopup), which the registry does not serve: the members the app calls.
 */
package com.lxj.xpopup.interfaces;

/** A row of a list popup was picked. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
