/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * Makes IOXPath objects.
 */
public class IOXPathFactory {
    /** The XPath of that expression; an IllegalArgumentException where its form is not supported. */
    public static IOXPath getInstanceSafe(String expression) {
        return new IOXPath(expression);
    }
}
