package com.quickblox.core.request;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the QuickBlox query builder: the eq(field, value) filters, all to hold. */
public class QBRequestGetBuilder {
    public final Map<String, Object> equals = new LinkedHashMap<String, Object>();

    public QBRequestGetBuilder eq(String field, Object value) {
        equals.put(field, value);
        return this;
    }
}
