package app.callback3;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/** Reads a response's JSON into the value a PostRequest hands on, through the given parser. */
public class ParsedCallback<T> implements Function1<JSONObject, T> {
    public final Function1<? super JSONObject, ? extends T> parser;

    public ParsedCallback(Function1<? super JSONObject, ? extends T> parser) {
        this.parser = parser;
    }

    @Override
    public T invoke(JSONObject json) {
        return parser.invoke(json);
    }
}
