/*
 * Holds a label with a begin time, an end time and a timestamp, filled either through setters or
 * parsed from a JSON object. The JSON field names come from the static keys table, which is
 * decoded when the class loads, so it is ready before either constructor runs.
 */
package de.rallerel.KAATV.base;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedLabel {
    private int beginTime;
    private int endTime;
    /**
     * Both constructors set this to -1, and only setTimestamp changes it.
     */
    private long timestamp;
    private String label;
    private static final String[] keys = {
            decodeChars(prepareKey("")),
            decodeChars(prepareKey("")) };

    public int getEndTime() {
        return this.endTime;
    }

    public TimedLabel() {
        label = "";
        beginTime = 0;
        endTime = 0;
        timestamp = -1;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * A JSONException is printed and not rethrown, so any field read before the failure keeps its
     * parsed value and the rest keep their defaults.
     */
    public TimedLabel(JSONObject item) {
        label = "";
        beginTime = 0;
        endTime = 0;
        timestamp = -1;
        try {
            if (item.has(keys[0])) {
                beginTime = item.getInt(keys[0]);
                // The end time is always derived here, never read from JSON. For example, a
                // beginTime of 1000 gives an endTime of 1000 + 3600 * 3 = 11800.
                endTime = beginTime + 3600 * 3;
            }
            // The label is read whether or not the time key was present.
            if (item.has(keys[1])) {
                label = item.getString(keys[1]);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    public int getBeginTime() {
        return this.beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getLabel() {
        return this.label;
    }

    // Single-character keys are pre-masked before the rolling XOR decode
    private static char[] prepareKey(final String anArgument) {
        // A one-character input is XORed with '+' first. decodeChars then XORs index 0 again with
        // 107. Longer inputs pass through unchanged.
        final char[] anArgumentChars = anArgument.toCharArray();
        if (anArgumentChars.length == 1) {
            anArgumentChars[0] ^= '+';
        }
        return anArgumentChars;
    }

    // Decodes a key by XOR-ing each character with a repeating 5-value pattern
    private static String decodeChars(final char[] anArgument) {
        final int length = anArgument.length;
        // This overwrites the caller's array in place. Each character is XORed by position i % 5
        // with 107, 21, 123, 9 or 43.
        for (int i = 0; length > i; i++) {
            char c = anArgument[i];
            switch (i % 5) {
                case 0:
                    anArgument[i] = ((char) ((int) c ^ 107));
                    break;
                case 1:
                    anArgument[i] = ((char) ((int) c ^ 21));
                    break;
                case 2:
                    anArgument[i] = ((char) ((int) c ^ 123));
                    break;
                case 3:
                    anArgument[i] = ((char) ((int) c ^ 9));
                    break;
                default:
                    anArgument[i] = ((char) ((int) c ^ 43));
                    break;
            }
        }
        return new String(anArgument).intern();
    }

}
