/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An XPath over complex objects, in the forms the transforms write: a path of child steps
 * (./A/B, a step may have a predicate [C=n] comparing a child's value with a number), or
 * string-join(path, 'separator').
 */
public class IOXPath {
    private static final Pattern JOIN = Pattern.compile("string-join\\((.*),\\s*'(.*)'\\)");
    private static final Pattern STEP = Pattern.compile("(\\w+)(?:\\[(\\w+)=(-?\\d+)\\])?");

    private final String expression;
    private final String separator;
    private final List steps = new ArrayList();

    IOXPath(String expression) {
        this.expression = expression;
        Matcher join = JOIN.matcher(expression);
        this.separator = join.matches() ? join.group(2) : null;
        String path = join.matches() ? join.group(1).trim() : expression;
        if (!path.startsWith("./")) {
            throw new IllegalArgumentException("Unsupported XPath '" + expression + "'");
        }
        String[] parts = path.substring(2).split("/");
        for (int i = 0; i < parts.length; i++) {
            Matcher step = STEP.matcher(parts[i]);
            if (!step.matches()) {
                throw new IllegalArgumentException("Unsupported step '" + parts[i] + "' in XPath '" + expression + "'");
            }
            steps.add(step);
        }
    }

    /** The values the path selects from the object, or the one joined String for string-join. */
    public List evaluate(Object context) {
        List nodes = new ArrayList();
        nodes.add(context);
        for (Iterator it = steps.iterator(); it.hasNext();) {
            Matcher step = (Matcher) it.next();
            List next = new ArrayList();
            for (Iterator n = nodes.iterator(); n.hasNext();) {
                Object node = n.next();
                if (node instanceof ComplexDataObject) {
                    for (Iterator c = ((ComplexDataObject) node).getElements(step.group(1)).iterator(); c.hasNext();) {
                        Object child = c.next();
                        if (step.group(2) == null || matches(child, step.group(2), Long.parseLong(step.group(3)))) {
                            next.add(child);
                        }
                    }
                }
            }
            nodes = next;
        }
        if (separator == null) {
            return nodes;
        }
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < nodes.size(); i++) {
            joined.append(i == 0 ? "" : separator).append(nodes.get(i));
        }
        List result = new ArrayList();
        result.add(joined.toString());
        return result;
    }

    private static boolean matches(Object node, String childName, long number) {
        if (node instanceof ComplexDataObject) {
            for (Iterator c = ((ComplexDataObject) node).getElements(childName).iterator(); c.hasNext();) {
                Object value = c.next();
                if (String.valueOf(number).equals(String.valueOf(value).trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String toString() {
        return expression;
    }
}
