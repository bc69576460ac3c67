/*
 * Walks the device's network interfaces and answers the first non-loopback IPv4 address as dotted
 * text. It answers the empty string when none qualifies or when the lookup throws.
 */
package com.u8.sdk.realname.utils;

import android.content.Context;

import com.u8.sdk.log.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class IPUtils {

    /**
     * 设备网卡上的IPv4地址; 没有时为空串
     */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped. When several addresses qualify, the
                    // order of interfaces and addresses decides which one wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("U8SDK", "get ip address failed.", e);
        }
        return "";
    }
}
