/*
 * Stand-in for the C24 SWIFT 2015 model (biz.c24.io.swift2015), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.swift2015;

import biz.c24.io.api.data.ComplexDataObject;

/**
 * Name and address, 4*35x: one Line35x a line.
 */
public class NameAndAddress extends ComplexDataObject {
    public NameAndAddress(String text) {
        super(text);
    }
}
