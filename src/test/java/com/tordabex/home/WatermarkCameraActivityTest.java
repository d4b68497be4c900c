package com.tordabex.home;

import static backend.BackendRule.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.tool.filemanager.fileutils.imageviewer.ImageViewerActivity;
import com.android.launcher3.tool.filemanager.ui.activities.MainActivity;
import com.android.launcher3.tool.filemanager.ui.fragments.TabFragment;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.otaliastudios.cameraview.CameraView;
import com.ptxnj.qx.android.R;
import com.tencent.mmkv.MMKV;
import com.tordabex.home.Utils.DeviceConfigStore;
import com.tordabex.home.Utils.PrefsHelper;
import com.tordabex.home.Utils.UserStatusUtils;
import com.tordabex.home.Utils.WeatherManager;
import com.tordabex.home.View.watermark.CheckInFour;
import com.tordabex.home.bean.DeviceinforMationBean;
import com.tordabex.home.bean.watermark.WaterMarkDetail;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Locale;

import backend.BackendRule;
import com.amap.api.services.core.AndroidGeocoder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraDevice.FrameCamera.class)
public class WatermarkCameraActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        CameraDevice.install(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    private static WatermarkCameraActivity open() throws Exception {
        WatermarkCameraActivity activity = Robolectric.setupActivity(WatermarkCameraActivity.class);
        idleUntil(() -> watermark(activity) != null);
        return activity;
    }

    private static CheckInFour watermark(WatermarkCameraActivity activity) {
        ViewGroup overlay = activity.findViewById(R.id.editWaterMark_container);
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (overlay.getChildAt(i) instanceof CheckInFour) return (CheckInFour) overlay.getChildAt(i);
        }
        return null;
    }

    private static String text(WatermarkCameraActivity activity, int id) {
        return ((TextView) watermark(activity).findViewById(id)).getText().toString();
    }

    @Test
    public void watermarkShowsTheAddressAndWeatherOfTheLocation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "北京市东城区东华门街道");
        address.setPostalCode("110101");
        shadowOf(AndroidGeocoder.get(RuntimeEnvironment.getApplication())).setFromLocation(Collections.singletonList(address));
        WatermarkCameraActivity activity = open();
        assertEquals(activity.getString(R.string.tip_getting_address), text(activity, R.id.address_text));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.915);
        fix.setLongitude(116.404);
        shadowOf(lm).simulateLocation(fix);

        idleUntil(() -> "晴22℃".equals(text(activity, R.id.weather_text)));
        assertEquals("北京市东城区东华门街道", text(activity, R.id.address_text));
        assertEquals("110101", PrefsHelper.getTempCityCode());
    }

    @Test
    public void takingAPictureSavesTheCameraFrameWithTheWatermark() throws Exception {
        WatermarkCameraActivity activity = open();
        CameraView camera = activity.findViewById(R.id.camera_view);
        CameraDevice.previewReady(camera);
        idleUntil(() -> camera.getPictureSize() != null);

        activity.findViewById(R.id.take_pictures_iv).performClick();

        Bitmap photo = TakePictureActivityTest.savedPhoto(activity, "def/Picture");
        assertEquals(activity.findViewById(R.id.container).getWidth(), photo.getWidth());

        // the album shows it from its content URI, in the gallery and in the viewer
        TabFragment.IMPORT_PATH = activity.getFilesDir() + "/def/Picture";
        Robolectric.setupContentProvider(FileProvider.class);
        activity.findViewById(R.id.album_photo_enter).performClick();
        MainActivity gallery = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.gallery_list);
        idleUntil(() -> grid.getChildCount() == 1);
        ImageView thumbnail = (ImageView) grid.getChildAt(0);
        idleUntil(() -> thumbnail.getDrawable() != null);
        thumbnail.performClick();
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        idleUntil(() -> viewer.getSupportFragmentManager().findFragmentByTag("f0") != null);
        ImageView page = viewer.getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.image_view);
        // the photo, not the placeholder
        idleUntil(() -> page.getDrawable() != null && page.getDrawable().getIntrinsicWidth() == photo.getWidth());
    }

    @Test
    public void presetModeSavesThePresetPhotoWithTheWatermark() throws Exception {
        File media = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "media");
        media.mkdirs();
        File preset = new File(media, "preset.png");
        Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(preset)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PrefsHelper.savePresetPhotoPath(preset.getPath());
        SPUtils.getInstance().put("water_mark_camera_checked", true);
        WatermarkCameraActivity activity = open();
        ImageView picture = activity.findViewById(R.id.picture);
        idleUntil(() -> picture.getDrawable() != null);

        activity.findViewById(R.id.take_pictures_iv).performClick();

        Bitmap photo = TakePictureActivityTest.savedPhoto(activity, "def/Picture");
        assertEquals(400, photo.getWidth());
        assertEquals(300, photo.getHeight());
    }

    @Test
    public void closingTheWatermarkNeedsVip() throws Exception {
        DeviceinforMationBean device = new DeviceinforMationBean();
        DeviceConfigStore.saveDeviceDetails("dev1", device);
        MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", 2).encode("getCurUniqueName", "dev1");
        UserStatusUtils.setVipState(1);
        WatermarkCameraActivity activity = open();
        idleUntil(() -> UserStatusUtils.getVipStatus() == 0); // the backend's user is not a member

        watermark(activity).findViewById(R.id.close_view).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserStatusUtils.setVipState(1);
        watermark(activity).findViewById(R.id.close_view).performClick();
        assertEquals(LocationServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCloseMarkHidesForThePhotoAndShowsAgain() throws Exception {
        CheckInFour watermark = watermark(open());
        watermark.hideCloseView();
        assertEquals(View.GONE, watermark.getCloseView().getVisibility());
        watermark.showCloseView();
        assertEquals(View.VISIBLE, watermark.getCloseView().getVisibility());
    }

    @Test
    public void aWatermarkEditedForTheCurrentDeviceIsShown() throws Exception {
        DeviceConfigStore.saveDeviceDetails("dev1", new DeviceinforMationBean());
        MMKV.mmkvWithID("mmkv_get_xuniji_sp_info", 2).encode("getCurUniqueName", "dev1");
        WatermarkCameraActivity activity = open();

        EventBus.getDefault().post(new Gson().fromJson("{\"id\":\"dk_16\",\"flag\":2030,\"editable\":true,"
                + "\"dvsource\":\"editor\",\"dvHash\":\"dev1\",\"remark\":\"晨会打卡\"}", WaterMarkDetail.class));
        assertEquals(activity.getString(R.string.remarks) + ":  晨会打卡", text(activity, R.id.remark_text));
    }

    private static WeatherManager.WeatherCallback into(String[] got, int i) {
        return new WeatherManager.WeatherCallback() {
            @Override
            public void onWeatherLoaded(String weather) {
                got[i] = weather;
            }

            @Override
            public void onWeatherFailed(String error) {
                got[i] = error;
            }
        };
    }

    @Test
    public void twoWeatherRequestsInFlightEachAnswerTheirOwnCaller() throws Exception {
        String[] got = new String[2];
        WeatherManager.getInstance().fetchWeather("110101", into(got, 0));
        WeatherManager.getInstance().fetchWeather("310115", into(got, 1));
        idleUntil(() -> got[0] != null && got[1] != null);
        assertEquals("晴22℃", got[0]);
        assertEquals("多云26℃", got[1]);
    }

    @Test
    public void theFixSavedUnderACommaLocaleReadsBackAsLongitudeAndLatitude() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // 39,904
        try {
            PrefsHelper.saveTempLocationLatLng(39.9042, 116.4074);
        } finally {
            Locale.setDefault(locale);
        }
        assertArrayEquals(new String[]{"116.407°E", "39.904°N"}, PrefsHelper.getCustomLatLng());
    }
}
