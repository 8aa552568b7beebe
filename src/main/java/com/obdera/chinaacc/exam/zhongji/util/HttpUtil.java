/*
 * Blocking HTTP GET and POST helpers built on the Apache client that return the response body as a
 * string. Each call creates its own DefaultHttpClient and shuts its connection manager down in
 * finally. buildParams turns parallel name and value arrays into the pair list that both request
 * methods take. A body is returned only on status 200. Otherwise GET returns null on other
 * statuses and "error" when anything throws, while POST returns null in both cases.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.obdera.frame.log.Logger;

public class HttpUtil {
	private static HttpUtil INSTANCE;
	/**
	 * A single exception instance is created at class load and thrown on every length mismatch, so
	 * its stack trace shows class initialization, not the failing call.
	 */
	private static IllegalArgumentException invalidArgument;
	

	static {
		INSTANCE = new HttpUtil();
		invalidArgument = new IllegalArgumentException();
	}

	private HttpUtil() {
	}

	public static HttpUtil getInstance() {
		return INSTANCE;
	}

	public String httpGet(String url, List<BasicNameValuePair> params) {
		String resultStr = null;
		// 封装每个数据的键值对，然后生成URL
		String paramsStr = URLEncodedUtils.format(params, "UTF-8");
		// For example, pairs a=1 and b="x y" give url?a=1&b=x+y, and an empty list leaves a bare
		// "?" at the end.
		String getUrl = url + "?" + paramsStr;
		HttpGet get = new HttpGet(getUrl);
		Logger.info("HttpUtil", "11111-----"+url+"?"+paramsStr);
		HttpClient client = new DefaultHttpClient();
		HttpResponse httpResponse = null;
		InputStream is = null;
		byte[] buffer = null;
		try {
			httpResponse = client.execute(get);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			Logger.info("HttpUtil", "22222-----"+statusCode);
			// Non-200 responses leave resultStr null, which callers can tell apart from the
			// "error" set when the request throws; the body is decoded as UTF-8 regardless of the
			// response's charset.
			if (statusCode == HttpStatus.SC_OK) {
				is = httpResponse.getEntity().getContent();
				buffer = StreamUtil.readAllBytes(is);
				
				resultStr = new String(buffer, "utf-8");
				Logger.info("HttpUtil3", "33333-----" + resultStr);
			}

		} catch (Exception e) {
			e.printStackTrace();
			resultStr = "error";
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			client.getConnectionManager().shutdown();
		}

		return resultStr;

	}

	public List<BasicNameValuePair> buildParams(String[] names, String[] vals) {
		List<BasicNameValuePair> paramPairs = new LinkedList<BasicNameValuePair>();
		if (names.length != vals.length) {
			throw HttpUtil.invalidArgument;
		}

		for (int i = 0; i < vals.length; ++i) {
			paramPairs.add(new BasicNameValuePair(names[i], vals[i]));
		}

		return paramPairs;
	}

	public String httpPost(String url, List<BasicNameValuePair> params) {
		String paramsStr = URLEncodedUtils.format(params, "UTF-8");
		String postRequestUrl = url ;

		HttpPost httpRequest = new HttpPost(postRequestUrl);
		Logger.info("HttpUtil",postRequestUrl+"?"+paramsStr);
		HttpClient client = new DefaultHttpClient();
		try {
			// 设置HTTP POST请求参数
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			// 取得HTTP response
			HttpResponse httpResponse = client.execute(httpRequest);

			// The body is read before finally shuts the client down. EntityUtils.toString uses the
			// entity's declared charset and falls back to ISO-8859-1 when none is given.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
}
