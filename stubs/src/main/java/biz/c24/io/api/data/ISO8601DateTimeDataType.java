/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.time.LocalDateTime;
import java.time.DateTimeException;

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
        String checked = checked(text, "\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d" + ISO8601DateDataType.ZONE);
        try {
            return new ISO8601DateTime(LocalDateTime.parse(checked.substring(0, 19)), ISO8601DateDataType.zone(checked, 19));
        } catch (DateTimeException e) {
            throw invalid(text, e);
        }
    }
}
