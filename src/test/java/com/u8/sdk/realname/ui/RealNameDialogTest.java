/*
 * Tests how DefaultRealName.doRealName reacts to a user. An unknown user gets a started
 * U8RealNameDialog. A user the server already knows gets the rule at once, reported as a code 29
 * Unity message carrying the age. Each test starts the U8 server and the game, opens the dialog
 * through openDialog and drives it through submit. When the indulge server is running, it decides
 * which form the dialog shows and whether the dialog closes. tearDown stops the rule's local clock
 * and both servers.
 */
package com.u8.sdk.realname.ui;

import static com.u8.sdk.realname.RealNameSteps.idCard;
import static com.u8.sdk.realname.RealNameSteps.string;
import static com.u8.sdk.realname.RealNameSteps.tipShown;
import static com.u8.sdk.realname.RealNameSteps.verify;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.gpnzcandroid.TestHost;
import com.game.gpnzcandroid.wxapi.WXPayEntryActivity;
import com.u8.sdk.realname.api.DefaultRealName;
import com.u8.sdk.realname.rule.URNRule;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.verify.UToken;
import com.u8.server.IndulgeServer;
import com.u8.server.U8Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {

    /**
     * The game activity. The dialog is started from it, so its next started intent is read to
     * catch the dialog.
     */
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
        IndulgeServer.stop();
    }

    /**
     * Passing null for shownView means the dialog is expected to finish without showing a form, so
     * the wait is on isFinishing instead of a view.
     */
    private U8RealNameDialog openDialog(long userID, String shownView) {
        DefaultRealName.getInstance().doRealName(new UToken(userID));
        Intent[] started = new Intent[1];
        // A one-element array holds the intent because the lambda cannot assign to a local
        // variable.
        TestHost.waitFor(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(userID, started[0].getLongExtra("userID", 0));
        U8RealNameDialog dialog = Robolectric.buildActivity(U8RealNameDialog.class, started[0]).setup().get();
        TestHost.waitFor(() -> shownView == null ? dialog.isFinishing() : ResourceHelper.getView(dialog, shownView) != null);
        return dialog;
    }

    /**
     * Fills both fields and presses OK. Any check or server call follows from that click.
     */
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
        // User 601 has no recorded real name, so the dialog opens.
        openDialog(601, "R.id.u8_rn_realname"); // the indulge service is not started: the plain form

        verify(602, idCard(16, 0));
        DefaultRealName.getInstance().doRealName(new UToken(602));
        waitForAge("16");
        // User 602 was verified first, so no dialog activity is started.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void dialogRefusesEmptyAndBadPairsThenVerifiesAndStartsTheRule() {
        U8RealNameDialog dialog = openDialog(701, "R.id.u8_rn_realname");
        // An empty name is refused at once with the card toast, with no wait.
        submit(dialog, "", idCard(15, 0));
        assertEquals(string("u8_rn_card_toast"), ShadowToast.getTextOfLatestToast());

        // The date 30 February is refused only after a wait, and the dialog stays open.
        submit(dialog, "张三", "110101200902301234"); // no 30 February
        TestHost.waitFor(() -> string("u8_rn_card_failed").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!dialog.isFinishing());

        submit(dialog, "张三", idCard(15, 0));
        waitForAge("15");
        assertTrue(dialog.isFinishing());
        // The ID number that was submitted must not appear in any log line.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(idCard(15, 0))));
        assertTrue(tipShown(0, string("u8_rn_tip_over_8"), true));
        // the rule has started an online session: its first tip follows
        TestHost.waitFor(() -> tipShown(0, string("u8_rn_tip_rule1"), true));
    }

    @Test
    public void indulgeServiceChoosesTheFormAndWhetherTheDialogCloses() throws Exception {
        // With these settings the rewards form opens, listing two items.
        IndulgeServer.start(1, 1, "x100", "x5");
        U8RealNameDialog rewards = openDialog(801, "R.id.u8_rn_realname_2");
        LinearLayout items = (LinearLayout) ResourceHelper.getView(rewards, "R.id.all_jiangli");
        assertEquals(2, items.getChildCount());
        // Inside each item the image is child 0 and the text is child 1.
        ViewGroup item = (ViewGroup) ((ViewGroup) items.getChildAt(1)).getChildAt(1);
        assertEquals("x5", ((TextView) item.getChildAt(1)).getText().toString());
        // The image arrives later than the text, hence the wait.
        TestHost.waitFor(() -> ((ImageView) item.getChildAt(0)).getDrawable() != null);
        ResourceHelper.getView(rewards, "R.id.u8_rn_close_2").performClick();
        // On the rewards form the close button leaves the dialog open.
        assertFalse(rewards.isFinishing());

        IndulgeServer.start(1, 0); // no rewards: the plain form, whose close button closes it
        U8RealNameDialog plain = openDialog(802, "R.id.u8_rn_realname");
        ResourceHelper.getView(plain, "R.id.u8_rn_close").performClick();
        assertTrue(plain.isFinishing());
        waitForAge("29");

        IndulgeServer.start(0, 1, "x100"); // no check here: the dialog closes at once
        openDialog(803, null);
        String closed = "(u8sdk_callback).OnResult({\"code\":29,\"msg\":\"29\"})";
        // The close at the plain form already sent one "29" message, so this second dialog's
        // closing brings the count to 2.
        TestHost.waitFor(() -> Collections.frequency(TestHost.unityMessages(), closed) == 2);
    }
}
