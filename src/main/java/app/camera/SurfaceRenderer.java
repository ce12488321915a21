/*
 * Base renderer state holding size, format, a type code and two flags: ready gates frame
 * forwarding and started marks a run. Lifecycle methods only flip these flags and return 0, and
 * sendFrame pushes frames to the host's active handler.
 */
package app.camera;

import app.render.CameraEncoder;
import app.render.RenderHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SurfaceRenderer {

	public CaptureConfig sink;
	public MemoryStats request;
	public RenderLayer host;

	public int width;
	public int height;
    public int format;
	public int type = -1;
	// 渲染器是否已启用
	public AtomicBoolean ready = new AtomicBoolean(false);

	// 渲染器是否已启动
	public AtomicBoolean started = new AtomicBoolean(false);

	/**
	 * Clearing host makes later sendFrame calls drop frames, while ready keeps its value.
	 */
	public int release() {
		started.set(false);
		host = null;
		return 0;
	}

	public int enable() {
		ready.set(true);
		return 0;
	}

	public int disable() {
		ready.set(false);
		return 0;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth(){
		return width;
	}

	public boolean isReady(){
		return ready.get();
	}

	public boolean isRunning(){
		return started.get();
	}

	public int start2(MemoryStats request) {
		this.request = request;
		started.set(true);
		return 0;
	}

	/**
	 * Frames are dropped silently unless ready is set, host and data are non-null and the host has
	 * an active handler; host must be a CameraEncoder or the cast throws.
	 */
	public void sendFrame(FrameData data) {
		if (!ready.get()) return;

		if (host != null) {
			CameraEncoder encoder = (CameraEncoder) host;
			if (data != null) {
				RenderHandler handler = encoder.getActiveHandler();
				if (handler != null) {
					handler.sendDataRequest(handler.obtainMessage(5, 0, 0, data));
					encoder.frameAvailable = true;
				}
			}
		}
	}

	public SurfaceRenderer(int type) {
		this.type = type;
	}

	public SurfaceRenderer(int type, CaptureConfig s) {
		this.type = type;
		this.sink = s;
	}
}
