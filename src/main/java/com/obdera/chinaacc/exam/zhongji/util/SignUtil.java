/*
 * Builds request signatures as the MD5 of strings joined with no separator and ending with the
 * "personalkey" property. The variants place the current user id, or the user id plus the site
 * course id, before the caller's timestamp. currentTimestamp supplies that timestamp as local
 * time.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.crypto.Md5Utils;

public class SignUtil {
    public static String currentTimestamp() {
        // A new SimpleDateFormat is built per call, using the device's default time zone and
        // locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date());
    }

    public static String signWithUserId(String tm) {
        String key = ConfigManager.getInstance().getProperties().getProperty("personalkey");
        return Md5Utils.getMD5(PreferenceStore.getInstance().getUserId() + tm + key);
    }

    public static String signWithUserIdAndCourse(String tm) {
        String key = ConfigManager.getInstance().getProperties().getProperty("personalkey");
        return Md5Utils.getMD5(PreferenceStore.getInstance().getUserId() + PreferenceStore.getInstance().getSiteCourseId() + tm + key);
    }

    public static String signWithPersonalKey(String content) {
        return Md5Utils.getMD5(content + ConfigManager.getInstance().getProperties().getProperty("personalkey"));
    }
}
