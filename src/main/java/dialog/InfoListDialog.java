/*
 * Base for the info dialogs that show a title, an optional description and a RecyclerView;
 * subclasses build their view by calling listView from onCreateView, and onStart widens the
 * window.
 */
package dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ptxnj.qx.android.R;

import java.util.List;

/**
 * A titled list shown across the screen; a null description is hidden.
 */
public abstract class InfoListDialog extends DialogFragment {

    protected View listView(LayoutInflater inflater, ViewGroup container, CharSequence title, String description,
            BaseQuickAdapter adapter, List data) {
        View view = inflater.inflate(R.layout.dialog_info_list, container, false);
        ((TextView) view.findViewById(R.id.info_title)).setText(title);
        TextView desc = view.findViewById(R.id.info_desc);
        desc.setText(description);
        // Only null hides the line; an empty string leaves it visible but blank.
        desc.setVisibility(description == null ? View.GONE : View.VISIBLE);
        ((RecyclerView) view.findViewById(R.id.info_recycler)).setAdapter(adapter);
        // Data goes to the adapter after it is attached, so the list shows what the caller's list
        // holds at this moment.
        adapter.setNewData(data);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the started dialog's window to full width and content height; getDialog() is
        // non-null here because the fragment shows as a dialog.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
