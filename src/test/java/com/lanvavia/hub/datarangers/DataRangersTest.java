/*
 * Checks how SdkWrapper turns game calls into AppLog onEventV3 events, read back from the
 * DataRangers log tag that the debug logger writes to. Custom events take entries shaped key:$
 * followed by a type letter and the value, and the letter picks the bundle type. The report
 * helpers build fixed event names with fixed keys.
 */
package com.lanvavia.hub.datarangers;

import static org.junit.Assert.assertEquals;

import com.game.gpnzcandroid.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataRangersTest {

    @Before
    public void setUp() {
        TestHost.startGame();
        SdkWrapper.Init("10001", "gpnzc", "taptap", true);
        // Clears what Init itself logged, so events() sees only the calls each test makes.
        ShadowLog.clear();
    }

    /** What the debug logger set by Init received: each event AppLog got, with its bundle. */
    private static List<String> events() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DataRangers")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void eventsReachAppLogWithTheirBundles() {
        SdkWrapper.CustomEvent("login", new String[]{"level:$I12", "name:$GHero"});
        SdkWrapper.ReportPurchase("gem", "p1", "Gems", 2, "CNY", "o-9", true, 600);
        SdkWrapper.ReportRegister();
        SdkWrapper.StartLevel("1-1");
        SdkWrapper.FinishLevel("1-1", 3);
        SdkWrapper.FailLevel("1-2", 4);
        // Bundle keys print in alphabetical order, not call order. FinishLevel and FailLevel carry
        // only ecTypeName, not their second argument. ReportRegister, given no arguments, reports
        // method qq and is_success true.
        assertEquals(java.util.Arrays.asList(
                "onEventV3 login {level=(Integer)12, name=(String)Hero}",
                "onEventV3 purchase {currency_type=(String)CNY, order_id=(String)o-9, product_category=(String)gem,"
                        + " product_id=(String)p1, product_name=(String)Gems, product_quantity=(Integer)2,"
                        + " real_currency_amount=(Integer)600, real_currency_payment=(Boolean)true}",
                "onEventV3 register {is_success=(Boolean)true, method=(String)qq}",
                "onEventV3 gt_start_play {ecTypeName=(String)1-1}",
                "onEventV3 gt_end_play {ecTypeName=(String)1-1}",
                "onEventV3 gt_fail_play {ecTypeName=(String)1-2}"), events());
    }

    @Test
    public void customEventDecodesTypedEntriesAndSkipsTheRest() {
        // Z, B, C, S, I, J, F, D and G give Boolean, Byte, Character, Short, Integer, Long, Float,
        // Double and String. C keeps only the first char (xy gives x), J holds 5000000000 beyond
        // the int range, and G stops at the next colon (x:y gives x). A null entry, one with no
        // colon, the unknown letter Q, a value without $ and an empty value are each dropped
        // without error.
        SdkWrapper.CustomEvent("typed", new String[]{"z:$Ztrue", "b:$B-7", "c:$Cxy", "s:$S300", "i:$I12",
                "j:$J5000000000", "f:$F1.5", "d:$D2.25", "g:$Gx:y", null, "nocolon", "u:$Q1", "plain:v", "e:"});
        // A single entry may be passed as a plain string, and a null one yields the empty bundle
        // {}.
        SdkWrapper.CustomEvent("single", "k:$J3");
        SdkWrapper.CustomEvent("empty", (String) null);
        assertEquals(java.util.Arrays.asList(
                "onEventV3 typed {b=(Byte)-7, c=(Character)x, d=(Double)2.25, f=(Float)1.5, g=(String)x,"
                        + " i=(Integer)12, j=(Long)5000000000, s=(Short)300, z=(Boolean)true}",
                "onEventV3 single {k=(Long)3}",
                "onEventV3 empty {}"), events());
    }
}
