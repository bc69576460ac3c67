/*
 * Opens U8VideoActivity with a dataMsg JSON and, in cname, the class to start next. It checks that
 * the page's JavaScript calls reach Unity as OnVideoResult events. Each route that ends the page
 * starts the cname activity and finishes the page. assertWentOnToTheGame reads those starts off
 * the queue of started intents one at a time.
 */
package com.u8.sdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.game.gpnzcandroid.TestHost;
import com.game.gpnzcandroid.wxapi.WXPayEntryActivity;
import com.u8.sdk.utils.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class U8VideoActivityTest {

    private static U8VideoActivity open(String dataMsg) {
        Intent intent = new Intent(TestHost.startGame(), U8VideoActivity.class)
                .putExtra("cname", WXPayEntryActivity.class.getName())
                .putExtra("dataMsg", dataMsg);
        return Robolectric.buildActivity(U8VideoActivity.class, intent).setup().get();
    }

    private static void assertWentOnToTheGame(U8VideoActivity page) {
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageEventsReachUnityThenTheGameStarts() {
        U8VideoActivity page = open("{\"h5url\":\"http://127.0.0.1:18082/video.html\"}");
        // The WebView is looked up by resource name and loads the h5url taken from dataMsg.
        WebView web = (WebView) ResourceHelper.getView(page, "R.id.u8_p_webprotocol");
        assertEquals("http://127.0.0.1:18082/video.html", shadowOf(web).getLastLoadedUrl());

        // The page talks back through the interface registered under the name injectedObject.
        U8VideoActivity.MyJavascriptInterface js = (U8VideoActivity.MyJavascriptInterface) shadowOf(web).getJavascriptInterface("injectedObject");
        js.startPlaying("v1");
        js.stopPlaying("v1");
        // printMsg sends nothing to Unity; playError sends code:msg and starts the game.
        js.printMsg(0, "page message");
        js.playError(3, "no codec");
        assertWentOnToTheGame(page);
        js.closePlaying("v1");
        // The playComplete event carries no video id.
        js.playSuccess("v1");

        assertEquals(Arrays.asList(
                "(u8sdk_callback).OnVideoResult({\"event\":\"startPlaying\",\"videoId\":\"v1\"})",
                "(u8sdk_callback).OnVideoResult({\"event\":\"stopPlaying\",\"videoId\":\"v1\"})",
                "(u8sdk_callback).OnVideoResult({\"event\":\"playError\",\"msg\":\"3:no codec\"})",
                "(u8sdk_callback).OnVideoResult({\"event\":\"closePlaying\",\"videoId\":\"v1\"})",
                "(u8sdk_callback).OnVideoResult({\"event\":\"playComplete\"})"), TestHost.unityMessages());
        // Each call takes one more start from the queue: these two come from closePlaying and
        // playSuccess.
        assertWentOnToTheGame(page);
        assertWentOnToTheGame(page);
    }

    @Test
    public void pageWithoutDataOrUrlGoesStraightOnToTheGame() {
        // Empty data, or JSON without an h5url, starts the game at once.
        assertWentOnToTheGame(open(""));
        assertWentOnToTheGame(open("{\"close_show\":\"1\"}"));
    }
}
