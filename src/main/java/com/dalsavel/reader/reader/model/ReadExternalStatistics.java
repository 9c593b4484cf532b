/*
 * Supplies a stored first-day reading duration to an external statistics reporter and clears it
 * after a successful send.
 */
package com.dalsavel.reader.reader.model;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.statistic2345.common.IExternalStatistics;

import java.util.HashMap;
import java.util.Map;

public class ReadExternalStatistics implements IExternalStatistics {

	public static final String KEY_READ_DURATION = "read_duration";
	
	private static ReadExternalStatistics instance;
	
	public static ReadExternalStatistics getInstance() {
		
		if(instance == null) {
			instance = new ReadExternalStatistics();
		}
		
		return instance;
	}
	
	Preferences SpCache;

	private ReadExternalStatistics() {
		SpCache = PrefsCacheManager.getInstance().getDefaultPrefs();
	}

	@Override
	public Map<String, Object> obtianSendValue() {
		
		// Returns null when the stored duration is 0, so nothing is reported; otherwise a map with
		// one entry under read_duration.
		HashMap<String, Object> dataMap = null;
		if(SpCache.getLong("NEW_USER_FIRST_DAY_READING", 0L) != 0L) {
			dataMap = new HashMap<>(2);
			dataMap.put(KEY_READ_DURATION, SpCache.getLong("NEW_USER_FIRST_DAY_READING", 0L));
		}
		
		return dataMap;
	}

	@Override
	public void onSendSuccess() {
		
		// Resetting to 0 makes obtianSendValue return null until a new duration is stored.
		SpCache.putLong("NEW_USER_FIRST_DAY_READING", 0L);
	}

	/**
	 * On failure the stored value is kept.
	 */
	@Override
	public void onSendFailed() {

	}

}
