/*
 * Lists the six action words accepted for an Ant task and validates a string against them.
 */
package jp.co.elveto.jftx.sky.ant.types;

import java.util.ArrayList;

public class SkyAntActionsType {

	public static final String CREATE = "create";
	public static final String GET = "get";
	public static final String UPDATE = "update";
	public static final String DELETE = "delete";
	public static final String TEST = "test";
	public static final String GET_LIST = "get_list";
	
	private static ArrayList table = new ArrayList(6);
	
	static {
		table.add(CREATE);
		table.add(GET);
		table.add(UPDATE);
		table.add(DELETE);
		table.add(TEST);
		table.add(GET_LIST);
	}

	/**
	 * Matching uses equals, so case counts: "get_list" is returned unchanged, while "Create" or
	 * null throws an IllegalStateException with no message.
	 */
	public static String checkValue(String value) 
				throws java.lang.IllegalStateException{
		if(table.contains(value))
			return value;
		throw new IllegalStateException();
	}
}
