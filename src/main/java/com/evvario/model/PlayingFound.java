package com.evvario.model;

import java.io.Serializable;
import java.util.List;

/**
 * 玩法列表
 */
public class PlayingFound implements Serializable{
	
		public List<PlayingFoundItem> list;
	
		/**
		 * An inner class, so each item needs an enclosing PlayingFound. It does not implement
		 * Serializable.
		 */
		public class PlayingFoundItem{
			
			public int image;
			public String type;
			public int mid;
			public String name;
			public String time;
			public String player;
		}

}
