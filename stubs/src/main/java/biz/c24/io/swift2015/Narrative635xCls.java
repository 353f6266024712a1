/*
 * Stand-in for the C24 SWIFT 2015 model (biz.c24.io.swift2015), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.swift2015;

import biz.c24.io.api.data.ComplexDataObject;
import biz.c24.io.api.data.ComplexDataType;

import java.io.IOException;

/**
 * The type of Narrative635x.
 */
public class Narrative635xCls extends ComplexDataType {
    private static final Narrative635xCls INSTANCE = new Narrative635xCls();

    private Narrative635xCls() {
        super("Narrative 6*35x", Narrative635x.class);
    }

    public static Narrative635xCls getInstance() {
        return INSTANCE;
    }

    public ComplexDataObject parse(String[] lines) throws IOException {
        return FieldText.lines(new Narrative635x(FieldText.text(getName(), lines, 6)), getName(), lines);
    }
}
