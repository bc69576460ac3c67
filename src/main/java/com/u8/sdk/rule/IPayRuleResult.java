/*
 * Receives a pay rule's verdict, ok or not, together with the checked order.
 */
package com.u8.sdk.rule;

import com.u8.sdk.PayParams;

public interface IPayRuleResult {
    public void onResult(boolean ok, PayParams data);
}
