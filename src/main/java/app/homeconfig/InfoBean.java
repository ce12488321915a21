/*
 * Data bean whose fields default to empty strings and zero, except label, which starts as null.
 */
package app.homeconfig;

public class InfoBean {
    public String text = "";
    public int count = 0;
    public String description = "";
    public String label;
    public String url = "";
    public int status = 0;
    public int level = 0;
}
