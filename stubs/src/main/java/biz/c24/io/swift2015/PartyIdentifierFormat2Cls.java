/*
 * Stand-in for the C24 SWIFT 2015 model (biz.c24.io.swift2015), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.swift2015;

import biz.c24.io.api.data.ComplexDataObject;
import biz.c24.io.api.data.ComplexDataType;

import java.io.IOException;
import java.util.regex.Matcher;

/**
 * The type of PartyIdentifierFormat2.
 */
public class PartyIdentifierFormat2Cls extends ComplexDataType {
    private static final PartyIdentifierFormat2Cls INSTANCE = new PartyIdentifierFormat2Cls();

    private PartyIdentifierFormat2Cls() {
        super("Party Identifier Format 2", PartyIdentifierFormat2.class);
    }

    public static PartyIdentifierFormat2Cls getInstance() {
        return INSTANCE;
    }

    public ComplexDataObject parse(String[] lines) throws IOException {
        PartyIdentifierFormat2 field = new PartyIdentifierFormat2(FieldText.text(getName(), lines, 1));
        Matcher party = FieldText.match(getName(), lines, 0, "4!a/2!a/27x", "([A-Z]{4})/(" + FieldText.X + "{1,30})");
        field.add("PartyIdentifierCode", party.group(1)).add("PartyIdentifier27x", party.group(2));
        return field;
    }
}
