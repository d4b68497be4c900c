/*
 * Holds only the file, which MediaAdapter plays by its path and name.
 */
package model;

import java.io.File;

/**
 * An audio or video file of the unpacked APK.
 */
public class MediaItem {
    public File file;
}
