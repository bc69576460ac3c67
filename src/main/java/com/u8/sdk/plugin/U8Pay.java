/*
 * A singleton that passes each order through an optional pay rule before the pay plug-in sees it.
 * With no rule the order goes straight on. With a rule, the rule's callback decides, and a refused
 * order is reported to Unity as code 11 instead of being paid. The plug-in (type 2) is built on
 * the first payment that gets through, not up front.
 */
package com.u8.sdk.plugin;

import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.base.PluginFactory;
import com.u8.sdk.log.Log;
import com.u8.sdk.rule.IPayRule;
import com.u8.sdk.rule.IPayRuleResult;

/**
 * Runs the pay rule on an order, then hands it on to the channel's pay plug-in.
 */
public class U8Pay {

    /** Reported to Unity through U8SDK.onResult when the pay rule refuses an order. */
    public static final int CODE_PAY_REFUSED = 11;

    private static U8Pay instance;

    private IPay payPlugin;
    private IPayRule payRule;

    public static U8Pay getInstance() {
        if (instance == null) {
            instance = new U8Pay();
        }
        return instance;
    }

    public void setPayRule(IPayRule payRule) {
        this.payRule = payRule;
    }

    public void pay(PayParams data) {
        if (payRule == null) {
            doPay(data);
            return;
        }
        payRule.check(data, new IPayRuleResult() {
            @Override
            public void onResult(boolean ok, PayParams params) {
                if (ok) {
                    // The PayParams handed back by the rule is the one forwarded, so a rule may
                    // pass on a changed order.
                    doPay(params);
                } else {
                    Log.w("U8SDK", "the order is refused by the pay rule. price:" + params.getPrice());
                    U8SDK.getInstance().onResult(CODE_PAY_REFUSED, "pay refused by the pay rule");
                }
            }
        });
    }

    private void doPay(PayParams data) {
        if (payPlugin == null) {
            // payPlugin stays null after a failed lookup, so the next payment tries the lookup
            // again.
            payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
        }
        if (payPlugin == null) {
            Log.e("U8SDK", "The pay plugin is not inited or inited failed.");
            return;
        }
        payPlugin.pay(data);
    }
}
