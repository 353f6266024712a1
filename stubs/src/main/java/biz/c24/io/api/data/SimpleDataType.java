/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * A type whose values are read from and written to text; on its own, plain text.
 */
public class SimpleDataType extends DataType {
    private static final SimpleDataType INSTANCE = new SimpleDataType("simple", Object.class);

    protected SimpleDataType(String name, Class valueClass) {
        super(name, valueClass);
    }

    public static SimpleDataType getInstance() {
        return INSTANCE;
    }

    public Object parseObject(String text) {
        return text;
    }

    public String formatObject(Object value) {
        return String.valueOf(value);
    }

    /** The text without surrounding white space, refused where it does not match the pattern. */
    protected String checked(String text, String pattern) {
        String trimmed = text.trim();
        if (!trimmed.matches(pattern)) {
            throw invalid(text, null);
        }
        return trimmed;
    }

    /** The error for a text that is not a value of this type. */
    protected IllegalArgumentException invalid(String text, Throwable cause) {
        return new IllegalArgumentException("'" + text + "' is not a valid " + getName() + " value", cause);
    }
}
