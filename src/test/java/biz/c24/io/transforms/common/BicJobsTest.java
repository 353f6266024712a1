/*
 * Checks the transforms that sort BIC and BEI values by running each main through MainRunner.run,
 * which writes every input to its own file and returns one text per output file, with null where
 * no file was written.
 */
package biz.c24.io.transforms.common;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The transforms that look BICs up in the directory, run from their main.
 */
public class BicJobsTest extends MainRunner {
    @Test
    public void bicOrBeiSendsOnlyBankBICsToTheFirstOutput() throws Exception {
        Class bicOrBei = MT_To_MXBICorBEITransform.class;
        // Eight- and eleven-character bank codes both go to the first output unchanged.
        assertArrayEquals(new String[] {"DEUTDEFF", null}, run(bicOrBei, 2, "DEUTDEFF"));
        assertArrayEquals(new String[] {"DEUTDEFFXXX", null}, run(bicOrBei, 2, "DEUTDEFFXXX"));
        // A code of the right length and shape still goes to the second output, so shape alone
        // does not decide.
        assertArrayEquals(new String[] {null, "ACMEGB2LXXX"}, run(bicOrBei, 2, "ACMEGB2LXXX"));
        assertArrayEquals(new String[] {null, "ABCDEFGH"}, run(bicOrBei, 2, "ABCDEFGH"));
        // Seven characters is too short to go to the first output.
        assertArrayEquals(new String[] {null, "DEUTDEF"}, run(bicOrBei, 2, "DEUTDEF"));
    }

    @Test
    public void insAgentIsABICOrTheInstructionText() throws Exception {
        Class agent = MT72INS_To_MXAgentTransform.class;
        // Only the /INS/ line is read, even when other codes come first.
        assertArrayEquals(new String[] {"DEUTDEFF", null}, run(agent, 2, "/ACC/FIRST LINE\r\n//SECOND LINE\r\n/INS/DEUTDEFF"));
        // The text after /INS/ and its // continuation line are joined with one space, and the //
        // marker is dropped.
        assertArrayEquals(new String[] {null, "ABC BANK NEW YORK"}, run(agent, 2, "/INS/ABC BANK\r\n//NEW YORK"));
    }
}
