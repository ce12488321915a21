/*
 * Holds one country code.
 */
package app.model4;

public class CountryTag {
    public String code;
}
