/*
 * Static bridge between the game side and the SDK calls in MyAndroidSdk. initSdk must run first
 * because it stores the activity in mInstance, which most methods use to post work onto the UI
 * thread before forwarding to MyAndroidSdk. The on* methods carry results the other way, packing
 * them into string maps sent through XGameActivity.sendU3dMessage. callSdkFunc answers a few query
 * names itself and hands the rest to MyAndroidSdk.onCallSdkFunc. The static stubs at the end have
 * empty bodies.
 */
package net.pelmenia.extensions;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.pelmenia.xgame.XGameActivity;

public class BaseSdk {
	/**
	 * Set by initSdk; any method that dereferences it needs initSdk to have run first.
	 */
	public static XGameActivity mInstance;
	/**
	 * Records the type from openLoginView before the UI-thread call runs.
	 */
	public static int loginType;
	public static void initSdk(XGameActivity act, Bundle savedInstanceState) {
		mInstance = act;
		MyAndroidSdk.sdkInit(act, savedInstanceState);
	}
	/**
	 * A 36-character UUID string has its four hyphens removed, leaving 32 hex characters.
	 */
	public static String makeSerial(){
		String serial = UUID.randomUUID().toString();
		serial = serial.replace("-", "");
		return serial;
	}
	
	public static void openLoginView(final int type) {
		loginType = type;
		// runOnUiThread runs the call at once when already on the UI thread and queues it
		// otherwise, so the SDK login view always opens on the UI thread whichever thread calls
		// this.
		mInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyAndroidSdk.sdkLoginView(type);
			}
		});
	}

	public static void openPayView(final int areaId, final String account,
			final String roleId, final String productId, final String exInfo,
			final String itemName, final String money) {
		mInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyAndroidSdk.sdkPayView(areaId, account, roleId, productId, exInfo,
						itemName, money);
			}
		});
	}

	public static void openUserCenter() {
		mInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyAndroidSdk.sdkUserCenter();
			}
		});
	}

	public static void openExitView() {
		mInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyAndroidSdk.sdkExitView();
			}
		});
	}

	public static void setUserInfo(final String extra1, final String extra2,
			final String extra3, final String extra4, final String extra5,
			final String extra6, final String extra7) {
		// The named local class copies all seven values into fields at construction, so the queued
		// run() passes exactly the values given to this call.
		class UserRunnable implements Runnable {
			protected String e1;
			protected String e2;
			protected String e3;
			protected String e4;
			protected String e5;
			protected String e6;
			protected String e7;

			public UserRunnable(String extra1, String extra2, String extra3,
					String extra4, String extra5, String extra6, String extra7) {
				e1 = extra1;
				e2 = extra2;
				e3 = extra3;
				e4 = extra4;
				e5 = extra5;
				e6 = extra6;
				e7 = extra7;
			}

			@Override
			public void run() {
				MyAndroidSdk.sdkUserInfo(e1, e2, e3, e4, e5, e6, e7);
			}
		}
		mInstance.runOnUiThread(new UserRunnable(extra1, extra2, extra3, extra4, extra5,
				extra6, extra7));
	}

	public static String m_serverid;

	public static void setServerID(final int serverID) {
		// The id is stored as a decimal string, e.g. 12 becomes "12". The runnable reads the
		// static field when it runs, so two quick calls may both send the later id.
		m_serverid = serverID + "";
		mInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyAndroidSdk.sdkSetServerID(m_serverid);
			}
		});
	}

	public static void switchAccount() {
		mInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyAndroidSdk.sdkSwitchAccount();
			}
		});
	}

	/**
	 * Runs on the calling thread, unlike the view methods above.
	 */
	public static void OnNewIntent(Intent intent) {
		MyAndroidSdk.sdkOnNewIntent(intent);
	}

	public static void sdkPayView(int amount, String extra,
			String extra2, String cchId, String productName, String productDesc,
			float amount_f) {
		extra.split("\\|");
	}

	public static void serverDelivery(String userid, String orderid) {
		mInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * A null funcName throws NullPointerException. GET_BRIGHTNESS, ACCOUNT_PREFIX, NOTCH_HEIGHT
	 * and NOTCH_WIDTH return here. SET_BRIGHTNESS posts its change and then falls through, so its
	 * result still comes from MyAndroidSdk.onCallSdkFunc, like any other name.
	 */
	public static String callSdkFunc(String funcName, String param1, String param2) {
	    if (funcName.equals("SET_BRIGHTNESS")) {
			// Parsed on the calling thread, so a non-numeric param1 throws NumberFormatException
			// before anything is posted.
			final float brightness = Float.parseFloat(param1);
			mInstance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Window window = mInstance.getWindow();
					WindowManager.LayoutParams layoutParams = window.getAttributes();
					// Any negative input maps to -1, which makes the window follow the system
					// brightness; e.g. -0.5 becomes -1 while 0.4 is applied as is.
					if (brightness < 0.0f) {
						layoutParams.screenBrightness = -1.0f;
					} else {
						layoutParams.screenBrightness = brightness;
					}
					window.setAttributes(layoutParams);
				}
			});
		} else if (funcName.equals("GET_BRIGHTNESS")) {
			WindowManager.LayoutParams layoutParams = mInstance.getWindow().getAttributes();
			float brightness = layoutParams.screenBrightness;
			if (brightness == -1.0f) {
				// 窗口未单独设置亮度时，读取系统亮度
				int defaultBrightness = -1;
				try {
					defaultBrightness = Settings.System.getInt(mInstance.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}
				// The system value runs from 0 to 255 and is scaled to the 0 to 1 range of
				// screenBrightness, e.g. 128 gives about 0.502. If the setting is missing, the -1
				// default yields a small negative value.
				return "" + ((float)defaultBrightness / 255);
			} else {
				return "" + brightness;
			}
		} else if (funcName.equals("ACCOUNT_PREFIX")) {
			return mInstance.getMetaData("ACCOUNT_PREFIX");
		} else if (funcName.equals("NOTCH_HEIGHT")) {
			// Both notch sizes come from static fields on XGameActivity and are returned as
			// decimal strings.
			return "" + XGameActivity.mNotchHeight;
		} else if (funcName.equals("NOTCH_WIDTH")) {
			return "" + XGameActivity.mNotchWidth;
		}
		return MyAndroidSdk.onCallSdkFunc(funcName, param1, param2);
	}

	public static void exitGame() {
		mInstance.finish();
	}

	public static void logoutAccount() {
	}

	/**
	 * The loginType parameter is a String and shadows the static int field of the same name.
	 * Results are sent as OnLoginRet under lowercase keys.
	 */
	public static void onLoginRet(String userId, String code, String sign,
			String loginType, String cchId) {
		Map<String, String> msg = new HashMap<String, String>();
		msg.put("userid", userId);
		msg.put("code", code);
		msg.put("sign", sign);
		msg.put("logintype", loginType);
		msg.put("cchid", cchId);
		XGameActivity.sendU3dMessage("OnLoginRet", msg);
	}

	public static void onSdkLogout() {
		// Logout and switch events pass null instead of a map.
		XGameActivity.sendU3dMessage("OnUserLogout", null);
	}

	public static void onSdkSwitch() {
		XGameActivity.sendU3dMessage("OnAccountSwitch", null);
	}

	public static void onPayRet(String key, String sign) {
		// An empty extra is passed, so every OnPayRet map carries all three keys.
		onPayRet(key, sign, "");
	}

	public static void onPayRet(String key, String sign, String extra) {
		Map<String, String> msg = new HashMap<String, String>();
		msg.put("key", key);
		msg.put("sign", sign);
		msg.put("extra", extra);
		XGameActivity.sendU3dMessage("OnPayRet", msg);
	}

	public static void onPayCreateOrder(String type, String productId, String ext_orderid,
			String smoney, String payment_platform) {
		// Keys are renamed for the message: ext_orderid is sent as orderid, smoney as amount and
		// payment_platform as method.
		Map<String, String> msg = new HashMap<>();
		msg.put("type", type);
		msg.put("productid", productId);
		msg.put("orderid", ext_orderid);
		msg.put("amount", smoney);
		msg.put("method", payment_platform);
		XGameActivity.sendU3dMessage("OnPayCreateOrder", msg);
	}

	public static void onSdkExtraEvent(String event, String arg1, String arg2) {
		// Upper-case keys, unlike the other messages.
		Map<String, String> msg = new HashMap<>();
		msg.put("EVENT_NAME", event);
		msg.put("ARG1", arg1);
		msg.put("ARG2", arg2);
		XGameActivity.sendU3dMessage("OnSdkExtraEvent", msg);
	}

	public static void onLuaInit() {

	}

	public static void sdkInit(Activity activity) {}

	public static void sdkLoginView(int type) {}

	public static void sdkUserInfo(String roleId, String roleName, String areaId, String areaName,
			String lv, String coin, String currency) {}
	public static void setGameEvent(String event, String eventValue) {}
	public static void sdkExitView() {}
	public static void sdkUserCenter() {}
	public static void sdkSwitchAccount() {}

	public static void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {}
	public static void sdkOnNewIntent(Intent data) {}
	public static void sdkOnRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {}
	public static void sdkOnSaveInstanceState(Bundle outState) {}
	public static void sdkOnRestoreInstanceState(Bundle savedInstanceState) {}
	public static void sdkOnResume(Activity activity) {}
	public static void sdkOnPause(Activity activity) {}
	public static void sdkOnStart(Activity activity) {}
	public static void sdkOnStop(Activity activity) {}
	public static void sdkOnDestroy(Activity activity) {}
	public static void sdkOnReStart(Activity activity) {}
	public static void sdkOnConfigurationChanged(Configuration newConfig) {}
	public static void sdkOnBackPress(Activity activity) {}
	public static void sdkSetServerID(String serverID) {}
	public static void setExtraInfo(String infoType, String eventCode, String roleFields) {}
	/**
	 * Returns an empty string rather than null for every name.
	 */
	public static String onCallSdkFunc(String apiName, String param1, String param2) {return "";}
}
