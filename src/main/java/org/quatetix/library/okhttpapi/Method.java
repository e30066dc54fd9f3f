/*
 * Enumerates six standard HTTP request methods as plain enum constants.
 */
package org.quatetix.library.okhttpapi;

public enum Method {

	// HTTP Method
	GET, POST, PUT, DELETE, HEAD, PATCH
}
