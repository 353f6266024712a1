/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.math.BigDecimal;

/**
 * A decimal number, as a BigDecimal, written without exponent.
 */
public class DecimalDataType extends SimpleDataType {
    private static final DecimalDataType INSTANCE = new DecimalDataType();

    private DecimalDataType() {
        super("decimal", BigDecimal.class);
    }

    public static DecimalDataType getInstance() {
        return INSTANCE;
    }

    public Object parseObject(String text) {
        return new BigDecimal(checked(text, "[+-]?(\\d+(\\.\\d*)?|\\.\\d+)"));
    }

    public String formatObject(Object value) {
        return ((BigDecimal) value).toPlainString();
    }
}
