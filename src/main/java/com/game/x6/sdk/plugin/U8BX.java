/*
 * Singleton facade over an ad plugin. init asks PluginFactory for plugin type 7 and falls back to
 * SimpleDefaultAd when none is returned; the ad methods then forward to that plugin. Before init,
 * adPlugin is null, so each forwarding method logs an error and returns without touching the
 * listener. Init and ECPM events flow the other way: onInitSuccess, onInitFailed and
 * onECPMCallback relay to the listeners set through setInitListener and setEcpmListener, and are
 * dropped when none is set.
 */
package com.game.x6.sdk.plugin;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.game.x6.sdk.IAd;
import com.game.x6.sdk.bx.ECPMData;
import com.game.x6.sdk.bx.IAdInitListener;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.IECPMListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.game.x6.sdk.impl.SimpleDefaultAd;
import com.u8.sdk.base.PluginFactory;

import java.util.List;

/**
 * BX广告.
 */
public class U8BX {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static U8BX instance = null;
	
	/**
	 * Null until init; after init it is never null because of the fallback.
	 */
	private IAd adPlugin;
	private IECPMListener ecpmListener;
	private IAdInitListener initListener;

	public static U8BX getInstance() {
		if (instance == null) {
			instance = new U8BX();
		}
		return instance;
	}
	
	private U8BX() {
	}
	
	/**
	 * Guard used by every forwarding method, which returns early when this is false.
	 */
	private boolean isPluginInited() {
		if(adPlugin == null) {
			Log.e("U8SDK", "The ad plugin is not inited or inited failed.");
			return false;
		}
		
		return true;
	}
	
	public void init() {
		// 初期化。7 为广告插件类型
		this.adPlugin = (IAd)PluginFactory.getInstance().initPlugin(7);
		// A null from the factory means no type-7 plugin was created, so the default
		// implementation keeps later calls working.
		if(this.adPlugin == null) {
			this.adPlugin = new SimpleDefaultAd();
		}
	}
	
	/**
	 * Unlike the guarded methods, this returns false silently before init instead of logging.
	 */
	public boolean isSupport(String methodName) {
		if(this.adPlugin == null) {
			return false;
		}
		
		return this.adPlugin.isSupportMethod(methodName);
	}
	
	/**
	 * 加载原生广告.
	 * 
	 * @param activity 当前Activity
	 * @param listener 回调
	 */
	public void loadNativeAd(Activity activity, INativeAdListener listener) {
		if(isPluginInited() == false) {
			return;
		}
		
		this.adPlugin.loadNativeAd(activity, listener);
	}
	
	/**
	 * 加载激励视频广告.
	 * 
	 * @param ticket
	 * @param type
	 * @param listener 回调
	 */
	public void loadRewardVideoAd(String ticket, int type, IRewardedAdListener listener) {
		if(isPluginInited() == false) {
			return;
		}
		
		this.adPlugin.loadRewardVideoAd(ticket, type, listener);
	}
	
	public void showRewardVideoAd(String ticket, int type, IRewardVideoAdListener listener) {
		if(isPluginInited() == false) {
			return;
		}
		
		this.adPlugin.showRewardVideoAd(ticket, type, listener);
	}
	
	public void onInitSuccess() {
		Log.d("U8SDK", "onInitSuccess called in U8BX");
		// Without a registered listener the event is only logged.
		if(this.initListener != null) {
			this.initListener.onInitSuccess();
		}
	}
	
	public void onInitFailed(String message) {
		Log.e("U8SDK", "onInitFailed called in U8BX:" + message);
		if(this.initListener != null) {
			this.initListener.onInitFailed(message);
		}
	}
	
	public void onECPMCallback(ECPMData data) {
		Log.d("U8SDK", "onECPMCallback called in U8BX:" + data);
		if(this.ecpmListener != null) {
			Log.d("U8SDK", "onECPMCallback called in U8BX 2:" + data);
			// The second log line appears only when a listener exists, showing that the data was
			// actually delivered.
			this.ecpmListener.onECPMInfo(data);
		}
	}
	
	/**
	 * 绑定广告到View.
	 * @param activity 当前Activity
	 * @param data 广告数据
	 * @param parentView 广告父ViewGroup
	 * @param clickViews 触发跳转的View的集合
	 * @param closeView 关闭按钮
	 * @param listener 回调
	 * @return 始终为false
	 */
	public boolean bindAdToView(Activity activity,
			NativeAdData data,
			ViewGroup parentView,
			List<View> clickViews,
			View closeView,
			IAdListener listener) {
		if(isPluginInited() == false) {
			return false;
		}
		
		this.adPlugin.bindAdToView(activity, data, parentView, clickViews, closeView, listener);
		// The plugin's binding result is not returned; the method gives false both before init and
		// after forwarding.
		return false;
	}
	
	/**
	 * 展示Banner广告.
	 * 
	 * @param index
	 * @param listener 回调
	 */
	public void showBannerAd(int index, IAdListener listener) {
		if(isPluginInited() == false) {
			return;
		}
		
		// Overload that selects the banner by index; the ViewGroup overload below places it in a
		// given parent instead.
		this.adPlugin.showBannerAd(index, listener);
	}
	
	public void closeBannerAd() {
		if(isPluginInited() == false) {
			return;
		}
		
		this.adPlugin.closeBannerAd();
	}
	
	/**
	 * 展示Banner广告.
	 * 
	 * @param parentView
	 * @param listener
	 */
	public void showBannerAd(ViewGroup parentView, IAdListener listener) {
		if(isPluginInited() == false) {
			return;
		}
		
		this.adPlugin.showBannerAd(parentView, listener);
	}
	
	/**
	 * 展示弹窗插屏广告.
	 * 
	 * @param listener 回调
	 */
	public void showPopupAd(IAdListener listener) {
		if(isPluginInited() == false) {
			return;
		}
		
		this.adPlugin.showPopupAd(listener);
	}
	
	/**
	 * 展示视频广告.
	 * 
	 * @param listener 回调
	 */
	public void showVideoAd(IAdListener listener) {
		if(isPluginInited() == false) {
			return;
		}
		
		this.adPlugin.showVideoAd(listener);
	}
	
	/**
	 * 展示开屏广告.
	 * 
	 * @param listener 回调
	 */
	public void showSplashAd(IAdListener listener) {
		if(isPluginInited() == false) {
			return;
		}
		
		this.adPlugin.showSplashAd(listener);
	}

	public void setInitListener(IAdInitListener initListener) {
		// Replaces any earlier listener; passing null stops relaying of init events.
		this.initListener = initListener;
	}
	
	public void setEcpmListener(IECPMListener ecpmListener) {
		// Replaces any earlier listener; passing null makes onECPMCallback only log.
		this.ecpmListener = ecpmListener;
	}
}
