/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import biz.c24.io.api.presentation.Source;

/**
 * The model a type belongs to; its source reads the model's objects from a stream.
 */
public class DataModel {
    public Source source() {
        return new Source();
    }
}
