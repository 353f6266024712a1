/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * A whole number, as an Integer.
 */
public class IntDataType extends SimpleDataType {
    private static final IntDataType INSTANCE = new IntDataType();

    private IntDataType() {
        super("int", Integer.class);
    }

    public static IntDataType getInstance() {
        return INSTANCE;
    }

    public Object parseObject(String text) {
        return Integer.valueOf(checked(text, "[+-]?\\d{1,9}"));
    }
}
