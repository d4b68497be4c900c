/*
 * A mutable counter object, so one instance can be updated wherever it is shared.
 */
package model;

/**
 * How many files of one kind the unpacked APK holds.
 */
public class MediaStats {
    public int count;
}
