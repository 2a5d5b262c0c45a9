/*
 * Each test checks one app helper against a fixed expected value, so a change to the helper's
 * output shows up here.
 */
package com.brilazo.yunkandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DateUtil;
import com.brilazo.yunkandian.util.DesCipher;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the jobs rest on: what the server can read back, and how times and money show on the lists. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void encryptedFieldsReadBackWithTheDeviceKey() {
        // The same device id is the key for both encrypt and decrypt, so a round trip must give
        // back the plain text.
        String key = CommonUtils.getDeviceId(RuntimeEnvironment.getApplication());
        String sent = DesCipher.encrypt(key, "13800000000");
        assertNotEquals("13800000000", sent);
        assertEquals("13800000000", DesCipher.decrypt(key, sent));
    }

    @Test
    public void listTimesAreRelativeWithinADayThenDates() {
        // formatTime takes seconds, so milliseconds are divided by 1000 here and multiplied back
        // for Date below.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", DateUtil.formatTime(now, true));
        // Three days back is well past the one-day relative window, so formatTime must fall back
        // to a yyyy-MM-dd date.
        long twoDaysAgo = now - 3 * 24 * 3600;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(twoDaysAgo * 1000)),
                DateUtil.formatTime(twoDaysAgo, true));
    }

    @Test
    public void moneyShowsThreeDecimals() {
        // Even zero keeps three decimal places.
        assertEquals("1.500", CommonUtils.formatDecimal(1.5));
        assertEquals("0.000", CommonUtils.formatDecimal(0));
    }
}
