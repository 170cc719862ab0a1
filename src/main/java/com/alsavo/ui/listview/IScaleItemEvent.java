/*
 * Declares one callback that passes an item's scale as a float.
 */
package com.alsavo.ui.listview;

public interface IScaleItemEvent {
	public void onItemScale(float scale);
}
