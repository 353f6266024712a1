/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ISO 8601 dates: yyyy-MM-dd and an optional zone (Z or +hh:mm / -hh:mm).
 */
public class ISO8601DateDataType extends SimpleDataType {
    private static final ISO8601DateDataType INSTANCE = new ISO8601DateDataType();

    private ISO8601DateDataType() {
        super("ISO8601 date", ISO8601Date.class);
    }

    public static ISO8601DateDataType getInstance() {
        return INSTANCE;
    }

    public Object parseObject(String text) {
        return parse(this, text, "\\d{4}-\\d\\d-\\d\\d", (value, zone) -> new ISO8601Date(LocalDate.parse(value), zone));
    }

    /**
     * The text of an ISO 8601 type: checked against the form and an optional zone, then made into
     * a value from the part before the zone and the zone (null where there is none).
     */
    static Object parse(SimpleDataType type, String text, String form, BiFunction<String, ZoneOffset, Object> make) {
        Matcher parts = Pattern.compile("(" + form + ")(Z|[+-]\\d\\d:\\d\\d)?").matcher(text.trim());
        try {
            if (parts.matches()) {
                return make.apply(parts.group(1), parts.group(2) == null ? null : ZoneOffset.of(parts.group(2)));
            }
        } catch (DateTimeException e) {
            throw type.invalid(text, e);
        }
        throw type.invalid(text, null);
    }
}
