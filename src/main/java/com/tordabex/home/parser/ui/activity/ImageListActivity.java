/*
 * Lists the files found under the "apkPath" extra, grouped under a header row for each parent
 * folder name, and opens ImageActivity on the tapped image. The loading layout serves as the empty
 * view. It stays on screen when the path is missing or does not exist, because no data is set
 * then.
 */
package com.tordabex.home.parser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.parser.ui.adapter.ImageListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ptxnj.qx.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.ImageItem;

import com.gyf.immersionbar.ImmersionBar;

import util.ApkUtils;
import util.FileFilter;

public class ImageListActivity extends AppCompatActivity {

    public final List<File> files = new ArrayList<>();
    public final ImageListAdapter adapter = new ImageListAdapter();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_image_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back_btn);
        // Java string concatenation puts "null" in the title when the "appName" extra is absent.
        toolbar.setTitle(getIntent().getStringExtra("appName") + "-" + getString(R.string.picture));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> ImageListActivity.this.finish());

        RecyclerView recyclerView = findViewById(R.id.image_list_recycler);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);

        String apkPath = getIntent().getStringExtra("apkPath");
        adapter.setEmptyView(R.layout.recycler_loading);
        // The path is captured here so the viewer can rebuild the same file list.
        adapter.setOnItemClickListener((adapter, view, position) -> openImage(apkPath, adapter, view, position));

        if (apkPath != null && new File(apkPath).exists()) {
            // 获取所有图片文件
            List<File> result = ApkUtils.listFiles(apkPath, new FileFilter(0));
            files.addAll(result);

            List<String> directories = new ArrayList<>();
            List<ImageItem> imageItems = new ArrayList<>();

            // 遍历文件父路径
            for (File file : files) {
                File parent = file.getParentFile();
                String parentPath = parent != null ? parent.getName() : null;

                if (parentPath != null) {
                    // A header is added only the first time a folder name appears, so folders with
                    // equal names share one header; files without a parent folder are left out.
                    if (!directories.contains(parentPath)) {
                        directories.add(parentPath);
                        imageItems.add(new ImageItem(null, parentPath, true));
                    }
                    imageItems.add(new ImageItem(file, null, false));
                }
            }
            // If no files were found, the list stays empty and the loading layout keeps showing.
            adapter.setNewData(imageItems);
        }
    }

    /**
     * Sends the listing path and the tapped File; ImageActivity lists the path again and finds the
     * page by that file.
     */
    private void openImage(String apkPath, BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(ImageListActivity.this, ImageActivity.class);
        intent.putExtra("image_path", apkPath);
        ImageItem imageItem = (ImageItem) adapter.getData().get(position);
        // A folder header holds no file, so there is no image to open.
        if (imageItem.header) {
            return;
        }
        intent.putExtra("position", imageItem.file);
        startActivity(intent);
    }
}
