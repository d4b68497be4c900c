/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, a vendor AAR the registry does not serve). The device-id
 * service behind it lives in the phone maker's system, so it is not rebuilt: the SDK accepts a PEM
 * certificate and then answers every request with "device not supported" (code 1008612), as the SDK does on
 * a device without that service. Its native library (libmsaoaidsec) does not exist here.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 20220520;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    private static boolean certAccepted;
    private static long globalTimeout;

    public static void setGlobalTimeout(long millis) {
        globalTimeout = millis;
    }

    public static boolean InitCert(Context context, String cert) {
        // Only the PEM header is checked here, unlike the SDK, which validates the certificate and
        // the app it was issued for.
        certAccepted = cert != null && cert.contains("-----BEGIN CERTIFICATE-----");
        return certAccepted;
    }

    public static int InitSdk(Context context, boolean debug, IIdentifierListener listener) {
        return certAccepted ? INIT_ERROR_DEVICE_NOSUPPORT : INIT_ERROR_CERT_ERROR;
    }
}
