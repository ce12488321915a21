/*
 * Plain data holder for a clip, keeping its source, index, title and path in public mutable
 * fields.
 */
package app.model6;

import java.util.HashMap;

public class Clip {

	public String source;

	public String title;

	public int index;

	public String path;

	public Clip(String source, int index, String title, String path) {
		new HashMap<>();
		this.source = source;
		this.title = title;
		this.index = index;
		this.path = path;
	}

}
