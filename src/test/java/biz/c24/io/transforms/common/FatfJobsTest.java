/*
 * Checks the field 50F transforms. Each case passes the numbered lines of the field as one input
 * file, sometimes with an identification code in the first input, and compares the output files
 * that MainRunner returns.
 */
package biz.c24.io.transforms.common;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The field 50F (FATF) transforms, run from their main.
 */
public class FatfJobsTest extends MainRunner {
    @Test
    public void postalAddressJoinsTheNameLinesAndSplitsCountryAndTown() throws Exception {
        Class postal = MT_To_MXFATFNameAndAddressPstlAddrTransform.class;
        // The 1/ lines are joined with a space, and each 2/ line fills one address output. The 3/
        // line is split at the slash into the country and the town.
        assertArrayEquals(new String[] {"JOHN SMITH", "1 HIGH STREET", "FLAT 2", "GB", "LONDON"},
                run(postal, 5, "1/JOHN\r\n1/SMITH\r\n2/1 HIGH STREET\r\n2/FLAT 2\r\n3/GB/LONDON"));
        // Without a 3/ line only the name is written, and even the 2/ street is left out.
        assertArrayEquals(new String[] {"JOHN SMITH", null, null, null, null}, run(postal, 5, "1/JOHN SMITH\r\n2/1 HIGH STREET"));
    }

    @Test
    public void identificationSplitsTheIssuerOffUnlessItIsABEI() throws Exception {
        Class identification = MT_To_MXFATFIdentificationTransform.class;
        // The issuer is GB/ABC, taken from between the code and the last slash. The 8/ line is
        // appended to the identifier, 12345 plus XYZ.
        assertArrayEquals(new String[] {null, "12345XYZ", "GB/ABC"}, run(identification, 3, "CUST/GB/ABC/12345", "1/JOHN SMITH\r\n8/XYZ"));
        assertArrayEquals(new String[] {null, "123456789", "GB"}, run(identification, 3, "CCPT/GB/123456789", "1/JOHN SMITH"));
        // For IBEI the identifier goes to the first output, and neither identifier nor issuer is
        // split off.
        assertArrayEquals(new String[] {"ABCDEFGHIJ", null, null}, run(identification, 3, "IBEI/ABCDEFGHIJ", "1/JOHN SMITH"));
    }

    @Test
    public void privateId1GivesBirthDateTownAndCountry() throws Exception {
        Class privateId = MT_To_MXFATFNameAndAddressPrvtId1Transform.class;
        String field = "1/JOHN SMITH\r\n4/19800101\r\n5/GB/LONDON";
        // 4/19800101 becomes 1980-01-01, and 5/GB/LONDON gives the town before the country.
        assertArrayEquals(new String[] {"1980-01-01", "LONDON", "GB"}, run(privateId, 3, "CCPT", field));
        // new String[3] holds three nulls: for IBEI nothing is written.
        assertArrayEquals(new String[3], run(privateId, 3, "IBEI", field));
    }

    @Test
    public void privateId2GivesTheIssuerOnlyOutsideNationalIdentities() throws Exception {
        Class privateId = MT_To_MXFATFNameAndAddressPrvtId2Transform.class;
        String field = "1/JOHN SMITH\r\n6/GB/PASSPORTOFFICE/123456789\r\n7/GB/NI123456";
        // The 7/ line gives the national identifier and its country. The 6/ line gives the
        // identifier after its last slash, and the part before it becomes the issuer.
        assertArrayEquals(new String[] {"NI123456", "GB", "123456789", "GB/PASSPORTOFFICE"}, run(privateId, 4, "CCPT", field));
        // For NIDN the first two outputs stay empty.
        assertArrayEquals(new String[] {null, null, "123456789", "GB/PASSPORTOFFICE"}, run(privateId, 4, "NIDN", field));
    }
}
