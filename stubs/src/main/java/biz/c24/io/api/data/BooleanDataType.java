/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * "true" or "false".
 */
public class BooleanDataType extends SimpleDataType {
    private static final BooleanDataType INSTANCE = new BooleanDataType();

    private BooleanDataType() {
        super("boolean", Boolean.class);
    }

    public static BooleanDataType getInstance() {
        return INSTANCE;
    }

    public Object parseObject(String text) {
        return Boolean.valueOf(checked(text, "true|false"));
    }
}
