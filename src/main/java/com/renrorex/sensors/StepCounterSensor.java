package com.renrorex.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.renrorex.util.Utils;

import org.json.JSONObject;

public class StepCounterSensor implements SensorEventListener {
	private SensorManager sensorManager;
	private float stepsCount = 0f;
	private float lastStepsCount = 0f;
	private float stepsCountTotal = 0f;
	private static String TAG = StepCounterSensor.class.getCanonicalName();
	private boolean counting = false;
	private Context context;
	private long stepsCountDate = 0;

	public StepCounterSensor(Context context) {
		this.context = context;
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor countSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		if (countSensor != null) {
			counting = true;
			sensorManager.registerListener(this, countSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			Log.i(TAG, "Count sensor not available!");
		}
		// The total and the baseline are both restored, so a new instance counts on from the last
		// report.
		stepsCountTotal = Utils.getSharedPreferences(context).getFloat(
				"stepsCountTotal", 0);
		lastStepsCount = Utils.getSharedPreferences(context).getFloat(
				"lastStepsCount", 0);
	}

	public JSONObject getStepsCount() {
		if (counting) {
			// Only that delta is added; stepsCount is zeroed below, so a repeat call with no new
			// event adds nothing.
			stepsCountTotal += stepsCount;
			Utils.getPreferencesEditor(context)
					.putFloat("stepsCountTotal", stepsCountTotal)
					.putFloat("lastStepsCount", lastStepsCount + stepsCount).commit();
			JSONObject json = new JSONObject();
			try {
				json.put("stepsCount", stepsCount);
				json.put("stepsCountTotal", stepsCountTotal);
				json.put("stepsCountDate", stepsCountDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Keep the raw sensor reading at the time of this report as the baseline
			lastStepsCount += stepsCount;
			stepsCount = 0f;
			return json;
		} else {
			return new JSONObject();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		// The step counter reports a running total, so subtracting the baseline gives steps since
		// the last report; e.g. baseline 100, reading 130 gives 30. A reading below the baseline
		// means the counter restarted with the device, so it counts from 0.
		if (sensorEvent.values[0] < lastStepsCount) lastStepsCount = 0f;
		stepsCount = sensorEvent.values[0] - lastStepsCount;
		stepsCountDate = System.currentTimeMillis();
	}

}
