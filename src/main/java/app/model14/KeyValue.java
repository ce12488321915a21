/*
 * Plain pair of public string fields, key and value, with no methods.
 */
package app.model14;

public class KeyValue {
    
    public String value;
    public String key;
}
