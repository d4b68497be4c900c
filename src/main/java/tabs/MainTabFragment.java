/*
 * Shows installed apps: the list starts with a loading view, a background thread reads every app's
 * label and icon, and then the full list is posted back to the UI thread.
 */
package tabs;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ptxnj.qx.android.R;
import com.tordabex.home.parser.ui.activity.AppInfoActivity;
import com.tordabex.home.parser.ui.adapter.AppCommonAdapter;

import java.util.ArrayList;
import java.util.List;

import model.AppInfo;

/**
 * The installed apps; a tap opens the app's info screen.
 */
public class MainTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_main_tab, container, false);
        AppCommonAdapter adapter = new AppCommonAdapter(4);
        recyclerView.setAdapter(adapter);
        // setEmptyView with a layout id inflates into the bound RecyclerView, so binding has to
        // come first.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.recycler_loading);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(requireContext(), AppInfoActivity.class);
            // The package name goes under the extra key "mPackageName".
            intent.putExtra("mPackageName", ((AppInfo) adapter1.getData().get(position)).packageName);
            startActivity(intent);
        });
        // Labels and icons of every app take a while, so they are read off the UI thread.
        PackageManager pm = requireContext().getPackageManager();
        // pm was taken on the UI thread; calling requireContext inside the thread could throw if
        // the fragment were detached by then.
        new Thread(() -> {
            List<AppInfo> apps = new ArrayList<>();
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                AppInfo app = new AppInfo();
                app.packageName = info.packageName;
                app.name = info.loadLabel(pm).toString();
                app.icon = info.loadIcon(pm);
                apps.add(app);
            }
            // Adapter changes must run on the UI thread, so the list is posted back; apps come in
            // the order the package manager returns them.
            recyclerView.post(() -> adapter.setNewData(apps));
        }).start();
        return recyclerView;
    }
}
