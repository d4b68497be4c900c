/*
 * The layout's root is a single TextView.
 */
package tabs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ptxnj.qx.android.R;
import com.tordabex.info.AppInfo;

/**
 * The "mine" page: this app's name and version.
 */
public class MineTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_mine_tab, container, false);
        String version = AppInfo.getInstance().AppVersionName;
        // A null or empty version leaves only the app name; otherwise name and version sit on two
        // lines. The version comes from com.tordabex.info.AppInfo, not model.AppInfo.
        view.setText(TextUtils.isEmpty(version) ? getString(R.string.app_name) : getString(R.string.app_name) + "\n" + version);
        return view;
    }
}
