/*
 * Wraps a single int kind code that is set once in the constructor and never changed here.
 */
package com.android.launcher3.event;

/** EventBus event with the kind of item change (the device settings post 3 after deleting a device). */
public class ItemOpenEvent {

    private int type;

    public ItemOpenEvent(int type) {
        this.type = type;
    }
}
