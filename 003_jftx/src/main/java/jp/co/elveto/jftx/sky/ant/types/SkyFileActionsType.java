/*
 * Lists the six file actions and validates a requested action string against that list.
 */
package jp.co.elveto.jftx.sky.ant.types;

import java.util.ArrayList;

public class SkyFileActionsType {

	public static final String CREATE = "create";
	public static final String DELETE = "delete";
	public static final String BACKUP = "backup";
	public static final String RESTORE = "restore";
	public static final String GET = "get";
	public static final String GET_LIST = "get_list";

	private static ArrayList table = new ArrayList();
	
	static {
		table.add(CREATE);
		table.add(DELETE);
		table.add(BACKUP);
		table.add(RESTORE);
		table.add(GET);
		table.add(GET_LIST);
	}
	
	/**
	 * Matching uses equals, so "backup" passes and is returned as given, while "BACKUP", an
	 * unlisted word or null throws an IllegalStateException with no message.
	 */
	public static String checkValue(String pValue)
		throws IllegalStateException
	{
		if (table.contains(pValue)) {
			return pValue;
		}
		else {
			throw new IllegalStateException();
		}
	}
	
}
