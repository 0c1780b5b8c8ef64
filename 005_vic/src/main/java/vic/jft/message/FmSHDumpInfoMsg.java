/*
 * Returns a DUMP view of a monitored file to the monitor, holding the file's management record
 * together with a window of dump lines. The window is given by a start record and a record count,
 * with the lines in a string array plus their character encoding, data kind and a processing time.
 * Jackson annotations bind the short JSON names recno, reccnts, data and dto to setters whose
 * names differ from them.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.monitor.info.FMonitorFileMngInfo;

/**
 * DUMPレスポンスクラス
 */

public class FmSHDumpInfoMsg extends FmJftMonitorMsg {

	private static final long serialVersionUID = 4790799732625653641L;

	/**
	 * Marks a request to show the dump as character data.
	 */
	public static final String   DISP           = "disp";           //文字データ
	/**
	 * Marks a request to close the dump view.
	 */
	public static final String   CLOSE          = "close";          //DUMPを閉じる


	/******** フィールド定義 ********/
	private FMonitorFileMngInfo monitorFileMngInfo;
	/**
	 * Record position where reading begins; stays 0 until set.
	 */
	private int recno = 0;
	/**
	 * Number of records to read from recno onward.
	 */
	private int reccnts = 0;
	private String[] data = null;
	private String dto = null;
	private String encode = null;
	private String domain = null;

	//制御データへのアクセスメソッド
	public void setMonitorFileMngInfo( FMonitorFileMngInfo monitorFileMngInfo ) {
		this.monitorFileMngInfo = monitorFileMngInfo;
	}
	public FMonitorFileMngInfo getMonitorFileMngInfo() {
		return this.monitorFileMngInfo;
	}

	//読み込み開始位置
	@JsonSetter( "recno" )
	public void setRecNo( int recno ){
		this.recno = recno;
	}
	public int getRecNo() {
		return this.recno;
	}

	//読み込み件数
	@JsonSetter( "reccnts" )
	public void setRecCnts( int reccnts ){
		this.reccnts = reccnts;
	}
	public int getRecCnts() {
		return this.reccnts;
	}

	//DUMPデータ
	@JsonSetter( "data" )
	public void setDumpData( String[] data ){
		this.data = data;
	}
	public String[] getDumpData() {
		return this.data;
	}

	//現在処理している時刻
	@JsonSetter( "dto" )
	public void setDate( String dto ){
		this.dto = dto;
	}
	public String getDate() {
		return this.dto;
	}

	//ＤＵＭＰデータの文字コード
	public void setEncode( String enc ){
		this.encode = enc;
	}
	public String getEncode() {
		return this.encode;
	}

	//データ種別
	public void setDomain( String domain ){
		this.domain = domain;
	}
	public String getDomain() {
		return this.domain;
	}

}
