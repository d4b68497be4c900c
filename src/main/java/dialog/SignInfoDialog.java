package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.apksig.ApkVerifier;
import com.ptxnj.qx.android.R;
import com.tordabex.home.parser.ui.activity.ManifestsActivity;

/**
 * The signature details: which APK signature schemes verified (once the check has finished) and the
 * certificate in full.
 */
public class SignInfoDialog extends DialogFragment {
    public String certText;
    public ApkVerifier.Result appDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_text_info, container, false);
        ((TextView) view.findViewById(R.id.text_title)).setText(R.string.sign_info);
        StringBuilder text = new StringBuilder();
        if (appDetail != null) {
            text.append("V1: ").append(appDetail.isVerifiedUsingV1Scheme())
                    .append("\nV2: ").append(appDetail.isVerifiedUsingV2Scheme())
                    .append("\nV3: ").append(appDetail.isVerifiedUsingV3Scheme())
                    .append("\nV4: ").append(appDetail.isVerifiedUsingV4Scheme()).append("\n\n");
        }
        if (certText != null) {
            text.append(certText);
        }
        String content = text.toString();
        ((TextView) view.findViewById(R.id.text_content)).setText(content);
        TextView copy = view.findViewById(R.id.text_cancel);
        copy.setText(R.string.info_copy);
        copy.setOnClickListener(v -> ManifestsActivity.copyText(requireContext(), content));
        TextView ok = view.findViewById(R.id.text_ok);
        ok.setText(R.string.ok);
        ok.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
