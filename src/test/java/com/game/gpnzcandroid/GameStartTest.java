/*
 * Checks what starting the launcher activity leaves behind: the SDK and Unity both hold that
 * activity, the SDK has its app id and server URL, and a pay request goes on to the WeChat API.
 */
package com.game.gpnzcandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.game.gpnzcandroid.wxapi.WXPayEntryActivity;
import com.u8.sdk.U8SDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void launcherActivityStartsTheSdkAndTheWeChatApi() {
        WXPayEntryActivity activity = TestHost.startGame();

        assertSame(activity, U8SDK.getInstance().getContext());
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(1001, U8SDK.getInstance().getAppID());
        assertEquals("http://127.0.0.1:18081", U8SDK.getInstance().getU8ServerURL());
        // With the WeChat API created, a pay request goes to WeChat instead of answering -99999.
        WXPayEntryActivity.RequestPay("Shop", "OnPay", "app", "partner", "prepay", "Sign=WXPay", "nonce", "1", "sign", 7);
        // unityMessages reads every line logged under the Unity tag, so no message at all may
        // contain -99999.
        assertFalse(TestHost.unityMessages().toString().contains("-99999"));
    }
}
