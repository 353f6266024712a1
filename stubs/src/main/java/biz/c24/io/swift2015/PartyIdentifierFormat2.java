/*
 * Stand-in for the C24 SWIFT 2015 model (biz.c24.io.swift2015), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.swift2015;

import biz.c24.io.api.data.ComplexDataObject;

/**
 * A party identifier, 4!a/2!a/27x: PartyIdentifierCode (the four letters) and
 * PartyIdentifier27x (all after the code and its '/').
 */
public class PartyIdentifierFormat2 extends ComplexDataObject {
    public PartyIdentifierFormat2(String text) {
        super(text);
    }
}
