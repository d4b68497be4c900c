/*
 * Classifies permission names with fixed tables: two public sets answer whether a full name is
 * dangerous or system, and a map from full name to string id, built once in the static block,
 * gives the group label.
 */
package util;

import com.ptxnj.qx.android.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * What an Android permission is about, for the app info screen: a label by permission group, and whether the
 * platform grants it at runtime only (dangerous) or to system and platform-signed apps only (system).
 */
public class PermissionUtils {
    /**
     * A constant, so every entry below is a full permission name, e.g.
     * "android.permission.CAMERA".
     */
    private static final String P = "android.permission.";

    /**
     * Lookups must use the full name; "CAMERA" alone is not found.
     */
    public static final Collection<String> dangerousPermissions = new HashSet<>(Arrays.asList(
            P + "READ_CALENDAR", P + "WRITE_CALENDAR", P + "CAMERA", P + "READ_CONTACTS", P + "WRITE_CONTACTS",
            P + "GET_ACCOUNTS", P + "ACCESS_FINE_LOCATION", P + "ACCESS_COARSE_LOCATION",
            P + "ACCESS_BACKGROUND_LOCATION", P + "ACCESS_MEDIA_LOCATION", P + "RECORD_AUDIO",
            P + "READ_PHONE_STATE", P + "READ_PHONE_NUMBERS", P + "CALL_PHONE", P + "ANSWER_PHONE_CALLS",
            P + "READ_CALL_LOG", P + "WRITE_CALL_LOG", P + "ADD_VOICEMAIL", P + "USE_SIP",
            P + "PROCESS_OUTGOING_CALLS", P + "BODY_SENSORS", P + "ACTIVITY_RECOGNITION", P + "SEND_SMS",
            P + "RECEIVE_SMS", P + "READ_SMS", P + "RECEIVE_WAP_PUSH", P + "RECEIVE_MMS",
            P + "READ_EXTERNAL_STORAGE", P + "WRITE_EXTERNAL_STORAGE", P + "READ_MEDIA_IMAGES",
            P + "READ_MEDIA_VIDEO", P + "READ_MEDIA_AUDIO", P + "POST_NOTIFICATIONS", P + "NEARBY_WIFI_DEVICES",
            P + "BLUETOOTH_SCAN", P + "BLUETOOTH_CONNECT", P + "BLUETOOTH_ADVERTISE", P + "UWB_RANGING"));

    /**
     * A name can also be in LABELS; MANAGE_EXTERNAL_STORAGE is both system and labeled storage.
     */
    public static final Collection<String> systemPermissions = new HashSet<>(Arrays.asList(
            P + "INSTALL_PACKAGES", P + "DELETE_PACKAGES", P + "WRITE_SECURE_SETTINGS", P + "READ_LOGS",
            P + "WRITE_SETTINGS", P + "SYSTEM_ALERT_WINDOW", P + "PACKAGE_USAGE_STATS",
            P + "MANAGE_EXTERNAL_STORAGE", P + "CHANGE_CONFIGURATION", P + "MOUNT_UNMOUNT_FILESYSTEMS",
            P + "READ_PRIVILEGED_PHONE_STATE", P + "MODIFY_PHONE_STATE", P + "STATUS_BAR", P + "REBOOT",
            P + "SET_TIME", P + "DEVICE_POWER", P + "MANAGE_USERS", P + "INTERACT_ACROSS_USERS",
            P + "BIND_ACCESSIBILITY_SERVICE", P + "BIND_NOTIFICATION_LISTENER_SERVICE",
            P + "BIND_DEVICE_ADMIN", P + "CHANGE_COMPONENT_ENABLED_STATE"));

    /**
     * Must stay above the static block: static initializers run in text order, and label would
     * otherwise find LABELS still null.
     */
    private static final Map<String, Integer> LABELS = new HashMap<>();

    static {
        // Each call maps every listed short name, with the prefix added, to one string id.
        label(R.string.permission_calendar, "READ_CALENDAR", "WRITE_CALENDAR");
        label(R.string.permission_camera, "CAMERA");
        label(R.string.permission_contacts, "READ_CONTACTS", "WRITE_CONTACTS", "GET_ACCOUNTS");
        label(R.string.permission_location, "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION",
                "ACCESS_BACKGROUND_LOCATION", "ACCESS_MEDIA_LOCATION");
        label(R.string.permission_microphone, "RECORD_AUDIO");
        label(R.string.permission_phone, "READ_PHONE_STATE", "READ_PHONE_NUMBERS", "CALL_PHONE",
                "ANSWER_PHONE_CALLS", "READ_CALL_LOG", "WRITE_CALL_LOG", "ADD_VOICEMAIL", "USE_SIP",
                "PROCESS_OUTGOING_CALLS");
        label(R.string.permission_sensors, "BODY_SENSORS", "ACTIVITY_RECOGNITION");
        label(R.string.permission_sms, "SEND_SMS", "RECEIVE_SMS", "READ_SMS", "RECEIVE_WAP_PUSH", "RECEIVE_MMS");
        label(R.string.permission_storage, "READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE",
                "READ_MEDIA_IMAGES", "READ_MEDIA_VIDEO", "READ_MEDIA_AUDIO", "MANAGE_EXTERNAL_STORAGE");
        label(R.string.permission_notifications, "POST_NOTIFICATIONS");
        // BLUETOOTH and BLUETOOTH_ADMIN get the nearby label though they are not in
        // dangerousPermissions.
        label(R.string.permission_nearby, "NEARBY_WIFI_DEVICES", "BLUETOOTH_SCAN", "BLUETOOTH_CONNECT",
                "BLUETOOTH_ADVERTISE", "UWB_RANGING", "BLUETOOTH", "BLUETOOTH_ADMIN");
        // Network permissions get a label but are in neither set.
        label(R.string.permission_network, "INTERNET", "ACCESS_NETWORK_STATE", "ACCESS_WIFI_STATE",
                "CHANGE_NETWORK_STATE", "CHANGE_WIFI_STATE");
    }

    private static void label(int res, String... names) {
        for (String name : names) {
            // A name given twice would keep the later label, since put replaces.
            LABELS.put(P + name, res);
        }
    }

    /** The label's string id; any permission without a group, custom ones included, gets the "other" label. */
    public static int getLabelRes(String permission) {
        // HashMap accepts a null key, so a null permission also falls through to permission_other.
        Integer res = LABELS.get(permission);
        // "android.permission.CAMERA" gives permission_camera; "android.permission.VIBRATE" is in
        // no group and gives permission_other.
        return res != null ? res : R.string.permission_other;
    }
}
