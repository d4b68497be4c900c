/*
 * Shows a titled list of plain strings through InfoListDialog's shared layout; the caller sets
 * title and adds to items before the dialog is shown, and no description line appears.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordabex.home.parser.ui.adapter.AppCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the names of one kind of component (activities, services, ...).
 */
public class ContentInfoDialog extends InfoListDialog {
    public String title;
    public final List<String> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return listView(inflater, container, title, null, new AppCommonAdapter(10), items);
    }
}
