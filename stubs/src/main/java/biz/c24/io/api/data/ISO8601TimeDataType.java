/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.time.LocalTime;

/**
 * ISO 8601 times: HH:mm:ss and an optional zone.
 */
public class ISO8601TimeDataType extends SimpleDataType {
    private static final ISO8601TimeDataType INSTANCE = new ISO8601TimeDataType();

    private ISO8601TimeDataType() {
        super("ISO8601 time", ISO8601Time.class);
    }

    public static ISO8601TimeDataType getInstance() {
        return INSTANCE;
    }

    public Object parseObject(String text) {
        return ISO8601DateDataType.parse(this, text, "\\d\\d:\\d\\d:\\d\\d", (value, zone) -> new ISO8601Time(LocalTime.parse(value), zone));
    }
}
