/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.util.ArrayList;
import java.util.List;

/**
 * An object made of named child elements, in order; each child is a text, a number or another
 * complex object. It keeps the text it was read from.
 */
public class ComplexDataObject {
    private final String text;
    private final List names = new ArrayList();
    private final List values = new ArrayList();

    public ComplexDataObject(String text) {
        this.text = text;
    }

    public ComplexDataObject add(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /** The children of that name, in order. */
    public List getElements(String name) {
        List found = new ArrayList();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals(name)) {
                found.add(values.get(i));
            }
        }
        return found;
    }

    /** The text the object was read from, lines joined with CRLF. */
    public String toString() {
        return text;
    }
}
