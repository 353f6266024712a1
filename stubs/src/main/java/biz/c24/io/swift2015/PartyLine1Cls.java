/*
 * Stand-in for the C24 SWIFT 2015 model (biz.c24.io.swift2015), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.swift2015;

import biz.c24.io.api.data.ComplexDataObject;
import biz.c24.io.api.data.ComplexDataType;

import java.io.IOException;

/**
 * The type of PartyLine1.
 */
public class PartyLine1Cls extends ComplexDataType {
    private static final PartyLine1Cls INSTANCE = new PartyLine1Cls();

    private PartyLine1Cls() {
        super("Party line1", PartyLine1.class);
    }

    public static PartyLine1Cls getInstance() {
        return INSTANCE;
    }

    public ComplexDataObject parse(String[] lines) throws IOException {
        PartyLine1 field = new PartyLine1(FieldText.text(getName(), lines, 1));
        FieldText.party(field, getName(), lines, 0);
        return field;
    }
}
