/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import org.apache.log4j.Logger;

/**
 * An input or output of a transform: a named place for values of one type.
 */
public class Element {
    private final DataType type;

    public Element(DataType type) {
        this.type = type;
    }

    public DataType getType() {
        return type;
    }

    public String getName() {
        return type.getName();
    }

    public DataModel getModel() {
        return type.getModel();
    }

    public Logger getLog() {
        return Logger.getLogger(Element.class.getName() + "." + getName());
    }
}
