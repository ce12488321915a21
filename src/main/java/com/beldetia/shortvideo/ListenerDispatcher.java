/*
 * Fans out a video-generation task's error and success events to every listener in the manager's
 * listener list, passing the same task and error details through unchanged. After the fan-out,
 * each callback builds a log tag and message by XOR-ing byte arrays against a cycling key, then
 * logs them. When the list is null, nothing is dispatched or logged.
 */
package com.beldetia.shortvideo;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.util.AppUtils;

/**
 * 监听器分发器
 */
public class ListenerDispatcher implements ShortVideoGenerateManager.TaskListener {

	/**
	 * The manager's listeners field is read afresh on every event, so listeners added later are
	 * reached by the next dispatch.
	 */
	public final ShortVideoGenerateManager manager;

	public ListenerDispatcher(ShortVideoGenerateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onError(ShortVideoGenerateManager.VideoGenerateTask task, int errorCode, String errorMsg) {
		List<ShortVideoGenerateManager.TaskListener> listeners = manager.listeners;
		if (listeners != null) {
			for (ShortVideoGenerateManager.TaskListener l : listeners) {
				l.onError(task, errorCode, errorMsg);
			}
			byte[] module = {};
			byte[] map = {(byte) 47, (byte) -3};
			// Each byte at index xI is XORed with map[mapI], and mapI wraps to 0 at mapLen; with a
			// 2-byte map, indexes 0, 1 and 2 use map[0], map[1] and map[0].
			for (int xI = 0, mapI = 0, cLen = module.length, mapLen = map.length; xI < cLen; xI++) {
				if (mapI >= mapLen) mapI = 0;
				module[xI] ^= map[mapI++];
			}
			String tag = new String(module, StandardCharsets.UTF_8);
			module = new byte[0];
			map = new byte[]{(byte) 59, (byte) 26};
			for (int xI = 0, mapI = 0, cLen = module.length, mapLen = map.length; xI < cLen; xI++) {
				if (mapI >= mapLen) mapI = 0;
				module[xI] ^= map[mapI++];
			}
			String message = new String(module, StandardCharsets.UTF_8);
			// The message goes to String.format with no arguments, so any percent sign in it is
			// read as a format specifier.
			AppUtils.logWithTag(tag, String.format(message));
			ShortVideoGenerateManager current = ShortVideoGenerateManager.instance;
		}
	}

	@Override
	public void onSuccess(ShortVideoGenerateManager.VideoGenerateTask task) {
		List<ShortVideoGenerateManager.TaskListener> listeners = manager.listeners;
		if (listeners != null) {
			for (ShortVideoGenerateManager.TaskListener l : listeners) {
				l.onSuccess(task);
			}
			byte[] module = {};
			byte[] map = {(byte) -69, (byte) 62};
			for (int xI = 0, mapI = 0, cLen = module.length, mapLen = map.length; xI < cLen; xI++) {
				if (mapI >= mapLen) mapI = 0;
				module[xI] ^= map[mapI++];
			}
			String tag = new String(module, StandardCharsets.UTF_8);
			module = new byte[0];
			map = new byte[]{(byte) 99, (byte) 54};
			for (int xI = 0, mapI = 0, cLen = module.length, mapLen = map.length; xI < cLen; xI++) {
				if (mapI >= mapLen) mapI = 0;
				module[xI] ^= map[mapI++];
			}
			String message = new String(module, StandardCharsets.UTF_8);
			AppUtils.logWithTag(tag, String.format(message));
		}
	}
}
