/*
 * Reads Wi-Fi and IP details for display as text: network name, gateway, local addresses, signal
 * level, subnet mask, Wi-Fi generation, security type and link speed. Most methods query
 * WifiManager and first require Wi-Fi to be on and a network to be joined (network id not -1),
 * otherwise returning "--". The address and mask lookups instead walk NetworkInterface, using
 * isVirtualInterface and prefixToMask as helpers. getSecurityType matches the connected BSSID
 * against the latest scan results and passes that entry's capabilities string to
 * parseCapabilities. All methods are static.
 */
package com.tordabex.home.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 网络信息工具类,包含获取wifi名称、网关IP、用户本地IP、wifi强度、子网掩码、wifi标准、wifi安全类型、链路速度等方法
 */
public class NetworkInfoUtils {

    static {
        Pattern.compile("\\s+");
    }

    // 将网络前缀长度转换为子网掩码
    private static String prefixToMask(int prefix) {
        // Out-of-range prefixes return the all-ones mask, which getSubnetMask treats as no answer
        // and skips.
        if (prefix < 0 || prefix > 32) return "255.255.255.255";
        int mask = 0xffffffff << (32 - prefix);
        int[] octets = new int[4];
        // The & 0xff keeps each octet in 0..255, since >> copies the sign bit of the negative mask
        // into the high bits.
        octets[0] = (mask >> 24) & 0xff;
        octets[1] = (mask >> 16) & 0xff;
        octets[2] = (mask >> 8) & 0xff;
        octets[3] = mask & 0xff;
        return octets[0] + "." + octets[1] + "." + octets[2] + "." + octets[3];
    }

    /**
     * 获取当前连接的Wi-Fi名称（SSID）
     */
    public static String getSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                // A named SSID comes back wrapped in double quotes, so "Home" becomes Home; an
                // unquoted value is returned as is. The method returns null when there is no
                // manager or no connection info.
                if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                return ssid;
            }
        }
        return null;
    }

    /**
     * 获取Wi-Fi网关IP地址
     */
    public static String getGatewayIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // An empty BSSID or network id -1 means no access point is joined, so "--" is returned
            // without reading DHCP data.
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getBSSID())
                    && wifiInfo.getNetworkId() != -1) {
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                if (dhcpInfo != null && dhcpInfo.gateway != 0) {
                    // DhcpInfo holds the gateway as an int, which Formatter.formatIpAddress
                    // converts to dotted form; a value of 0 means no gateway and gives "--".
                    return Formatter.formatIpAddress(dhcpInfo.gateway);
                }
                return "--";
            }
        }
        return "--";
    }

    /**
     * 获取Wi-Fi网络中的本地IP地址
     */
    public static String getLocalIps(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
                StringBuilder sb_v6 = new StringBuilder();
                StringBuilder sb_v4 = new StringBuilder();
                try {
                    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                    while (interfaces.hasMoreElements()) {
                        NetworkInterface networkInterface = interfaces.nextElement();
                        // Loopback, down and virtual-named interfaces are skipped, so addresses on
                        // interfaces such as tun0 are not reported.
                        if (!networkInterface.isLoopback() && networkInterface.isUp() && !isVirtualInterface(networkInterface.getName())) {
                            Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                            while (addresses.hasMoreElements()) {
                                InetAddress inetAddress = addresses.nextElement();
                                if (!inetAddress.isLoopbackAddress()) {
                                    String hostAddress = inetAddress.getHostAddress();
                                    if (inetAddress instanceof Inet6Address) {
                                        // Strips the scope suffix, e.g. fe80::1%wlan0 becomes
                                        // fe80::1.
                                        if (hostAddress.contains("%")) {
                                            hostAddress = hostAddress.substring(0, hostAddress.indexOf("%"));
                                        }
                                        // Only the first link-local IPv6 address is kept; other
                                        // IPv6 addresses are ignored.
                                        if (hostAddress.startsWith("fe80::") && sb_v6.length() == 0) {
                                            sb_v6.append(hostAddress);
                                        }
                                    } else if (inetAddress instanceof Inet4Address) {
                                        hostAddress = hostAddress.split(":")[0];
                                        // Only the first IPv4 address found is kept.
                                        if (sb_v4.length() == 0) {
                                            sb_v4.append(hostAddress);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                    // A failure while listing interfaces returns an empty string, distinct from
                    // the "--" used when Wi-Fi is off or not joined.
                    return "";
                }
                // Joins IPv6 then IPv4 with two spaces, e.g. fe80::1  192.168.1.5. Either part
                // alone is returned without the separator, and an empty string means neither was
                // found.
                StringBuilder sb_final = new StringBuilder();
                if (sb_v6.length() > 0) {
                    sb_final.append(sb_v6);
                }
                if (sb_v4.length() > 0) {
                    if (sb_final.length() > 0) {
                        sb_final.append("  ");
                    }
                    sb_final.append(sb_v4);
                }
                return sb_final.toString();
            }
        }
        return "--";
    }

    /**
     * 获取Wi-Fi信号强度等级描述
     */

    public static String getSignalLevel(Context context) {
        @SuppressLint("WifiManagerLeak") WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
                if (wifiInfo != null) {
                    int rssi = wifiInfo.getRssi(); // 获取 RSSI 值
                    // Thresholds in dBm: -50 and above is 极佳, -70 to -51 is 良好, -80 to -71 is 一般,
                    // and below -80 is 较差. For example, -65 gives 良好.
                    if (rssi >= -50) {
                        return "极佳";
                    } else if (rssi >= -70) {
                        return "良好";
                    } else if (rssi >= -80) {
                        return "一般";
                    } else {
                        return "较差";
                    }
                }
            }
        }
        return "--";
    }

    /**
     * 获取当前连接Wi-Fi的子网掩码
     */
    public static String getSubnetMask(Context context) {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            // Interfaces are checked before DHCP data, and the first up, non-loopback IPv4 address
            // whose mask is not all ones wins, so the mask may come from any up interface, not
            // only Wi-Fi.
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if (!networkInterface.isUp()) continue;

                List<InterfaceAddress> interfaceAddresses = networkInterface.getInterfaceAddresses();
                for (InterfaceAddress address : interfaceAddresses) {
                    InetAddress ip = address.getAddress();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        String netmask = prefixToMask(address.getNetworkPrefixLength());
                        if (!"255.255.255.255".equals(netmask)) {
                            return netmask;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Fallback when no interface gives a usable mask: the DHCP netmask, skipping an empty or
        // all-ones result.
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wm.getDhcpInfo();
        if (dhcpInfo != null) {
            String netmask = Formatter.formatIpAddress(dhcpInfo.netmask);
            if (!TextUtils.isEmpty(netmask) && !"255.255.255.255".equals(netmask)) {
                return netmask;
            }
        }

        return "无法获取子网掩码";
    }

    /**
     * 获取当前Wi-Fi的标准（第几代Wi-Fi）
     */
    public static String getWifiStandard(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
                // Above API level Q, WifiInfo reports the standard directly; a value outside the
                // listed cases drops through to the final "--".
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    switch (wifiInfo.getWifiStandard()) {
                        case ScanResult.WIFI_STANDARD_UNKNOWN:
                            return "--";
                        case ScanResult.WIFI_STANDARD_LEGACY:
                            return "第1/2/3代";
                        case ScanResult.WIFI_STANDARD_11N:
                            return "第4代";
                        case ScanResult.WIFI_STANDARD_11AC:
                            return "第5代";
                        case ScanResult.WIFI_STANDARD_11AX:
                            return "第6代";
                        case ScanResult.WIFI_STANDARD_11BE:
                            return "第7代";
                    }
                } else {
                    // Older versions judge by frequency in MHz: above 5000, e.g. 5180, counts as
                    // 第5代, and anything else, e.g. 2437, as 第4代.
                    int frequency = wifiInfo.getFrequency();
                    if (frequency > 5000) {
                        return "第5代";
                    } else {
                        return "第4代";
                    }
                }
            }
        }
        return "--";
    }

    /**
     * 获取当前SSID的安全类型（WEP、WPA、WPA2、WPA3等）
     */
    public static String getSecurityType(Context context) {
        // 检查位置权限（Android 6.0及以上需要）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the permission the method returns a message before touching WifiManager.
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return "需要位置权限才能获取安全信息";
            }
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // 检查WiFi是否开启
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return "--";
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // 没有连接到任何AP
        if (wifiInfo == null || TextUtils.isEmpty(wifiInfo.getBSSID()) || wifiInfo.getNetworkId() == -1) {
            return "--";
        }

        // 获取当前连接的BSSID
        String currentBssid = wifiInfo.getBSSID();

        // 扫描获取WiFi网络列表
        List<ScanResult> scanResults = wifiManager.getScanResults();
        // getScanResults gives the list from the latest scan; this method does not start a new
        // scan.
        if (scanResults == null || scanResults.isEmpty()) {
            return "未扫描到WiFi网络";
        }

        // 查找当前连接的WiFi信息
        for (ScanResult result : scanResults) {
            // Entries are matched by BSSID, not SSID, so the result describes the exact access
            // point joined. If that access point is not in the scan list, a not-found message is
            // returned.
            if (currentBssid.equals(result.BSSID)) {
                return parseCapabilities(result.capabilities);
            }
        }

        return "未找到当前连接的WiFi安全信息";
    }

    /**
     * 获取当前连接Wi-Fi的链路速度
     */
    public static String getLinkSpeed(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
                // The speed from WifiInfo is reported with an Mbps suffix, e.g. 433 becomes
                // 433Mbps.
                return wifiInfo != null ? wifiInfo.getLinkSpeed() + "Mbps" : "--";
            }
        }
        return "--";
    }

    private static boolean isVirtualInterface(String name) {
        // Names are matched as prefixes, so tun0 and docker0 count as virtual while wlan0 does
        // not.
        String[] virtualNames = {
                "veth",       // 虚拟以太网
                "tun",        // VPN / Tunnel
                "tap",        // VPN / Tap interface
                "docker",     // Docker 虚拟网络
                "vmnet",      // VMWare 虚拟接口
                "wlan0:1",    // 接口别名
                "dummy"       // 虚拟接口
        };

        for (String prefix : virtualNames) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    /**
     * 判断当前设备是否已连接Wi-Fi
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Uses ConnectivityManager's Wi-Fi NetworkInfo; the result is true only when that
            // network reports connected.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    /**
     * 解析WiFi的capabilities字符串，返回加密方式
     */
    private static String parseCapabilities(String capabilities) {
        // 检查不同的加密类型
        if (capabilities.contains("WPA3") || (!capabilities.contains("WPA") && capabilities.contains("RSN"))) {
            // WPA3 is tested before WPA2, and WPA2 before WPA, because the shorter name is a
            // substring of the longer ones. For example, "[WPA2-PSK-CCMP][ESS]" gives "WPA2-PSK".
            // Current Android lists a WPA3-only network (SAE, OWE, Suite B) with RSN tokens alone,
            // e.g. "[RSN-SAE-CCMP][ESS]", which gives "WPA3-SAE". A string containing none of WPA,
            // RSN and WEP is reported as an open network.
            if (capabilities.contains("SAE")) return "WPA3-SAE";
            // A string with neither SAE nor EAP falls through to plain WPA3, so [RSN-OWE][ESS]
            // also gives WPA3.
            if (capabilities.contains("EAP")) return "WPA3-Enterprise";
            return "WPA3";
        } else if (capabilities.contains("WPA2")) {
            // Reached when WPA2 is present without WPA3 and the RSN-only case does not apply; PSK
            // is checked before EAP.
            if (capabilities.contains("PSK")) return "WPA2-PSK";
            if (capabilities.contains("EAP")) return "WPA2-Enterprise";
            return "WPA2";
        } else if (capabilities.contains("WPA")) {
            // Only strings with WPA but without WPA2 or WPA3 reach here, e.g. [WPA-PSK-TKIP][ESS]
            // gives WPA-PSK.
            if (capabilities.contains("PSK")) return "WPA-PSK";
            if (capabilities.contains("EAP")) return "WPA-Enterprise";
            return "WPA";
        } else if (capabilities.contains("WEP")) {
            return "WEP";
        } else {
            return "开放网络（无密码）";
        }
    }


}
