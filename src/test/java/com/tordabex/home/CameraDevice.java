/*
 * Test support for screens that use CameraView. install() grants permissions and registers one
 * back camera with both the old Camera API and camera2, plus low and high recording profiles.
 * FrameCamera, when a test lists it as a shadow, answers picture requests with a fixed-size JPEG.
 * previewReady() fires the TextureView availability callback that a drawn screen would. install()
 * belongs before the screen opens and previewReady() after it is laid out.
 */
package com.tordabex.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.CamcorderProfile;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.ByteArrayOutputStream;

/** The phone's back camera for CameraView under Robolectric: a 64x48 frame for each picture taken. */
public final class CameraDevice {
    /**
     * Size of every frame FrameCamera returns, so tests can compare decoded pictures against it.
     */
    public static final int FRAME_W = 64, FRAME_H = 48;

    /** Robolectric's Camera answers the 3-argument takePicture only; CameraView calls the 4-argument one. */
    @Implements(Camera.class)
    public static class FrameCamera extends ShadowCamera {
        @RealObject Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            // A solid-colour frame compressed to JPEG at quality 90. Its bytes go only to the jpeg
            // callback; raw and postview are never called.
            Bitmap frame = Bitmap.createBitmap(FRAME_W, FRAME_H, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFF336699);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            if (shutter != null) shutter.onShutter();
            jpeg.onPictureTaken(out.toByteArray(), real);
        }
    }

    /** Installs the camera (both camera APIs) and grants the given permissions. */
    public static void install(String... permissions) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permissions);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is used for the camera info, the recording profiles and the camera2 entry
        // alike.
        ShadowCamera.addCameraInfo(0, info);
        for (int q : new int[]{CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH}) {
            ShadowCamcorderProfile.addProfile(0, q, ShadowCamcorderProfile.createProfile(30, q, 2, 2, 1000000, 30, 1280, 720, 3, 96000, 44100, 1));
        }
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    /** The preview surface shows up (a real screen draws the TextureView); the camera then binds to it. */
    public static void previewReady(View cameraView) {
        TextureView texture = find(cameraView);
        // The TextureView found must already carry a listener, set by the camera view; the
        // callback gets a new SurfaceTexture and a 640x480 size.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
    }

    /**
     * Depth-first search that returns the first TextureView, or null when the tree has none.
     */
    private static TextureView find(View v) {
        if (v instanceof TextureView) return (TextureView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextureView t = find(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }
}
