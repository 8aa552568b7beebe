/*
 * Sends form-encoded POST requests and returns the response body as a string, or null for any
 * non-200 result or exception. One eager instance is exposed through getInstance. post turns the
 * parameter map into name/value pairs and logs the target. It then builds a fresh client with
 * 10-second connect and read timeouts and retries once after an HTTP 408. The client's connection
 * manager is shut down after every call, so no connection outlives a call.
 */
package com.obdera.analysis;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求
 *
 */
public class HttpSender {
	/**
	 * Created in the static initializer, so it is non-null before any call to getInstance.
	 */
	private static HttpSender instance;

	static {
		instance = new HttpSender();
	}

	private HttpSender() {
	}

	public static HttpSender getInstance() {
		return instance;
	}

	/**
	 * 将参数整理成List
	 */
	private List<BasicNameValuePair> toNameValuePairs(
			Map<String, String> nameValuePairs) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		for (String key : nameValuePairs.keySet()) {
			String value = nameValuePairs.get(key);
			params.add(new BasicNameValuePair(key, value));
		}
		return params;
	}

	/**
	 * 发送POST请求
	 */
	public String post(String url, Map<String, String> nameValuePairs) {

		List<BasicNameValuePair> params = this.toNameValuePairs(nameValuePairs);
		// Used only for the log line; the request itself carries the same pairs in the form body.
		String urlParams = URLEncodedUtils.format(params, "UTF-8");
		HttpPost httpPost = new HttpPost(url);
		AnalysisLog.log("analysis", "url:" + url + "?" + urlParams);
		HttpClient httpClient = null;
		try {
			// 添加参数
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			httpClient = new DefaultHttpClient();
			// 连接超时
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			// 请求超时
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Counts 408 responses: the first triggers one more execute and the second returns
			// null, so at most two requests are sent.
			int timeouts = 0;
			while (true) {
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String responseStr = EntityUtils.toString(httpResponse
							.getEntity());
					AnalysisLog.log("analysis", "result:" + responseStr);
					return responseStr;
				} else if (httpResponse.getStatusLine().getStatusCode() == 408) {
					timeouts++;
					if (timeouts == 2) {
						AnalysisLog.log("analysis", "请求超时重试" + timeouts + "次!该次不再请求!");
						return null;
					} else {
						AnalysisLog.log("analysis", "请求超时重试" + timeouts + "次!");
						httpResponse = httpClient.execute(httpPost);
					}
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
			AnalysisLog.log("analysis", "请求结束，释放资源!");
		}
	}

}
