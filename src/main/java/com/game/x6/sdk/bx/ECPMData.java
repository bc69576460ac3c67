/*
 * An immutable record of the revenue figures for one shown ad. All six values are set once in the
 * constructor and read back through getters, and toString prints every field for logging.
 */
package com.game.x6.sdk.bx;

/**
 * The ECPM of a shown ad.
 */
public class ECPMData {

    /** 1 开屏, 2 横幅, 3 插屏, 4 激励视频, 5 原生 */
    private final int adType;
    private final String adPosID;
    /**
     * Only this figure is numeric; precision, currency and level are kept as strings, exactly as
     * they were given.
     */
    private final double ecpm;
    private final String ecpmPrecision;
    private final String currency;
    private final String ecpmLevel;

    public ECPMData(int adType, String adPosID, double ecpm, String ecpmPrecision, String currency, String ecpmLevel) {
        this.adType = adType;
        this.adPosID = adPosID;
        this.ecpm = ecpm;
        this.ecpmPrecision = ecpmPrecision;
        this.currency = currency;
        this.ecpmLevel = ecpmLevel;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdPosID() {
        return adPosID;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getEcpmPrecision() {
        return ecpmPrecision;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEcpmLevel() {
        return ecpmLevel;
    }

    @Override
    public String toString() {
        // Fields are printed as they stand, so a null string shows as "null".
        return "ECPMData{adType=" + adType + ", adPosID=" + adPosID + ", ecpm=" + ecpm + ", ecpmPrecision="
                + ecpmPrecision + ", currency=" + currency + ", ecpmLevel=" + ecpmLevel + "}";
    }
}
