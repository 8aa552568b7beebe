/*
 * Builds a report JSON string with a phone object taken from the first DeviceInfo and an apprun
 * array holding one app object per DeviceInfo, the first included; toJson serializes any list with
 * Gson.
 */
package com.obdera.analysis;

import com.google.gson.Gson;
import com.obdera.analysis.model.DeviceInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

	/**
	 * 封装起Json的String形式
	 */
	public static String buildReport(List<DeviceInfo> infos) {
		JSONObject json = new JSONObject();
		JSONObject phoneInfo = new JSONObject();
		JSONObject appInfo = new JSONObject();
		// An empty list throws IndexOutOfBoundsException here, which the JSONException catch below
		// does not cover.
		DeviceInfo deviceInfo = infos.get(0);
		JSONArray jsonArray = new JSONArray();
		try {
			phoneInfo.put("brand", deviceInfo.getBrand());
			phoneInfo.put("deviceid", deviceInfo.getDeviceId());
			phoneInfo.put("platform", deviceInfo.getPlatform());
			phoneInfo.put("resolution", deviceInfo.getResolution());
			phoneInfo.put("version", deviceInfo.getVersion());
			json.put("phone", phoneInfo);
			{
				for (DeviceInfo d : infos) {
					appInfo = new JSONObject();
					appInfo.put("appversion", d.getAppVersion());
					appInfo.put("network", d.getNetwork());
					appInfo.put("operatorer", d.getOperator());
					appInfo.put("runtime", d.getRuntime());
					appInfo.put("uid", d.getUid());
					jsonArray.put(appInfo);
				}
				json.put("apprun", jsonArray);
			}
		} catch (JSONException e) {
			// On a JSONException the keys put so far are still returned.
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String toJson(List<?> objs) {
		return new Gson().toJson(objs);
	}

}
