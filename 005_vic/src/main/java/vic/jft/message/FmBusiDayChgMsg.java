package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorReturnInfo;

/**
 * 業務日付変更要求メッセージ
 *
 */
public class FmBusiDayChgMsg extends FmJftMonitorMsg {
	
//---------- フィールド定義

	public static final String DAYCHG_REQ = "DAYCHG_REQ_SIJI";

	/** 業務ＩＤリスト **/
	private Vector gmId;

	/** 強制指定 **/
	private boolean forceFlag	= false;

	// 業務日付変更指示の結果情報
	private Vector<FMonitorReturnInfo> monitorReturnInfo;


	/**
	 * コンストラクタ
	 */
	public FmBusiDayChgMsg() {
		// Leaves the command, business ID list and result info unset. The caller has to set the
		// command before sending.
		super();
	}

	/**
	 * コンストラクタ
	 * @param gmId	業務ＩＤ
	 * @param forceFlg 強制フラグ
	 */
	public FmBusiDayChgMsg( String gmId, boolean forceFlg ) {
		// A null gmId leaves the ID list null, which toString reports as "ALL".
		super();

		//---- 業務ＩＤを対応させる
		if ( gmId != null ){
			// The single business ID is wrapped in a one-element list so the field always holds a
			// list.
			Vector v = new Vector();
			v.addElement( gmId );
			this.setGmId( v );
		}

		this.setForceFlag( forceFlg );

		// The command is always DAYCHG_REQ, whatever the force flag is.
		this.setCommand( DAYCHG_REQ );
	}

	/**
	 * 業務日付変更指示実行結果情報を設定する
	 *
	 * @param monitorReturnInfo
	 */
	public void setMonitorReturnInfo( Vector<FMonitorReturnInfo> monitorReturnInfo ) {
		this.monitorReturnInfo = monitorReturnInfo;
	}

	/**
	 * 業務日付変更指示実行後結果情報を取得する
	 *
	 * @return
	 */
	public Vector<FMonitorReturnInfo> getMonitorReturnInfo() {
		return this.monitorReturnInfo;
	}

	/**
	 * 業務ＩＤリストを設定する（アクセッサメソッド）
	 * @param gmId  業務IDのリスト
	 */
	public void setGmId( Vector gmId ) {
		this.gmId = gmId;
	}

	/**
	 * 業務ＩＤリストを取得する（アクセッサメソッド）
	 * @return Vector 業務IDのリスト
	 */
	public Vector getGmId() {
		return this.gmId;
	}

	/**
	 * 強制指定フラグを設定する（アクセッサメソッド）
	 * @param forceFile  強制指定フラグ
	 */
	public void setForceFlag( boolean forceFile ) {
		this.forceFlag = forceFile;
	}

	/**
	 * 強制指定フラグを取得する（アクセッサメソッド）
	 * @return boolean  強制指定フラグ
	 */
	public boolean getForceFlag() {
		return this.forceFlag;
	}

	/**
	 * 強制指定フラグ状態判定メソッド
	 * @return boolean  true : 強制指定   false: 指定なし
	 */
	public boolean isForce(){

		// Gives the same result as getForceFlag.
		if( this.forceFlag == true ){
			return true;	// 強制指定

		} else {
			return false;	// 指定なし
		}
	}

	/**
	 * For the IDs "G1" and "G2" with force set, this gives "KEY=G1,G2 forceFlag=true".
	 */
	@Override
	public String toString(){

		StringBuffer keyInfo = new StringBuffer("KEY=");

		if ( gmId == null ){
			keyInfo.append("ALL");
		} else {
			// 0番目の要素の評価(文字列のみ評価)
			keyInfo.append(gmId.elementAt(0));

			// 1番目以降の要素の評価(文字列のみ評価)
			int dataCnt = gmId.size();
			for ( int i = 1; i < dataCnt; i++ ) {
				keyInfo.append("," + gmId.elementAt(i));
			}
		}

		return keyInfo.toString() + " forceFlag=" + forceFlag;
	}
}
