/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An MT date or time as a java.util.Date: yyMMdd (6 digits), yyyyMMdd (8 digits) or HHmm (4 digits).
 */
public class GenericDateDataType extends SimpleDataType {
    private static final GenericDateDataType INSTANCE = new GenericDateDataType();

    private GenericDateDataType() {
        super("date", Date.class);
    }

    public static GenericDateDataType getInstance() {
        return INSTANCE;
    }

    public Object parseObject(String text) {
        String digits = checked(text, "\\d{4}|\\d{6}|\\d{8}");
        Date date = parse(digits, digits.length() == 4 ? "HHmm" : digits.length() == 6 ? "yyMMdd" : "yyyyMMdd");
        if (date == null) {
            throw invalid(text, null);
        }
        return date;
    }

    /** The whole text read strictly with the SimpleDateFormat pattern; null where it does not fit. */
    public static Date parse(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        return position.getIndex() == text.length() ? date : null;
    }

    public String formatObject(Object value) {
        return new SimpleDateFormat("yyyyMMdd").format((Date) value);
    }
}
