/*
 * Plain holder pairing a name with an integer size; no methods.
 */
package app.model14;

public class Tag {
    
    public String name;
    
    public int size;
}
