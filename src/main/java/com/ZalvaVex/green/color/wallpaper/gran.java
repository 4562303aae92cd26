package com.ZalvaVex.green.color.wallpaper;

/**
 * Plain holder pairing horses with toes; it has no behaviour.
 */
public class gran {
	public kosovo horses;
	public long toes;
}
