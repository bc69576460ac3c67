/*
 * Checks that GameActionWrapper hands each game action to the action plugin, which logs it under
 * ChannelAction with its JSON parameters parsed into a map.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;

import com.game.gpnzcandroid.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActionTest {

    @Test
    public void eachActionReachesTheActionPluginWithItsParamsOfEachJsonType() {
        TestHost.startGame();
        GameActionWrapper actions = GameActionWrapper.getInstance();
        actions.init();
        actions.createRole("{\"roleName\":\"hero\"}");
        actions.register("{}");
        actions.levelUp("{\"level\":3}");
        actions.purchase("{\"paid\":true}");
        actions.buy("{\"price\":6.5}");
        actions.customEvent("boss", "{\"id\":9876543210}");
        // Text that is not JSON still reaches the plugin, with an empty map.
        actions.task("not json");

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChannelAction")) {
            logged.add(item.msg);
        }
        // The value 9876543210 survives as a long, 6.5 as a double and true as a boolean.
        assertEquals("[init, createRole {roleName=hero}, register {}, levelUp {level=3}, purchase {paid=true},"
                + " buy {price=6.5}, customEvent boss {id=9876543210}, task {}]", logged.toString());
    }
}
