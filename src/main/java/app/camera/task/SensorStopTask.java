/*
 * Stops the recorder's accelerometer. If one is attached and marked running, it clears the flag
 * and unregisters its listener from the sensor manager.
 */
package app.camera.task;

import app.camera.core.AudioRecorder;
import com.beldetia.show.pages.photo.camera.face.Accelerometer;

public class SensorStopTask implements Runnable {
    public final AudioRecorder recorder;

    public SensorStopTask(AudioRecorder audioRecorder) {
        this.recorder = audioRecorder;
    }

    @Override
    public void run() {
        Accelerometer accelerometer = this.recorder.accelerometer;
        // Checking the running flag first makes a repeat run do nothing, so the listener is
        // unregistered at most once for each start.
        if (accelerometer != null && accelerometer.running) {
            accelerometer.running = false;
            accelerometer.sensorManager.unregisterListener(accelerometer.listener);
        }
    }
}
