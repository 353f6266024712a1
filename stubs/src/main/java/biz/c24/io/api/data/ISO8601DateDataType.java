/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.DateTimeException;

/**
 * ISO 8601 dates: yyyy-MM-dd and an optional zone (Z or +hh:mm / -hh:mm).
 */
public class ISO8601DateDataType extends SimpleDataType {
    /** The optional zone that ends each ISO 8601 text. */
    static final String ZONE = "(Z|[+-]\\d\\d:\\d\\d)?";

    private static final ISO8601DateDataType INSTANCE = new ISO8601DateDataType();

    private ISO8601DateDataType() {
        super("ISO8601 date", ISO8601Date.class);
    }

    public static ISO8601DateDataType getInstance() {
        return INSTANCE;
    }

    public Object parseObject(String text) {
        String checked = checked(text, "\\d{4}-\\d\\d-\\d\\d" + ZONE);
        try {
            return new ISO8601Date(LocalDate.parse(checked.substring(0, 10)), zone(checked, 10));
        } catch (DateTimeException e) {
            throw invalid(text, e);
        }
    }

    /** The zone written from the index on, or null where there is none. */
    static ZoneOffset zone(String text, int index) {
        return text.length() == index ? null : ZoneOffset.of(text.substring(index));
    }
}
