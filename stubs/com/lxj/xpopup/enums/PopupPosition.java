/*
 * Stand-in for XPopup (com.lxj.xpopup), which the registry does not serve: the members the app calls.
 */
package com.lxj.xpopup.enums;

/** Where an attached popup opens relative to its view. */
public enum PopupPosition {
    /**
     * XPopup's PopupPosition also has Left, Right and Top.
     */
    Bottom
}
