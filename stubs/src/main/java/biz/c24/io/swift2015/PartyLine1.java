/*
 * Stand-in for the C24 SWIFT 2015 model (biz.c24.io.swift2015), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.swift2015;

import biz.c24.io.api.data.ComplexDataObject;

/**
 * A party line, /[1!a/]34x: DebitCreditAndParty (DebitCreditIndicator, PartyIdentifier)
 * for /C/ or /D/, otherwise PartyIdentifier.
 */
public class PartyLine1 extends ComplexDataObject {
    public PartyLine1(String text) {
        super(text);
    }
}
