/*
 * Shows a camera preview with a capture button and a front/back toggle, and passes each captured
 * bitmap to PhotoSaver. onCreate wires the two buttons, attaches the camera to the activity
 * lifecycle, asks for camera permission through a confirmation dialog, then loads a preset bitmap
 * from the app's media folder. When the "water_mark_camera_checked" preference is true and a
 * preset bitmap loaded, the capture button saves that bitmap instead of taking a camera picture.
 * Otherwise the camera result arrives in CameraEventListener, is converted within 1000 by 1000 and
 * saved. The preset bitmap is kept until onDestroy recycles it.
 */
package com.tordabex.home;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordabex.helper.ToastUtils;
import com.tordabex.home.Utils.FileUtils2;
import com.tordabex.home.Utils.PhotoSaver;
import com.tordabex.home.Utils.PrefsHelper;
import com.tordabex.home.bean.PresetPhotoBean;
import com.tordabex.home.dialog.SameDialog;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.ptxnj.qx.android.R;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class TakePictureActivity extends AppCompatActivity {


    /**
     * Static and reassigned on every listPresetPhotos call to the app data directory plus
     * "/media/"; it stays empty until the first call.
     */
    public static String mediaDir = "";

    private CameraView cameraView;
    private ImageView captureView;
    private TextView exchangeText;

    private PhotoSaver photoSaver;
    /**
     * Preset bitmap chosen by loadLatestPhoto; it stays null when the preference is off, the
     * folder is empty or decoding fails, and takePicture then falls back to the camera.
     */
    private Bitmap lastBitmap;

    /**
     * 加载预设的照片
     */
    private void loadLatestPhoto(){
        // Called only from onCreate, so turning the preference on later loads nothing until the
        // activity is recreated.
        List<PresetPhotoBean> files = listPresetPhotos();

        boolean checked = SPUtils.getInstance().getBoolean("water_mark_camera_checked", false);

        if(checked){
            if(files != null && files.size() > 0){
                // A stored preset path naming an existing file wins; otherwise index 0, the most
                // recently modified file, is used. The outer size check means a stored path is
                // ignored when the media folder lists no files.
                if(!hasSavedPhoto()){
                    lastBitmap = decodeFile(files.get(0).getFile());
                } else {
                    String path = PrefsHelper.getPresetPhotoPath();

                    lastBitmap = decodeFile(new File(path));
                }
            }
        }
    }

    /**
     * 开启相机权限
     */
    private void setupCamera(){
        // The view's own permission prompt is turned off so the dialog below handles it; the
        // lifecycle owner lets the view follow this activity's lifecycle.
        cameraView.setRequestPermissions(false);
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraEventListener());

        String[] permission = new String[]{
                Manifest.permission.CAMERA,
        };
        if (!XXPermissions.isGranted(this, permission)) {
            requestPermissionWithDialog(getString(R.string.camera_permission), permission);
        }
    }

    /**
     * 列出预设的水印照片，最新的在前
     */
    private List<PresetPhotoBean> listPresetPhotos(){
        mediaDir = getApplicationInfo().dataDir + "/media/";

        File[] files = FileUtils2.listFiles(mediaDir);
        List<PresetPhotoBean> photos = new ArrayList<>();
        if(files != null && files.length > 0){
            // Sorts newest first, e.g. files modified at 200 and 100 end up ordered 200, 100;
            // Long.compare avoids the overflow a subtraction could hit.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.compare(o2.lastModified(), o1.lastModified());
                }
            });
            for (File file : files) {
                if(file != null) photos.add(new PresetPhotoBean(file));
            }
        }
        // A missing or empty folder gives an empty list, never null.
        return photos;
    }

    /**
     * 如果没有权限，弹出对话框去申请
     * @param permissions 要申请的权限
     */
    private void requestPermissionWithDialog(String msg, final String[] permissions){
        // Only the grant button starts the request; "no" does nothing, a grant does nothing
        // further, and a denial only shows a toast.
        SameDialog sameDialog = new SameDialog(this, msg, getString(R.string.grant), getString(R.string.no));
        sameDialog.setListener(new SameDialog.SameListener() {
            @Override
            public void onYes() {
                XXPermissions request = XXPermissions.with(TakePictureActivity.this);
                request.permission(permissions);
                request.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissionsRequest, boolean all) {

                    }

                    @Override
                    public void onDenied(List<String> permissionsDeny, boolean never) {
                        ToastUtils.show("请开启照相机或者存储权限");
                    }
                });
            }

            @Override
            public void onNo() {

            }
        });
        sameDialog.show();
    }

    /**
     * 从指定文件里获取到Bitmap对象
     */
    private static Bitmap decodeFile(File file){
        // Returns null for a null or missing file, on IOException, or when BitmapFactory cannot
        // decode the stream.
        if(file != null && file.exists()){
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                fileInputStream.close();
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }

    /**
     * 切换相机
     */
    private void switchCamera(){
        boolean perCam = PermissionUtils.isGranted(Manifest.permission.CAMERA);

        if(perCam){
            // Taps while a picture or video is in progress are ignored without any message.
            if(!cameraView.isTakingPicture() && !cameraView.isTakingVideo()){
                cameraView.toggleFacing();

                Facing facing = Facing.FRONT;
            }
        } else {
            ToastUtils.show("请开启照相权限");
        }
    }

    /**
     * 判断是否预置了图片
     */
    private boolean hasSavedPhoto(){
        // True only when the stored path is non-empty and names an existing regular file; a
        // directory gives false.
        String path = PrefsHelper.getPresetPhotoPath();

        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists() && file.isFile();
        }
        return false;
    }

    /**
     * 拍摄照片
     */
    private void takePicture(){
        String[] permission = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // Both camera and write-storage must be granted; otherwise this tap only shows the dialog
        // and takes no picture.
        if (!XXPermissions.isGranted(this, permission)) {
            requestPermissionWithDialog(getString(R.string.storage_permission), permission);
            return;
        }

        boolean checked = SPUtils.getInstance().getBoolean("water_mark_camera_checked", false);

        // The preference is read again here, so turning it off uses the camera even when a preset
        // bitmap is loaded.
        if(checked){
            if(lastBitmap != null){
                photoSaver.takePhotoAndSave(lastBitmap);
                return;
            }
        }

        // Prevents a second capture while one is pending; the result arrives in
        // CameraEventListener.onPictureTaken.
        if(!cameraView.isTakingPicture()){
            cameraView.takePicture();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_picture);

        cameraView = findViewById(R.id.camera_view);
        exchangeText = findViewById(R.id.exchange_tv);
        captureView = findViewById(R.id.take_pictures_iv);

        captureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });

        exchangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });

        // PhotoSaver must exist before any capture path can reach it.
        photoSaver = new PhotoSaver(this);
        setupCamera();
        loadLatestPhoto();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(lastBitmap != null && !lastBitmap.isRecycled()){
            // Frees the bitmap's pixel memory; nulling the field keeps later checks from using a
            // recycled bitmap.
            lastBitmap.recycle();
            lastBitmap = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Registered in setupCamera; only onPictureTaken adds behaviour, every other override just
     * calls super.
     */
    private class CameraEventListener extends CameraListener {
        @Override
        public void onCameraClosed() {
            super.onCameraClosed();
        }

        @Override
        public void onCameraError(CameraException exception) {
            super.onCameraError(exception);
        }

        @Override
        public void onCameraOpened(CameraOptions data) {
            super.onCameraOpened(data);
        }

        @Override
        public void onExposureCorrectionChanged(float value, float[] bounds, PointF[] points) {
            super.onExposureCorrectionChanged(value, bounds, points);
        }

        @Override
        public void onPictureTaken(PictureResult result) {
            super.onPictureTaken(result);
            try {
                // The bitmap is limited to 1000 by 1000; any exception here is swallowed, so a
                // failed conversion saves nothing and shows no message.
                result.toBitmap(1000, 1000, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {

                        photoSaver.takePhotoAndSave(bitmap);
                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        public void onVideoRecordingEnd() {
            super.onVideoRecordingEnd();
        }

        @Override
        public void onVideoRecordingStart() {
            super.onVideoRecordingStart();
        }

        @Override
        public void onVideoTaken(VideoResult data) {
            super.onVideoTaken(data);
        }

        @Override
        public void onZoomChanged(float value, float[] bounds, PointF[] points) {
            super.onZoomChanged(value, bounds, points);
        }
    }
}
