/*
 * Sends SDK events from Java to a Unity object as a single string and offers static helpers that
 * convert between maps, strings and org.json objects.
 */
package com.lanrato.sdkjc;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidToUnity {

	/**
	 * Created lazily by instance(); the constructor is public, so other instances can still be
	 * made.
	 */
	private static AndroidToUnity _instance;
	private String bright;


	public static AndroidToUnity instance() {
		if (_instance == null) {
			_instance = new AndroidToUnity();
		}
		return _instance;
	}

	public AndroidToUnity() {

		// Name of the Unity GameObject that receives every message; it must match an object in the
		// scene.
		bright = "AndroidBright";
	}

	public void SendSDKMessage(String funName, String dataStr) {

		// Unity's sqEvent method receives name and data joined by an underscore, so "login" with
		// "{}" arrives as "login_{}".
		UnityPlayer.UnitySendMessage(bright, "sqEvent", funName + "_" + dataStr);

	}

	/**
	 * HashMap转Json
	 * 
	 * @param pMap
	 * @return
	 */
	public static String JSONStringer(Map<String, String> pMap) {
		JSONObject jsonObject = new JSONObject();
		try {

			// Each value is stored as a string; if put throws, the entries added so far are still
			// returned.
			for (Map.Entry<String, String> entry : pMap.entrySet()) {
				String key = entry.getKey();
				// 键
				String value = entry.getValue();
				//值
				jsonObject.put(key, value);
			}

		} catch (JSONException e) {

			e.printStackTrace();

		}
		return jsonObject.toString();
	}

	public static JSONObject StringToJsonObject(String pStr){
		// Stays null when the string cannot be parsed, so callers must check for null.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(pStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public static JSONArray StringToJsonArray(String pStr){
		// Returns null on unparseable input, as StringToJsonObject does.
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(pStr);
		} catch (JSONException e) {
			Log.i(AtlasPluginDemoActivity.TAG, "requireItemPrice----------------" + e.getMessage());
			e.printStackTrace();
		}
		return jsonArray;
	}


}
