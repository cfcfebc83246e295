/*
 * Declares one callback, create, that is handed a SwipeMenu to work on.
 */
package com.cyraro.weixiao30.view.swipemenulistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
