/*
 * Shows a message with the given title that cannot be cancelled, waits three seconds, then calls
 * the optional RestCallback and closes itself.
 */
package com.tordabex.home.dialog;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import com.tordabex.home.Utils.DeviceInfoUtils;
import com.ptxnj.qx.android.R;

public class RestDeviceDialog extends per.goweii.anylayer.DialogLayer {

    private String   title;

    public RestDeviceDialog(Activity activity,String title) {
        super(activity);
        contentView(R.layout.rest_device_dialog);
        this.title = title;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Back key and outside touch are disabled, so the user cannot close the dialog before the
        // timer fires.
        avoidStatusBar(false);
        cancelableOnClickKeyBack(false);
        cancelableOnTouchOutside(false);
        ((TextView)getView(R.id.title_context)).setText(title);
        TextView yesTv = getView(R.id.yes);
        DeviceInfoUtils.isDefaultLocationUi();
        // 3 秒后回调并关闭
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(callback!=null){
                    callback.onRestFinished();
                }
                RestDeviceDialog.this.dismiss();
            }
        },3000);
    }

    /**
     * Package-private; it may be set at any time before the timer fires.
     */
    RestCallback callback;
    public void setCallback(RestCallback callback){
        this.callback = callback;
    }

    public interface RestCallback{
        void onRestFinished();
    }
}
