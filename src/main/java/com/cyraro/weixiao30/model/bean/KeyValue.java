package com.cyraro.weixiao30.model.bean;

import java.io.Serializable;

/**
 * A key with its value: a picker row (id, text), a site column (id, name), a filter option.
 */
public class KeyValue<K, V> implements Serializable {
	private K key;
	private V value;

	public KeyValue() {
	}

	public KeyValue(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public void setKey(K key) {
		this.key = key;
	}

	public V getValue() {
		return value;
	}

	public void setValue(V value) {
		this.value = value;
	}
}
