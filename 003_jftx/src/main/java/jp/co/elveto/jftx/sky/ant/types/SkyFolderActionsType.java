/*
 * Lists the action names a folder operation accepts and checks a given name against them.
 */
package jp.co.elveto.jftx.sky.ant.types;

import java.util.ArrayList;

/**
 * フォルダ操作で指定できるアクションを定義します.
 */
public class SkyFolderActionsType {
	/** フォルダリストの取得 */
	public static final String GET_FOLDER_LIST = "get_folder_list";
	/** フォルダ情報の取得 */
	public static final String GET_FOLDER_INFO = "get_folder_info";
	/** フォルダ追加 */
	public static final String CREATE = "create";
	/** フォルダ更新 */		
	public static final String UPDATE = "update";
	/** フォルダ削除 */
	public static final String DELETE = "delete";
	/** フォルダのクリーンアップ */
	public static final String CLEANUP = "cleanup";

	private static ArrayList<String> table = new ArrayList<String>();
	
	static{
		table.add(GET_FOLDER_LIST);
		table.add(GET_FOLDER_INFO);
		table.add(CREATE);
		table.add(UPDATE);
		table.add(DELETE);
		table.add(CLEANUP);
	}
	/**
	 * Returns the value unchanged when it equals one of the six names; any other string, including
	 * null or a different case such as Create, raises an IllegalStateException with no message.
	 */
	public static String checkValue(String value) throws IllegalStateException{
		if(table.contains(value)){
			return value;
		}else{
			throw new IllegalStateException();
		}
	}
}
