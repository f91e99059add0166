/*
 * Holds an app's identifiers, a session and two profiling stats objects built from JSON strings at
 * construction. Each JSON string becomes a stats object with numeric counts, null when empty, or a
 * failed stats object that keeps the raw text.
 */
package com.app;

import android.text.TextUtils;

import org.json.JSONObject;

public class ProfileRecord {
    private final String appId;
    private final String token;
    private final String userId;
    private final Session session;
    private final ProfileStats callStats;
    private final ProfileStats summaryStats;

    public ProfileRecord(String appId, String token, String userId, Session session,
                         String callStatsJson, String summaryStatsJson) {
        this.appId = appId;
        this.token = token;
        this.userId = userId;
        this.session = session;
        this.callStats = parseStats(callStatsJson);
        this.summaryStats = parseStats(summaryStatsJson);
    }

    /**
     * Returns null for null or empty input, so callers must null-check either stats field before
     * use.
     */
    private ProfileStats parseStats(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // Values are read as strings and converted, so "call_count":"5" yields 5, while a
            // missing key or text like "abc" throws and falls to the failed branch.
            return new ProfileStats(
                    Integer.valueOf(obj.getString("call_count")),
                    Integer.valueOf(obj.getString("total_time")),
                    Integer.valueOf(obj.getString("total_cputime"))
            );
        } catch (Exception e) {
            // Unparseable input is kept as-is and marked as failed
            return new ProfileStats(json);
        }
    }

    public static class ProfileStats {
        private Integer callCount;
        private Integer totalTime;
        private Integer totalCpuTime;
        /**
         * True only through the string constructor, in which case all three counts stay null.
         */
        private final boolean failed;
        private String errorMessage;

        ProfileStats(Integer callCount, Integer totalTime, Integer totalCpuTime) {
            this.callCount = callCount;
            this.totalTime = totalTime;
            this.totalCpuTime = totalCpuTime;
            this.failed = false;
        }

        ProfileStats(String errorMessage) {
            this.errorMessage = errorMessage;
            this.failed = true;
        }
    }
}
