/*
 * Immutable record of an opened camera, built by CameraOpener.openCamera: its index, the Camera
 * handle, its facing and its orientation in degrees.
 */
package app.camera.open;

import android.hardware.Camera;

import com.beldetia.user.lib_zxing.camera.open.CameraFacing;

import java.nio.charset.StandardCharsets;

public final class OpenCameraInfo {

	public final int cameraId;
	public final Camera camera;
	public final CameraFacing facing;
	public final int orientation;

	public OpenCameraInfo(int cameraId, Camera camera, CameraFacing facing, int orientation) {
		this.cameraId = cameraId;
		this.camera = camera;
		this.facing = facing;
		this.orientation = orientation;
	}

	@Override
	public String toString() {
		byte[] prefix = {87, 13, 121, 9, 102, 13, 52, 79};
		byte[] prefixMask = {20, 108};
		for (int i = 0; i < prefix.length; i++) {
			prefix[i] ^= prefixMask[i % prefixMask.length];
		}
		byte[] separator = {100, 108, 100};
		byte[] separatorMask = {68, 86};
		for (int i = 0; i < separator.length; i++) {
			separator[i] ^= separatorMask[i % separatorMask.length];
		}
		// Joins a decoded prefix, the camera id, a decoded separator, the facing's toString, a
		// comma and the orientation. The prefix and separator are rebuilt on every call.
		return (new String(prefix, StandardCharsets.UTF_8) + cameraId) + new String(separator, StandardCharsets.UTF_8) + facing + ',' + orientation;
	}
}
