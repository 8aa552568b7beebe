/*
 * Stand-in for Baidu's location SDK (a device service, not rebuilt): the client's options.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Battery_Saving
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int millis) {
	}
}
