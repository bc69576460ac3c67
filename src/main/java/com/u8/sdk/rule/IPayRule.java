/*
 * A pay check that reports its verdict on the order through resultCallback.
 */
package com.u8.sdk.rule;

import com.u8.sdk.PayParams;

public interface IPayRule {
    public void check(PayParams data, IPayRuleResult resultCallback);
}
