/*
 * A plain Dialog with a title, a value and up to two buttons; title and content are read once in
 * onCreate, so they must be set before the dialog is first shown.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ptxnj.qx.android.R;
import com.tordabex.home.parser.ui.activity.ManifestsActivity;

/**
 * Shows one value in full with its title; type 1 adds a button that copies the value.
 */
public class TextInfoDialog extends Dialog {
    public String title;
    public String content;
    private final int type;

    public TextInfoDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_info);
        ((TextView) findViewById(R.id.text_title)).setText(title);
        ((TextView) findViewById(R.id.text_content)).setText(content);
        // The layout's cancel button is reused as the copy button.
        TextView copy = findViewById(R.id.text_cancel);
        copy.setText(R.string.info_copy);
        // Any type other than 1 hides it.
        copy.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // Reads content at click time, so the copied text is the one shown.
        copy.setOnClickListener(v -> ManifestsActivity.copyText(getContext(), content));
        TextView ok = findViewById(R.id.text_ok);
        ok.setText(R.string.ok);
        ok.setOnClickListener(v -> dismiss());
    }
}
