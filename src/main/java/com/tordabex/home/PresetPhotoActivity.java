/*
 * Manages a gallery of photos copied into the app's private media folder and lets the user pick
 * one as the preset photo, whose absolute path is kept through PrefsHelper. refreshPresetList
 * rebuilds the grid from the folder through loadPresetBeans, newest file first. It also syncs the
 * checkbox and the "water_mark_camera_checked" SPUtils flag with whether the saved path still
 * names an existing file. Importing runs requestStoragePermission, then openGallery, then
 * copyMedia, with an overwrite-or-skip prompt first when names clash. The static enterActyMode
 * decides whether a tile tap toggles it for deletion or makes it the only selection for setting
 * the preset.
 */
package com.tordabex.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.helper.ToastUtils;
import com.tordabex.home.Utils.DoubleClickUtils;
import com.tordabex.home.Utils.FileUtils2;
import com.tordabex.home.Utils.GlideImageEngine;
import com.tordabex.home.Utils.PrefsHelper;
import com.tordabex.home.View.GridSpaceDecoration;
import com.tordabex.home.adapter.PresetPhotoAdapter;
import com.tordabex.home.bean.PresetPhotoBean;
import com.tordabex.home.dialog.SameDialog;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.ptxnj.qx.android.R;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 预设照片页面
 */
public class PresetPhotoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Import folder, set in onCreate to the app's data directory plus "/media/"; it is static and
     * read by loadPresetBeans, refreshPresetList, openGallery and copyMedia, so it must be set
     * before the first refreshPresetList call.
     */
    public static String mediaDir = "";
    private RecyclerView albumList;
    private PresetPhotoAdapter presetAdapter;
    private LinearLayout delAddLayout;
    private LinearLayout canSureLayout;
    private TextView delBtn;
    private TextView addBtn;
    private TextView cancelBtn;
    private TextView sureBtn;
    /**
     * Result of the latest gallery pick; copyMedia iterates it, so openGallery's callback must set
     * it before any copy starts.
     */
    private ArrayList<LocalMedia> selectAlbumList;
    private SameDialog dialog;
    /**
     * Bean last tapped, or the one matching the saved preset path after a refresh; in set-default
     * mode the sure button saves this bean's file path as the preset.
     */
    private PresetPhotoBean clickPresetPhotoBean;
    private TextView presentBtn;
    private CheckBox checkBox;

    /**
     * Intent key for the starting mode; its int value is read only when the extra is present.
     */
    public static String EXTRA_ENTER_ACTIVITY_TYPE = "extra_enter_activity_type";
    private static final int ENTER_CLEAR_PHOTO_ACTIVITY = 10000; //进入Activity Mode
    private static final int ENTER_PRESENT_PHOTO_ACTIVITY = 10001;
    /**
     * Source paths whose copy failed in the latest copyMedia run; a new set is created on each
     * run.
     */
    private Set<String> failureList;
    /**
     * Static, so the mode is shared beyond this instance; onCreate resets it to clear mode unless
     * the intent carries a mode.
     */
    private static int enterActyMode;

    /**
     * Opens the screen without the mode extra, so it starts in clear mode.
     */
    public static void start(Context context) {
        final Intent intent = new Intent(context, PresetPhotoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preset_photo);
        enterActyMode = ENTER_CLEAR_PHOTO_ACTIVITY;
        // An int put as an extra comes back as a Serializable Integer, so this check detects the
        // extra before reading it as an int.
        if (getIntent() != null && getIntent().getSerializableExtra(EXTRA_ENTER_ACTIVITY_TYPE) != null) {
            enterActyMode = getIntent().getIntExtra(EXTRA_ENTER_ACTIVITY_TYPE, ENTER_CLEAR_PHOTO_ACTIVITY);
        }
        // Must come before refreshPresetList, which lists this folder.
        mediaDir = this.getApplicationInfo().dataDir + "/media/";
        initViews();
        refreshPresetList();
    }

    private void initViews() {
        albumList = findViewById(R.id.rv_album);
        delAddLayout = findViewById(R.id.del_add_ll);
        canSureLayout = findViewById(R.id.can_sure_ll);
        delBtn = findViewById(R.id.delete_btn);
        addBtn = findViewById(R.id.add_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        sureBtn = findViewById(R.id.sure_btn);
        checkBox = findViewById(R.id.checkbox);
        delBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        presentBtn = findViewById(R.id.present_btn);
        presentBtn.setOnClickListener(this);
        // Starts in browse state: delete/add row shown, cancel/confirm row hidden.
        delAddLayout.setVisibility(View.VISIBLE);
        canSureLayout.setVisibility(View.GONE);
        // Toggling the checkbox turns the preset on or off without choosing another photo.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PresetPhotoBean> presetPhotoBeans = loadPresetBeans();
                // With no imported photo the tap is undone and a toast asks the user to import
                // first.
                if (presetPhotoBeans != null && presetPhotoBeans.size() > 0) {
                    boolean isChecked = ((CheckBox) v).isChecked();
                    if (!isChecked) {
                        // Unchecking clears the saved path, which hasPresetFile and
                        // refreshPresetList treat as no preset.
                        PrefsHelper.savePresetPhotoPath("");
                    } else {
                        if (isChecked) {
                            // Checking keeps a preset that still exists; only when none is valid
                            // does it fall back to the first bean, which loadPresetBeans sorts as
                            // the newest file.
                            if (!hasPresetFile()) {
                                final String filePath = presetPhotoBeans.get(0).getFile().getAbsolutePath();
                                PrefsHelper.savePresetPhotoPath(filePath);
                            }
                        }
                    }
                    SPUtils.getInstance().put("water_mark_camera_checked", isChecked);
                    // The refresh recomputes this flag and the checkbox from the saved path, so
                    // after a check they read true and after an uncheck false.
                    refreshPresetList();
                } else {
                    checkBox.setChecked(false);
                    ToastUtils.show("无预设照片，请先导入");
                }
            }
        });
    }

    /**
     * True if any adapter item is marked selected; the sure button needs one in set-default mode.
     */
    private boolean hasSelectPresentPhoto() {
        if (presetAdapter != null && presetAdapter.getData().size() > 0) {
            for (int i = 0; i < presetAdapter.getData().size(); i++) {
                if (presetAdapter.getData().get(i).isSelect()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the adapter, empty view, grid and tap listener on the first call only, then on every
     * call reloads the beans from disk, marks the one whose path equals the saved preset, and
     * syncs the checkbox and flag.
     */
    private void refreshPresetList() {
        if (presetAdapter == null) {
            // The empty view's import link starts the same permission-then-gallery flow as the add
            // button.
            @SuppressLint("InflateParams") final View emptyView = View.inflate(this, R.layout.item_preset_empty_layout, null);
            emptyView.findViewById(R.id.import_picture_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestStoragePermission();
                }
            });

            presetAdapter = new PresetPhotoAdapter();
            presetAdapter.setEmptyView(emptyView);
            presetAdapter.setListener(new PresetPhotoAdapter.OnPresetPhotoClickListener() {
                @Override
                public void onItemClick(PresetPhotoBean bean, int pos) {
                    clickPresetPhotoBean = PresetPhotoActivity.this.presetAdapter.getData().get(pos);
                    // In clear mode a tap toggles that tile, so several tiles can be marked for
                    // deletion.
                    if (enterActyMode != ENTER_PRESENT_PHOTO_ACTIVITY) {
                        boolean isSelect = clickPresetPhotoBean.isSelect();
                        PresetPhotoActivity.this.presetAdapter.getData().get(pos).setSelect(!isSelect);
                        PresetPhotoActivity.this.presetAdapter.notifyItemChanged(pos);
                    } else {
                        // In preset mode every tile is cleared first, so exactly one stays
                        // selected after the tap.
                        for (int i = 0; i < PresetPhotoActivity.this.presetAdapter.getData().size(); i++) {
                            PresetPhotoActivity.this.presetAdapter.getData().get(i).setSelect(false);
                        }
                        clickPresetPhotoBean.setSelect(true);
                        PresetPhotoActivity.this.presetAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Two columns with a 10dp gap between tiles.
            albumList.setLayoutManager(new GridLayoutManager(PresetPhotoActivity.this, 2));
            albumList.addItemDecoration(new GridSpaceDecoration(2, SizeUtils.dp2px(10.0F)));
            albumList.setAdapter(presetAdapter);
        }
        final File[] files = FileUtils2.listFiles(PresetPhotoActivity.mediaDir);
        // Stays empty; it becomes the adapter data when the folder has no files, so the empty view
        // shows.
        final List<PresetPhotoBean> tmpPresetPhotoBeans = new ArrayList<>();
        boolean isHasPresetFile = false;
        // Fresh beans from disk, so selection flags from the previous list are dropped except
        // where set below.
        List<PresetPhotoBean> beans = loadPresetBeans();
        if (beans != null && beans.size() > 0) {
            String filePath = PrefsHelper.getPresetPhotoPath();
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                // A saved path that no longer names a regular file is cleared, so the preset turns
                // off once its file is gone.
                boolean isFilePath = file.exists() && file.isFile();
                if (isFilePath) {
                    for (int i = 0; i < beans.size(); i++) {
                        final File _file = beans.get(i).getFile();
                        if (_file != null && filePath.equals(_file.getAbsolutePath())) {
                            //跟预设路径一样
                            if (enterActyMode == ENTER_PRESENT_PHOTO_ACTIVITY) {
                                beans.get(i).setSelect(true);
                            }
                            clickPresetPhotoBean = beans.get(i);
                            // This flag is set in both modes; select is set only in preset mode.
                            beans.get(i).setSetPresent(true);
                            isHasPresetFile = true;
                            break;
                        }
                    }
                    // A file that exists but is not among the listed media files does not count as
                    // a preset, so the saved path is cleared.
                    if (!isHasPresetFile) {
                        PrefsHelper.savePresetPhotoPath("");
                    }
                } else {
                    PrefsHelper.savePresetPhotoPath("");
                }
            }
            presetAdapter.setNewData(beans);
            // Re-read from prefs after any clearing above; for example, a saved path to a deleted
            // file was cleared, so this gives false and the checkbox turns off.
            isHasPresetFile = hasPresetFile();
        } else {
            presetAdapter.setNewData(tmpPresetPhotoBeans);
            // With no photos both button rows are hidden, leaving only the empty view's import
            // link.
            delAddLayout.setVisibility(View.GONE);
            canSureLayout.setVisibility(View.GONE);
        }
        SPUtils.getInstance().put("water_mark_camera_checked", isHasPresetFile);
        checkBox.setChecked(isHasPresetFile);
    }

    /**
     * Lists the media folder newest-first by lastModified and wraps each file in a bean; returns
     * an empty list, never null, when listFiles gives null or no files.
     */
    private List<PresetPhotoBean> loadPresetBeans() {
        File[] files = FileUtils2.listFiles(PresetPhotoActivity.mediaDir);
        List<PresetPhotoBean> tmpPresetPhotoBeans = new ArrayList<>();
        if (files != null && files.length > 0) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    // Arguments swapped for descending order: a file modified at 2000 ms sorts
                    // before one at 1000 ms.
                    return Long.compare(file2.lastModified(), file1.lastModified());
                }
            });
            for (File file : files) {
                if (file != null) {
                    tmpPresetPhotoBeans.add(new PresetPhotoBean(file));
                }
            }
        }
        return tmpPresetPhotoBeans;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            // Enters delete mode with a yes label and clears every selection, so no old mark leads
            // to a deletion.
            case R.id.delete_btn:
                sureBtn.setText(getString(R.string.yes));
                enterActyMode = ENTER_CLEAR_PHOTO_ACTIVITY;
                if (presetAdapter != null) {
                    delAddLayout.setVisibility(View.GONE);
                    canSureLayout.setVisibility(View.VISIBLE);
                    presetAdapter.startEditMode();
                    for (int i = 0; i < presetAdapter.getData().size(); i++) {
                        presetAdapter.getData().get(i).setSelect(false);
                    }
                    presetAdapter.notifyDataSetChanged();
                }
                break;
            // Enters preset mode; refreshPresetList runs after the mode change so the current
            // preset is pre-selected. The label set here is what the sure button checks to choose
            // between saving and deleting.
            case R.id.present_btn:
                if (presetAdapter != null) {
                    enterActyMode = ENTER_PRESENT_PHOTO_ACTIVITY;
                    delAddLayout.setVisibility(View.GONE);
                    canSureLayout.setVisibility(View.VISIBLE);
                    presetAdapter.enableEditMode();
                    refreshPresetList();
                    sureBtn.setText(getString(R.string.set_as_default));
                }
                break;
            case R.id.add_btn:
                requestStoragePermission();
                break;
            // Cancel keeps the selection flags; the delete button clears them and the preset
            // button reloads fresh beans.
            case R.id.cancel_btn:
                presetAdapter.exitEditMode();
                delAddLayout.setVisibility(View.VISIBLE);
                canSureLayout.setVisibility(View.GONE);
                break;
            case R.id.sure_btn:
                enterActyMode = ENTER_PRESENT_PHOTO_ACTIVITY;
                // The button label, not the mode field, picks the action. With the set-as-default
                // label, a tapped bean and a selected tile, it saves that bean's path and turns
                // the flag on. With that label and no selection it shows a toast and stays in edit
                // mode. Otherwise it deletes the selected files.
                if (clickPresetPhotoBean != null && hasSelectPresentPhoto() && sureBtn.getText().toString().equals(getString(R.string.set_as_default))) {
                    final String filePath = clickPresetPhotoBean.getFile().getAbsolutePath();
                    PrefsHelper.savePresetPhotoPath(filePath);
                    SPUtils.getInstance().put("water_mark_camera_checked", true);
                } else {
                    if (!hasSelectPresentPhoto() && sureBtn.getText().toString().equals(getString(R.string.set_as_default))) {
                        ToastUtils.show("请先选择照片");
                        return;
                    } else {
                        enterActyMode = ENTER_CLEAR_PHOTO_ACTIVITY;
                        deleteSelected();
                    }
                }
                // After either action the grid leaves edit mode and reloads from disk, which drops
                // deleted files and marks the preset again.
                presetAdapter.exitEditMode();
                delAddLayout.setVisibility(View.VISIBLE);
                canSureLayout.setVisibility(View.GONE);
                refreshPresetList();
                break;
            default:
                break;
        }
    }

    /**
     * True only when the saved preset path is non-empty and names an existing regular file; it
     * does not check that the file is in the media folder.
     */
    private boolean hasPresetFile() {
        String filePath = PrefsHelper.getPresetPhotoPath();
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            boolean isFilePath = file.exists() && file.isFile();
            if (isFilePath) {
                return true;
            }
        }
        return false;
    }

    private void requestStoragePermission() {
        // From Android 13 (API 33) images are read with READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        // If already granted the gallery opens at once; otherwise an explanation dialog comes
        // first.
        if (!XXPermissions.isGranted(this, permissions)) {
            requestPermissionsWithDialog(getString(R.string.tip_read_pic), permissions);
            return;
        }
        openGallery();
    }


    /**
     * Holds the permission list chosen by the latest requestStoragePermission call.
     */
    String[] permissions;

    /**
     * Shows a grant/no dialog; only on grant is the system request made, and the gallery opens
     * only when every listed permission is granted.
     */
    private void requestPermissionsWithDialog(final String message, final String[] permissions) {
        final SameDialog sameDialog = new SameDialog(this, message, getString(R.string.grant), getString(R.string.no));
        sameDialog.setListener(new SameDialog.SameListener() {
            @Override
            public void onYes() {
                XXPermissions request = XXPermissions.with(PresetPhotoActivity.this);
                request.permission(permissions);
                request.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted, boolean isAllGranted) {
                        if (isAllGranted) {
                            openGallery();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDenied, boolean isDontAsk) {
                        // For a permanent denial the user is sent to XXPermissions' permission
                        // page; a plain denial does nothing.
                        if (isDontAsk) {
                            ToastUtils.show("请开启读写存储空间权限");
                            XXPermissions.startPermissionActivity(PresetPhotoActivity.this, permissionsDenied);
                        }
                    }

                });

            }

            @Override
            public void onNo() {

            }
        });
        sameDialog.show();
    }

    private void openGallery() {
        // A second call inside DoubleClickUtils' fast-click window returns early, so two quick
        // taps open one picker.
        if (DoubleClickUtils.isFastClick()) return;
        // Picks several images, with no camera tile and no preview.
        PictureSelector.create(PresetPhotoActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideImageEngine())
                .isDisplayCamera(false)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .isPreviewImage(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        selectAlbumList = result;
                        final Set<String> repeatNames = new HashSet<>();
                        if (selectAlbumList != null && selectAlbumList.size() > 0) {
                            for (int i = 0; i < selectAlbumList.size(); i++) {
                                // A pick counts as a duplicate when a file of the same name is
                                // already in the media folder; the set holds those target paths.
                                final String absolutePath = PresetPhotoActivity.mediaDir + selectAlbumList.get(i).getFileName();
                                File file = new File(absolutePath);
                                if (file.exists()) {
                                    repeatNames.add(absolutePath);
                                }
                            }
                            // With no duplicates every pick is copied; otherwise the user first
                            // chooses overwrite or skip. A null or empty result does nothing.
                            if (repeatNames.isEmpty()) {
                                copyMedia(false, null);
                            } else {
                                reapitDialog(repeatNames);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Shows how many targets already exist. Overwrite copies every pick; skip passes the duplicate
     * set so copyMedia leaves those targets untouched.
     */
    private void reapitDialog(final Set<String> fileSet) {
        dialog = new SameDialog(PresetPhotoActivity.this, String.format("已检测到有%d个文件重复，您是需要覆盖还是跳过？", fileSet.size()), "覆盖", "跳过");
        dialog.setListener(new SameDialog.SameListener() {
            @Override
            public void onYes() {
                copyMedia(true, null);
            }

            @Override
            public void onNo() {
                copyMedia(true, fileSet);
            }
        });
        if (!dialog.isShow()) {
            dialog.show();
        }
    }

    /**
     * Both branches copy with FileUtils2.copyFile. A non-null repeatNames skips each target whose
     * path matches the form built in openGallery. A toast is shown for each file.
     */
    private void copyMedia(final boolean isCover, final Set<String> repeatNames) {
        failureList = new HashSet<>();
        for (LocalMedia album : selectAlbumList) {
            String absolutePath = PresetPhotoActivity.mediaDir + album.getFileName();
            if (repeatNames != null && repeatNames.contains(absolutePath)) {
                continue;
            }
            // The source path is resolved from the pick's URI; the target is the pick's file name
            // inside the media folder.
            absolutePath = getRealPathFromUri(this, Uri.parse(album.getPath()));
            boolean res = isCover
                    ? FileUtils2.copyFile(absolutePath, mediaDir + album.getFileName())
                    : FileUtils2.copyFile(absolutePath, mediaDir + album.getFileName());
            if (!res) {
                //迁移失败
                failureList.add(absolutePath);
                ToastUtils.show("导入失败");
            } else {
                ToastUtils.show("导入成功");
                // Each successful copy reloads the grid and restores the browse buttons, so three
                // successful picks reload three times.
                refreshPresetList();
                delAddLayout.setVisibility(View.VISIBLE);
                canSureLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deletes the file of every selected bean from disk; the adapter data is not changed here, so
     * the caller's refreshPresetList removes the tiles.
     */
    private void deleteSelected() {
        if (presetAdapter == null || presetAdapter.getData().size() <= 0) {
            return;
        }
        List<PresetPhotoBean> tmpBeanList = new ArrayList<>();
        for (PresetPhotoBean bean : presetAdapter.getData()) {
            if (!bean.isSelect()) {
                tmpBeanList.add(bean);
            } else {
                FileUtils2.delete(bean.getFile());
            }
        }
    }

    /**
     * Reads the DATA column of the first row. Without a cursor, it falls back to the URI's own
     * path. With no row, no DATA column or a null value it gives "", which the copy reports as
     * failed.
     */
    public String getRealPathFromUri(Context context, Uri uri) {
        String filePath = "";
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);

        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst() && columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } else {
            filePath = uri.getPath();
        }

        return filePath;
    }
}
