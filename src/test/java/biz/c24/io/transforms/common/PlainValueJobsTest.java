/*
 * Checks the transforms that work on single values by running their mains through MainRunner and
 * comparing the text of each output file. Some transforms take extra inputs: a flag, an MT72 code
 * with a number, or a clearing prefix beside the value. Two cases call main directly to check the
 * usage text and the handling of numbered input files. One case calls the typed transform method
 * to check the class of its output.
 */
package biz.c24.io.transforms.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The transforms on plain values, run from their main.
 */
public class PlainValueJobsTest extends MainRunner {
    @Test
    public void agentUnknownIsAlwaysUnknown() throws Exception {
        // The output is UNKNOWN whatever the input says.
        assertArrayEquals(new String[] {"UNKNOWN"}, run(MT_To_MXAgentUnknownTransform.class, 1, "ABC"));
    }

    @Test
    public void bicGoesToTheFirstOutputOnlyForAKnownClearingPrefix() throws Exception {
        // The BIC goes to the first output only when the clearing line starts with a recognised
        // code.
        assertArrayEquals(new String[] {"CHASUS33", null}, run(MT_To_MXBICTransform.class, 2, "/FW123456789", "CHASUS33"));
        assertArrayEquals(new String[] {null, "V"}, run(MT_To_MXBICTransform.class, 2, "/XY123", "V"));
        // RT followed by //ABC does not count as known, although RT//BL does in the clearing
        // identifier case.
        assertArrayEquals(new String[] {null, "V"}, run(MT_To_MXBICTransform.class, 2, "/RT//ABC", "V"));
    }

    @Test
    public void chipsUidDropsTheLeadingSlash() throws Exception {
        assertArrayEquals(new String[] {"CH123456"}, run(MT_To_MXCHIPSUIDTransform.class, 1, "/CH123456"));
    }

    @Test
    public void clearingIdentifierMapsTheMTCodeToItsMXCode() throws Exception {
        Class simple = MT_To_MXClearingIdentifiersimpleTransform.class;
        // With false the USABA code goes to the second output, and with true to the first.
        assertArrayEquals(new String[] {null, "USABA021000018", null, null}, run(simple, 4, "/FW021000018", "false"));
        assertArrayEquals(new String[] {"USABA021000018", null, null, null}, run(simple, 4, "/FW021000018", "true"));
        // Six digits after SW give CHSIC, while five digits give CHBCC.
        assertArrayEquals(new String[] {"CHSIC123456", null, null, null}, run(simple, 4, "/SW123456", "true"));
        assertArrayEquals(new String[] {null, "CHBCC12345", null, null}, run(simple, 4, "/SW12345", "false"));
        assertArrayEquals(new String[] {"DEBLZ12345678", null, null, null}, run(simple, 4, "/RT//BL12345678", "true"));
        // An unknown code loses its slash and goes to the third output whatever the flag says.
        assertArrayEquals(new String[] {null, null, "XX99", null}, run(simple, 4, "/XX99", "true"));
    }

    @Test
    public void currencyAmountSwapsAmountAndCurrency() throws Exception {
        assertArrayEquals(new String[] {"1234.56", "EUR"}, run(MT_To_MXCurrencyAmountTransform.class, 2, "EUR", "1234.56"));
        // Called directly with a BigDecimal, the typed method keeps the amount as a BigDecimal in
        // output1.
        MT_To_MXCurrencyAmountTransform.OutputWrapper typed = new MT_To_MXCurrencyAmountTransform().transform("EUR", new BigDecimal("1234.56"));
        assertEquals(new BigDecimal("1234.56"), typed.output1);
    }

    @Test
    public void rateIsMadePositive() throws Exception {
        // The test expects the trailing newline in the file to be ignored and the minus sign
        // removed.
        assertArrayEquals(new String[] {"1.2345"}, run(MT_To_MXRateTransform.class, 1, "-1.2345\n"));
    }

    @Test
    public void partyAccountSendsAnIBANToTheFirstOutput() throws Exception {
        assertArrayEquals(new String[] {"DE89370400440532013000", null}, run(MT_To_MXPartyAccountTransform.class, 2, "DE89370400440532013000"));
        assertArrayEquals(new String[] {null, "12345678"}, run(MT_To_MXPartyAccountTransform.class, 2, "12345678"));
    }

    @Test
    public void mt72TextTakesTheLinesOfTheCode() throws Exception {
        String text = "/ACC/FIRST LINE\r\n//SECOND LINE\r\n/INS/DEUTDEFF";
        // With /ACC/ the text of the code runs on through the //-marked line, and the two lines
        // are joined with a space.
        assertArrayEquals(new String[] {"FIRST LINE SECOND LINE"}, run(MT72_To_MXTextTransform.class, 1, text, "/ACC/", "35"));
        // With /INS/ and -6 only the text of the INS line, DEUTDEFF, is written.
        assertArrayEquals(new String[] {"DEUTDEFF"}, run(MT72_To_MXTextTransform.class, 1, text, "/INS/", "-6"));
    }

    @Test
    public void mainPrintsItsUsageForTheWrongNumberOfArguments() throws Exception {
        // One argument is too few, so main prints its usage, beginning with the type name of the
        // first input.
        main(MT_To_MXBICTransform.class, "in.txt");
        assertTrue(printed, printed.startsWith("Usage: java MT_To_MXBICTransform <input 'String' filename>"));
    }

    @Test
    public void numberedInputFilesGiveNumberedOutputFiles() throws Exception {
        // The input files are written directly rather than through run, so that in1.txt sits
        // beside in.txt.
        Files.write(file("in.txt").toPath(), "/CH123456".getBytes());
        Files.write(file("in1.txt").toPath(), "/CH654321".getBytes());
        // Main is given only in.txt and out.txt, yet it also reads in1.txt and writes out1.txt.
        main(MT_To_MXCHIPSUIDTransform.class, file("in.txt").getPath(), file("out.txt").getPath());
        assertEquals("CH123456", read(file("out.txt")));
        assertEquals("CH654321", read(file("out1.txt")));
    }
}
