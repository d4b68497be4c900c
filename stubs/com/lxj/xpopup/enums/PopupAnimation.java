/*
 * Stand-in for XPopup (com.lxj.xpopup), which the registry does not serve: the members the app calls.
 */
package com.lxj.xpopup.enums;

/** How a popup comes in and goes out. */
public enum PopupAnimation {
    /**
     * XPopup's PopupAnimation has many more values than this single one.
     */
    ScaleAlphaFromCenter
}
