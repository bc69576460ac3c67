/*
 * Holds one server reply about a play session: user and session IDs, today's play time, daily and
 * monthly payment totals, server timestamp, night and holiday flags and seconds of play left.
 * ProtocolResultParser.parseOnlineResult fills it, and URNRule reads it to allow or block play and
 * payments.
 */
package com.u8.sdk.realname.data;

public class OnlineInfo {

    private Integer userID;
    private Integer dayTotalTime;
    private Integer dayTotalPay;
    private Integer monthTotalPay;
    private Long currTimeStamp;
    private Integer isNight;
    private String sessionID;
    /**
     * Seconds of play the server still allows; URNRule copies it into a counter that it lowers by
     * itself each minute.
     */
    private Integer limitLeftTimeSecs;
    private Integer isHoliday;

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public Integer getDayTotalTime() {
        return dayTotalTime;
    }

    public void setDayTotalTime(Integer dayTotalTime) {
        this.dayTotalTime = dayTotalTime;
    }

    public Integer getDayTotalPay() {
        return dayTotalPay;
    }

    public void setDayTotalPay(Integer dayTotalPay) {
        this.dayTotalPay = dayTotalPay;
    }

    public Integer getMonthTotalPay() {
        return monthTotalPay;
    }

    public void setMonthTotalPay(Integer monthTotalPay) {
        this.monthTotalPay = monthTotalPay;
    }

    public Long getCurrTimeStamp() {
        return currTimeStamp;
    }

    public void setCurrTimeStamp(Long currTimeStamp) {
        this.currTimeStamp = currTimeStamp;
    }

    public Integer getIsNight() {
        return isNight;
    }

    public void setIsNight(Integer isNight) {
        this.isNight = isNight;
    }

    /**
     * True only when the flag equals 1, and the parser stores 0 for an absent field, so a missing
     * flag reads as not night.
     */
    public boolean isAtNight() {
        return this.isNight == 1;
    }

    public Integer getIsHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(Integer isHoliday) {
        this.isHoliday = isHoliday;
    }

    /**
     * Same rule as isAtNight: only the value 1 counts as a holiday.
     */
    public boolean isInHoliday() {
        return this.isHoliday == 1;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public Integer getLimitLeftTimeSecs() {
        return limitLeftTimeSecs;
    }

    public void setLimitLeftTimeSecs(Integer limitLeftTimeSecs) {
        this.limitLeftTimeSecs = limitLeftTimeSecs;
    }
}
