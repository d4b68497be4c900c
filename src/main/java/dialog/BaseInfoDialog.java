/*
 * A list dialog over the public items list. Callers fill items before the view is created, and
 * tapping a row opens a text dialog with that row's title and value.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ptxnj.qx.android.R;
import com.tordabex.home.parser.ui.adapter.CustomMultiItemAdapter;

import java.util.ArrayList;
import java.util.List;

import model.InfoItem;

/**
 * Every base info row of an app; a tap shows the row's value in full, as on the app info screen.
 */
public class BaseInfoDialog extends InfoListDialog {
    public final List<InfoItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CustomMultiItemAdapter adapter = new CustomMultiItemAdapter(0);
        // The position indexes items directly, so the adapter must show items in the same order as
        // the list.
        adapter.setOnItemClickListener((adapter1, v, position) -> {
            TextInfoDialog dialog = new TextInfoDialog(requireContext(), 1);
            dialog.title = items.get(position).title;
            dialog.content = items.get(position).value;
            dialog.show();
        });
        return listView(inflater, container, getString(R.string.base_info), null, adapter, items);
    }
}
