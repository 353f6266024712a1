package biz.c24.io.api.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import biz.c24.io.api.data.ComplexDataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.swift2015.DetailsOfPaymentCls;
import biz.c24.io.swift2015.Field5xBCls;
import biz.c24.io.swift2015.NameAndAddressCls;
import biz.c24.io.swift2015.PartyIdentifierFormat2Cls;
import biz.c24.io.swift2015.PartyLine1Cls;
import biz.c24.io.transforms.common.MT_To_MXAgentUnknownTransform;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

/**
 * How the SWIFT model stand-in reads field text, and how transforms reach into the objects.
 */
public class SwiftModelTest {
    private final Transform transform = new MT_To_MXAgentUnknownTransform();

    private static Object read(ComplexDataType type, String text) throws IOException {
        Source source = type.getModel().source();
        source.setInputStream(new ByteArrayInputStream(text.getBytes()));
        return source.readObject(new Element(type));
    }

    private Object resolve(Object value, String... path) {
        for (int i = 0; i < path.length; i++) {
            value = transform.resolveElement(value, path[i], false);
        }
        return value;
    }

    @Test
    public void linesAreReadWithCRLFOrLFAndKeptAsFieldText() throws IOException {
        Object field = read(NameAndAddressCls.getInstance(), "ACME CORP\n1 HIGH STREET\n");
        assertEquals(Arrays.asList("ACME CORP", "1 HIGH STREET"), resolve(field, "Line35x"));
        assertEquals("ACME CORP\r\n1 HIGH STREET", Transform.TOSTRING.f(field));
    }

    @Test
    public void partyLinesTellDebitCreditFromAPartyIdentifier() throws IOException {
        Object debit = read(PartyLine1Cls.getInstance(), "/D/DE89");
        assertEquals("D", resolve(debit, "DebitCreditAndParty", "DebitCreditIndicator"));
        assertEquals("DE89", resolve(debit, "DebitCreditAndParty", "PartyIdentifier"));
        assertNull(resolve(debit, "PartyIdentifier"));
        assertEquals("/FW123456789", resolve(read(PartyLine1Cls.getInstance(), "//FW123456789"), "PartyIdentifier"));
    }

    @Test
    public void field5xBHoldsAPartyALocationOrBoth() throws IOException {
        ComplexDataType type = Field5xBCls.getInstance();
        assertEquals("C", resolve(read(type, "/C/DE89\r\nFRANKFURT"), "DebitCredt_Party_Location", "DebitCreditAndParty", "DebitCreditIndicator"));
        assertEquals("LONDON", resolve(read(type, "/12345678\r\nLONDON"), "Party_Location", "Location"));
        assertEquals("12345678", resolve(read(type, "/12345678"), "PartyIdentifier"));
        assertEquals("LONDON", resolve(read(type, "LONDON"), "Location"));
    }

    @Test
    public void partyIdentifierFormat2SplitsOffItsCode() throws IOException {
        Object party = read(PartyIdentifierFormat2Cls.getInstance(), "CUST/GB/ABC/12345");
        assertEquals("CUST", resolve(party, "PartyIdentifierCode"));
        assertEquals("GB/ABC/12345", resolve(party, "PartyIdentifier27x"));
    }

    @Test
    public void textThatFitsNoFormIsRefusedNamingTheLine() {
        String[][] cases = {
            {"ACME\r\n" + "X".repeat(36), "Name and Address line 2 '" + "X".repeat(36) + "' does not fit 35x"},
            {"A\r\nB\r\nC\r\nD\r\nE", "Details of Payment line 5 'E' is one line too many (at most 4)"},
            {"12345678", "Party line1 line 1 '12345678' does not fit /[1!a/]34x"},
            {"LONDON\r\nPARIS", "Field 5xB line 2 'PARIS' is one line too many (at most 1)"},
            {"cust/GB/1", "Party Identifier Format 2 line 1 'cust/GB/1' does not fit 4!a/2!a/27x"},
        };
        ComplexDataType[] types = {NameAndAddressCls.getInstance(), DetailsOfPaymentCls.getInstance(), PartyLine1Cls.getInstance(),
            Field5xBCls.getInstance(), PartyIdentifierFormat2Cls.getInstance()};
        for (int i = 0; i < cases.length; i++) {
            try {
                read(types[i], cases[i][0]);
                fail(cases[i][0]);
            } catch (IOException e) {
                assertEquals(cases[i][1], e.getMessage());
            }
        }
    }

    @Test
    public void resolveElementJoinsTheChildrenOfEachObject() throws IOException {
        Object[] fields = {read(NameAndAddressCls.getInstance(), "A\r\nB"), "not complex", read(NameAndAddressCls.getInstance(), "C")};
        assertEquals(Arrays.asList("A", "B", "C"), resolve(fields, "Line35x"));
        assertNull(resolve(fields, "Location"));
    }
}
