/*
 * Gson fills these public fields from the "lord" JSON by name; absent strings stay null and absent
 * longs 0, so callers replace a null skirts31 or skirts32 with "" before use.
 */
package com.ZalvaVex.green.color.wallpaper;

public class kosovo
{
public long watering;
public long phenomenon;

public String malignant;
public String sites; 

public String skirts11;

public String skirts12;

public String skirts21;

public String skirts22;

public String skirts31;

public String skirts32;

public String skirts41;

public String skirts42;


public long large;


public long nishesh; 

public long mailto;


public String breeding;
public String remote;

}
