package com.u8.sdk.realname;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.game.gpnzcandroid.TestHost;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.realname.data.RealNameInfo;
import com.u8.sdk.realname.protocol.RealNameVerify;
import com.u8.sdk.realname.protocol.base.IRealNameResultListener;
import com.u8.sdk.utils.ResourceHelper;

import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Shared steps of the real-name tests. */
public final class RealNameSteps {

    private RealNameSteps() {
    }

    /** An id card whose holder turns the given age the given days from today. */
    public static String idCard(int age, int days) {
        return "110101" + LocalDate.now().minusYears(age).plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
    }

    /** Has the U8 server verify a user's real name. */
    public static void verify(long userID, String idCard) {
        AtomicBoolean verified = new AtomicBoolean();
        RealNameVerify.start(userID, "李四", idCard, new IRealNameResultListener() {
            public void onRealNameSuccess(RealNameInfo info) {
                verified.set(true);
            }

            public void onRealNameFailed() {
            }
        });
        TestHost.waitFor(verified::get);
    }

    public static String string(String name) {
        return ResourceHelper.getString(U8SDK.getInstance().getContext(), "R.string." + name);
    }

    /** Whether a tip with this text, cancelable or not, was shown from the index-th dialog on. */
    public static boolean tipShown(int from, String text, boolean cancelable) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog d : dialogs.subList(Math.min(from, dialogs.size()), dialogs.size())) {
            if (text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))
                    && shadowOf(d).isCancelable() == cancelable) {
                return true;
            }
        }
        return false;
    }

    /** Pays through U8Pay and answers the message that reached Unity for the order. */
    public static String pay(int price) {
        int before = TestHost.unityMessages().size();
        PayParams order = new PayParams();
        order.setPrice(price);
        U8Pay.getInstance().pay(order);
        TestHost.waitFor(() -> TestHost.unityMessages().size() > before);
        return TestHost.unityMessages().get(before);
    }
}
