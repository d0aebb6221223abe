package com.quickblox.customobjects.model;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for a QuickBlox custom object: its class, id and fields. */
public class QBCustomObject {
    private String className, customObjectId;
    private HashMap<String, Object> fields = new HashMap<String, Object>();

    public String getClassName() {
        return className;
    }

    public void setClassName(String name) {
        className = name;
    }

    public String getCustomObjectId() {
        return customObjectId;
    }

    public void setCustomObjectId(String id) {
        customObjectId = id;
    }

    public HashMap<String, Object> getFields() {
        return fields;
    }

    public void setFields(Map<String, Object> newFields) {
        fields = new HashMap<String, Object>(newFields);
    }
}
