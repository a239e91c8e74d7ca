/*
 * Callback handed a SwipeMenu to fill with its items.
 */
package com.ralreno.tianyinclient.view.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
