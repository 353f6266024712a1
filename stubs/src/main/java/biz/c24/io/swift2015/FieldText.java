/*
 * Stand-in for the C24 SWIFT 2015 model (biz.c24.io.swift2015), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.swift2015;

import biz.c24.io.api.data.ComplexDataObject;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading rules shared by the SWIFT field types.
 */
final class FieldText {
    /** One character of the SWIFT x character set. */
    static final String X = "[A-Za-z0-9/\\-?:().,'+ ]";

    private FieldText() {
    }

    /** The lines as the field's text (joined with CRLF); refused where there are more than max. */
    static String text(String type, String[] lines, int max) throws IOException {
        if (lines.length > max) {
            throw new IOException(type + " line " + (max + 1) + " '" + lines[max] + "' is one line too many (at most " + max + ")");
        }
        return String.join("\r\n", lines);
    }

    /** Line i matched against the form; refused, naming the line, where it does not fit. */
    static Matcher match(String type, String[] lines, int i, String form, String regex) throws IOException {
        Matcher matcher = Pattern.compile(regex).matcher(lines[i]);
        if (!matcher.matches()) {
            throw new IOException(type + " line " + (i + 1) + " '" + lines[i] + "' does not fit " + form);
        }
        return matcher;
    }

    /** Line i as a 35x line. */
    static String line35x(String type, String[] lines, int i) throws IOException {
        return match(type, lines, i, "35x", X + "{1,35}").group();
    }

    /** Each line added to the field as a Line35x. */
    static ComplexDataObject lines(ComplexDataObject field, String type, String[] lines) throws IOException {
        for (int i = 0; i < lines.length; i++) {
            field.add("Line35x", line35x(type, lines, i));
        }
        return field;
    }

    /**
     * Line i as a party line /[1!a/]34x added to the object: /C/ or /D/ gives DebitCreditAndParty,
     * any other line the PartyIdentifier after the first '/'. Returns whether it was /C/ or /D/.
     */
    static boolean party(ComplexDataObject object, String type, String[] lines, int i) throws IOException {
        Matcher party = match(type, lines, i, "/[1!a/]34x", "/(?:([CD])/)?(" + X + "{1,34})");
        if (party.group(1) == null) {
            object.add("PartyIdentifier", party.group(2));
            return false;
        }
        object.add("DebitCreditAndParty", new ComplexDataObject(lines[i])
                .add("DebitCreditIndicator", party.group(1)).add("PartyIdentifier", party.group(2)));
        return true;
    }
}
