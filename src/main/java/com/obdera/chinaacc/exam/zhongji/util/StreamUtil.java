/*
 * Reads an input stream to its end in 1 KB chunks and returns all the bytes. The stream is closed
 * in finally, even when a read throws.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtil {
    public static byte[] readAllBytes(InputStream is) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;

        try {
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            is.close();
        }
        out.flush();
        out.close();
        return out.toByteArray();
    }
}
