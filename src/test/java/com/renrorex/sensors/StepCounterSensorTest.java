package com.renrorex.sensors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class StepCounterSensorTest {

	/**
	 * With no step sensor, getStepsCount gives an empty object. The first reading reports its raw
	 * count. Later reports give the steps since the last report. stepsCountTotal is kept across
	 * new instances and keeps growing when the raw count drops.
	 */
	@Test
	public void countsStepsSinceTheLastReportAndKeepsTheTotal() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// No step counter has been added yet, so this gives an empty object.
		assertEquals("{}", new StepCounterSensor(application).getStepsCount().toString());

		ShadowSensorManager sensors = shadowOf((SensorManager) application.getSystemService(Context.SENSOR_SERVICE));
		Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
		sensors.addSensor(counter);
		StepCounterSensor steps = new StepCounterSensor(application);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {130}).build());
		// The first event reports its raw value of 130 as the step count.
		assertEquals(130, steps.getStepsCount().getInt("stepsCount"));
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {150}).build());
		JSONObject json = steps.getStepsCount();
		// 150 minus the 130 already reported gives 20.
		assertEquals(20, json.getInt("stepsCount"));
		assertEquals(150, json.getInt("stepsCountTotal"));
		// With no new event, the total stays at 150.
		assertEquals(150, steps.getStepsCount().getInt("stepsCountTotal"));
		// A new instance created after the first has reported a total of 150.
		steps = new StepCounterSensor(application);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {160}).build());
		// The total of 160 means the new instance continued from the kept 150 and added 10.
		assertEquals(160, steps.getStepsCount().getInt("stepsCountTotal"));
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {5}).build());
		// The raw count fell from 160 to 5, and the expected total of 165 shows the 5 is added as
		// fresh steps rather than subtracted.
		assertEquals(165, steps.getStepsCount().getInt("stepsCountTotal"));
	}
}
