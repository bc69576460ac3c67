/*
 * User plugin contract covering login variants, account switching, extra data submission, account
 * center, logout, exit, gift codes, anti-addiction queries and real-name registration.
 */
package com.u8.sdk;

public interface IUser extends IPlugin {
    public static final int PLUGIN_TYPE = 1;
	public void login();
	public void login(String UserId);
    public void loginCustom(String param);
	public void switchLogin();
	public void submitExtraData(UserExtraData data);
	public boolean showAccountCenter();
	public void logout();
    public void exit(); //渠道支持的情况下，调用渠道退出接口
	public void postGiftCode(String code);
    public void queryAntiAddiction(); /// 查询防沉迷
    public void realNameRegister();
}
