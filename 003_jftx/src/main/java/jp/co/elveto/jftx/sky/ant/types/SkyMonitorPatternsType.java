/*
 * Defines the accepted actionPattern strings and checks a value against them; SkyMonitorPattern
 * calls checkValue when it builds a MonitorPatternType.
 */
package jp.co.elveto.jftx.sky.ant.types;

import java.util.ArrayList;

/**
 * 監視パターンのactionPatternとして指定できる値を定義します.
 */
public class SkyMonitorPatternsType {
	public static final String CREATE = "created";
	public static final String DELETE = "deleted";
	public static final String UPDATE = "updated";
	public static final String CREATE_DELETE = "created_deleted";
	public static final String DELETE_UPDATE = "deleted_updated";
	public static final String CREATE_UPDATE = "created_updated";
	public static final String BEFORE = "before";
	public static final String AFTER = "after";
	public static final String ASTER = "*";
	public static final String EXIST = "exist";
	private static ArrayList<String> table = new ArrayList<String>();
	
	static{
		table.add(CREATE);
		table.add(DELETE);
		table.add(UPDATE);
		table.add(CREATE_DELETE);
		table.add(DELETE_UPDATE);
		table.add(CREATE_UPDATE);
		table.add(BEFORE);
		table.add(AFTER);
		table.add(ASTER);
		table.add(EXIST);
	}
	/**
	 * Matching is exact through ArrayList.contains, so a null value or one such as Created throws
	 * IllegalStateException, which makes an unset actionPattern fail the pattern build.
	 */
	public static String checkValue(String value) throws IllegalStateException{
		if(table.contains(value)){
			return value;
		}else{
			throw new IllegalStateException();
		}
	}
}
