/*
 * Plain data holder that pairs a label and a level with a mutable map of extra values.
 */
package app.model6;

import java.util.HashMap;
import java.util.Map;

public class Node {

	public String label;

	public int level;

	public final Map<String, Object> extras = new HashMap<String, Object>();

	public Node(String label, int level) {
		this.label = label;
		this.level = level;
	}

}
