/*
 * Gets the device OAID through the MdidSdkHelper identifier SDK in two stages. First a PEM
 * certificate is taken from assets, or downloaded when the asset is invalid or rejected, and
 * passed to InitCert. Then initSdk starts identifier retrieval with this object as the listener.
 * Results reach the OaidCallback as one string: either the OAID or text starting with ERROR:.
 * initSdk sends known failure codes into onSupport itself, while the success codes leave delivery
 * to the SDK's call to onSupport. requestOaid wires this up with a callback that stores the value
 * and reports activation and daily-open events.
 */
package com.tordabex.home.Utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.app.lib.client.core.HostContextHolder;
import com.tordabex.AssistantApp;
import com.tordabex.core.AppConfig2;
import com.tordabex.info.AppInfo;
import com.blankj.utilcode.util.SPUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

/**
 * 帮助获取OAID,分两步，1.拉取PEM证书文件,2.获取OAID
 */

public class OaidHelper implements IIdentifierListener {

    /**
     * Receives both OAIDs and ERROR: messages; onSupport and the download callbacks in initOaid
     * all report through it.
     */
    private final OaidCallback callbackListener;

    public interface OaidCallback {
        void onOaidResult(String oaid);
    }

    public interface DownloadCallback {
        void onSuccess(String filePath);

        void onError();
    }

    /**
     * Becomes true once InitCert accepts a certificate. While it is true, initOaid skips the
     * certificate steps and goes straight to initSdk.
     */
    private boolean certInitialized = false;
    /**
     * Computed when the class loads, so AssistantApp.getApp() must already return the app at that
     * point. For package a.b the name is a.b.cert.pem, and it serves as both the asset name and
     * the default download name.
     */
    public static final String certFileName = AssistantApp.getApp().getApplicationContext().getPackageName() + ".cert.pem";
    /**
     * Passed to InitSdk as its debug flag.
     */
    public boolean sdkDebug = true;
    /**
     * The text onSupport delivers when the supplier is unsupported. initSdk overwrites it for each
     * known failure code just before calling onSupport.
     */
    private String errorMessage = "ERROR:supplier not support";


    public OaidHelper(OaidCallback cb) {
        try {
            System.loadLibrary("msaoaidsec");
            // A mismatch with the expected SDK version code only logs a warning; construction goes
            // on.
            if (MdidSdkHelper.SDK_VERSION_CODE != 20220520)
                Log.w("OaidUtils", "SDK version not match.");
        } catch (Exception | UnsatisfiedLinkError e) {
            // 没有 libmsaoaidsec 时照常构造，SDK 的调用各自报错
        }
        callbackListener = cb;
    }

    /**
     * Prefers the certificate URL from remote config when it is set and non-empty. Otherwise it
     * uses a fixed static address that ends with certFileName.
     */
    public String getCertUrl() {
        if (AppConfig2.getConfig() != null && !TextUtils.isEmpty(AppConfig2.getConfig().getOaidCert())) {
            return AppConfig2.getConfig().getOaidCert();
        }
        return "https://static.example/oaid_cert/" + certFileName;
    }

    public void initSdk(Context context) {

        try {
            // Sets a 5000 ms global timeout. An Error here is printed and initialization
            // continues.
            MdidSdkHelper.setGlobalTimeout(5 * 1000);
        } catch (Error error) {
            error.printStackTrace();

        }

        // An Error thrown by InitSdk counts as a call error (1008615), so the callback still gets
        // a result. Other unknown codes fall to the last branch, which only logs.
        int errCode = 0;

        try {
            // Registers this object as the listener, so results the SDK produces arrive at
            // onSupport.
            errCode = MdidSdkHelper.InitSdk(context, sdkDebug, this);
        } catch (Error error) {
            error.printStackTrace();
            errCode = 1008615;
        }

        // An empty supplier handed to onSupport for the failure codes. What onSupport delivers
        // then depends on what this supplier reports.
        IdSupplierImpl supplier = new IdSupplierImpl();

        if (errCode == 1008616) {
            Log.w("OaidUtils", "cert not init or check not pass");
            errorMessage = "ERROR:cert not init or check not pass";
            onSupport(supplier);
        } else if (errCode == 1008612) {
            Log.w("OaidUtils", "device not supported");
            errorMessage = "ERROR:device not supported";
            onSupport(supplier);
        } else if (errCode == 1008613) {
            Log.w("OaidUtils", "failed to load config file");
            errorMessage = "ERROR:failed to load config file";
            onSupport(supplier);
        } else if (errCode == 1008611) {
            Log.w("OaidUtils", "manufacturer not supported");
            errorMessage = "ERROR:manufacturer not supported";
            onSupport(supplier);
        } else if (errCode == 1008614) {
            // No result is delivered here for this code or the next one. Delivery is left to the
            // SDK calling the listener registered above.
            Log.i("OaidUtils", "result delay (async)");
        } else if (errCode == 1008610) {
            Log.i("OaidUtils", "result ok (sync)");
        } else if (errCode == 1008615) {
            Log.w("OaidUtils", "sdk call error");
            errorMessage = "ERROR:sdk call error";
            onSupport(supplier);
        } else {
            Log.w("OaidUtils", "getDeviceIds: unknown code: " + errCode);
        }
    }


    /**
     * Steps run in order: read the asset certificate, check its dates, then InitCert. If the check
     * fails or InitCert returns false, the certificate is downloaded and the flow continues in the
     * listener below. initSdk only runs after a certificate attempt, or directly when one was
     * already accepted. Download and validation failures end with an ERROR: callback instead of
     * initSdk.
     */
    public void initOaid(Context context) {
        if (!certInitialized) {
            DownloadCallback listener = new DownloadCallback() {
                @Override
                public void onError() {
                    callbackListener.onOaidResult("ERROR:download cert error");
                }

                @Override
                public void onSuccess(String filePath) {
                    // The downloaded file is read twice, once for the date check and once for
                    // InitCert.
                    boolean isValidFile = isCertValid(readFileText(context, filePath));
                    if (!isValidFile) {
                        callbackListener.onOaidResult("ERROR:net cert invalid");
                        return;
                    }
                    try {
                        // A false result is not checked here; initSdk still runs and reports
                        // whatever code the SDK returns.
                        certInitialized = MdidSdkHelper.InitCert(context, readFileText(context, filePath));
                    } catch (Error error) {
                        error.printStackTrace();
                    }
                    initSdk(context);
                }
            };
            // 从 Assets 中读取证书文件
            String assetsCertStr = OaidHelper.readAssetText(context, certFileName);
            // 校验 Cert 有效性
            boolean isValidFile = isCertValid(assetsCertStr);
            if (isValidFile) {
                try {
                    certInitialized = MdidSdkHelper.InitCert(context, assetsCertStr);
                } catch (Error error) {
                    error.printStackTrace();
                }
                // InitCert can reject a certificate that passed the date check, so the download is
                // tried as a fallback.
                if (!certInitialized) {
                    downloadCert(context, getCertUrl(), listener);
                    return;
                }
            } else {
                // 从远程下载证书
                downloadCert(context, getCertUrl(), listener);
                return;
            }
        }
        initSdk(context);
    }

    /**
     * Uses the app's external files directory when storage is mounted and that directory exists.
     * Otherwise it uses internal files. It appends /cert/ and creates the folder, so the result
     * always ends with a slash. A failed mkdirs is not reported.
     */
    public static String getCertDir(Context context) {
        String filesDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                filesDir = externalFilesDir.getAbsolutePath();
            } else {
                filesDir = context.getFilesDir().getAbsolutePath();
            }
        } else {
            filesDir = context.getFilesDir().getAbsolutePath();
        }

        filesDir += "/cert/";
        File fd = new File(filesDir);
        if (!fd.exists()) {
            fd.mkdirs();
        }

        return filesDir;
    }

    /**
     * An empty URL fails at once through onError. Otherwise the file downloads asynchronously
     * through OkGo, and the callback's onSuccess or onError reports the outcome.
     */
    public static void downloadCert(Context context, String certUrl, DownloadCallback callback) {
        if (TextUtils.isEmpty(certUrl)) {
            callback.onError();
            return;
        }

        // 真实的目标存储目录
        String filename = certUrl.substring(certUrl.lastIndexOf("/"));
        // The filename above keeps its leading slash: a URL ending in /a.b.cert.pem gives
        // "/a.b.cert.pem". certUrl must contain a slash, since lastIndexOf returning -1 would make
        // substring throw.
        String filesDir = getCertDir(context);
        File file = new File(filesDir + filename);
        // Removes an earlier copy so the new download does not mix with a stale file.
        if (file.exists()) {
            file.delete();
        }

        Request request = OkGo.get(certUrl);
        // Tagging with the context lets OkGo cancel this request by that tag.
        request.tag(context);
        request.execute(new FileCallback(filesDir, filename) {
            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                callback.onError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<File> response) {
                // Passes the absolute path of the saved file on to the caller's onSuccess.
                final String cerFilePath = response.body().getAbsolutePath();
                callback.onSuccess(cerFilePath);
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
            }
        });
    }

    /**
     * Joins the lines with '\n', so any non-empty result ends in a newline. Bytes are decoded with
     * the default charset. Any IOException, such as a missing asset, gives an empty string.
     */
    public static String readAssetText(Context context, String file) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(file)))) {
            String line;
            StringBuilder buffer = new StringBuilder();
            while ((line = in.readLine()) != null) {
                buffer.append(line).append('\n');
            }
            return buffer.toString();
        } catch (IOException e) {
            Log.e("OaidUtils", "loadPemFromAssetFile failed");
        }
        return "";
    }

    /**
     * Same reading rule as readAssetText, but from a file path. An unreadable or missing file
     * gives an empty string.
     */
    public static String readFileText(Context context, String path) {
        File file = new File(path);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            String line;
            StringBuilder buffer = new StringBuilder();
            while ((line = in.readLine()) != null) {
                buffer.append(line).append('\n');
            }
            return buffer.toString();
        } catch (IOException e) {
            Log.e("OaidUtils", "loadPemFromAssetFile failed");
        }
        return "";
    }

    /**
     * Parses the first X.509 certificate in the text and checks it against the current time. Text
     * that does not parse, an expired certificate and one not yet valid all give false. Only the
     * dates are checked here; InitCert decides whether the SDK accepts the certificate.
     */
    public static boolean isCertValid(String cerStr) {
        boolean valid = false;
        ByteArrayInputStream bais = new ByteArrayInputStream(cerStr.getBytes());
        X509Certificate x509Cert;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            x509Cert = (X509Certificate) cf.generateCertificate(bais);
        } catch (CertificateException e) {
            return false;
        }
        try {
            x509Cert.checkValidity();
            valid = true;
        } catch (CertificateExpiredException cee) {
            // catch expired exception
        } catch (CertificateNotYetValidException e) {
            // catch CertificateNotYetValidException exception
        }
        return valid;
    }

    /**
     * 先下载证书，再获取oaid
     */
    public static void requestOaid() {
        // The callback stores the result in AppInfo and under "save_oaid". It fires the activation
        // events only while the first-open flag is still true (true when unset), then clears the
        // flag. It reports the daily-open event on every result.
        OaidHelper oaidHelper = new OaidHelper(new OaidHelper.OaidCallback() {
            @Override
            public void onOaidResult(String oaid) {
                // Null or empty becomes an error string, so the stored value is never blank.
                if (TextUtils.isEmpty(oaid)) {
                    oaid = "ERROR:get oaid empty";
                }
                //保存OAID
                AppInfo.getInstance().OAID = oaid;
                SPUtils.getInstance().put("save_oaid", oaid);
                //新用户激活事件
                if (SPUtils.getInstance().getBoolean(AppConstants.firstOpenKey, true)) {
                    EventReporter.reportAdEvent("1001001", "新用户激活", null);
                    EventReporter.onEvent(HostContextHolder.getInstance().getContext(), "1001001", "新用户激活");
                    SPUtils.getInstance().put(AppConstants.firstOpenKey, false);
                }
                // 用户每日打开事件
                EventReporter.reportAdEvent("1001002", "用户每日打开", null);
            }
        });
        oaidHelper.initOaid(AssistantApp.getApp().getApplicationContext());
    }

    /**
     * Reached either from the SDK through the listener or directly from initSdk on a failure code.
     * A null callbackListener is only logged.
     */
    @Override
    public void onSupport(IdSupplier supplier) {
        OaidCallback callback = callbackListener;
        if (callback == null) {
            Log.w("OaidUtils", "onSupport: callbackListener is null");
            return;
        }
        if (supplier == null) {
            callback.onOaidResult("ERROR:supplier is null");
            return;
        }
        // An unsupported supplier delivers the current errorMessage, which stays at the default
        // "supplier not support" text unless initSdk set a code-specific one.
        if (supplier.isSupported()) {
            String oaid = supplier.getOAID();
            callbackListener.onOaidResult(oaid);
        } else {
            callbackListener.onOaidResult(errorMessage);
        }
    }
}
