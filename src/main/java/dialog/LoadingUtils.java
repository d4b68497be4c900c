/*
 * Static pass-throughs to DialogX's WaitDialog, so callers show and hide the loading indicator
 * without touching DialogX; textRes is a string resource id.
 */
package dialog;

import com.kongzue.dialogx.dialogs.WaitDialog;

/**
 * The one loading indicator of the download screens (DialogX WaitDialog on the top activity).
 */
public class LoadingUtils {

    public static void showLoading(int textRes) {
        WaitDialog.show(textRes);
    }

    public static void dismissLoading() {
        WaitDialog.dismiss();
    }
}
