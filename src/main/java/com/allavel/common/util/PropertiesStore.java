/*
 * Process-wide string key-value store held only in memory. getInstance creates the backing
 * Properties, and the static getters and setters use it without creating it, so getInstance must
 * run first. Null or blank keys are never stored or read and return null.
 */
package com.allavel.common.util;

import java.util.Properties;

/**
 * 在内存中保存键值数据
 * 
 * 
 */
public final class PropertiesStore {
	private static Properties properties = null;
	private static PropertiesStore instance = null;

	private PropertiesStore() {
	}

	/**
	 * 获取单实例
	 */
	public static PropertiesStore getInstance() {
		if (instance == null) {
			properties = new Properties();
			instance = new PropertiesStore();
		}
		return instance;
	}

	/**
	 * 获取存储的值，如果没有，则返回默认值
	 */
	public static String getProperty(String key, String default_value) {
		// 为空，返回空
		if (key == null || key.trim().length() == 0)
			return null;

		// 不为空，存在值则返回存在值，否则用默认值
		default_value = (properties.containsKey(key)) ? properties
				.getProperty(key) : default_value;

		return default_value;
	}

	/**
	 * 设置值，返回上一个值，如果没有是，则为null
	 */
	public static String setProperty(String key, String value) {
		// 为空，返回空
		if (key == null || key.trim().length() == 0)
			return null;
		String old_value = null;
		// Properties returns the previous value, or null for a new key. A null value is rejected
		// by the underlying Hashtable with NullPointerException.
		old_value = (String) properties.setProperty(key, value);
		return old_value;
	}

}
