/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.io.IOException;

/**
 * A type of complex objects, read from the lines of their text.
 */
public abstract class ComplexDataType extends DataType {
    protected ComplexDataType(String name, Class valueClass) {
        super(name, valueClass);
    }

    /** The object the lines give; an IOException that names the line where they do not fit. */
    public abstract ComplexDataObject parse(String[] lines) throws IOException;
}
