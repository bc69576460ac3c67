package com.game.x6.sdk.bx;

/**
 * Receives the ECPM of each shown ad.
 */
public interface IECPMListener {

    void onECPMInfo(ECPMData data);
}
