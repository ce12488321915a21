/*
 * A plain holder for an ad's image URL, title, subtitle and theme style, with no behaviour.
 */
package app.model5;

import app.session.ThemeStyle;

public class AdItem {
    public String imageUrl;
    public String title;
    public String subtitle;
    public ThemeStyle payload;
}
