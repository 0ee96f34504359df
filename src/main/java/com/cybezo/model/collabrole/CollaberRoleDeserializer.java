/*
 * Maps a JSON string to a CollaberRole by an exact, case-sensitive match on the enum constants'
 * names.
 */
package com.cybezo.model.collabrole;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

/**
 * Reads a role from its name; a null or unknown name gives null.
 */
public class CollaberRoleDeserializer implements ObjectDeserializer {
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        // The token is read as a String first, so a JSON null gives a null name that matches no
        // role.
        String name = parser.parseObject(String.class);
        for (CollaberRole role : CollaberRole.values()) {
            if (role.name().equals(name)) {
                return (T) role;
            }
        }
        // A name that differs only in case, such as "Editor", also ends here instead of throwing.
        return null;
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LITERAL_STRING;
    }
}
