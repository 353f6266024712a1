/*
 * Stand-in for the C24 SWIFT 2015 model (biz.c24.io.swift2015), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.swift2015;

import biz.c24.io.api.data.ComplexDataObject;
import biz.c24.io.api.data.ComplexDataType;

import java.io.IOException;

/**
 * The type of NameAndAddress.
 */
public class NameAndAddressCls extends ComplexDataType {
    private static final NameAndAddressCls INSTANCE = new NameAndAddressCls();

    private NameAndAddressCls() {
        super("Name and Address", NameAndAddress.class);
    }

    public static NameAndAddressCls getInstance() {
        return INSTANCE;
    }

    public ComplexDataObject parse(String[] lines) throws IOException {
        return FieldText.lines(new NameAndAddress(FieldText.text(getName(), lines, 4)), getName(), lines);
    }
}
