/*
 * Holds one boolean given at construction; there is no setter, so the value cannot change
 * afterwards.
 */
package com.cyvoro.math.core;

public class BooleanHolder {

	private boolean flag = false;

	public BooleanHolder(boolean defaultVal) {
		this.flag = defaultVal;
	}

	public boolean getFlag() {
		return this.flag;
	}

}
