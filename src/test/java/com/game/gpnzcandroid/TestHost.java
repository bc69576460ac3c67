package com.game.gpnzcandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.game.gpnzcandroid.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Plays Android's part for the tests: starts the game and waits for its answers. */
public final class TestHost {

    private TestHost() {
    }

    /** Starts the launcher (Unity) activity as Android does. */
    public static WXPayEntryActivity startGame() {
        return Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The messages that reached Unity, in order, each "gameObject.method(message)". */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** A listener of the interface (Unity's callbacks, say) that hands on each call as "method[args]". */
    @SuppressWarnings("unchecked")
    public static <T> T listener(Class<T> type, Consumer<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.accept(method.getName() + (args == null ? "[]" : Arrays.toString(args)));
            return null;
        });
    }

    /** The intent with which the WeChat app answers a pay request, as it signs it. */
    public static Intent weChatPayReply(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String appPackage = "com.tencent.mm";
        int sdkVersion = Build.SDK_INT;
        String signed = ("" + sdkVersion + appPackage + "mMcShCsTr").substring(1, 9);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes());
            String hex = String.format("%032x", new BigInteger(1, md5));
            extras.putByteArray("_mmessage_checksum", hex.getBytes());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_appPackage", appPackage);
        extras.putInt("_mmessage_sdkVersion", sdkVersion);
        return new Intent().putExtras(extras);
    }
}
