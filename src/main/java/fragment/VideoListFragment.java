/*
 * Lists downloads from the history store, one row each, and opens the detail screen on a tap; the
 * list is rebuilt on every resume, so changes made on the detail screen show when the user comes
 * back.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ptxnj.qx.android.R;
import com.tordabex.home.videodownloader.ui.activity.DownloadHistoryDetailActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import adapter.HistoryAdapter;
import database.DownloadHistoryDao;
import model.DownloadHistoryRecord;

/**
 * The downloader's page: the download history, one row per download (its newest file). A row opens
 * that download's detail screen, where its files are opened, copied or deleted.
 */
public class VideoListFragment extends Fragment implements HistoryAdapter.HistoryItemListener {
    private HistoryAdapter adapter;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        emptyView = view.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = view.findViewById(R.id.rv_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; onResume, which always follows onCreateView, fills it.
        adapter = new HistoryAdapter(null);
        adapter.setOnItemListener(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Groups the records by download id: the LinkedHashMap keeps ids in the order first met,
        // and the first record for each id is the one kept.
        Map<UUID, DownloadHistoryRecord> downloads = new LinkedHashMap<>();
        for (DownloadHistoryRecord record : DownloadHistoryDao.getRecords(null)) {
            // The check before put matters, since put would replace the kept record with a later
            // one; for records A(id1), B(id2), C(id1) the rows are A then B.
            if (!downloads.containsKey(record.id)) {
                downloads.put(record.id, record);
            }
        }
        List<DownloadHistoryRecord> rows = new ArrayList<>(downloads.values());
        adapter.setData(rows);
        // The empty text shows only when no download is left.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(DownloadHistoryRecord record) {
        DownloadHistoryDetailActivity.launch(requireContext(), record.id);
    }

    @Override
    public boolean hasActions() {
        // Returns false to HistoryAdapter's query; work on files goes through the detail screen.
        return false;
    }
}
