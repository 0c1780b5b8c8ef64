package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.monitor.info.FMonitorFileMngInfo;

/**
 * ＨＵＢ管理機能の従属多重リスト情報を格納し通信します。<br>
 * The class for communicating multiple-file list of Hub - JFTX server system.<br>
 */
public class FmHmrgListMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = 6596764100765879285L;
	
	/** リアルタイムモニタが設定したファイルキーを指定した従属多重リスト取得 */
	public static final String HMRG_INFO = "HMRG_INFO";
	
	/** ファイル情報（ファイルキー指定） */
	private FdiFileKeyInfo fileKeyInfo;
	/** 後続ファイルのリアルタイムモニタ用ファイル管理情報 */
	private FMonitorFileMngInfo sakiInfo;
	/** 前続ファイルのリアルタイムモニタ用ファイル管理情報リスト */
	private Vector motoInfo;
	/**
	 * A list separate from motoInfo; its accessors are named MotoFileMoniInfo.
	 */
	private Vector fileMoniInfo;
		
	/**
	 * ファイルキーを設定します。
	 * @param k ファイルキー
	 */
	public void setFileKeyInfo(FdiFileKeyInfo k) {
		fileKeyInfo = k;
	}
	
	/**
	 * ファイルキーを取り出します。
	 * @return ファイルキー
	 */
	public FdiFileKeyInfo getFileKeyInfo() {
		return fileKeyInfo;
	}

	/**
	 * 後続ファイル情報を設定します。
	 * @param k 後続ファイル情報
	 */
	public void setSakiInfo(FMonitorFileMngInfo k) {
		sakiInfo = k;
	}
	
	/**
	 * 後続ファイル情報を取り出します。
	 * @return 後続ファイル情報
	 */
	public FMonitorFileMngInfo getSakiInfo() {
		return sakiInfo;
	}
	
	/**
	 * 前続ファイル情報リストを設定します。
	 * @param k 前続ファイル情報リスト
	 */
	public void setMotoInfo(Vector k) {
		motoInfo = k;
	}
	
	/**
	 * 前続ファイル情報リストを取り出します。
	 * @return 前続ファイル情報リスト
	 */
	public Vector getMotoInfo() {
		return motoInfo;
	}
	
	/**
	 * Binds the JSON property fileMoniInfo to this setter, whose own name would imply
	 * motoFileMoniInfo.
	 */
	@JsonSetter("fileMoniInfo")
	public void setMotoFileMoniInfo(Vector v) {
		fileMoniInfo = v;
	}
	
	public Vector getMotoFileMoniInfo() {
		return fileMoniInfo;
	}
}
