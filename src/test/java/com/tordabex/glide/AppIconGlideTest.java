package com.tordabex.glide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ptxnj.qx.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** App icons through MyGlideModule's package loader: an installed package and an APK file. */
@RunWith(RobolectricTestRunner.class)
public class AppIconGlideTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Loads the model into a 48px view and returns the centre pixel of what Glide shows. */
    private int load(String model) throws InterruptedException {
        ImageView iv = new ImageView(app);
        iv.layout(0, 0, 48, 48);
        GlideHelper.getRequestManager(app).load(model).placeholder(R.drawable.ic_outline_image_32).into(iv);
        Drawable placeholder = iv.getDrawable();
        for (int i = 0; i < 100 && iv.getDrawable() == placeholder; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(4, 4);
    }

    @Test
    public void installedPackageIcon() throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.icon";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.icon = 0x7f0a0001;
        shadowOf(app.getPackageManager()).installPackage(pi);
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        shadowOf(app.getPackageManager()).addDrawableResolution(pi.packageName, pi.applicationInfo.icon,
                new BitmapDrawable(app.getResources(), red));
        assertEquals(Color.RED, load("data:packageName/com.example.icon"));
    }

    @Test
    public void apkFileIcon() throws Exception {
        File dir = Files.createTempDirectory("apk").toFile();
        new File(dir, "res/drawable").mkdirs();
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 64; x++) img.setRGB(x % 8, x / 8, Color.BLUE);
        ImageIO.write(img, "png", new File(dir, "res/drawable/icon.png"));
        Files.writeString(new File(dir, "AndroidManifest.xml").toPath(), "<manifest xmlns:android="
                + "\"http://schemas.android.com/apk/res/android\" package=\"com.example.apk\">"
                + "<application android:icon=\"@drawable/icon\"/></manifest>");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml", "-S",
                dir + "/res", "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", dir + "/app.apk")
                .inheritIO().start();
        assertEquals(0, aapt.waitFor());
        assertEquals(Color.BLUE, load("data:packageFilePath/" + dir + "/app.apk"));
    }
}
