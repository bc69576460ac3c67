package com.u8.sdk;

/**
 * An order: its price in yuan.
 */
public class PayParams {

    private int price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
