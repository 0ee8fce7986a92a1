/*
 * Serializes a PlayingFound holding one PlayingFoundItem to an in-memory stream. The test passes
 * only if no NotSerializableException or other exception is thrown.
 */
package com.evvario.model;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.junit.Test;

public class PlayingFoundTest {

	@Test
	public void serializesWithItsItems() throws Exception {
		PlayingFound found = new PlayingFound();
		found.list = new ArrayList<PlayingFound.PlayingFoundItem>();
		// The item is an inner-class instance, so it refers to found, and found is written along
		// with it.
		found.list.add(found.new PlayingFoundItem());
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(found);
	}
}
