package app.codec;

import java.lang.reflect.Type;

import app.util4.JsonParser;

/**
 * Base of the date deserializers: the token a deserializer matches fast, and the conversion of a
 * value already read from JSON into the field's date type.
 */
public abstract class ChatListener {

    public abstract int getFastMatchToken();

    public abstract <T> T deserialize(JsonParser parser, Type type, Object fieldName, Object val);
}
