/*
 * A dialog configured by setting its public fields before show(). onCreate reads them once when
 * the view is built, so later changes to the fields do not reach the shown views.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ptxnj.qx.android.R;

/**
 * A question with cancel and confirm buttons; a null title hides the title, a null button text shows the
 * default "cancel" / "OK".
 */
public class ConfirmDialog extends Dialog {
    public String title;
    public String message;
    public String cancelText;
    public String confirmText;
    public View.OnClickListener onCancel;
    public View.OnClickListener onConfirm;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_info);
        TextView titleView = findViewById(R.id.text_title);
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.text_content)).setText(message);
        TextView cancel = findViewById(R.id.text_cancel);
        cancel.setText(cancelText != null ? cancelText : getContext().getString(R.string.cancel));
        // The listeners are set as given, and neither button dismisses the dialog by itself. Each
        // listener must call dismiss if the dialog should close, and a null listener leaves its
        // button doing nothing.
        cancel.setOnClickListener(onCancel);
        TextView confirm = findViewById(R.id.text_ok);
        confirm.setText(confirmText != null ? confirmText : getContext().getString(R.string.ok));
        confirm.setOnClickListener(onConfirm);
    }
}
