/*
 * Tests a real-name rule that limits play and payment by age. Each test sets the current user to
 * 900. It then starts a fresh U8 test server through serve, giving the monthly amount already
 * paid, the play allowance in seconds and a night window, and records an ID card for user 900.
 * Next it starts the rule for an age and checks the tip dialogs, pay answers, Unity messages and
 * sessions the server counts. tearDown stops the rule's local clock and then the server, so
 * neither carries into the next test.
 */
package com.u8.sdk.realname.rule;

import static com.u8.sdk.realname.RealNameSteps.idCard;
import static com.u8.sdk.realname.RealNameSteps.pay;
import static com.u8.sdk.realname.RealNameSteps.string;
import static com.u8.sdk.realname.RealNameSteps.tipShown;
import static com.u8.sdk.realname.RealNameSteps.verify;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.gpnzcandroid.TestHost;
import com.game.gpnzcandroid.wxapi.WXPayEntryActivity;
import com.u8.sdk.realname.core.URNPlatform;
import com.u8.sdk.realname.data.RealNameInfo;
import com.u8.server.U8Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class URNRuleTest {

    /**
     * The exact answer a refused pay gets, code 11. An order the rule lets through answers code 12
     * instead.
     */
    private static final String REFUSED = "(u8sdk_callback).OnResult({\"code\":11,\"msg\":\"pay refused by the pay rule\"})";

    @Before
    public void setUp() throws Exception {
        // Must match the user ID that serve verifies, so that the rule and pay calls find the
        // recorded real name.
        URNPlatform.getInstance().setUserID(900);
    }

    /** A new U8 server that knows user 900's real name. */
    private static void serve(int monthTotalPay, int allowanceSecs, int nightFrom, int nightTo) throws Exception {
        // Each call replaces the server, so each loop case below starts from its own paid total.
        U8Server.start(monthTotalPay, allowanceSecs, nightFrom, nightTo);
        verify(900, idCard(30, 0));
    }

    @After
    public void tearDown() {
        URNRule.getInstance().stopLocalTime();
        U8Server.stop();
    }

    @Test
    public void minorsRuleStartsASessionAndChecksEachOrder() throws Exception {
        TestHost.startGame();
        serve(0, 3600, 0, 0);
        URNRule.getInstance().startRule(15);
        TestHost.waitFor(() -> tipShown(0, string("u8_rn_tip_rule1"), true));

        // Dialogs already shown are counted so tipShown only looks at tips that follow this point.
        int tips = ShadowDialog.getShownDialogs().size();
        // At age 15 with nothing paid this month, 51 is refused and 50 goes through.
        assertEquals(REFUSED, pay(51));
        assertTrue(tipShown(tips, string("u8_rn_tip_rule5"), true));
        assertTrue(pay(50).contains("\"code\":12")); // on to the channel's billing, which answers unpaid
    }

    @Test
    public void payCapsByAgeSingleAndMonth() throws Exception {
        TestHost.startGame();
        // The cases bracket each limit. For age 15, a paid total of 150 plus 50 passes but 151
        // plus 50 is refused. For age 17, a single price of 100 passes and 101 is refused, and a
        // paid total of 300 passes while 301 is refused.
        Object[][] cases = { // age, month's paid total, price, tip when refused
            {0, 0, 1, "u8_rn_tip_rule7"}, {7, 0, 1, "u8_rn_tip_rule4"},
            {15, 151, 50, "u8_rn_tip_rule5"}, {15, 150, 50, null},
            {17, 0, 101, "u8_rn_tip_rule6"}, {17, 0, 100, null},
            {17, 301, 100, "u8_rn_tip_rule6"}, {17, 300, 100, null},
        };
        for (Object[] c : cases) {
            serve((Integer) c[1], 3600, 0, 0);
            URNRule.getInstance().startRule((Integer) c[0]);
            int tips = ShadowDialog.getShownDialogs().size();
            String answer = pay((Integer) c[2]);
            if (c[3] == null) {
                assertTrue(answer, answer.contains("\"code\":12"));
            } else {
                assertEquals(REFUSED, answer);
                assertTrue((String) c[3], tipShown(tips, string((String) c[3]), true));
            }
        }
    }

    @Test
    public void ageComesFromTheBirthDateInTheId() throws Exception {
        TestHost.startGame();
        serve(0, 3600, 0, 0);
        // idCard(15, 1) is expected to give 14, one less than idCard(15, 0). The date 30 February
        // and an empty ID both give age 0.
        String[][] cases = {{idCard(15, 0), "15"}, {idCard(15, 1), "14"}, {"110101200902301234", "0"}, {"", "0"}};
        for (String[] c : cases) {
            RealNameInfo info = new RealNameInfo();
            info.setIdCard(c[0]);
            info.setPi("");
            URNRule.getInstance().startRule(info);
            // The rule reports the computed age as the message of a code 29 Unity callback, and
            // the last one sent is checked.
            String last = TestHost.unityMessages().get(TestHost.unityMessages().size() - 1);
            assertEquals(c[0], "(u8sdk_callback).OnResult({\"code\":29,\"msg\":\"" + c[1] + "\"})", last);
        }
    }

    @Test
    public void nightOrNoTimeLeftEndsTheGameWithATipThatCantBeDismissed() throws Exception {
        TestHost.startGame();
        // A night window of 0 to 24 covers the whole day. The tip is checked with false here,
        // unlike the true used for the dismissable tips elsewhere.
        serve(0, 3600, 0, 24);
        URNRule.getInstance().startRule(16);
        TestHost.waitFor(() -> tipShown(0, string("u8_rn_tip_rule1"), false));

        // A new server with no night window but a zero-second allowance, so the run out of time
        // path ends the game instead.
        serve(0, 0, 0, 0);
        int tips = ShadowDialog.getShownDialogs().size();
        URNRule.getInstance().startRule(16);
        TestHost.waitFor(() -> tipShown(tips, string("u8_rn_tip_rule1"), false));
        TestHost.waitFor(() -> U8Server.openSessions(900) == 0); // the day's session is stopped
    }

    @Test
    public void pauseStopsTheOnlineSessionAndResumeStartsANewOne() throws Exception {
        // Built through a controller rather than TestHost so the test can pause and resume the
        // activity.
        ActivityController<WXPayEntryActivity> game = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        serve(0, 3600, 0, 0);
        URNRule.getInstance().startRule(12);
        TestHost.waitFor(() -> tipShown(0, string("u8_rn_tip_rule1"), true));
        // Starting the rule opens exactly one online session for user 900 on the server.
        assertEquals(1, U8Server.openSessions(900));

        game.pause();
        TestHost.waitFor(() -> U8Server.openSessions(900) == 0);
        game.resume();
        TestHost.waitFor(() -> U8Server.openSessions(900) == 1);
    }
}
