package com.tordabex.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.android.launcher3.tool.filemanager.ui.activities.MainActivity;
import com.app.lib.client.core.HostContextHolder;
import com.tordabex.bean.UserBean;
import com.tordabex.core.AppConfig2;
import com.tordabex.common.http.ApiResponse;
import com.tordabex.common.http.HttpClient;
import com.tordabex.common.http.JsonCallback;
import com.tordabex.helper.StringUtils;
import com.tordabex.helper.ToastUtils;
import com.tordabex.home.Utils.PermissionUtils;
import com.tordabex.home.Utils.PrefsHelper;
import com.tordabex.home.Utils.UserStatusUtils;
import com.tordabex.home.Utils.ViewUtils;
import com.tordabex.home.Utils.WaterMarkViewFactory;
import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.Utils.FileUtils2;
import com.tordabex.home.Utils.NotificationHelper;
import com.tordabex.home.Utils.LocationServiceUtils;
import com.tordabex.home.View.watermark.CropView;
import com.tordabex.home.View.watermark.DragRelativeLayout2;
import com.tordabex.home.View.watermark.LaLgWrapView;
import com.tordabex.home.View.watermark.DragView;
import com.tordabex.home.View.watermark.WaterMarkView;
import com.tordabex.home.bean.DeviceinforMationBean;
import com.tordabex.home.bean.PresetPhotoBean;
import com.tordabex.home.bean.watermark.WaterMarkDetail;
import com.tordabex.home.constant.EditWaterMarkType;
import com.tordabex.home.dialog.PermissionDialog;
import com.tordabex.home.dialog.SameDialog;
import com.tordabex.home.watermarkdata.AddWaterMark;
import com.tordabex.home.watermarkdata.NamedItem;
import com.tordabex.home.watermarkdata.PresetPhotoHolder;
import com.tordabex.home.watermarkdata.WatermarkBase;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.ptxnj.qx.android.R;
import com.tencent.mmkv.MMKV;

import lib.json.core.JsonUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.XXPermissions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatermarkCameraActivity extends AppCompatActivity implements DragView.OnDragTouchListener, View.OnClickListener {
    private ImageView takePictureView;
    private TextView exchangeView;
    private FrameLayout captureContainer;
    public static String mediaDir = "";
    private TextView presetPhotoEnter;
    private ImageView pictureView;
    private CameraView cameraView;
    private FrameLayout contentContainer;
    private FrameLayout editWaterMarkContainer;
    private Bitmap lastBitmap;
    private String picturePathSuffix = "/def/Picture";
    private String picturesDir = HostContextHolder.getInstance().getContext().getFilesDir() + picturePathSuffix;
    private DeviceinforMationBean deviceInfo;
    private CropView cropView;
    private View currentWaterMarkView;
    private String dvHash;
    private WaterMarkDetail currentWaterMark;
    private int watermarkCount;
    private boolean boundsCached = false;
    private int[] cachedBounds = new int[4];
    public int rotateDegree;
    private int defaultWatermarkType = 10;
    private int defaultWatermarkFlag = 11;
    private boolean templatesLoaded = false;

    /**
     * 检查摄像头是否可用
     */
    private boolean checkCamera() {

        if (!hasCameraDevice()) {
            ToastUtils.show(getString(R.string.tip_device_no_camera));
            return false;
        }
        return true;
    }

    /**
     * 清除可编辑的水印
     */
    private void removeEditableWatermarks(WaterMarkDetail currentWaterMark) {
        if (editWaterMarkContainer.getChildCount() > 0) {
            int watermarkCount = editWaterMarkContainer.getChildCount();
            List<View> editableWatermarkViews = new ArrayList<>();
            for (int i = 0; i < watermarkCount; i++) {
                View watermarkView = editWaterMarkContainer.getChildAt(i);
                if (watermarkView != null) {
                    if (currentWaterMark.isEditable() && (watermarkView instanceof DragView || watermarkView instanceof WaterMarkView)) {
                        editableWatermarkViews.add(watermarkView);
                    }
                }
            }

            if (!editableWatermarkViews.isEmpty()) {
                for (View v : editableWatermarkViews) {
                    editWaterMarkContainer.removeView(v);
                }
            }
        }
    }

    public static void fetchUserInfo() {
        HttpClient.request("https://api.service.example/vm/user/info", "", new JsonCallback(new JsonCallback.JsonCallbackListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (StringUtils.isNotEmpty(apiResponse.getData())) {
                    UserBean bean = JsonUtils.parseObject(apiResponse.getData(), UserBean.class);
                    AppConfig2.setUser(bean);
                    DeviceConfigStore.setUserIsVip(bean.getIsVip());
                }
            }

            @Override
            public void onError(int code, String errorMessage) {

            }
        }));
    }

    private void handleCloseWatermark() {
        Log.e("测试关闭信息", "handleCloseWM: 22");
        if (UserStatusUtils.getVipStatus() != 1) {
            RechargeActivity.startForResult(this);
            return;
        }

        if (deviceInfo != null) {
            LocationServiceActivity.start(this, deviceInfo);
        }
    }

    private class CameraCaptureListener extends CameraListener {


        @Override
        public void onCameraClosed() {
            super.onCameraClosed();
        }


        @Override
        public void onCameraError(CameraException error) {
            super.onCameraError(error);

        }
        @Override
        public void onCameraOpened(CameraOptions options) {
            super.onCameraOpened(options);
            if (editWaterMarkContainer.getChildCount() <= 0) {
                addDefaultWatermark();
            }
        }

        @Override
        public void onExposureCorrectionChanged(float newValue, float[] bounds, PointF[] fingers) {
            super.onExposureCorrectionChanged(newValue, bounds, fingers);

        }

        @Override
        public void onPictureTaken(PictureResult result) {
            super.onPictureTaken(result);
            try {
                result.toBitmap(1000, 1000, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        composeAndSave(bitmap);
                    }
                });
            } catch (Exception e) {
                ToastUtils.show("图片保存失败：" + e.getMessage());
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
        public void onVideoTaken(VideoResult result) {
            super.onVideoTaken(result);
        }

        @Override
        public void onZoomChanged(float newValue, float[] bounds, PointF[] fingers) {
            super.onZoomChanged(newValue, bounds, fingers);
        }
    }

    private void composeAndSave(Bitmap originBitmap) {
        if (originBitmap != null) {
            if (currentWaterMarkView instanceof DragView) {
                ((DragView) currentWaterMarkView).hideCloseView();
            }
            Bitmap waterMarkBitmap = ViewUtils.captureView(captureContainer);
            if (currentWaterMarkView instanceof DragView) {
                ((DragView) currentWaterMarkView).showCloseView();
            }

            Bitmap scaleSrcBitmap = ViewUtils.scaleBitmap(originBitmap, waterMarkBitmap.getWidth(), waterMarkBitmap.getHeight());

            Bitmap combinedBitmap = ViewUtils.mergeBitmaps(scaleSrcBitmap, waterMarkBitmap);
            File folder = new File(getFilesDir() + "/images");
            if (!folder.exists()) {
                folder.mkdir();
            }
            File outputFile = new File(folder, "tempImage.jpg");

            try (BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(outputFile))) {
                if (!combinedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
                    throw new IOException("compress failed");
                }
                outStream.flush();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("photo_modify_switch",true).apply();
                saveToAlbum(combinedBitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示预览
     */
    private void showPreview(Bitmap bitmap) {
        pictureView.setVisibility(View.GONE);
        cameraView.setVisibility(View.VISIBLE);
        pictureView.setImageBitmap(bitmap);
        lastBitmap = bitmap;
    }

    private void cacheBounds() {
        if (!boundsCached) {
            int[] location = new int[2];
            contentContainer.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            if (!DragRelativeLayout2.keepTopOffset) {
                y = 0;
            }
            int right = x + contentContainer.getWidth();
            int bottom = y + contentContainer.getHeight();
            cachedBounds[0] = x;
            cachedBounds[1] = y;
            cachedBounds[2] = right;
            cachedBounds[3] = bottom;
            boundsCached = true;
        }
    }

    private void bindViews() {
        contentContainer = findViewById(R.id.content_container);
        editWaterMarkContainer = findViewById(R.id.editWaterMark_container);
        cameraView = findViewById(R.id.camera_view);
        exchangeView = findViewById(R.id.exchange_tv);
        takePictureView = findViewById(R.id.take_pictures_iv);
        captureContainer = findViewById(R.id.container);
        presetPhotoEnter = findViewById(R.id.preset_photo_enter);
        pictureView = findViewById(R.id.picture);
        cropView = findViewById(R.id.crop);
        takePictureView.setOnClickListener(this::onClick);
        exchangeView.setOnClickListener(this::onClick);
        presetPhotoEnter.setOnClickListener(this::onClick);
        findViewById(R.id.album_photo_enter).setOnClickListener(this::onClick);
    }

    // region 定位
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    //声明定位回调监听器
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    String address = amapLocation.getAddress();
                    double latitude = amapLocation.getLatitude();
                    double longitude = amapLocation.getLongitude();
                    double altitude = amapLocation.getAltitude();
                    String cityCode = amapLocation.getAdCode();
                    String city = amapLocation.getCity();
                    String dictr = amapLocation.getDistrict();
                    String street = amapLocation.getStreet();
                    if ((address != null && !TextUtils.isEmpty(address.trim()) && TextUtils.isEmpty(PrefsHelper.getTempLocationAddress()))
                            || (!addressSaved && TextUtils.isEmpty(PrefsHelper.getLockedAddress()) && TextUtils.isEmpty(WatermarkCameraActivity.this.address))) {
                        if (null != address && !TextUtils.isEmpty(address.trim())) {
                            addressSaved = true;
                            String finalAddress = address.trim();
                            WatermarkCameraActivity.this.address = finalAddress;
                            PrefsHelper.saveTempLocationAddress(finalAddress);
                            PrefsHelper.saveTempLocationLatLng(latitude, longitude);
                            PrefsHelper.saveTempLocationCityCode(cityCode);
                            refreshWatermark();
                            EventBus.getDefault().post(new NamedItem(finalAddress));
                        }
                    }

                    if ((altitude > 0 || altitude < 0) && (TextUtils.isEmpty(PrefsHelper.getAltitudeText()) || !altitudeSaved)) {
                        PrefsHelper.saveTempLocationAltitude(String.valueOf(altitude));
                        altitudeSaved = true;
                    }
                } else {
                    Log.e("Error", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };
    private boolean addressSaved;
    private boolean altitudeSaved;
    private String address;

    private void startLocation() {
        try {
            //初始化定位客户端并设置定位回调监听（先停掉上一个）
            if (locationClient != null) {
                locationClient.onDestroy();
            }
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(locationListener);
            //初始化AMapLocationClientOption对象
            locationOption = new AMapLocationClientOption();
            locationOption.setSensorEnable(true);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            option.setSensorEnable(true);
            if (null != locationClient) {
                locationClient.setLocationOption(option);
                //应用签到场景后重新启动定位
                locationClient.stopLocation();
                locationClient.startLocation();
            }
            //设置定位模式为Hight_Accuracy高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            locationOption.setInterval(5000);

            //设置是否只定位一次
            locationOption.setOnceLocation(false);
            locationOption.setOnceLocationLatest(true);

            //设置是否返回地址信息
            locationOption.setNeedAddress(true);
            //设置是否允许模拟位置
            locationOption.setMockEnable(true);
            //设置定位请求超时时间
            locationOption.setHttpTimeOut(30000);
            //关闭缓存机制
            locationOption.setLocationCacheEnable(false);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            if (PermissionUtils.backgroundLocationEnabled) {
                locationClient.enableBackgroundLocation(NotificationHelper.getInstance().getNotificationId(), NotificationHelper.getInstance().getNotification());
            }
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCamera() {
        if (!checkCamera()) {
            return;
        }
        // 设置不自动请求权限
        cameraView.setRequestPermissions(false);
        // CameraView的生命周期和 Activity 一致
        cameraView.setLifecycleOwner(this);
        // 设置 Listener
        cameraView.addCameraListener(new CameraCaptureListener());

        cameraView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        cameraView.addFrameProcessor(new FrameProcessor() {
            @Override
            public void process(Frame update) {
            }
        });
        // 请求部分权限
        String[] permission = {Manifest.permission.CAMERA};
        boolean hasPermissions = XXPermissions.isGranted(this, permission);
        if (!hasPermissions) {
            requestPermissionsWithRationale(getString(R.string.tip_request_take_pic), permission);
        }
    }

    private List<PresetPhotoBean> loadPresetPhotos() {
        mediaDir = getApplicationInfo().dataDir + "/media/";
        File[] fileArray = FileUtils2.listFiles(mediaDir);
        List<PresetPhotoBean> list = new ArrayList<>();
        if (null != fileArray && fileArray.length > 0) {
            Arrays.sort(fileArray, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.compare(o2.lastModified(), o1.lastModified());
                }
            });
            for (File file : fileArray) {
                if (null != file) {
                    list.add(new PresetPhotoBean(file));
                }
            }
        }
        return list;
    }

    private void requestPermissionsWithRationale(String tip, String[] permission) {
        SameDialog dialog = new SameDialog(this, tip, getString(R.string.grant), getString(R.string.no));

        dialog.setListener(new SameDialog.SameListener() {
            @Override
            public void onYes() {
                XXPermissions requestPermission = XXPermissions.with(WatermarkCameraActivity.this);
                requestPermission.permission(permission);
                requestPermission.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        if (doNotAskAgain) {
                            ToastUtils.show("请开启照相机或者存储权限");
                            XXPermissions.startPermissionActivity(WatermarkCameraActivity.this, permissions);
                        }
                    }
                });
            }

            @Override
            public void onNo() {

            }
        });
        dialog.show();
    }

    private void requestLocationPermission() {
        PermissionDialog permissionDialog = new PermissionDialog(this, new PermissionDialog.PermissionListener() {
            @Override
            public void onAuthorize(String... permissions) {
                XXPermissions permissionRequest = XXPermissions.with(WatermarkCameraActivity.this);
                permissionRequest.permission(PermissionUtils.getLocationPermissions());
                permissionRequest.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (!allGranted) return;
                        if (!LocationServiceUtils.ensureLocationEnabled(WatermarkCameraActivity.this, 7291)) {
                            return;
                        }
                        startLocation();
                    }

                    @Override
                    public void onDenied(final List<String> permissions, boolean doNotAskAgain) {
                        if (doNotAskAgain) {
                            XXPermissions.startPermissionActivity(WatermarkCameraActivity.this, permissions, new OnPermissionPageCallback() {
                                @Override
                                public void onGranted() {
                                    if (LocationServiceUtils.isLocationEnabled(WatermarkCameraActivity.this)) {
                                        startLocation();
                                    } else {
                                        requestLocationService();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }, getString(R.string.tip_request_location));
        permissionDialog.showWithPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void requestLocationService() {
        PermissionDialog permissionDialog = new PermissionDialog(this, new PermissionDialog.PermissionListener() {
            @Override
            public void onAuthorize(String... permissions) {
                if (LocationServiceUtils.ensureLocationEnabled(WatermarkCameraActivity.this, 7291)) {
                    startLocation();
                    return;
                }
            }
        }, getString(R.string.tip_request_location_service));
        permissionDialog.showWithPermissions("custom.location.service.enable");
    }

    private void loadImageFile(File file) {
        RequestBuilder<Bitmap> request = Glide.with(this).asBitmap().load(file)
                .format(DecodeFormat.PREFER_RGB_565);
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                lastBitmap = resource;
                showPreview(lastBitmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WatermarkCameraActivity.class);
        context.startActivity(intent);
    }

    private void switchCamera() {
        if (com.blankj.utilcode.util.PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            if (cameraView.isTakingPicture() || cameraView.isTakingVideo()) {
                return;
            }
            cameraView.toggleFacing();
            Facing mode = Facing.FRONT;
        } else {
            ToastUtils.show("请开启照相权限");
        }
    }

    /**
     * 是否设置预设照片
     */
    private boolean hasLocalImage() {
        String presetPhotoPath = PrefsHelper.getPresetPhotoPath();
        if (!TextUtils.isEmpty(presetPhotoPath)) {
            File file = new File(presetPhotoPath);
            if (file.exists() && file.isFile()) {
                return true;
            }
        }
        return false;
    }

    private void takePictureWithPermission() {
        // 检测摄像头
        if (!checkCamera()) {
            return;
        }
        if (cameraView == null) {
            return;
        }
        if (com.blankj.utilcode.util.PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            if (PermissionUtils.hasStoragePermissions()) {
                if (cameraView.isTakingPicture()) return;
                cameraView.takePicture();
            } else {
                requestPermissionsWithRationale(getString(R.string.tip_request_storage_take_pic), PermissionUtils.getStoragePermissions());
            }
        } else {
            // 请求部分权限
            String[] permission = {Manifest.permission.CAMERA};
            requestPermissionsWithRationale(getString(R.string.tip_request_take_pic), permission);
        }
    }

    /**
     * 刷新水印
     */
    private void refreshWatermark() {
        if (currentWaterMark != null) {
            onHandleCompleteWaterMarkEdit(currentWaterMark);
        }
    }

    /**
     * 刷新预览
     */
    private void refreshPreview() {
        List<PresetPhotoBean> previewList = loadPresetPhotos();
        if (SPUtils.getInstance().getBoolean("water_mark_camera_checked", false) && previewList != null && previewList.size() > 0 && pictureView.getVisibility() == View.GONE) {
            if (!hasLocalImage()) {
                addDefaultWatermark();
                loadImageFile(previewList.get(0).getFile());
            } else {
                String presetPhotoPath = PrefsHelper.getPresetPhotoPath();
                File file = new File(presetPhotoPath);
                addDefaultWatermark();
                loadImageFile(file);
            }
        }
        if (currentWaterMarkView instanceof DragView) {
            ((DragView) currentWaterMarkView).refreshAddress();
        }
    }

    private void addDefaultWatermark() {
        // 确保模板数据仅加载一次
        if (templatesLoaded) return;
        templatesLoaded = true;
        List<WaterMarkDetail> defaults = new ArrayList<>();
        defaults.add(new WaterMarkDetail("dk_16")
                .setCategory("dk")
                .setEditWaterMarkType(EditWaterMarkType.SIMPLE_1)
                .setTag("封面水印")
                .setTitle("封面水印")
                .setUploader("示例作者")
                .setIconRes(R.drawable.icon_dk_16)
                .setEditable(true));
        WaterMarkDetail firstTemplate = defaults.get(0);
        if (firstTemplate != null) {
            firstTemplate.setFlag(2030);
            if (firstTemplate.isEditable()) {
                if (!PrefsHelper.isAddressLocked() && TextUtils.isEmpty(address)) {
                    if (PermissionUtils.hasLocationPermissions()) {
                        if (LocationServiceUtils.isLocationEnabled(this)) {
                            startLocation();
                        } else {
                            requestLocationService();
                        }
                    } else {
                        requestLocationPermission();
                    }
                }
            }
            onHandleCompleteWaterMarkEdit(firstTemplate);
        }
    }

    /**
     * 判断当前设备是否有摄像头
     */
    public boolean hasCameraDevice() {
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = manager.getCameraIdList();
            return cameraIds != null && cameraIds.length > 0;
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void saveToAlbum(Bitmap bitmap) {
        File folder = new File(picturesDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(picturesDir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            Toast.makeText(this, "拍照成功", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("测试数据===", "takeSuccess: " + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7291) {
            if (LocationServiceUtils.isLocationEnabled(this)) {
                if (!PrefsHelper.isAddressLocked()) {
                    startLocation();
                }
                EventBus.getDefault().post(new WatermarkBase());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.preset_photo_enter:
                PresetPhotoActivity.start(this);
                break;
            case R.id.album_photo_enter:
                MainActivity.startMainActivityByGallery(this);
                break;
            case R.id.exchange_tv:
                switchCamera();
                break;
            case R.id.take_pictures_iv:
                if (!hasLocalImage() || !SPUtils.getInstance().getBoolean("water_mark_camera_checked",false)) {
                    takePictureWithPermission();
                    return;
                }
                if (!PermissionUtils.hasStoragePermissions()) {
                    requestPermissionsWithRationale(getString(R.string.tip_request_storage_take_pic), PermissionUtils.getStoragePermissions());
                    return;
                }
                if (currentWaterMarkView != null && currentWaterMarkView instanceof DragView) {
                    ((DragView) currentWaterMarkView).hideCloseView();
                }
                Bitmap waterMarkBitmap = ViewUtils.captureView(captureContainer);
                if (currentWaterMarkView != null && currentWaterMarkView instanceof DragView) {
                    ((DragView) currentWaterMarkView).showCloseView();
                }
                if (lastBitmap == null || lastBitmap.isRecycled() || waterMarkBitmap == null || waterMarkBitmap.isRecycled()) {
                    ToastUtils.show("图片加载失败：原图或水印未正常加载");
                    return;
                }

                Bitmap combinedBitmap = ViewUtils.overlayBitmaps(lastBitmap, waterMarkBitmap, true);
                File folder = new File(getFilesDir() + "/images");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File outputFile = new File(folder, "tempImage.jpg");
                try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile))) {
                    if (!combinedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        throw new IOException("compress failed");
                    }
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.show("图片保存失败：" + e.getMessage());
                    return;
                }
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("photo_modify_switch",true).apply();
                saveToAlbum(combinedBitmap);
                combinedBitmap.recycle();
                waterMarkBitmap.recycle();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermark_camera);
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        bindViews();
        initCamera();
        address = PrefsHelper.getLockedAddress();
        if (!PrefsHelper.isAddressLocked() && TextUtils.isEmpty(address)) {
            if (PermissionUtils.hasLocationPermissions() && LocationServiceUtils.isLocationEnabled(this)) {
                startLocation();
            }
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDragTouch(MotionEvent event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        PrefsHelper.clearTempData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleCompleteWaterMarkEdit(WaterMarkDetail event) {
        if (TextUtils.isEmpty(event.getDvsource())) {
            onHandleShowWaterMarkOnCamera(new AddWaterMark(event.getFlag(), event));
        } else if (!TextUtils.isEmpty(event.getDvsource()) && !TextUtils.isEmpty(event.getDvHash()) && event.getDvHash().equals(dvHash)) {
            onHandleShowWaterMarkOnCamera(new AddWaterMark(event.getFlag(), event));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleShowWaterMarkOnCamera(AddWaterMark event) {
        if (event != null && event.getDetail() != null && event.getTag() == 2030) {
            WaterMarkDetail detail = event.getDetail();
            if (!TextUtils.isEmpty(PrefsHelper.getOffsetPosition())) {
                detail.setEditLocationAddress(PrefsHelper.getOffsetPosition());
            } else {
                detail.setEditLocationAddress(PrefsHelper.getTempLocationAddress());
            }
            removeEditableWatermarks(detail);
            if (detail.isEditable()) {
                currentWaterMark = detail;
                View waterMarkView = WaterMarkViewFactory.createWaterMarkView(detail.getId(), detail);
                if (waterMarkView != null) {
                    currentWaterMarkView = waterMarkView;
                    boolean isDragView = waterMarkView instanceof DragView;
                    if (isDragView) {
                        DragView dragView = (DragView) waterMarkView;
                        dragView.setOnDragTouchListener(this);
                        dragView.setOnCallBack(this::handleCloseWatermark);
                        dragView.setEnableDrag(true);

                        int[] location = new int[2];
                        contentContainer.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        dragView.setDragBounds(
                                x, 0,
                                x + contentContainer.getWidth(),
                                contentContainer.getHeight()
                        );
                    }
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    if (isDragView) {
                        int gravity = ((DragView) waterMarkView).getLayoutGravity();
                        if (gravity >= 0) lp.gravity = gravity;
                    }
                    if (waterMarkView instanceof DragRelativeLayout2) {
                        cacheBounds();
                        DragRelativeLayout2 rel = (DragRelativeLayout2) waterMarkView;
                        rel.setDragBounds(cachedBounds[0], cachedBounds[1], cachedBounds[2], cachedBounds[3]);
                        rel.setRotateDegree(rotateDegree);
                        rel.refresh();
                    }
                    waterMarkView.setLayoutParams(lp);
                    editWaterMarkContainer.addView(waterMarkView, 0);
                    watermarkCount++;
                    if (detail.getEditWaterMarkType() == EditWaterMarkType.LALG && detail.isShowOnTakePic()) {
                        FrameLayout laLg = new LaLgWrapView(this);
                        laLg.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                        ));
                        editWaterMarkContainer.addView(laLg, 0);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("测试内容", "onResume: ");
        refreshPreview();
        MMKV kv = MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", MMKV.MULTI_PROCESS_MODE);
        String uniqueName = kv.decodeString("getCurUniqueName", "");
        dvHash = uniqueName;
        if (!TextUtils.isEmpty(uniqueName)) {
            String deviceJson = DeviceConfigStore.getDeviceDetails(uniqueName);
            deviceInfo = JsonUtils.parseObject(deviceJson, DeviceinforMationBean.class);
        }
        fetchUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSavedLocationAddress(NamedItem event) {
        if (!TextUtils.isEmpty(event.getName())) {
            if (currentWaterMark != null) {
                currentWaterMark.setEditLocationAddress(event.getName());
                refreshWatermark();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void presetPhotoEvent(PresetPhotoHolder photoHolder) {
        if (photoHolder != null && photoHolder.getPresetPhoto() != null) {
            addDefaultWatermark();
            loadImageFile(photoHolder.getPresetPhoto().getFile());
        }
    }
}
