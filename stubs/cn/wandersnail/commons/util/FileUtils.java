/*
 * Stand-in for FileUtils of the cn.wandersnail.commons library (the app maker's own library, which
 * cannot be used here); written from this app's calls.
 */
package cn.wandersnail.commons.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileUtils {
    /**
     * The last path segment of a URL or path, without query or fragment; "" for null.
     */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = url.split("[?#]", 2)[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * A byte count in B, KB, MB or GB (steps of 1024, up to two decimals): "12B", "320KB", "1.5MB".
     */
    public static String formatFileSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(size) + units[unit];
    }
}
