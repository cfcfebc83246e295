package com.cyraro.weixiao30.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

	/**
	 * @return the item ,by which get the value
	 */
	String getItem(int index);
	
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Should be at least the length of any string getItem returns.
	 */
	public int getMaximumLength();
}
