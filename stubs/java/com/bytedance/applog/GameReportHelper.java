/*
 * Stand-in for the DataRangers analytics SDK's game event helper (outside code that can't be had here).
 * Each report becomes an AppLog.onEventV3 event with its arguments in the bundle, named after the
 * caller's arguments: "purchase" and "register".
 */
package com.bytedance.applog;

import android.os.Bundle;

public class GameReportHelper {

    public static void onEventPurchase(String productCategory, String productId, String productName,
                                       int productQuantity, String currencyType, String orderId,
                                       boolean realCurrencyPayment, int realCurrencyAmount) {
        Bundle params = new Bundle();
        params.putString("product_category", productCategory);
        params.putString("product_id", productId);
        params.putString("product_name", productName);
        params.putInt("product_quantity", productQuantity);
        params.putString("currency_type", currencyType);
        params.putString("order_id", orderId);
        params.putBoolean("real_currency_payment", realCurrencyPayment);
        params.putInt("real_currency_amount", realCurrencyAmount);
        AppLog.onEventV3("purchase", params);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Bundle params = new Bundle();
        params.putString("method", method);
        params.putBoolean("is_success", isSuccess);
        AppLog.onEventV3("register", params);
    }
}
