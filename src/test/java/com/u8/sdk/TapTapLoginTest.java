/*
 * Checks that the user plugin built by PluginFactory is a TapTapUser, that its init reports
 * success to Unity, and that each login answers OnLoginResult with the given user id.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.gpnzcandroid.TestHost;
import com.u8.sdk.base.PluginFactory;
import com.u8.sdk.utils.GUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TapTapLoginTest {

    @Test
    public void userPluginLogsInWithTheGivenIdElseTheDeviceId() {
        TestHost.startGame();
        IUser user = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
        user.login("u42");
        // An empty id, like switchLogin below, falls back to the device id from GUtils, with an
        // empty username.
        user.login("");
        user.switchLogin();

        assertTrue(user instanceof TapTapUser);
        String device = "{\"userId\":\"" + GUtils.getDeviceID(U8SDK.getInstance().getContext()) + "\",\"username\":\"\"}";
        assertEquals(Arrays.asList(
                "(u8sdk_callback).OnResult({\"code\":1,\"msg\":\"sdk init success\"})",
                "(u8sdk_callback).OnLoginResult({\"userId\":\"u42\",\"username\":\"\"})",
                "(u8sdk_callback).OnLoginResult(" + device + ")",
                "(u8sdk_callback).OnLoginResult(" + device + ")"), TestHost.unityMessages());
    }
}
