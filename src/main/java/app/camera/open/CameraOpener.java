/*
 * Chooses and opens a camera through the android.hardware.Camera API and wraps it in
 * OpenCameraInfo. The index is checked against Camera.getNumberOfCameras, and a negative index
 * resolves to the first back-facing camera. CameraInfo is read for the final index, so the
 * recorded facing and orientation always match the opened camera.
 */
package app.camera.open;

import android.hardware.Camera;

import com.beldetia.user.lib_zxing.camera.open.CameraFacing;

import java.nio.charset.StandardCharsets;

public final class CameraOpener {

	/**
	 * @param index The camera to open, or a negative value for the first back-facing camera.
	 * @return the opened {@link Camera} with its info, or null if there is no such camera or it cannot be opened.
	 */
	public static OpenCameraInfo openCamera(int index) {
		int numCameras = Camera.getNumberOfCameras();
		// With no cameras at all, returns null before any index handling.
		if (numCameras == 0) {
			byte[] message = {34, 100, 76, 104, 13, 102, 9, 121, 13, 120, 77};
			byte[] mask = {108, 11};
			for (int i = 0; i < message.length; i++) {
				message[i] ^= mask[i % mask.length];
			}
			new String(message, StandardCharsets.UTF_8);
			return null;
		}

		// An out-of-range index returns null instead of falling back; for example, index 2 on a
		// device with cameras 0 and 1 fails here.
		if (index >= numCameras) {
			byte[] message = {59, 48, 24, 32, 12, 38, 29, 48, 13, 117, 10, 52, 4, 48, 27, 52, 73, 49, 6, 48, 26, 117, 7, 58,
					29, 117, 12, 45, 0, 38, 29, 111, 73};
			byte[] mask = {105, 85};
			for (int i = 0; i < message.length; i++) {
				message[i] ^= mask[i % mask.length];
			}
			new String(message, StandardCharsets.UTF_8);
			return null;
		}

		if (index <= -1) { // Pick the first back-facing camera, falling back to camera 0
			for (index = 0; index < numCameras; index++) {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(index, cameraInfo);
				// The platform facing integer is used directly as a CameraFacing ordinal, so the
				// enum's declaration order must match the CameraInfo facing values.
				CameraFacing reportedFacing = CameraFacing.values()[cameraInfo.facing];
				if (reportedFacing == CameraFacing.BACK) {
					break;
				}
			}
			// The loop ends with index equal to numCameras only when no camera reported BACK, such
			// as a device with a single front camera; camera 0 is then used.
			if (index == numCameras) {
				byte[] message = {-26, -8, -120, -12, -55, -6, -51, -27, -55, -73, -50, -10, -53, -2, -58, -16, -120};
				byte[] mask = {-88, -105};
				for (int i = 0; i < message.length; i++) {
					message[i] ^= mask[i % mask.length];
				}
				new String(message, StandardCharsets.UTF_8);
				CameraFacing.BACK.toString();
				byte[] suffix = {-98, 33, -41, 100, -47, 116, -41, 111, -52, 111, -62, 33, -58, 96, -56, 100, -41, 96,
						-123, 34, -107};
				byte[] suffixMask = {-91, 1};
				for (int i = 0; i < suffix.length; i++) {
					suffix[i] ^= suffixMask[i % suffixMask.length];
				}
				new String(suffix, StandardCharsets.UTF_8);
				index = 0;
			}
		}
		byte[] message = {-24, -55, -62, -41, -50, -41, -64, -103, -60, -40, -54, -36, -43, -40, -121, -102};
		byte[] mask = {-89, -71};
		for (int i = 0; i < message.length; i++) {
			message[i] ^= mask[i % mask.length];
		}
		new String(message, StandardCharsets.UTF_8);
		Camera.CameraInfo selectedCameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(index, selectedCameraInfo);

		// An exception thrown by Camera.open is not caught here and reaches the caller.
		Camera camera = Camera.open(index);
		if (camera == null) {
			return null;
		}

		return new OpenCameraInfo(index, camera, CameraFacing.values()[selectedCameraInfo.facing], selectedCameraInfo.orientation);
	}
}
