/*
 * Checks both formatters; the view count cases assume an English default locale.
 */
package com.sollero.funnyshow.common.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.Instant;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void viewCountsAreShort() {
        assertEquals("950 views", FormatUtils.formatViewCount(context, 950));
        assertEquals("48K views", FormatUtils.formatViewCount(context, 48000));
        // 1,234,567 is shown in millions, rounded to one decimal.
        assertEquals("1.2M views", FormatUtils.formatViewCount(context, 1234567));
    }

    @Test
    public void publishTimesSayHowLongAgo() {
        assertEquals("3 days ago", FormatUtils.formatPublishedTime(context, Instant.now().minus(Duration.ofDays(3)).toString()));
        // 61 minutes make 3,660 seconds, which give zero days and then one hour, singular; the
        // extra minute shows that units round down.
        assertEquals("1 hour ago", FormatUtils.formatPublishedTime(context, Instant.now().minus(Duration.ofMinutes(61)).toString()));
        assertEquals("", FormatUtils.formatPublishedTime(context, ""));
        // Neither text parses as an ISO-8601 instant, so both fall into the catch.
        assertEquals("", FormatUtils.formatPublishedTime(context, "last week"));
    }
}
