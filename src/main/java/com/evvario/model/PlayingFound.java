package com.evvario.model;

import java.io.Serializable;
import java.util.List;

/**
 * 玩法列表
 */
public class PlayingFound implements Serializable{
	
		public List<PlayingFoundItem> list;
	
		/**
		 * An inner class, so each item needs an enclosing PlayingFound, which is serialized with it.
		 */
		public class PlayingFoundItem implements Serializable{
			
			public int image;
			public String type;
			public int mid;
			public String name;
			public String time;
			public String player;
		}

}
