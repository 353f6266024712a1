/*
 * Stand-in for the C24 SWIFT 2015 model (biz.c24.io.swift2015), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.swift2015;

import biz.c24.io.api.data.ComplexDataObject;

/**
 * Name and address of field 50F, lines n/33x: one NameAndAddressSubfield2 a line, with
 * NameAndAddressNumCode (n, an Integer) and NameAndAddressDetails (the text after n/).
 */
public class NameAndAddress50F extends ComplexDataObject {
    public NameAndAddress50F(String text) {
        super(text);
    }
}
