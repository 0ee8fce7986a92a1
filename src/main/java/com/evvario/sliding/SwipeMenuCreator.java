package com.evvario.sliding;

/**
 * Called for each menu so the implementation can add items to it.
 */
public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);

}
