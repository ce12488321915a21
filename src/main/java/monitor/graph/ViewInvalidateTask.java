/*
 * Runnable whose run asks the held APPMonitorView to redraw through invalidate.
 */
package monitor.graph;

import com.app.monitor.view.APPMonitorView;

public class ViewInvalidateTask implements Runnable {
	public final APPMonitorView view;

	public ViewInvalidateTask(APPMonitorView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.invalidate();
	}
}
