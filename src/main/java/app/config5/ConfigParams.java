/*
 * Plain holder of eight public string and int settings with no logic; every field starts as null
 * or zero.
 */
package app.config5;

public class ConfigParams {

    public String tag = null;

    public int level = 0;

    public String label = null;

    public int version = 0;

    public String url;

    public int flags;

    public int count;

    public int status;
}
