/*
 * Formats a byte count as a size with one decimal place, in units from KB up to TB.
 */
package com.selranex.util;

import java.text.DecimalFormat;

/**
 * 文件大小格式化
 * 
 */
public final class FileSizeFormatter {

    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#,##0.0 ");
        final String[] labels = new String[] { "Byte", "KB", "MB", "GB", "TB" };
        // Starts at KB, so labels[0] is never used: 1536 gives "1.5 KB" and 500 gives "0.5 KB".
        // From 1024 TB upward the loop ends and the raw byte count is returned as plain digits.
        double newSize = (double) size / 1024;
        for (int i = 1; i < labels.length; i++) {
            if (newSize < 1024) {
                return df.format(newSize) + labels[i];
            }
            newSize = newSize / 1024;
        }
        return String.valueOf(size);
    }
}
