/*
 * Keeps one process-wide map from string keys to string values, seeded with "common_log" when
 * first created. Entries are write-once: register refuses empty or existing keys, and lookup
 * returns null for any key that was not registered.
 */
package com.melsalia.track.constant;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class NameRegistry {

	private static NameRegistry instance = null;
	private Map<String, String> entries = new HashMap<String, String>();
	
	private NameRegistry(){
		this.register("common_log", "common_log");
	}
	
	public static NameRegistry getInstance(){
		if(instance == null){
			instance = new NameRegistry();
		}
		return instance;
	}
	
	public boolean register(String key, String value){
		// Returns false instead of overwriting, so the first value registered for a key wins.
		if((!TextUtils.isEmpty(key)) && (entries.containsKey(key) == false)){
			entries.put(key, value);
			return true;
		} else {
			return false;
		}
	}
	
	public boolean contains(String key){
		return ((!TextUtils.isEmpty(key)) && (entries.containsKey(key)));
	}
	
	public String lookup(String key){
		if(!this.contains(key)){
			return null;
		} else {
			return entries.get(key);
		}
	}
	
}
