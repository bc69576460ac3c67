package com.u8.sdk.realname.ui;

import static com.u8.sdk.realname.RealNameSteps.idCard;
import static com.u8.sdk.realname.RealNameSteps.string;
import static com.u8.sdk.realname.RealNameSteps.tipShown;
import static com.u8.sdk.realname.RealNameSteps.verify;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.game.gpnzcandroid.TestHost;
import com.game.gpnzcandroid.wxapi.WXPayEntryActivity;
import com.u8.sdk.realname.api.DefaultRealName;
import com.u8.sdk.realname.rule.URNRule;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.verify.UToken;
import com.u8.server.U8Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {

    private WXPayEntryActivity game;

    @Before
    public void setUp() throws Exception {
        U8Server.start(0, 3600, 0, 0);
        game = TestHost.startGame();
    }

    @After
    public void tearDown() {
        URNRule.getInstance().stopLocalTime();
        U8Server.stop();
    }

    private U8RealNameDialog openDialog(long userID) {
        DefaultRealName.getInstance().doRealName(new UToken(userID));
        Intent[] started = new Intent[1];
        TestHost.waitFor(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(userID, started[0].getLongExtra("userID", 0));
        U8RealNameDialog dialog = Robolectric.buildActivity(U8RealNameDialog.class, started[0]).setup().get();
        // the indulge service can't be reached: the plain form shows
        TestHost.waitFor(() -> ResourceHelper.getView(dialog, "R.id.u8_rn_realname") != null);
        return dialog;
    }

    private void submit(U8RealNameDialog dialog, String name, String idCard) {
        ((EditText) ResourceHelper.getView(dialog, "R.id.u8_rn_realname")).setText(name);
        ((EditText) ResourceHelper.getView(dialog, "R.id.u8_rn_idcard")).setText(idCard);
        ResourceHelper.getView(dialog, "R.id.u8_rn_btn_ok").performClick();
    }

    private static void waitForAge(String age) {
        TestHost.waitFor(() -> TestHost.unityMessages().contains("(u8sdk_callback).OnResult({\"code\":29,\"msg\":\"" + age + "\"})"));
    }

    @Test
    public void newUserGetsTheDialogAndAKnownUserTheRuleForTheAgeOnRecord() {
        openDialog(601);

        verify(602, idCard(16, 0));
        DefaultRealName.getInstance().doRealName(new UToken(602));
        waitForAge("16");
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void dialogRefusesEmptyAndBadPairsThenVerifiesAndStartsTheRule() {
        U8RealNameDialog dialog = openDialog(701);
        submit(dialog, "", idCard(15, 0));
        assertEquals(string("u8_rn_card_toast"), ShadowToast.getTextOfLatestToast());

        submit(dialog, "张三", "110101200902301234"); // no 30 February
        TestHost.waitFor(() -> string("u8_rn_card_failed").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!dialog.isFinishing());

        submit(dialog, "张三", idCard(15, 0));
        waitForAge("15");
        assertTrue(dialog.isFinishing());
        assertTrue(tipShown(0, string("u8_rn_tip_over_8"), true));
        // the rule has started an online session: its first tip follows
        TestHost.waitFor(() -> tipShown(0, string("u8_rn_tip_rule1"), true));
    }

    @Test
    public void indulgeAnswerWithRewardsShowsTheRewardForm() {
        U8RealNameDialog dialog = openDialog(801);
        Message answer = Message.obtain();
        answer.what = 1;
        answer.obj = "{\"code\":200,\"data\":{\"indulge_btn\":0,\"indulge_ip\":1,"
                + "\"reward\":[{\"icon\":\"http://127.0.0.1:18081/icon.png\",\"tips\":\"x100\"}]}}";
        dialog.handler.sendMessage(answer);
        TestHost.waitFor(() -> ResourceHelper.getView(dialog, "R.id.u8_rn_realname_2") != null);
        assertEquals(1, ((LinearLayout) ResourceHelper.getView(dialog, "R.id.all_jiangli")).getChildCount());

        ResourceHelper.getView(dialog, "R.id.u8_rn_close_2").performClick();
        assertTrue(dialog.isFinishing());
        waitForAge("29");
    }
}
