/*
 * Stand-in for the C24 SWIFT 2015 model (biz.c24.io.swift2015), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.swift2015;

import biz.c24.io.api.data.ComplexDataObject;
import biz.c24.io.api.data.ComplexDataType;

import java.io.IOException;

/**
 * The type of Field5xB.
 */
public class Field5xBCls extends ComplexDataType {
    private static final Field5xBCls INSTANCE = new Field5xBCls();

    private Field5xBCls() {
        super("Field 5xB", Field5xB.class);
    }

    public static Field5xBCls getInstance() {
        return INSTANCE;
    }

    public ComplexDataObject parse(String[] lines) throws IOException {
        boolean hasParty = lines[0].startsWith("/");
        Field5xB field = new Field5xB(FieldText.text(getName(), lines, hasParty ? 2 : 1));
        if (hasParty && lines.length == 1) {
            FieldText.party(field, getName(), lines, 0);
        } else if (hasParty) {
            ComplexDataObject partyAndLocation = new ComplexDataObject(field.toString());
            boolean debitCredit = FieldText.party(partyAndLocation, getName(), lines, 0);
            partyAndLocation.add("Location", FieldText.line35x(getName(), lines, 1));
            field.add(debitCredit ? "DebitCredt_Party_Location" : "Party_Location", partyAndLocation);
        } else {
            field.add("Location", FieldText.line35x(getName(), lines, 0));
        }
        return field;
    }
}
