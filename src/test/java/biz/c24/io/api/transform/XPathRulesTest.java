package biz.c24.io.api.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.IOXPathFactory;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.swift2015.NameAndAddress50FCls;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

/**
 * The XPath forms the 50F transforms write, over the model's field 50F objects.
 */
public class XPathRulesTest {
    private static final String DETAILS = "./NameAndAddressSubfield2[NameAndAddressNumCode=%d]/NameAndAddressDetails";

    private static Object field() throws IOException {
        return NameAndAddress50FCls.getInstance().parse(new String[] {"1/JOHN", "2/1 HIGH STREET", "1/SMITH"});
    }

    private static Object xpath(String expression, Object context, SimpleDataType type) {
        return Transform.XPATH.f(IOXPathFactory.getInstanceSafe(expression), context, type);
    }

    @Test
    public void aPredicateKeepsTheSubfieldsOfThatNumber() throws IOException {
        assertEquals(Arrays.asList("JOHN", "SMITH"), xpath(String.format(DETAILS, 1), field(), GenericStringDataType.getInstance()));
        assertEquals("1 HIGH STREET", xpath(String.format(DETAILS, 2), field(), GenericStringDataType.getInstance()));
        assertNull(xpath(String.format(DETAILS, 3), field(), GenericStringDataType.getInstance()));
        assertNull(xpath(String.format(DETAILS, 1), null, GenericStringDataType.getInstance()));
    }

    @Test
    public void stringJoinJoinsTheSelectedValues() throws IOException {
        assertEquals("JOHN SMITH", xpath("string-join(" + String.format(DETAILS, 1) + ", ' ')", field(), SimpleDataType.getInstance()));
        assertEquals("", xpath("string-join(" + String.format(DETAILS, 5) + ", ' ')", field(), SimpleDataType.getInstance()));
    }

    @Test
    public void otherFormsAreRefused() {
        try {
            IOXPathFactory.getInstanceSafe("//NameAndAddressDetails");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Unsupported XPath '//NameAndAddressDetails'", e.getMessage());
        }
    }

    @Test
    public void field50FLinesMustBeNumberSlashText() {
        try {
            NameAndAddress50FCls.getInstance().parse(new String[] {"1/JOHN", "9/OTHER"});
            fail();
        } catch (IOException e) {
            assertEquals("Name And Address 50F line 2 '9/OTHER' does not fit n/33x", e.getMessage());
        }
    }
}
