/*
 * A mutable holder for one user's real-name record: user ID, verification state, name, ID card
 * number and a pi string. The fields are boxed, so each one stays null until it is set, for
 * instance by RealNameProtocol's parser.
 */
package com.u8.sdk.realname.data;

public class RealNameInfo {

    private Integer userID;
    private Integer realNameState;
    private String realName;
    private String idCard;
    private String pi;

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public Integer getRealNameState() {
        return realNameState;
    }

    public void setRealNameState(Integer realNameState) {
        this.realNameState = realNameState;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }
}
