/*
 * Plain holder grouping a label with one Profile and three Banner payloads, filled and read
 * through its public fields.
 */
package app.config2;

import app.payload.Banner;
import app.payload.Profile;

public class ConfigBundle
{
    public String label;

    public Profile primaryData;

    public Banner secondaryData;

    public Banner tertiaryData;

    public Banner extraData;

}
