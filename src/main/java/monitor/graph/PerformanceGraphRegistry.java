/*
 * Holds a process-wide list of performance graphs, looked up by name, with every access locked on
 * the list.
 */
package monitor.graph;

import android.graphics.Rect;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class PerformanceGraphRegistry {
	public static final List<PerformanceGraph> graphs = new ArrayList<>();
	public static final Rect clipRect = new Rect();
	/**
	 * Returns null for an empty or already registered name. Otherwise it registers a 30-sample
	 * graph whose bounds copy the shared clipRect and whose drawing follows enabled.
	 */
	public static PerformanceGraph create(String name, int color, boolean enabled) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		PerformanceGraph theGraph = new PerformanceGraph(name, color, 30);
		boolean added;
		synchronized (graphs) {
			synchronized (graphs) {
				added = find(theGraph.name) == null;
				if (added) {
					graphs.add(theGraph);
				}
			}
			if (!added) {
				return null;
			}
			if (clipRect == null) {
				theGraph.bounds.set(0, 0, 0, 0);
			} else {
				theGraph.bounds.set(clipRect);
			}
			theGraph.drawEnabled = enabled;
			return theGraph;
		}
	}
	/**
	 * Scans the list in order and returns the first graph whose name matches exactly.
	 */
	public static PerformanceGraph find(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		synchronized (graphs) {
			if (!graphs.isEmpty()) {
				for (PerformanceGraph graph : graphs) {
					if (name.contentEquals(graph.name)) {
						return graph;
					}
				}
			}
			return null;
		}
	}
}
