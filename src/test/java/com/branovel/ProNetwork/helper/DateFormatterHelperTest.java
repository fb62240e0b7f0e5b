/*
 * Checks both of DateFormatterHelper's conversions, and that input neither pattern can parse comes
 * back exactly as given.
 */
package com.branovel.ProNetwork.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateFormatterHelperTest {
    private final DateFormatterHelper helper = new DateFormatterHelper(RuntimeEnvironment.getApplication());

    @Test
    public void editProfileGivesPaddedDateFromServerAndFromApp() {
        assertEquals("1990-05-07", helper.editProfile("1990-05-07"));
        // The trailing space is trimmed before parsing, and the non-lenient "yyyy-M-d" accepts
        // one-digit and two-digit fields alike.
        assertEquals("1990-05-07", helper.editProfile("1990-5-7 "));
        assertEquals("2001-12-31", helper.editProfile("2001-12-31"));
    }

    @Test
    public void getmsgtimeGivesTimeOfDay() {
        assertEquals("02:05 PM", helper.getmsgtime("2019-03-04 14:05:09"));
        // Midnight shows as 12 under the 12-hour "hh" pattern, not 00.
        assertEquals("12:00 AM", helper.getmsgtime("2019-03-31 00:00:00"));
    }

    @Test
    public void unparseableInputPassesThrough() {
        assertEquals("", helper.editProfile(""));
        assertEquals("17", helper.getmsgtime("17"));
        // Without a time part this fails the message pattern, so the original comes back with its
        // trailing space.
        assertEquals("1990-5-7 ", helper.getmsgtime("1990-5-7 "));
    }
}
