/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * Text, read and written as it is.
 */
public class GenericStringDataType extends SimpleDataType {
    private static final GenericStringDataType INSTANCE = new GenericStringDataType();

    private GenericStringDataType() {
        super("String", String.class);
    }

    public static GenericStringDataType getInstance() {
        return INSTANCE;
    }
}
