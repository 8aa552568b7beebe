/*
 * Stand-in for Umeng's share SDK (a sharing service, not rebuilt): an image to share, from a resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, int resourceId) {
	}
}
