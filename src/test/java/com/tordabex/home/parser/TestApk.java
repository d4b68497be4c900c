/*
 * Builds a real signed APK for the tests and registers a matching package with the Robolectric
 * package manager. build runs once per JVM: it writes a manifest and three one-byte assets and
 * packs them with aapt. It then makes an RSA key with the JDK's keytool and signs the APK with
 * apksig, keeping the certificate for the fingerprint checks. install then fills a PackageInfo by
 * hand with the components, permissions and signatures the tests expect. texts flattens visible
 * text for comparison, and await waits for asynchronous screens.
 */
package com.tordabex.home.parser;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.storage.StorageManager;

import com.android.apksig.ApkSigner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** An APK built with aapt from a small manifest, signed with a fresh key, installed in the package manager. */
final class TestApk {
    static final String PKG = "com.example.sample";
    /**
     * Index-aligned with requestedPermissionsFlags in install.
     */
    static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.INTERNET",
            "android.permission.WRITE_SECURE_SETTINGS", "com.example.sample.CUSTOM"};
    /**
     * Null until the first install call; shared by every test in the JVM afterwards.
     */
    static File apk;
    static X509Certificate cert;

    static void install() throws Exception {
        // Building needs aapt and keytool processes, so it is done once; the package registration
        // still runs on every call.
        if (apk == null) {
            build();
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = PKG;
        pi.versionName = "1.5";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = PKG;
        pi.applicationInfo.nonLocalizedLabel = "Sample";
        // Both source paths point at the signed APK, so screens that open the installed app read
        // the real file.
        pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = apk.getPath();
        pi.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        pi.activities = new ActivityInfo[]{activity(".MainActivity"), activity(".SecondActivity")};
        ServiceInfo service = new ServiceInfo();
        service.name = PKG + ".SyncService";
        pi.services = new ServiceInfo[]{service};
        ProviderInfo provider = new ProviderInfo();
        provider.name = PKG + ".DataProvider";
        pi.providers = new ProviderInfo[]{provider};
        pi.requestedPermissions = PERMISSIONS;
        // CAMERA is the only one not granted
        pi.requestedPermissionsFlags = new int[]{0, 2, 2, 2};
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(signingInfo)).setSignatures(new Signature[]{new Signature(cert.getEncoded())});
        pi.signingInfo = signingInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    private static ActivityInfo activity(String name) {
        ActivityInfo info = new ActivityInfo();
        info.name = PKG + name;
        return info;
    }

    private static void build() throws Exception {
        File dir = Files.createTempDirectory("testapk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        // This manifest declares only CAMERA and one activity; the counts on the info screen come
        // from the PackageInfo above instead.
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + PKG + "\" android:versionCode=\"7\" android:versionName=\"1.5\">\n"
                + "<uses-sdk android:minSdkVersion=\"24\"/>\n"
                + "<uses-permission android:name=\"android.permission.CAMERA\"/>\n"
                + "<application android:label=\"Sample\" android:allowBackup=\"false\">\n"
                + "<activity android:name=\".MainActivity\" android:exported=\"true\"/>\n"
                + "</application></manifest>\n");
        File assets = new File(dir, "assets/pics");
        assets.mkdirs();
        // Each asset gets a different single byte, so a copy of the wrong file cannot pass a byte
        // comparison.
        Files.write(new File(assets, "a.png").toPath(), new byte[]{1});
        Files.write(new File(assets, "b.jpg").toPath(), new byte[]{2});
        Files.write(new File(dir, "assets/tone.mp3").toPath(), new byte[]{3});
        File unsigned = new File(dir, "unsigned.apk");
        // Fails through run if aapt or the framework resources at that path are missing.
        run("aapt", "package", "-M", manifest.getPath(), "-A", new File(dir, "assets").getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", unsigned.getPath());
        File keystore = new File(dir, "key.p12");
        // Uses the keytool of the running JDK, so no separate tool needs to be on the PATH.
        run(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keystore.getPath(),
                "-storetype", "PKCS12", "-storepass", "secret", "-alias", "k", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=Sample", "-validity", "365");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, "secret".toCharArray());
        }
        cert = (X509Certificate) ks.getCertificate("k");
        PrivateKey key = (PrivateKey) ks.getKey("k", "secret".toCharArray());
        apk = new File(dir, "sample.apk");
        new ApkSigner.Builder(Collections.singletonList(
                new ApkSigner.SignerConfig.Builder("k", key, Collections.singletonList(cert)).build()))
                .setInputApk(unsigned).setOutputApk(apk).setV4SigningEnabled(false).build().sign();
    }

    private static void run(String... command) throws Exception {
        // Merges stderr into stdout so a single read collects all output.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reads the output before waitFor, so the child cannot stall on a full output pipe.
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            // A nonzero exit fails with the command line and its output.
            throw new IllegalStateException(String.join(" ", command) + "\n" + out);
        }
    }

    /** The texts of the shown TextViews under a view, in layout order, joined by "|". */
    static String texts(android.view.View view) {
        // Both INVISIBLE and GONE hide a whole subtree, including any visible children.
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return "";
        }
        if (view instanceof android.widget.TextView) {
            // Subclasses such as Button count too, and contribute only their own text.
            return ((android.widget.TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Runs the main looper until the condition holds (background threads post their results to it). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        backend.BackendRule.idleUntil(condition);
    }
}
