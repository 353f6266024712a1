/*
 * Checks the transforms that read whole SWIFT fields, such as party lines, name and address
 * blocks, account lines and narrative text. Each case passes the CRLF-joined lines of the field as
 * one input file through MainRunner and compares the output files, using NONE where an input file
 * should be missing. The expected arrays show which outputs a case fills. In most cases the field
 * is split into outputs, while the remittance and ROC transforms each write one joined text.
 */
package biz.c24.io.transforms.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The transforms that read SWIFT fields, run from their main.
 */
public class SwiftFieldJobsTest extends MainRunner {
    /**
     * A typed null constant makes run(..., NONE) pass an array holding one null, so no input file
     * is made. A bare null would be taken as the whole varargs array, and inputs.length would then
     * throw.
     */
    private static final String NONE = null;

    @Test
    public void postalAddressSplitsTheLastLineIntoCountryTownAndPostCode() throws Exception {
        Class postal = MT_To_MXPostalAddressTransform.class;
        // The last line, split at its slashes, gives the country, town and post code, and the
        // second street slot stays null.
        assertArrayEquals(new String[] {"ACME CORP", "1 HIGH STREET", null, "GB", "LONDON", "SW1A 1AA"},
                run(postal, 6, "ACME CORP\r\n1 HIGH STREET\r\nGB/LONDON/SW1A 1AA"));
        // With two address lines both are kept, and a last line of only two parts leaves the post
        // code null.
        assertArrayEquals(new String[] {"ACME CORP", "BUILDING 5", "1 HIGH STREET", "GB", "LONDON", null},
                run(postal, 6, "ACME CORP\r\nBUILDING 5\r\n1 HIGH STREET\r\nGB/LONDON"));
        // A last line without a slash yields only the name.
        assertArrayEquals(new String[] {"ACME CORP", null, null, null, null, null}, run(postal, 6, "ACME CORP\r\nLONDON"));
    }

    @Test
    public void postalAddressRefusesAMissingNameAndAddress() throws Exception {
        // Without an input file all six outputs stay null, and the validation error names input 1.
        assertArrayEquals(new String[6], run(MT_To_MXPostalAddressTransform.class, 6, NONE));
        assertTrue(printed, printed.contains("ValidationException: Input 1 ('Name and Address')"));
    }

    @Test
    public void partyNameAndAddressHandsOnThePostalAddress() throws Exception {
        assertArrayEquals(new String[] {"ACME CORP", "1 HIGH STREET", null, "GB", "LONDON", "SW1A 1AA"},
                run(MT_To_MXPartyNameAndAddressTransform.class, 6, "ACME CORP\r\n1 HIGH STREET\r\nGB/LONDON/SW1A 1AA"));
    }

    @Test
    public void financialInstitutionAddressGoesToTheClearingOutputsForAClearingCode() throws Exception {
        Class institution = MT_To_MXFinancialInstitutionNameAndAddressTransform.class;
        String address = "BANK OF X\r\n1 WALL STREET\r\nUS/NEW YORK";
        String[] account = {"BANK OF X", "1 WALL STREET", null, "US", "NEW YORK", null, null, null, null, null, null, null};
        // A // party line sends the address to outputs seven to eleven and leaves the first six
        // null.
        assertArrayEquals(new String[] {null, null, null, null, null, null, "BANK OF X", "1 WALL STREET", null, "US", "NEW YORK", null},
                run(institution, 12, "//FW021000018", address));
        assertArrayEquals(account, run(institution, 12, "/12345678", address));
        // A missing party file gives the same outputs as an account line.
        assertArrayEquals(account, run(institution, 12, NONE, address));
    }

    @Test
    public void clearingIdentifierReadsThePartyLine() throws Exception {
        // A // party line yields the same USABA code as the simple transform does with false.
        assertArrayEquals(new String[] {null, "USABA021000018", null, null}, run(MT_To_MXClearingIdentifierTransform.class, 4, "//FW021000018"));
    }

    @Test
    public void financialInstitutionAccountTakesTheDebitCreditOrPartyIdentifier() throws Exception {
        Class account = MT_To_MXFinancialInstitutionAccountTransform.class;
        // The /D/ marker is removed, and the IBAN goes to the first output.
        assertArrayEquals(new String[] {"DE89370400440532013000", null}, run(account, 2, "/D/DE89370400440532013000"));
        assertArrayEquals(new String[] {null, "12345678"}, run(account, 2, "/12345678"));
        // A // party identifier loses both slashes and goes to the second output.
        assertArrayEquals(new String[] {null, "CH123456"}, run(account, 2, "//CH123456"));
    }

    @Test
    public void financialInstitutionAccount53BLeavesTheLocationOut() throws Exception {
        Class account = MT_To_MXFinancialInstitutionAccount53BTransform.class;
        // The location line FRANKFURT appears in no output.
        assertArrayEquals(new String[] {"DE89370400440532013000", null}, run(account, 2, "/C/DE89370400440532013000\r\nFRANKFURT"));
        assertArrayEquals(new String[] {null, "12345678"}, run(account, 2, "/12345678\r\nLONDON"));
        // A field with only a location line writes nothing.
        assertArrayEquals(new String[] {null, null}, run(account, 2, "LONDON"));
    }

    @Test
    public void remittanceInformationJoinsTheLines() throws Exception {
        // The lines are joined with nothing between them, so the only space is the one that starts
        // the second line.
        assertArrayEquals(new String[] {"/RFB/INVOICE 4711 AND 4712"},
                run(MT_To_MXRemittanceInformationTransform.class, 1, "/RFB/INVOICE 4711\r\n AND 4712"));
    }

    @Test
    public void rocTextIsTheReferenceCutTo35Characters() throws Exception {
        Class roc = MT70ROC_To_MX35TextTransform.class;
        // The reference ends at the next slash, before /INV/.
        assertArrayEquals(new String[] {"REF-2009-0001"}, run(roc, 1, "/ROC/REF-2009-0001/INV/4711"));
        // The reference runs across the line break: 30 characters from the first line and 45678
        // from the second make 35.
        assertArrayEquals(new String[] {"ABCDEFGHIJKLMNOPQRSTUVWXYZ012345678"}, run(roc, 1, "/ROC/ABCDEFGHIJKLMNOPQRSTUVWXYZ0123\r\n456789XYZ"));
        // Without a /ROC/ code no output is written.
        assertArrayEquals(new String[] {null}, run(roc, 1, "/INV/4711"));
    }
}
