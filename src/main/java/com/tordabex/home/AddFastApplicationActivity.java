/*
 * Edits the shortcut-app list for the current device profile. The profile's unique name is read
 * from a multi-process MMKV store. The top grid shows shortcuts already added, and tapping one
 * removes it, saves the list and rebuilds the lower grid. The lower grid lists the profile's apps,
 * minus entries matching an added package. Taps there toggle a selection, and the
 * added-plus-selected total is capped at maxCount. Yes appends the selected packages to the stored
 * shortcuts and closes the screen; no just closes it.
 */
package com.tordabex.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.helper.ToastUtils;
import com.tordabex.home.adapter.HasBeenAddedAdapter;
import com.tordabex.home.adapter.NeedAddAppAdapter;
import com.tordabex.home.bean.ImportApplicationBean;
import com.ptxnj.qx.android.R;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class AddFastApplicationActivity extends AppCompatActivity {
    private TextView hasBeenAddedTv;
    private TextView enterFirstTv;
    /**
     * The initial empty list keeps size() usable in onCreate's header text when uniqueName is
     * empty and the init methods return early.
     */
    private List<ImportApplicationBean> hasBeenAddedList = new ArrayList<>();
    /**
     * Packages picked in the lower grid during this screen's life. Each is stored with isSelect
     * true, restores checkmarks after a refresh, and is appended to the shortcuts on yes.
     */
    private List<ImportApplicationBean> needAddSelectedList = new ArrayList<>();
    private HasBeenAddedAdapter hasBeenAddedAdapter;
    private RecyclerView needAddRecyclerView;
    private RecyclerView addedRecyclerView;
    private TextView noTv;
    private TextView yesTv;

    private String uniqueName;
    private NeedAddAppAdapter needAddAdapter;

    /**
     * Cap on added shortcuts plus new selections, also shown as the denominator in the header,
     * e.g. "(3/8)".
     */
    private int maxCount = 8;
    /**
     * Running total of added plus selected apps; recomputed by refreshNeedAddList and moved by one
     * on each tap in the lower grid.
     */
    private int selectedCount;

    /**
     * 刷新待添加列表
     */
    private void refreshNeedAddList(){
        // With no current unique name, initNeedAddList set up no adapter to refresh.
        if (TextUtils.isEmpty(uniqueName)) {
            return;
        }
        // Fetched fresh on every refresh, so candidate flags come from the store and are then
        // overwritten from needAddSelectedList below.
        List<ImportApplicationBean> appsList = DeviceConfigStore.getAllApps(uniqueName);//所有应用
        DeviceConfigStore.getAllApps(uniqueName);

        // Drops each candidate whose package matches an app already added as a shortcut.
        if(hasBeenAddedList.size()>0){
            DeviceConfigStore.getAllApps(uniqueName);
            for (int i = 0; i < hasBeenAddedList.size(); i++) {
                for (int j = 0; j < appsList.size(); j++) {
                    if(hasBeenAddedList.get(i).getPackageName().equals(appsList.get(j).getPackageName())){
                        appsList.remove(j);
                    }
                }

            }
        }

        // Copies the selection flag back onto candidates that match a picked package, and counts
        // them so the cap accounts for them.
        int addSize = 0;
        if(needAddSelectedList.size()>0){
            for (int i = 0; i < needAddSelectedList.size(); i++) {
                for (int j = 0; j < appsList.size(); j++) {
                    if(needAddSelectedList.get(i).getPackageName().equals(appsList.get(j).getPackageName())){
                        appsList.get(j).isSelect = needAddSelectedList.get(i).isSelect;
                        addSize++;
                    }
                }
            }
        }

        // Example: 3 added shortcuts and 2 matching selections give 5, leaving 3 more picks before
        // the cap of 8.
        selectedCount = hasBeenAddedList.size() + addSize;

        // needAddAdapter exists here because a non-empty uniqueName means initNeedAddList already
        // built it.
        needAddAdapter.setNewData(appsList);
    }
    private void bindClickListeners() {
        noTv.setOnClickListener(v -> {
            // 退出当前回话
            finish();
        });

        yesTv.setOnClickListener(v -> {
            // 退出会话，添加快捷应用
            List<ImportApplicationBean> shortcutApps = DeviceConfigStore.getShortcutApps(uniqueName);

            if (needAddSelectedList.size() > 0) {
                for (int i = 0; i < needAddSelectedList.size(); i++) {
                    // Only the package name is carried over into the saved entry.
                    shortcutApps.add(new ImportApplicationBean(needAddSelectedList.get(i).getPackageName()));
                }
            }

            DeviceConfigStore.saveShortcutApps(shortcutApps, uniqueName);//更新快捷应用列表

            finish();
        });
    }

    /**
     * 初始化 已添加快捷应用列表的适配器
     */
    private void initHasBeenAddedList() {
        if (TextUtils.isEmpty(uniqueName)) {
            return;
        }

        // Replaces the placeholder with the stored list; removals in the listener edit this list
        // and save it back.
        hasBeenAddedList = DeviceConfigStore.getShortcutApps(uniqueName);
        hasBeenAddedAdapter = new HasBeenAddedAdapter(R.layout.import_app_item_layout, this);
        addedRecyclerView.setHasFixedSize(true);
        addedRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        @SuppressLint("InflateParams") View emptyView = View.inflate(AddFastApplicationActivity.this, R.layout.item_empty_layout, null);
        hasBeenAddedAdapter.setEmptyView(emptyView);
        addedRecyclerView.setAdapter(hasBeenAddedAdapter);
        hasBeenAddedAdapter.setListener(new HasBeenAddedAdapter.OnAppSelectListener() {
            @Override
            public void onAppSelected(ImportApplicationBean app, int position) {
                // Finds the tapped app by package name and removes it from hasBeenAddedList before
                // the list is saved and redisplayed.
                for (int i = 0; i < hasBeenAddedAdapter.getData().size(); i++) {
                    if (((ImportApplicationBean) hasBeenAddedAdapter.getData().get(i)).getPackageName().equals(app.getPackageName())) {
                        hasBeenAddedList.remove(i);
                    }
                }
                DeviceConfigStore.saveShortcutApps(hasBeenAddedList, uniqueName);//更新快捷应用列表

                hasBeenAddedAdapter.setNewData(hasBeenAddedList);

                hasBeenAddedTv.setText("已添加快捷应用 (" + hasBeenAddedList.size() + "/" + maxCount + ")");
                // Rebuilds the candidates so the removed app shows up there again, and lowers
                // selectedCount by one.
                refreshNeedAddList();
            }
        });

        if (hasBeenAddedList != null) {
            hasBeenAddedAdapter.setNewData(hasBeenAddedList);
        }

    }

    /**
     * 初始化全选列表的适配器
     */
    private void initNeedAddList() {
        if (TextUtils.isEmpty(uniqueName)) {
            return;
        }

        // Selections start empty each time the screen is created.
        needAddSelectedList = new ArrayList<>();
        needAddAdapter = new NeedAddAppAdapter(R.layout.import_app_item_layout, this);
        needAddRecyclerView.setHasFixedSize(true);
        needAddRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        @SuppressLint("InflateParams") View emptyView = View.inflate(AddFastApplicationActivity.this, R.layout.item_empty_layout, null);
        needAddAdapter.setEmptyView(emptyView);
        needAddRecyclerView.setAdapter(needAddAdapter);
        needAddAdapter.setListener(new NeedAddAppAdapter.NeedAddItemClickListener() {
            @Override
            public void onItemSelected(ImportApplicationBean clickBean, int clickPosition) {
                // Only the item at clickPosition is changed; the loop skips every other index.
                for (int i = 0; i < needAddAdapter.getData().size(); i++) {
                    if (i == clickPosition) {
                        // The new state is the inverse of the tapped item's current flag.
                        boolean isSelected = !clickBean.isSelect;

                        if (isSelected) {//没选中添加，选中后添加,数量+1
                            selectedCount = selectedCount + 1;
                        } else {
                            selectedCount = selectedCount - 1;
                        }

                        // The count is bumped before this check. Example: at 8, selecting one more
                        // makes 9, so a toast appears, the count returns to 8, and the item stays
                        // unselected. Deselecting only lowers the count and never reaches this
                        // branch.
                        if (selectedCount > maxCount) {
                            ToastUtils.showShort("达到上限");
                            selectedCount = maxCount;
                            return;
                        }

                        if (isSelected) {//没选中添加，选中后添加
                            needAddSelectedList.add(new ImportApplicationBean(needAddAdapter.getData().get(clickPosition).getPackageName(), true));
                        } else {
                            //选中列表中去除对应数据
                            for (int j = 0; j < needAddSelectedList.size(); j++) {
                                // Removes every selection entry whose package matches the
                                // deselected item.
                                if (needAddSelectedList.get(j).getPackageName().equals(needAddAdapter.getData().get(clickPosition).getPackageName())) {
                                    needAddSelectedList.remove(j);
                                }
                            }
                        }

                        // The adapter item's flag is set last, and notifyDataSetChanged below
                        // redraws the grid with it.
                        needAddAdapter.getData().get(i).setSelect(isSelected);
                    }
                }
                needAddAdapter.notifyDataSetChanged();
            }
        });
    }

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AddFastApplicationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fast_application);
        addedRecyclerView = findViewById(R.id.add_have_app_ry_list);
        needAddRecyclerView = findViewById(R.id.all_select_app_rl_list);
        enterFirstTv = findViewById(R.id.enter_first_tv);
        hasBeenAddedTv = findViewById(R.id.has_been_added);
        noTv = findViewById(R.id.no_tv);
        yesTv = findViewById(R.id.yes_tv);
        enterFirstTv.setText(Html.fromHtml(getString(R.string.enter_some_commonly_used_apps_first)));
        // With an empty default, both init methods return early.
        uniqueName = MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", MMKV.MULTI_PROCESS_MODE).decodeString("getCurUniqueName", "");

        // Both adapters must exist before onResume calls refreshNeedAddList.
        initHasBeenAddedList();
        initNeedAddList();
        bindClickListeners();

        hasBeenAddedTv.setText("已添加快捷应用 (" + hasBeenAddedList.size() + "/" + maxCount + ")");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on every return, so with a unique name the adapter already exists
        // and the candidates are rebuilt each time.
        refreshNeedAddList();
    }
}
