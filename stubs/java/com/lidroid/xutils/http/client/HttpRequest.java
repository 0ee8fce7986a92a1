package com.lidroid.xutils.http.client;

/** Stand-in for xUtils 2 HttpRequest: only its method names are used. */
public class HttpRequest {
	public enum HttpMethod {
		/**
		 * Only GET and POST; xUtils's HttpMethod also lists PUT, DELETE, HEAD and others.
		 */
		GET, POST
	}
}
