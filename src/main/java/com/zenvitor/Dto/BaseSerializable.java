/*
 * Lets subclasses become Serializable by extending it instead of implementing the interface
 * themselves.
 */
package com.zenvitor.Dto;

import java.io.Serializable;

public class BaseSerializable implements Serializable{

	private static final long serialVersionUID = 1L;

}
