/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.time.LocalDateTime;

/**
 * ISO 8601 dates and times: yyyy-MM-ddTHH:mm:ss and an optional zone.
 */
public class ISO8601DateTimeDataType extends SimpleDataType {
    private static final ISO8601DateTimeDataType INSTANCE = new ISO8601DateTimeDataType();

    private ISO8601DateTimeDataType() {
        super("ISO8601 date time", ISO8601DateTime.class);
    }

    public static ISO8601DateTimeDataType getInstance() {
        return INSTANCE;
    }

    public Object parseObject(String text) {
        return ISO8601DateDataType.parse(this, text, "\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d", (value, zone) -> new ISO8601DateTime(LocalDateTime.parse(value), zone));
    }
}
