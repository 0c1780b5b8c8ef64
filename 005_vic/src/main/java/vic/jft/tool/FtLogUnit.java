/*
 * Gives a raw log line plus the headers and fixed widths that split it into columns.
 */
package vic.jft.tool;

/**
 * このインターフェイスはLogUnitクラスが実装してる必要があり
 * 現在、ログビューアーによるログ参照機能の表示などの処理に使用される。
 */
public interface FtLogUnit {
	
	public String getRecord();
	public String[] getColumnNames();
	public int[] getDataLengths();
}
