/*
 * Holds a row's bar value, name and info text, set once by the constructor.
 */
package model;

/**
 * A storage row: progress is a percentage of the device's storage.
 */
public class StorageItem {
    public int progress;
    public String name;
    public String info;

    public StorageItem(int progress, String name, String info) {
        this.progress = progress;
        this.name = name;
        this.info = info;
    }
}
