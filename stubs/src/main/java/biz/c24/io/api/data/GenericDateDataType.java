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
        SimpleDateFormat format = new SimpleDateFormat(
                digits.length() == 4 ? "HHmm" : digits.length() == 6 ? "yyMMdd" : "yyyyMMdd");
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(digits, position);
        if (date == null || position.getIndex() != digits.length()) {
            throw invalid(text, null);
        }
        return date;
    }

    public String formatObject(Object value) {
        return new SimpleDateFormat("yyyyMMdd").format((Date) value);
    }
}
