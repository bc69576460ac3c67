/*
 * Checks that KeystoreHelper.GetKeystoreDigest hashes the package's first signature with the named
 * MessageDigest algorithm and writes the result as lowercase hex pairs joined by colons, or
 * answers null when the package or the algorithm is unknown.
 */
package com.lanvavia.androidguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.game.gpnzcandroid.TestHost;
import com.game.gpnzcandroid.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeystoreHelperTest {

    @Test
    public void digestOfThePackagesFirstSignatureElseNull() {
        WXPayEntryActivity game = TestHost.startGame();
        // The device signs the package with the bytes "abc", then a second key.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[]{new Signature("616263"), new Signature("00")};

        // Only the first signature counts: these are the SHA-1 and SHA-256 of the bytes 616263,
        // and the 00 signature changes neither.
        assertEquals("a9:99:3e:36:47:06:81:6a:ba:3e:25:71:78:50:c2:6c:9c:d0:d8:9d",
                KeystoreHelper.GetKeystoreDigest(game.getPackageName(), "SHA1"));
        assertEquals("ba:78:16:bf:8f:01:cf:ea:41:41:40:de:5d:ae:22:23:b0:03:61:a3:96:17:7a:9c:b4:10:ff:61:f2:00:15:ad",
                KeystoreHelper.GetKeystoreDigest(game.getPackageName(), "SHA-256"));
        // An absent package and an unknown algorithm name each yield null rather than an
        // exception.
        assertNull(KeystoreHelper.GetKeystoreDigest("com.example.absent", "SHA1"));
        assertNull(KeystoreHelper.GetKeystoreDigest(game.getPackageName(), "NOPE-1"));
    }
}
