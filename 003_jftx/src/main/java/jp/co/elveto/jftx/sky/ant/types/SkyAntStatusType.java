/*
 * Defines the five status words and checks that a given string is one of them.
 */
package jp.co.elveto.jftx.sky.ant.types;

import java.util.ArrayList;

public class SkyAntStatusType {
	public static final String SUCCESS = "success";
	public static final String FAIL = "fail";
	public static final String RUNNING = "running";
	public static final String START = "start";
	public static final String WAITTING = "waitting";

	private static ArrayList table = new ArrayList();
	
	static {
		table.add(SUCCESS);
		table.add(FAIL);
		table.add(RUNNING);
		table.add(START);
		table.add(WAITTING);
	}

	/**
	 * Returns the argument itself when it equals a listed word; any other string, or null, throws
	 * an IllegalStateException without a message.
	 */
	public static String checkValue(String value)
		throws java.lang.IllegalStateException{
		if(table.contains(value))
			return value;
		throw new IllegalStateException();
	}
}
