package com.quickblox.customobjects;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.request.QBRequestUpdateBuilder;
import com.quickblox.customobjects.model.QBCustomObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for QuickBlox's custom objects service: an in-memory store of objects by class and id,
 * answering on the calling thread. Callers get copies; put() seeds it (tests and runs, never the app).
 */
public class QBCustomObjects {
    private static final Map<String, Map<String, QBCustomObject>> store = new LinkedHashMap<String, Map<String, QBCustomObject>>();

    public static synchronized void put(String className, String id, Map<String, Object> fields) {
        if (!store.containsKey(className)) store.put(className, new LinkedHashMap<String, QBCustomObject>());
        store.get(className).put(id, copy(className, id, fields));
    }

    /** Answers the objects of the class whose fields (or id, as "_id") equal every eq of the builder. */
    public static void getObjects(String className, QBRequestGetBuilder builder, QBEntityCallback<ArrayList<QBCustomObject>> callback) {
        ArrayList<QBCustomObject> found = new ArrayList<QBCustomObject>();
        synchronized (QBCustomObjects.class) {
            Map<String, QBCustomObject> objects = store.get(className);
            if (objects != null) {
                for (QBCustomObject object : objects.values()) {
                    boolean matches = true;
                    for (Map.Entry<String, Object> eq : builder.equals.entrySet()) {
                        Object value = eq.getKey().equals("_id") ? object.getCustomObjectId() : object.getFields().get(eq.getKey());
                        matches &= eq.getValue().equals(value);
                    }
                    if (matches) found.add(copy(className, object.getCustomObjectId(), object.getFields()));
                }
            }
        }
        callback.onSuccess(found, new Bundle());
    }

    /** Merges the object's fields into the stored one of the same class and id and answers it; an unknown id is an error. */
    public static void updateObject(QBCustomObject object, QBRequestUpdateBuilder builder, QBEntityCallback<QBCustomObject> callback) {
        QBCustomObject updated = null;
        synchronized (QBCustomObjects.class) {
            Map<String, QBCustomObject> objects = store.get(object.getClassName());
            QBCustomObject stored = objects == null ? null : objects.get(object.getCustomObjectId());
            if (stored != null) {
                stored.getFields().putAll(object.getFields());
                updated = copy(stored.getClassName(), stored.getCustomObjectId(), stored.getFields());
            }
        }
        if (updated == null) callback.onError(new QBResponseException("No object " + object.getCustomObjectId() + " of class " + object.getClassName()));
        else callback.onSuccess(updated, new Bundle());
    }

    private static QBCustomObject copy(String className, String id, Map<String, Object> fields) {
        QBCustomObject object = new QBCustomObject();
        object.setClassName(className);
        object.setCustomObjectId(id);
        object.setFields(fields);
        return object;
    }
}
