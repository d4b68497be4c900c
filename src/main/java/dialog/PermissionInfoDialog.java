/*
 * The same list dialog as ContentInfoDialog but for PermissionInfo rows, with a description line
 * under the title; callers set title, description and items before showing, and a null description
 * hides that line.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordabex.home.parser.ui.adapter.AppCommonAdapter;

import java.util.ArrayList;
import java.util.List;

import model.PermissionInfo;

/**
 * Lists the permissions of one group, each with its name and label.
 */
public class PermissionInfoDialog extends InfoListDialog {
    public String title;
    public String description;
    public final List<PermissionInfo> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return listView(inflater, container, title, description, new AppCommonAdapter(11), items);
    }
}
