package com.renrorex.service;

import android.location.Location;

import org.json.JSONObject;

/**
 * Generic interface to get last known location of the user.
 */
public interface LocationService {

	void startProvider();

	void stopProvider();

	/**
	 * The same last known position, returned as a Location or as JSON.
	 */
	Location getLastKnownLocation();

    JSONObject getLastKnownLocationJSON();
}
