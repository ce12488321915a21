/*
 * Plain data holder for an item's URL, length, title, priority, state, category and theme style.
 */
package app.model20;

import app.session.ThemeStyle;

public class DownloadItem {
	public String url;

    public ThemeStyle bridge;
	public long length = 0;

	public String title;
	public int priority = 0;
	public int state = 0;
	public String category;
}
