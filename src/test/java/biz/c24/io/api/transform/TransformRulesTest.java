package biz.c24.io.api.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.IntDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.transforms.common.MT_To_MXAgentUnknownTransform;
import biz.c24.io.transforms.common.MT_To_MXRateTransform;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The rules of the runtime's function library that the transforms rest on.
 */
public class TransformRulesTest {
    private static final Object NONE = null;

    @Test
    public void logicFunctionsCountAMissingValueAsFalse() {
        assertEquals(Boolean.FALSE, Transform.AND.f(NONE, Boolean.TRUE));
        assertEquals(Boolean.TRUE, Transform.OR.f(new Object[0], Boolean.TRUE));
        assertEquals(Boolean.TRUE, Transform.NOT.f(NONE));
        assertEquals(Boolean.TRUE, Transform.NOT.f(Transform.AND.f(Transform.EXISTS.f(NONE), NONE)));
    }

    @Test
    public void ifGivesNoValueWithoutAConditionAndTheWholeBranchOtherwise() {
        Object[] both = {"a", "b"};
        assertNull(Transform.IF.f(NONE, "then", "else", null));
        assertEquals("else", Transform.IF.f(Boolean.FALSE, "then", "else", null));
        assertEquals(both, Transform.IF.f(Boolean.TRUE, both, "else", null));
        assertEquals("else", Transform.IFEXISTS.f(new Object[0], "then", "else", null));
    }

    @Test
    public void concatCountsOneMissingArgumentAsEmpty() {
        assertEquals("a", Transform.CONCAT.f("a", NONE));
        assertEquals("b", Transform.CONCAT.f(NONE, "b"));
        assertNull(Transform.CONCAT.f(NONE, new Object[0]));
    }

    @Test
    public void substringReadsMinusOneAsTheEndAndCutsBothEnds() {
        assertEquals("CH123", Transform.SUBSTRING.f("/CH123", Integer.valueOf(1), Integer.valueOf(-1)));
        assertEquals("123", Transform.SUBSTRING.f("/CH123", Integer.valueOf(3), Integer.valueOf(40)));
        assertEquals("", Transform.SUBSTRING.f("/CH123", Integer.valueOf(9), Integer.valueOf(12)));
        assertNull(Transform.SUBSTRING.f(NONE, Integer.valueOf(0), Integer.valueOf(2)));
    }

    @Test
    public void functionsRunOncePerCombinationOfTheirValues() {
        Transform transform = new MT_To_MXAgentUnknownTransform();
        assertEquals(Arrays.asList(Arrays.asList("a", "x"), Arrays.asList("b", "x")),
                transform.combinations(new Object[] {new Object[] {"a", "b"}, "x"}));
        assertEquals(Collections.emptyList(), transform.combinations(new Object[] {"a", new Object[0]}));
        assertEquals(Arrays.asList("ax", "bx"), Transform.CONCAT.f(new Object[] {"a", "b"}, "x"));
    }

    @Test
    public void numbersCompareByValueWhateverTheirClass() {
        assertEquals(Boolean.TRUE, Transform.EQUALS.f(new BigDecimal("20.0"), Byte.valueOf((byte) 20)));
        assertEquals(Boolean.TRUE, Transform.GREATERTHAN.f(Integer.valueOf(6), Byte.valueOf((byte) 5)));
        assertEquals(Boolean.FALSE, Transform.GREATERTHANOREQUAL.f(new BigDecimal("19"), Byte.valueOf((byte) 20)));
    }

    @Test
    public void aRequiredInputWithNoValueIsRefused() {
        Transform transform = new MT_To_MXAgentUnknownTransform();
        transform.setInputRequired(0, true);
        try {
            transform.transform(new Object[][] {{}});
            fail();
        } catch (ValidationException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("'String'"));
        }
    }

    @Test
    public void validatedOutputsMustBeValuesOfTheirType() {
        Transform transform = new MT_To_MXAgentUnknownTransform(new DataType[] {GenericStringDataType.getInstance()},
                new DataType[] {IntDataType.getInstance()}) {};
        transform.setValidateOutputs(true);
        try {
            transform.transform(new Object[][] {{"ABC"}});
            fail();
        } catch (ValidationException e) {
            assertEquals("Output 1 of MT_To_MXAgentUnknown.tfd is not a 'int' value: UNKNOWN", e.getMessage());
        }
    }

    @Test
    public void onlyRegisteredSubTransformsRun() throws ValidationException {
        try {
            new MT_To_MXAgentUnknownTransform().multiTransform(new MT_To_MXRateTransform(), new Object[] {BigDecimal.ONE}, null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("MT_To_MXRate.tfd is not registered with MT_To_MXAgentUnknown.tfd", e.getMessage());
        }
    }
}
