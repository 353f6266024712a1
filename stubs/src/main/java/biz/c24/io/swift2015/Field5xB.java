/*
 * Stand-in for the C24 SWIFT 2015 model (biz.c24.io.swift2015), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.swift2015;

import biz.c24.io.api.data.ComplexDataObject;

/**
 * Field 5xB: an optional party line and an optional 35x location line, as one of
 * DebitCreditAndParty, DebitCredt_Party_Location, PartyIdentifier, Party_Location or Location.
 */
public class Field5xB extends ComplexDataObject {
    public Field5xB(String text) {
        super(text);
    }
}
