/*
 * Robolectric tests of TakePictureActivity, with CameraDevice granting camera and storage
 * permissions and FrameCamera shadowing the camera. A capture counts as done once the temp image
 * has bytes, the album folder holds exactly one file and photo_modify_switch is set; savedPhoto
 * waits for all three, then decodes that file. Without preset mode the saved photo has the camera
 * frame's size. With a preset path saved and water_mark_camera_checked on, the 30 by 20 preset is
 * saved instead.
 */
package com.tordabex.home;

import static backend.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.preference.PreferenceManager;

import com.blankj.utilcode.util.SPUtils;
import com.otaliastudios.cameraview.CameraView;
import com.ptxnj.qx.android.R;
import com.tordabex.home.Utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraDevice.FrameCamera.class)
public class TakePictureActivityTest {

    /** Waits for the album photo and the temp image, returns the album photo. */
    static Bitmap savedPhoto(android.content.Context ctx, String albumDir) throws Exception {
        File album = new File(ctx.getFilesDir(), albumDir);
        File temp = new File(ctx.getFilesDir(), "images/tempImage.jpg");
        // list() is null while the folder does not exist, so that is checked before its length.
        idleUntil(() -> temp.length() > 0 && album.list() != null && album.list().length == 1
                && PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("photo_modify_switch", false));
        // Exactly one file was awaited, so index 0 is the capture.
        byte[] jpeg = java.nio.file.Files.readAllBytes(album.listFiles()[0].toPath());
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @Test
    public void takesTheCameraFrame() throws Exception {
        CameraDevice.install(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TakePictureActivity activity = Robolectric.setupActivity(TakePictureActivity.class);
        CameraView camera = activity.findViewById(R.id.camera_view);
        // The preview must be reported ready before the picture size is set and a shot can be
        // taken.
        CameraDevice.previewReady(camera);
        idleUntil(() -> camera.getPictureSize() != null);

        activity.findViewById(R.id.take_pictures_iv).performClick();

        Bitmap photo = savedPhoto(activity, "def/Picture");
        assertEquals(CameraDevice.FRAME_W, photo.getWidth());
        assertEquals(CameraDevice.FRAME_H, photo.getHeight());
    }

    @Test
    public void presetModeSavesThePresetPhotoInsteadOfTheFrame() throws Exception {
        CameraDevice.install(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The preset is written under the app's data dir in a media folder made here.
        File media = new File(org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "media");
        media.mkdirs();
        File preset = new File(media, "preset.png");
        try (FileOutputStream out = new FileOutputStream(preset)) {
            // PNG is lossless, so the quality of 100 has no effect and the decoded size stays 30
            // by 20.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PrefsHelper.savePresetPhotoPath(preset.getPath());
        SPUtils.getInstance().put("water_mark_camera_checked", true);
        TakePictureActivity activity = Robolectric.setupActivity(TakePictureActivity.class);

        activity.findViewById(R.id.take_pictures_iv).performClick();

        Bitmap photo = savedPhoto(activity, "def/Picture");
        // The 30 by 20 size, not the frame's, proves the preset was saved.
        assertEquals(30, photo.getWidth());
        assertEquals(20, photo.getHeight());
    }
}
