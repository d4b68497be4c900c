package tabs;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ptxnj.qx.android.R;

/**
 * The "mine" page: this app's name and version.
 */
public class MineTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_mine_tab, container, false);
        String text = getString(R.string.app_name);
        try {
            PackageInfo info = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            if (info.versionName != null) {
                text += "\n" + info.versionName;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        view.setText(text);
        return view;
    }
}
