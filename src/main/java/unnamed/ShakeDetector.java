/*
 * Samples the accelerometer at most once every 100 ms and turns the change between samples into a
 * speed. When that speed is above shakeThreshold it notifies every registered ShakeListener. start
 * registers at game rate and throws UnsupportedOperationException if there is no sensor service,
 * no accelerometer, or registration fails. release unregisters and drops the listener list, after
 * which addListener cannot be used.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.FloatMath;

import java.util.ArrayList;

public class ShakeDetector implements SensorEventListener {
	long lastUpdate;
	Context context;
	public int shakeThreshold = 2000;
	float lastX, lastY, lastZ;
	SensorManager sensorManager;
	ArrayList<ShakeListener> listeners;

	public ShakeDetector(Context context) {
		this.context = context;
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		listeners = new ArrayList<ShakeListener>();
	}

	private void notifyListeners() {
		for (ShakeListener l : listeners) {
			l.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent se) {
		long currentTime = System.currentTimeMillis();
		long diffTime = (currentTime - lastUpdate);
		// On the first event lastUpdate is 0, so diffTime is very large and the speed comes out
		// near zero.
		if (diffTime >= 100) {
			lastUpdate = currentTime;

			float x = se.values[0];
			float y = se.values[1];
			float z = se.values[2];

			float dx = x - lastX;
			float dy = y - lastY;
			float dz = z - lastZ;

			lastX = x;
			lastY = y;
			lastZ = z;

			// Example: a change of (3,4,0) over 100 ms gives 5/100*10000 = 500, below 2000. A
			// shake needs a change of more than 20 within 100 ms.
			float speed = FloatMath.sqrt(dx * dx + dy * dy + dz * dz) / diffTime * 10000;

			if (speed > shakeThreshold) {
				notifyListeners();
			}
		}
	}

	public void release() {
		stop();
		if (listeners != null) {
			listeners.clear();
		}
		listeners = null;
	}
	
	public void addListener(ShakeListener listener){
		// Duplicates are skipped, so a listener is called once per shake.
		if(!this.listeners.contains(listener)){
			this.listeners.add(listener);
		}
	}

	public void start() {
		if (sensorManager == null) {
			throw new UnsupportedOperationException();
		}

		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer == null) {
			throw new UnsupportedOperationException();
		}

		boolean success = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		if (!success) {
			throw new UnsupportedOperationException();
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}
}
