package com.belrovo;

public final class Manifest {
	public static final class permission {
		/**
		 * Permission name string scoped under the com.belrovo package prefix.
		 */
		public static final String JPUSH_MESSAGE = "com.belrovo.permission.JPUSH_MESSAGE";
	}
	
}
