package app.prefs;

/**
 * Converts between a value of type P and its stored form V.
 */
public interface BiMapper<V, P> {

    V encode(P value);

    P decode(V stored);
}
