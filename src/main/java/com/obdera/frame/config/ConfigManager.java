/*
 * Loads config.properties from the application's assets once, on the first synchronized
 * getInstance call, and hands out that one Properties object. Both getters return it, so a change
 * made through either is seen by every caller.
 */
package com.obdera.frame.config;

import com.obdera.frame.activity.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置管理：读取assets/config.properties（memberapi、majorid、personalkey、PERSONAL_KEY1、wxappid）
 */
public class ConfigManager {

	private static ConfigManager instance;

	private final Properties properties = new Properties();

	private ConfigManager() {
		try (InputStream in = BaseApplication.getInstance().getAssets().open("config.properties")) {
			properties.load(in);
		} catch (IOException e) {
			// A missing or unreadable file makes getInstance throw.
			throw new IllegalStateException("config.properties", e);
		}
	}

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public Properties getConfig() {
		return properties;
	}

	public Properties getProperties() {
		return properties;
	}
}
