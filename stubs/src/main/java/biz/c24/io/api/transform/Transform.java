/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.transform;

import biz.c24.io.api.data.ComplexDataObject;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericDateDataType;
import biz.c24.io.api.data.IOXPath;
import biz.c24.io.api.data.ISO8601Date;
import biz.c24.io.api.data.ISO8601DateDataType;
import biz.c24.io.api.data.ISO8601DateTime;
import biz.c24.io.api.data.ISO8601DateTimeDataType;
import biz.c24.io.api.data.ISO8601Time;
import biz.c24.io.api.data.ISO8601TimeDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A transform: typed inputs and outputs, each held by an Element, and the function library its
 * generated code calls. A value handed between functions is null (no value), one object, or a
 * sequence (Object[] or List) of objects; a sequence of one acts as that object, an empty one as null.
 */
public abstract class Transform {
    private final DataType[] outputTypes;
    private final Element[] inputs;
    private final Element[] outputs;
    private final boolean[] inputRequired;
    private boolean validateOutputs;
    private final List subTransforms = new ArrayList();

    protected Transform(DataType[] inputTypes, DataType[] outputTypes) {
        this(inputTypes, outputTypes, null, null);
    }

    protected Transform(DataType[] inputTypes, DataType[] outputTypes, Element[] inputs, Element[] outputs) {
        this.outputTypes = outputTypes;
        this.inputs = elements(inputTypes, inputs);
        this.outputs = elements(outputTypes, outputs);
        this.inputRequired = new boolean[inputTypes.length];
    }

    private static Element[] elements(DataType[] types, Element[] given) {
        Element[] elements = new Element[types.length];
        for (int i = 0; i < types.length; i++) {
            elements[i] = given != null && given[i] != null ? given[i] : new Element(types[i]);
        }
        return elements;
    }

    public abstract String getName();

    /** Runs the transform on the values of each input; returns the values of each output. */
    public abstract Object[][] transform(Object[][] inArr) throws ValidationException;

    public Element getInput(int i) {
        return inputs[i];
    }

    public Element getOutput(int i) {
        return outputs[i];
    }

    public void setInput(int i, Element element) {
        inputs[i] = element;
    }

    public void setOutput(int i, Element element) {
        outputs[i] = element;
    }

    /** Class names of the element classes declared for input i: none here. */
    public String[] getPossibleInputElementDecls(int i) {
        return new String[0];
    }

    /** Class names of the element classes declared for output i: none here. */
    public String[] getPossibleOutputElementDecls(int i) {
        return new String[0];
    }

    public Logger getLog() {
        return Logger.getLogger(getClass());
    }

    public void setInputRequired(int i, boolean required) {
        inputRequired[i] = required;
    }

    public void setValidateOutputs(boolean validate) {
        validateOutputs = validate;
    }

    /** Refuses the inputs where a required one has no value. */
    protected void checkRequiredInputs(Object[][] inArr) throws ValidationException {
        for (int i = 0; i < inputRequired.length; i++) {
            if (inputRequired[i] && values(inArr[i]).isEmpty()) {
                throw new ValidationException("Input " + (i + 1) + " ('" + inputs[i].getName() + "') of "
                        + getName() + " is required but has no value");
            }
        }
    }

    /** With output validation on, refuses an output object that is not a value of its output's type. */
    protected void checkRequiredOutputs(Object[][] outArr) throws ValidationException {
        for (int i = 0; validateOutputs && i < outArr.length; i++) {
            for (int j = 0; j < outArr[i].length; j++) {
                if (!outputTypes[i].isValue(outArr[i][j])) {
                    throw new ValidationException("Output " + (i + 1) + " of " + getName() + " is not a '"
                            + outputTypes[i].getName() + "' value: " + outArr[i][j]);
                }
            }
        }
    }

    /** One empty array per output. */
    protected Object[][] init(Object[][] inArr) {
        Object[][] outArr = new Object[outputTypes.length][];
        for (int i = 0; i < outArr.length; i++) {
            outArr[i] = new Object[0];
        }
        return outArr;
    }

    /** The array with the value's objects added; the flag is always false in the transforms. */
    protected Object[] arrayValue(Object[] arr, Object value, boolean flag) {
        List list = new ArrayList(Arrays.asList(arr));
        addValues(list, value);
        return list.toArray();
    }

    /** Declares a sub-transform that this transform calls. */
    protected void register(Transform sub) {
        subTransforms.add(sub);
    }

    /**
     * Runs a registered sub-transform on the values (each its input's sequence); one value per output.
     * Where a required input of the sub-transform has no value, every output has none.
     */
    protected Object[] multiTransform(Transform sub, Object[] inputValues, Object context) throws ValidationException {
        if (!subTransforms.contains(sub)) {
            throw new IllegalArgumentException(sub.getName() + " is not registered with " + getName());
        }
        Object[][] in = new Object[inputValues.length][];
        Object[] result = new Object[sub.outputTypes.length];
        for (int i = 0; i < in.length; i++) {
            in[i] = values(inputValues[i]).toArray();
            if (sub.inputRequired[i] && in[i].length == 0) {
                return result;
            }
        }
        Object[][] out = sub.transform(in);
        for (int i = 0; i < result.length; i++) {
            result[i] = normalize(Arrays.asList(out[i]));
        }
        return result;
    }

    /** Output i of the sub-transform run on the values. */
    protected Object transform(Transform sub, Object[] inputValues, int i, Object context) throws ValidationException {
        return multiTransform(sub, inputValues, context)[i];
    }

    /** The child elements of that name of each complex object of the value, in order. */
    protected Object resolveElement(Object value, String name, boolean flag) {
        List found = new ArrayList();
        for (Iterator it = values(value).iterator(); it.hasNext();) {
            Object object = it.next();
            if (object instanceof ComplexDataObject) {
                found.addAll(((ComplexDataObject) object).getElements(name));
            }
        }
        return normalize(found);
    }

    /** The map's value for the key, or the default where there is none. */
    protected Object hashtable(Map map, Object key, Object defaultValue) {
        Object found = map.get(value(key));
        return found == null ? defaultValue : found;
    }

    /** The argument lists, one per combination of the arguments' values; none where an argument has no value. */
    protected List combinations(Object[] args) {
        return combine(args);
    }

    /** The one object of the value: its first, where it is a sequence. */
    protected Object value(Object value) {
        List values = values(value);
        return values.isEmpty() ? null : values.get(0);
    }

    private static List combine(Object[] args) {
        List result = new ArrayList();
        result.add(new ArrayList());
        for (int i = 0; i < args.length; i++) {
            List next = new ArrayList();
            for (Iterator it = result.iterator(); it.hasNext();) {
                List combination = (List) it.next();
                for (Iterator v = values(args[i]).iterator(); v.hasNext();) {
                    List longer = new ArrayList(combination);
                    longer.add(v.next());
                    next.add(longer);
                }
            }
            result = next;
        }
        return result;
    }

    private static List values(Object value) {
        List list = new ArrayList();
        addValues(list, value);
        return list;
    }

    private static void addValues(List list, Object value) {
        if (value instanceof Object[]) {
            value = Arrays.asList((Object[]) value);
        }
        if (value instanceof List) {
            for (Iterator it = ((List) value).iterator(); it.hasNext();) {
                addValues(list, it.next());
            }
        } else if (value != null) {
            list.add(value);
        }
    }

    private static Object normalize(List values) {
        return values.isEmpty() ? null : values.size() == 1 ? values.get(0) : values;
    }

    private static boolean truth(Object value) {
        List values = values(value);
        return !values.isEmpty() && Boolean.TRUE.equals(values.get(0));
    }

    private static BigDecimal decimal(Object number) {
        return number instanceof BigDecimal ? (BigDecimal) number : new BigDecimal(number.toString());
    }

    private static int compare(Object a, Object b) {
        return a instanceof Number && b instanceof Number ? decimal(a).compareTo(decimal(b)) : ((Comparable) a).compareTo(b);
    }

    /**
     * A function of the library. Unless it says otherwise, it runs once per combination of its
     * arguments' values, so that an argument with no value gives no value.
     */
    public static class Function {
        public Object f(Object a) {
            return call(new Object[] {a});
        }

        public Object f(Object a, Object b) {
            return call(new Object[] {a, b});
        }

        public Object f(Object a, Object b, Object c) {
            return call(new Object[] {a, b, c});
        }

        public Object f(Object a, Object b, Object c, Object d) {
            return call(new Object[] {a, b, c, d});
        }

        protected Object call(Object[] args) {
            List results = new ArrayList();
            for (Iterator it = combine(args).iterator(); it.hasNext();) {
                addValues(results, apply(((List) it.next()).toArray()));
            }
            return normalize(results);
        }

        /** The result for one combination of argument values. */
        protected Object apply(Object[] a) {
            throw new UnsupportedOperationException();
        }
    }

    /** Then where the condition is TRUE, else where it is FALSE, no value where it has none. */
    protected static final Function IF = new Function() {
        protected Object call(Object[] a) {
            List condition = values(a[0]);
            return condition.isEmpty() ? null : Boolean.TRUE.equals(condition.get(0)) ? a[1] : a[2];
        }
    };

    /** Then where the test has a value, else otherwise. */
    protected static final Function IFEXISTS = new Function() {
        protected Object call(Object[] a) {
            return values(a[0]).isEmpty() ? a[2] : a[1];
        }
    };

    protected static final Function EXISTS = new Function() {
        protected Object call(Object[] a) {
            return Boolean.valueOf(!values(a[0]).isEmpty());
        }
    };

    /** A missing value counts as FALSE. */
    protected static final Function AND = new Function() {
        protected Object call(Object[] a) {
            return Boolean.valueOf(truth(a[0]) && truth(a[1]));
        }
    };

    /** A missing value counts as FALSE. */
    protected static final Function OR = new Function() {
        protected Object call(Object[] a) {
            return Boolean.valueOf(truth(a[0]) || truth(a[1]));
        }
    };

    /** A missing value counts as FALSE. */
    protected static final Function NOT = new Function() {
        protected Object call(Object[] a) {
            return Boolean.valueOf(!truth(a[0]));
        }
    };

    protected static final Function FIRST = new Function() {
        protected Object call(Object[] a) {
            List values = values(a[0]);
            return values.isEmpty() ? null : values.get(0);
        }
    };

    protected static final Function LAST = new Function() {
        protected Object call(Object[] a) {
            List values = values(a[0]);
            return values.isEmpty() ? null : values.get(values.size() - 1);
        }
    };

    protected static final Function SIZE = new Function() {
        protected Object call(Object[] a) {
            return Integer.valueOf(values(a[0]).size());
        }
    };

    /** The i-th value (from 0) of the sequence; null past its end. */
    protected static final Function INSTANCE = new Function() {
        protected Object call(Object[] a) {
            List values = values(a[0]);
            int i = ((Number) values(a[1]).get(0)).intValue();
            return i >= 0 && i < values.size() ? values.get(i) : null;
        }
    };

    /** All values of the first argument, then of the second. */
    protected static final Function UNION = new Function() {
        protected Object call(Object[] a) {
            List values = values(a[0]);
            values.addAll(values(a[1]));
            return normalize(values);
        }
    };

    /** A missing argument counts as ""; no value only where both are missing. */
    protected static final Function CONCAT = new Function() {
        protected Object call(Object[] a) {
            boolean noFirst = values(a[0]).isEmpty();
            boolean noSecond = values(a[1]).isEmpty();
            return noFirst && noSecond ? null : super.call(new Object[] {noFirst ? "" : a[0], noSecond ? "" : a[1]});
        }

        protected Object apply(Object[] a) {
            return String.valueOf(a[0]) + a[1];
        }
    };

    protected static final Function STARTSWITH = new Function() {
        protected Object apply(Object[] a) {
            return Boolean.valueOf(String.valueOf(a[0]).startsWith(String.valueOf(a[1])));
        }
    };

    protected static final Function LENGTH = new Function() {
        protected Object apply(Object[] a) {
            return Integer.valueOf(String.valueOf(a[0]).length());
        }
    };

    /** Characters start to end-1; an end of -1 means to the end; both are cut to the text's length. */
    protected static final Function SUBSTRING = new Function() {
        protected Object apply(Object[] a) {
            String text = String.valueOf(a[0]);
            int start = Math.min(Math.max(((Number) a[1]).intValue(), 0), text.length());
            int end = ((Number) a[2]).intValue() == -1 ? text.length() : Math.min(((Number) a[2]).intValue(), text.length());
            return text.substring(start, Math.max(start, end));
        }
    };

    /** Numbers compare by value whatever their class; other objects by equals. */
    protected static final Function EQUALS = new Function() {
        protected Object apply(Object[] a) {
            return Boolean.valueOf(a[0] instanceof Number && a[1] instanceof Number ? compare(a[0], a[1]) == 0 : a[0].equals(a[1]));
        }
    };

    protected static final Function GREATERTHAN = new Function() {
        protected Object apply(Object[] a) {
            return Boolean.valueOf(compare(a[0], a[1]) > 0);
        }
    };

    protected static final Function GREATERTHANOREQUAL = new Function() {
        protected Object apply(Object[] a) {
            return Boolean.valueOf(compare(a[0], a[1]) >= 0);
        }
    };

    protected static final Function ADD = new Function() {
        protected Object apply(Object[] a) {
            return a[0] instanceof Integer && a[1] instanceof Integer
                    ? (Object) Integer.valueOf(((Integer) a[0]).intValue() + ((Integer) a[1]).intValue())
                    : decimal(a[0]).add(decimal(a[1]));
        }
    };

    protected static final Function ABS = new Function() {
        protected Object apply(Object[] a) {
            return a[0] instanceof Integer ? (Object) Integer.valueOf(Math.abs(((Integer) a[0]).intValue())) : decimal(a[0]).abs();
        }
    };

    /** A String stays; any other object gives its text (a complex object, the text it was read from). */
    protected static final Function TOSTRING = new Function() {
        protected Object apply(Object[] a) {
            return String.valueOf(a[0]);
        }
    };

    /** The text parsed as a value of the type. */
    protected static final Function FROMSTRING = new Function() {
        protected Object apply(Object[] a) {
            return ((SimpleDataType) a[1]).parseObject(String.valueOf(a[0]));
        }
    };

    /** The java.util.Date written with the SimpleDateFormat pattern. */
    protected static final Function DATETOSTRING = new Function() {
        protected Object apply(Object[] a) {
            return new SimpleDateFormat((String) a[1]).format((Date) a[0]);
        }
    };

    /** The text read as a java.util.Date with the SimpleDateFormat pattern. */
    protected static final Function DATEFROMSTRING = new Function() {
        protected Object apply(Object[] a) {
            Date date = GenericDateDataType.parse((String) a[0], (String) a[1]);
            if (date == null) {
                throw new IllegalArgumentException("'" + a[0] + "' is not a date of the form " + a[1]);
            }
            return date;
        }
    };

    /** The java.util.Date as a value of the ISO 8601 type, in this machine's zone. */
    protected static final Function CONVERTDATE = new Function() {
        protected Object apply(Object[] a) {
            ZonedDateTime at = ((Date) a[0]).toInstant().atZone(ZoneId.systemDefault());
            if (a[1] == ISO8601DateDataType.getInstance()) {
                return new ISO8601Date(at.toLocalDate(), at.getOffset());
            }
            if (a[1] == ISO8601TimeDataType.getInstance()) {
                return new ISO8601Time(at.toLocalTime(), at.getOffset());
            }
            if (a[1] == ISO8601DateTimeDataType.getInstance()) {
                return new ISO8601DateTime(at.toLocalDateTime(), at.getOffset());
            }
            throw new IllegalArgumentException("Cannot convert a date to " + ((DataType) a[1]).getName());
        }
    };

    /** Each value in the zone (an offset such as +01:00); a null zone takes the zone off. */
    protected static final Function ADJUSTTIMEZONE = new Function() {
        protected Object call(Object[] a) {
            ZoneOffset zone = a[1] == null ? null : ZoneOffset.of(String.valueOf(a[1]));
            List adjusted = new ArrayList();
            for (Iterator it = values(a[0]).iterator(); it.hasNext();) {
                Object value = it.next();
                if (value instanceof ISO8601Date) {
                    adjusted.add(new ISO8601Date(((ISO8601Date) value).getDate(), zone));
                } else if (value instanceof ISO8601Time) {
                    ISO8601Time time = (ISO8601Time) value;
                    adjusted.add(new ISO8601Time(zone == null || time.getZone() == null ? time.getTime()
                            : time.getTime().atOffset(time.getZone()).withOffsetSameInstant(zone).toLocalTime(), zone));
                } else {
                    ISO8601DateTime dateTime = (ISO8601DateTime) value;
                    adjusted.add(new ISO8601DateTime(zone == null || dateTime.getZone() == null ? dateTime.getDateTime()
                            : dateTime.getDateTime().atOffset(dateTime.getZone()).withOffsetSameInstant(zone).toLocalDateTime(), zone));
                }
            }
            return normalize(adjusted);
        }
    };

    /** The values the IOXPath selects from each context object, as values of the type. */
    protected static final Function XPATH = new Function() {
        protected Object apply(Object[] a) {
            List found = new ArrayList();
            for (Iterator it = ((IOXPath) a[0]).evaluate(a[1]).iterator(); it.hasNext();) {
                Object node = it.next();
                found.add(((DataType) a[2]).isValue(node) ? node : ((SimpleDataType) a[2]).parseObject(String.valueOf(node)));
            }
            return found;
        }
    };
}
