/*
 * Turns recorder events into updates on one video-generation task. Both error callbacks fill a
 * lazily created TaskError with the enum ordinal and the message, set the task state to 0, send
 * that error to the task's handler when one is set, and post an app event carrying the error name
 * and message. onComplete sets state 3 and sends message 4, and if the task is already uploading
 * it asks the task to check whether it can finish. The progress, section and start callbacks only
 * report or log.
 */
package com.beldetia.shortvideo;

import android.os.Handler;
import android.os.Message;

import app.camera.core.Recorder;

import java.nio.charset.StandardCharsets;

import app.chat.listener2.ViewUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.util.AppUtils;
import app.util.CryptoTables;

public class RecorderCallback implements Recorder.RecordTaskListener {

	/**
	 * Every callback mutates or reports through this final task, so one instance serves exactly
	 * one task.
	 */
	public final ShortVideoGenerateManager.VideoGenerateTask task;

	public RecorderCallback(ShortVideoGenerateManager.VideoGenerateTask task) {
		this.task = task;
	}

	@Override
	public void onError(Recorder.RecorderError errorCode, String errorMsg) {
		// The TaskError object is reused across errors, so a later error overwrites the code and
		// message of an earlier one instead of adding a new object.
		if (task.error == null) {
			task.error = new ShortVideoGenerateManager.TaskError();
		}
		// The code is the enum's ordinal, so reordering the RecorderError constants changes the
		// numbers that receivers see.
		task.error.code = errorCode.ordinal();
		task.error.message = errorMsg;
		task.setState(0);
		task.setError(task.error);
		if (task.handler != null) {
			// Message.obtain takes a pooled Message; what 0x02 marks the non-fatal path, while
			// onFatalError sends 0x03 with the same TaskError.
			Message msg = Message.obtain();
			msg.what = 0x02;
			msg.obj = task.error;
			task.handler.sendMessage(msg);
		}
		byte[] module = {};
		byte[] map = {(byte) -42, (byte) 89};
		for (int xI = 0, mapI = 0, cLen = module.length, mapLen = map.length; xI < cLen; xI++) {
			if (mapI >= mapLen) mapI = 0;
			module[xI] ^= map[mapI++];
		}
		String prefix = new String(module, StandardCharsets.UTF_8);
		module = new byte[0];
		map = new byte[]{(byte) 65, (byte) 123};
		for (int xI = 0, mapI = 0, cLen = module.length, mapLen = map.length; xI < cLen; xI++) {
			if (mapI >= mapLen) mapI = 0;
			module[xI] ^= map[mapI++];
		}
		String separator = new String(module, StandardCharsets.UTF_8);
		// Event 0xca carries the prefix, the error name, the separator and the message joined in
		// that order.
		AppManager.postEvent(0xca, 0,
				new StringBuilder().append(prefix).append(errorCode.name()).
						append(separator).append(errorMsg).toString());
	}

	@Override
	public void onFatalError(Recorder.RecorderError errorCode, String errorMsg) {
		byte[] module = {};
		XorCodec codec = CryptoTables.codec;
		// Unlike onError, the fatal path logs the message first, with its tag and prefix taken
		// from the shared codec, before touching task state.
		AppUtils.logWithTag(codec.decode(module, new byte[]{}),
				codec.decode(new byte[]{}, new byte[]{}) + errorMsg);
		if (task.error == null) {
			task.error = new ShortVideoGenerateManager.TaskError();
		}
		task.error.code = errorCode.ordinal();
		task.error.message = errorMsg;
		task.setState(0);
		task.setError(task.error);
		if (task.handler != null) {
			Message msg = Message.obtain();
			msg.what = 0x03;
			msg.obj = task.error;
			task.handler.sendMessage(msg);
		}
		//send event
		AppManager.postEvent(0xc9, 0, codec.decode(new byte[]{}, new byte[]{}) + errorCode.name() +
				codec.decode(new byte[]{}, new byte[]{}) + errorMsg);
	}

	@Override
	public void onProgress(int previousPercent) {
		byte[] module = {};
		byte[] map = {(byte) -2, (byte) 112};
		for (int xI = 0, mapI = 0, cLen = module.length, mapLen = map.length; xI < cLen; xI++) {
			if (mapI >= mapLen) mapI = 0;
			module[xI] ^= map[mapI++];
		}
		String tag = new String(module, StandardCharsets.UTF_8);
		module = new byte[0];
		map = new byte[]{(byte) 0, (byte) -68};
		for (int xI = 0, mapI = 0, cLen = module.length, mapLen = map.length; xI < cLen; xI++) {
			if (mapI >= mapLen) mapI = 0;
			module[xI] ^= map[mapI++];
		}
		String message = new String(module, StandardCharsets.UTF_8);
		ViewUtils.reportWithTag(new StringBuilder(), message, previousPercent, tag);
	}

	@Override
	public void onStopped() {

	}

	@Override
	public void onComplete() {
		// Locking on the task keeps the state change, the handler message and the uploading check
		// together against other code that synchronizes on the same task.
		synchronized (task) {
			task.setState(3);
			Handler handler = task.handler;
			if (handler != null) {
				handler.sendEmptyMessage(0x04);
			}
			// Without the uploading flag, completing the recording does not call checkAndFinish.
			if (task.uploading) {
				ShortVideoGenerateManager.VideoGenerateTask.checkAndFinish(task);
			}
		}
	}

	@Override
	public void onSectionFinished(int percent) {
		byte[] module = {};
		byte[] map = {(byte) -9, (byte) 18};
		for (int xI = 0, mapI = 0, cLen = module.length, mapLen = map.length; xI < cLen; xI++) {
			if (mapI >= mapLen) mapI = 0;
			module[xI] ^= map[mapI++];
		}
		String tag = new String(module, StandardCharsets.UTF_8);
		module = new byte[0];
		map = new byte[]{(byte) -3, (byte) 17};
		for (int xI = 0, mapI = 0, cLen = module.length, mapLen = map.length; xI < cLen; xI++) {
			if (mapI >= mapLen) mapI = 0;
			module[xI] ^= map[mapI++];
		}
		String message = new String(module, StandardCharsets.UTF_8);
		ViewUtils.reportWithTag(new StringBuilder(), message, percent, tag);
	}

	@Override
	public void onStart() {
		byte[] module = {};
		byte[] map = {(byte) -66, (byte) -18};
		for (int xI = 0, mapI = 0, cLen = module.length, mapLen = map.length; xI < cLen; xI++) {
			if (mapI >= mapLen) mapI = 0;
			module[xI] ^= map[mapI++];
		}
		String tag = new String(module, StandardCharsets.UTF_8);
		module = new byte[0];
		map = new byte[]{(byte) 49, (byte) -33};
		for (int xI = 0, mapI = 0, cLen = module.length, mapLen = map.length; xI < cLen; xI++) {
			if (mapI >= mapLen) mapI = 0;
			module[xI] ^= map[mapI++];
		}
		String message = new String(module, StandardCharsets.UTF_8);
		AppUtils.logWithTag(tag, message);
	}
}
