/*
 * Builds one text from the verification result and the certificate text and shows it in a
 * TextInfoDialog with the copy button, stretched to full width.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.android.apksig.ApkVerifier;
import com.ptxnj.qx.android.R;

/**
 * The signature details: which APK signature schemes verified (once the check has finished) and the
 * certificate in full.
 */
public class SignInfoDialog extends DialogFragment {
    public String certText;
    public ApkVerifier.Result appDetail;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StringBuilder text = new StringBuilder();
        // Without a finished result the scheme lines are left out; with one, the text starts like
        // "V1: true\nV2: false\nV3: false\nV4: false" followed by a blank line.
        if (appDetail != null) {
            text.append("V1: ").append(appDetail.isVerifiedUsingV1Scheme())
                    .append("\nV2: ").append(appDetail.isVerifiedUsingV2Scheme())
                    .append("\nV3: ").append(appDetail.isVerifiedUsingV3Scheme())
                    .append("\nV4: ").append(appDetail.isVerifiedUsingV4Scheme()).append("\n\n");
        }
        if (certText != null) {
            text.append(certText);
        }
        // Type 1 turns on the copy button, which copies this whole text; if both fields are null
        // the content is empty.
        TextInfoDialog dialog = new TextInfoDialog(requireContext(), 1);
        dialog.title = getString(R.string.sign_info);
        dialog.content = text.toString();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
