/*
 * Robolectric tests for JVerifyWrapper's three steps: init, preLogin and loginAuth. One test sets
 * up a ready SIM through the shadow TelephonyManager and checks each step's code and message. The
 * other makes every callback throw an Error and checks that the wrapper re-answers each step with
 * -1.
 */
package com.game.chongfengandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.game.gpnzcandroid.TestHost;
import com.game.gpnzcandroid.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JVerifyWrapperTest {

    @Test
    public void answersReachTheCallbacks() {
        WXPayEntryActivity game = TestHost.startGame();
        TelephonyManager tm = game.getSystemService(TelephonyManager.class);
        // A ready SIM with an operator name is what makes checkVerifyEnable true here.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperatorName("CMCC");
        assertTrue(JVerifyWrapper.checkVerifyEnable());
        List<String> got = new ArrayList<>();
        JVerifyWrapper.init(5000, true, (code, msg) -> got.add(code + " " + msg));
        JVerifyWrapper.preLogin(5000, (code, msg) -> got.add(code + " " + msg));
        JVerifyWrapper.loginAuth((code, token, operator) -> got.add(code + " " + operator + " " + token.length()));
        // The token's value varies, so only its length, 36, is checked. The operator is the one
        // set above.
        assertEquals(java.util.Arrays.asList("1000 init success", "2000 prelogin success", "3000 CMCC 36"), got);
    }

    /** An Error out of the SDK call (here thrown by the caller's callback) is answered with -1. */
    @Test
    public void errorBecomesCodeMinusOne() {
        TestHost.startGame();
        List<String> got = new ArrayList<>();
        // No SIM is set up. Whatever each first answer is, answer throws, and each expected line
        // carries the Error's message; so the wrapper's catch reaches Error, not only Exception.
        JVerifyWrapper.init(5000, false, (code, msg) -> answer(got, code + " " + msg));
        JVerifyWrapper.preLogin(5000, (code, msg) -> answer(got, code + " " + msg));
        JVerifyWrapper.loginAuth((code, content, operator) -> answer(got, code + " " + content + "|" + operator));
        // loginAuth's -1 answer puts the message in content and leaves the operator empty.
        assertEquals(java.util.Arrays.asList("-1 异常broken", "-1 异常broken", "-1 异常broken|"), got);
    }

    /** Keeps -1 answers; throws an Error on any other, as a broken Unity callback would. */
    private static void answer(List<String> got, String line) {
        // A -1 line is kept, so the re-answer sent after the thrown Error does not throw again.
        if (!line.startsWith("-1 ")) {
            throw new LinkageError("broken");
        }
        got.add(line);
    }
}
