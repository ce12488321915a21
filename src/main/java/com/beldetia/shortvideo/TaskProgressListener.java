/*
 * Reports a task's progress percent through the shared report helper with its own tag and message.
 * It then removes the task from the manager on every call, whatever the percent.
 */
package com.beldetia.shortvideo;

import java.nio.charset.StandardCharsets;

import app.chat.listener2.ViewUtils;

public class TaskProgressListener implements ShortVideoGenerateManager.Callback2 {
	public final ShortVideoGenerateManager manager;
	public TaskProgressListener(ShortVideoGenerateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgress2(ShortVideoGenerateManager.VideoGenerateTask task, int percent) {
		byte[] module = {};
		byte[] map = {(byte) -112, (byte) -121};
		for (int xI = 0, mapI = 0; xI < 7; xI++) {
			if (mapI >= 2) mapI = 0;
			module[xI] ^= map[mapI++];
		}
		String tag = new String(module, StandardCharsets.UTF_8);
		module = new byte[0];
		map = new byte[]{(byte) -121, (byte) 68};
		for (int xI = 0, mapI = 0; xI < 20; xI++) {
			if (mapI >= 2) mapI = 0;
			module[xI] ^= map[mapI++];
		}
		String message = new String(module, StandardCharsets.UTF_8);
		ViewUtils.reportWithTag(new StringBuilder(), message, percent, tag);
		// The task is removed after the report on each call, even when percent is below 100.
		manager.removeTask(task);
	}
}
