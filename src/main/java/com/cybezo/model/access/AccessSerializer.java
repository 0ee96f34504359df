/*
 * Turns an Access into the JSON value the server expects whenever fastjson writes a field with
 * this serializer; a null field is written as JSON null.
 */
package com.cybezo.model.access;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Writes an Access by name, except open, which the server calls "public".
 */
public class AccessSerializer implements ObjectSerializer {
    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        if (object == null) {
            serializer.writeNull();
        } else {
            // company goes out as "company"; any other non-null object would fail the cast to
            // Access.
            serializer.write(object == Access.open ? "public" : ((Access) object).name());
        }
    }
}
