/*
 * Stand-in for the io.simi UI library's LEVEL (not served by a registry): the kinds of message a
 * dialog shows.
 */
package io.simi.norm;

public enum LEVEL {
	VERBOSE, INFO, WARNING, ERROR
}
