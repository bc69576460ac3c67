/*
 * Computes a fingerprint of an installed package's first signing certificate with a caller-named
 * MessageDigest algorithm and formats it as lowercase, colon-separated hex such as "0a:ff:3c". Any
 * failure, including an empty signature array or a missing Unity activity, is logged and yields
 * null.
 */
package com.lanvavia.androidguard;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeystoreHelper {
    @SuppressLint("PackageManagerGetSignatures")
    public static String GetKeystoreDigest(String packageName, String algorithmName) {
        try {
            // GET_SIGNATURES asks the package manager to fill packageInfo.signatures; only the
            // first entry is hashed.
            PackageInfo packageInfo = UnityPlayer.currentActivity.getApplication().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] sigs = packageInfo.signatures;
            if (sigs.length > 0) {
                Signature sig = sigs[0];

                MessageDigest digest = MessageDigest.getInstance(algorithmName);
                digest.update(sig.toByteArray());
                final byte[] m = digest.digest();
                final StringBuilder hexString = new StringBuilder();
                for (int i = 0; i < m.length; i++) {
                    if (i != 0) hexString.append(":");

                    // Masking with 0xFF turns a negative byte into 0-255, so -1 becomes "ff"
                    // rather than "ffffffff"; the next line pads single digits, so 10 becomes
                    // "0a".
                    String appendString = Integer.toHexString(0xFF & m[i]);
                    if (appendString.length() == 1) hexString.append("0");
                    hexString.append(appendString);
                }
                return hexString.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
        return null;
    }
}
