/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * A type of value: its name (as the transforms' usage messages give it) and the class of its values.
 */
public abstract class DataType {
    private static final DataModel MODEL = new DataModel();

    private final String name;
    private final Class valueClass;

    protected DataType(String name, Class valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public String getName() {
        return name;
    }

    /** Whether the object is a value of this type. */
    public boolean isValue(Object value) {
        return valueClass.isInstance(value);
    }

    public DataModel getModel() {
        return MODEL;
    }
}
