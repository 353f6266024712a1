/*
 * Stand-in for the C24 SWIFT 2015 model (biz.c24.io.swift2015), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.swift2015;

import biz.c24.io.api.data.ComplexDataObject;
import biz.c24.io.api.data.ComplexDataType;

import java.io.IOException;

/**
 * The type of DetailsOfPayment.
 */
public class DetailsOfPaymentCls extends ComplexDataType {
    private static final DetailsOfPaymentCls INSTANCE = new DetailsOfPaymentCls();

    private DetailsOfPaymentCls() {
        super("Details of Payment", DetailsOfPayment.class);
    }

    public static DetailsOfPaymentCls getInstance() {
        return INSTANCE;
    }

    public ComplexDataObject parse(String[] lines) throws IOException {
        return FieldText.lines(new DetailsOfPayment(FieldText.text(getName(), lines, 4)), getName(), lines);
    }
}
