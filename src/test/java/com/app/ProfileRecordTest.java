/*
 * Checks how the ProfileRecord constructor turns its last two string arguments into stats objects,
 * reading private fields by reflection. The test expects a JSON object to give parsed counts with
 * failed false. Text that is not JSON should give a stats object marked failed that keeps the raw
 * text as its message, and an empty string or null should give no object at all.
 */
package com.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ProfileRecordTest {

    /**
     * getDeclaredField looks only at the owner's own class, so a field inherited from a superclass
     * would throw NoSuchFieldException here.
     */
    private static Object read(Object owner, String field) throws Exception {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void keepsGoodStatsAndMarksAnUnreadableStringAsFailed() throws Exception {
        ProfileRecord record = new ProfileRecord("app", "token", "user", new Session(),
                "{\"call_count\": 3, \"total_time\": \"40\", \"total_cputime\": 12}", "not json");
        Object calls = read(record, "callStats");
        assertEquals(3, read(calls, "callCount"));
        // total_time is given as the JSON string "40", yet the test expects the number 40 back.
        assertEquals(40, read(calls, "totalTime"));
        assertEquals(12, read(calls, "totalCpuTime"));
        assertEquals(false, read(calls, "failed"));

        Object summary = read(record, "summaryStats");
        assertEquals(true, read(summary, "failed"));
        assertEquals("not json", read(summary, "errorMessage"));
    }

    @Test
    public void emptyOrMissingStatsAreNone() throws Exception {
        ProfileRecord record = new ProfileRecord("app", "token", "user", new Session(), "", null);
        assertNull(read(record, "callStats"));
        assertNull(read(record, "summaryStats"));
    }
}
