/*
 * Shared constants for the folder maintenance tool: integer action codes, Japanese operation
 * labels and operating-system keys.
 */
package jp.co.elveto.jftx.tool.folder.mnt;

public class Constants {

    /**
     * Action codes run from 1 to 13 with no repeats; a new code needs an unused number so that
     * comparing codes by value stays unambiguous.
     */
    public static final int ACTION_NEW = 1;
    public static final int ACTION_IMPORT_JFT = 2;
    public static final int ACTION_IMPORT_SKY = 3;
    public static final int ACTION_END = 4;
    public static final int ACTION_ADD_ALL = 5;
    public static final int ACTION_DEL_ALL = 6;
    public static final int ACTION_MNT_ENV = 7;
    public static final int ACTION_ADD_FOLDER = 8;
    public static final int ACTION_COPY = 9;
    public static final int ACTION_DELETE = 10;
    public static final int ACTION_DELETE_FOLDER = 11;
    public static final int ACTION_REFLECT = 12;
    public static final int ACTION_REFLECT_FOLDER = 13;

    /**
     * Japanese words for reference, insert, update and delete.
     */
    public static final String REFER = "参照";
    public static final String ADD = "挿入";
    public static final String UPDATE = "更新";
    public static final String DELETE = "削除";

    /**
     * Lowercase keys for Windows and Unix.
     */
    public static final String OS_WIN = "win";
    public static final String OS_UNIX = "unix";

}
