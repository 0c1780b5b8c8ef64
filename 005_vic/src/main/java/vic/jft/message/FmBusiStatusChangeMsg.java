/*
 * Requests a change of business status, carrying the target businesses as status records, the new
 * status code and, once handled, a list of result records. The two-argument constructor builds a
 * one-entry request with command BUSI_START_REQ, and toString lists the targeted IDs for logging.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;

/**
 * 業務状態変更要求メッセージ
 *
 */
public class FmBusiStatusChangeMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = 262660481432359155L;

	public static final String BUSI_START_REQ = "BUSI_START_REQ";
	public static final String BUSI_START_ALL_REQ = "BUSI_START_ALL_REQ";



	/** 業務状態情報 **/
	private Vector<FdiBusiStatusInfo> busiStatusInfo;

	/** 業務状態コード **/
	private String gmSts	= null;

	//業務状態変更要求の結果情報
	private Vector<FMonitorReturnInfo> monitorReturnInfo;

	/**
	 * コンストラクタ
	 */
	public FmBusiStatusChangeMsg(){
		super();
	}

	/**
	 * コンストラクタ
	 * 	単一の業務の状態を変更する場合用
	 * @param gmId	業務ＩＤ
	 * @param gmSts 業務状態コード
	 */
	public FmBusiStatusChangeMsg( String gmId, String gmSts ){

		super();

		// Only the ID is filled in on the new status record; the status code goes into gmSts, not
		// into the record.
		FdiBusiStatusInfo info = new FdiBusiStatusInfo();
		info.setGmId( gmId );

		Vector v = new Vector();
		v.addElement( info );

		this.setBusiStatusInfo( v );

		this.setGmSts( gmSts );

		this.setCommand( BUSI_START_REQ );
	}

	/**
	 * 業務状態変更指示実行結果情報を設定する
	 *
	 * @param monitorReturnInfo
	 */
	public void setMonitorReturnInfo( Vector<FMonitorReturnInfo> monitorReturnInfo ) {
		this.monitorReturnInfo = monitorReturnInfo;
	}

	/**
	 * 業務状態変更指示実行後結果情報を取得する
	 *
	 * @return
	 */
	public Vector<FMonitorReturnInfo> getMonitorReturnInfo() {
		return this.monitorReturnInfo;
	}

	/**
	 * 業務状態情報一覧を設定する（アクセッサメソッド）
	 * @param busiStatusInfo  業務状態情報
	 */
	public void setBusiStatusInfo( Vector<FdiBusiStatusInfo> busiStatusInfo ) {
		this.busiStatusInfo = busiStatusInfo;
	}

	/**
	 * 業務状態情報一覧を取得する（アクセッサメソッド）
	 * @return  業務状態一覧情報
	 */
	public Vector<FdiBusiStatusInfo> getBusiStatusInfo() {
		return this.busiStatusInfo;
	}

	/**
	 * 業務状態コードを設定する（アクセッサメソッド）
	 * @param code  業務状態コード
	 */
	public void setGmSts( String code ) {
		this.gmSts = code;
	}

	/**
	 * 業務状態コードを取得する（アクセッサメソッド）
	 * @return String  業務状態コード
	 */
	public String getGmSts() {
		return this.gmSts;
	}

	@Override
	public String toString(){

		StringBuffer keyInfo = new StringBuffer("KEY=");

		// An unset or empty list is shown as null, so elementAt(0) below is only reached when
		// there is at least one entry.
		if(busiStatusInfo == null || busiStatusInfo.size() == 0){
			keyInfo.append("null");
		}else{
			// 0番目の要素の評価(文字列のみ評価)
			keyInfo.append(busiStatusInfo.elementAt(0).getGmId());

			// 1番目以降の要素の評価(文字列のみ評価)
			int dataCnt = busiStatusInfo.size();
			for ( int i = 1; i < dataCnt; i++ ) {
				keyInfo.append("," + busiStatusInfo.elementAt(i).getGmId());
			}
		}

		// For IDs A and B with status code 1 the result is KEY=A,B gmSts=1.
		return keyInfo.toString() + " gmSts=" + gmSts;
	}
}
