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
 * The type of NameAndAddress50F.
 */
public class NameAndAddress50FCls extends ComplexDataType {
    private static final NameAndAddress50FCls INSTANCE = new NameAndAddress50FCls();

    private NameAndAddress50FCls() {
        super("Name And Address 50F", NameAndAddress50F.class);
    }

    public static NameAndAddress50FCls getInstance() {
        return INSTANCE;
    }

    public ComplexDataObject parse(String[] lines) throws IOException {
        NameAndAddress50F field = new NameAndAddress50F(FieldText.text(getName(), lines, lines.length));
        for (int i = 0; i < lines.length; i++) {
            Matcher subfield = FieldText.match(getName(), lines, i, "n/33x", "([1-8])/(" + FieldText.X + "{1,33})");
            field.add("NameAndAddressSubfield2", new ComplexDataObject(lines[i])
                    .add("NameAndAddressNumCode", Integer.valueOf(subfield.group(1)))
                    .add("NameAndAddressDetails", subfield.group(2)));
        }
        return field;
    }
}
