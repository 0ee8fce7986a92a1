/*
 * Declares two boolean queries for implementers to answer: canPullDown and canPullUp.
 */
package com.evvario.pull;

public interface Pullable
{
	boolean canPullDown();

	boolean canPullUp();
}
