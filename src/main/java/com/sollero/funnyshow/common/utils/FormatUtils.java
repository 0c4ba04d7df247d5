/*
 * Turns raw API values into row texts: a locale-aware compact count, and an elapsed-time phrase
 * found by walking the units from largest to smallest.
 */
package com.sollero.funnyshow.common.utils;

import android.content.Context;
import android.icu.text.CompactDecimalFormat;

import java.time.Duration;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.Locale;

/**
 * Short texts for view counts and publish times.
 */
public class FormatUtils {
    private static final String[] UNITS = {"year", "month", "week", "day", "hour", "minute"};
    /**
     * Month and year are fixed at 30 and 365 days, so 45 days gives 1 month and 400 days gives 1
     * year.
     */
    private static final long[] UNIT_SECONDS = {365 * 86400, 30 * 86400, 7 * 86400, 86400, 3600, 60};

    /**
     * A short views text, such as "950 views" or "1.2M views".
     */
    public static String formatViewCount(Context context, long viewCount) {
        // The number part follows the default locale's compact short style, while the views suffix
        // is always English.
        CompactDecimalFormat format = CompactDecimalFormat.getInstance(Locale.getDefault(), CompactDecimalFormat.CompactStyle.SHORT);
        return format.format(viewCount) + " views";
    }

    /**
     * How long ago an ISO-8601 publishedAt was, in its largest whole unit, such as "3 days ago".
     * An empty or unreadable date gives an empty text.
     */
    public static String formatPublishedTime(Context context, String publishedAt) {
        try {
            long seconds = Duration.between(Instant.parse(publishedAt), Instant.now()).getSeconds();
            for (int i = 0; i < UNITS.length; i++) {
                // Integer division keeps whole units: 3,660 seconds give 0 days and then 1 hour.
                // Anything under a minute, or a time in the future, leaves every count at or below
                // zero and falls through to just now.
                long count = seconds / UNIT_SECONDS[i];
                if (count > 0) {
                    return count + " " + UNITS[i] + (count > 1 ? "s" : "") + " ago";
                }
            }
            return "just now";
        } catch (DateTimeParseException e) {
            return "";
        }
    }
}
