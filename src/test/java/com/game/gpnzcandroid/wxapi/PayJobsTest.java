/*
 * Drives the payment entry points of WXPayEntryActivity under Robolectric and checks what they
 * send to Unity. TestHost.unityMessages reads those messages back as Target.Method(args) strings.
 * WeChat pay replies arrive as new intents on the running activity. The Alipay auth answer arrives
 * later and is awaited. H5 pay starts a second activity, and the test inspects that activity's
 * WebView.
 */
package com.game.gpnzcandroid.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alipay.sdk.pay.demo.H5PayDemoActivity;
import com.game.gpnzcandroid.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    @Test
    public void weChatPayReplyReachesTheUnityTargetWithTheKey() {
        ActivityController<WXPayEntryActivity> game = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        // The trailing 7 is the key, and every reply below is forwarded to Shop.OnPay as code|key.
        WXPayEntryActivity.RequestPay("Shop", "OnPay", "wxapp", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "sign", 7);
        assertFalse(WXPayEntryActivity.isWxAppInstalled());

        // Each reply intent is forwarded as it arrives, so after the first reply the request's key
        // is still held for the second.
        game.newIntent(TestHost.weChatPayReply(-2));
        game.newIntent(TestHost.weChatPayReply(0));

        assertEquals(Arrays.asList("Shop.OnPay(-2|7)", "Shop.OnPay(0|7)"), TestHost.unityMessages());
    }

    @Test
    public void payWithoutTheWeChatApiAnswersMinus99999() throws Exception {
        TestHost.startGame();
        WXPayEntryActivity.RequestPay("Shop", "OnPay", "wxapp", "partner", "prepay", "Sign=WXPay", "nonce", "1", "sign", 1);
        // Nulls the static msgApi so the second request takes the no-API path; the finally puts
        // the created API back even if the call throws.
        Field api = WXPayEntryActivity.class.getDeclaredField("msgApi");
        api.setAccessible(true);
        Object created = api.get(null);
        api.set(null, null);
        try {
            WXPayEntryActivity.RequestPay("Shop", "OnPay", "wxapp", "partner", "prepay", "Sign=WXPay", "nonce", "1", "sign", 2);
        } finally {
            api.set(null, created);
        }
        // Only one message arrives: the first request, made with the API present, sends nothing to
        // Unity, and the -99999 answer carries no key.
        assertEquals(Collections.singletonList("Shop.OnPay(-99999)"), TestHost.unityMessages());
    }

    @Test
    public void alipayAuthResultReachesTheUnityTarget() {
        TestHost.startGame();
        WXPayEntryActivity.RequestPayALi("Shop", "OnAuth", "app_id=2021&method=auth", 8);
        // The auth answer comes back later, so the test waits for any message; it carries 4000 and
        // the key 8.
        TestHost.waitFor(() -> !TestHost.unityMessages().isEmpty());
        assertEquals(Collections.singletonList("Shop.OnAuth(4000|8)"), TestHost.unityMessages());
    }

    @Test
    public void h5PayOpensThePageInAWebView() {
        WXPayEntryActivity game = TestHost.startGame();
        game.h5Pay(null);
        // h5Pay only starts an intent; replaying that intent into H5PayDemoActivity gives a page
        // whose content view is the WebView that loads the fixed URL.
        Intent next = shadowOf(game).getNextStartedActivity();
        H5PayDemoActivity page = Robolectric.buildActivity(H5PayDemoActivity.class, next).setup().get();
        WebView web = (WebView) shadowOf(page).getContentView();
        assertEquals("https://m.taobao.com", shadowOf(web).getLastLoadedUrl());
    }
}
