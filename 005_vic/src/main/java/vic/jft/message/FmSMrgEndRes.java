/*
 * Reports that a collection merge has finished, keyed by the collection management key held in the
 * base class. It carries the merge method, the information for the file produced by the merge and
 * a flag for whether the FPC collection merge finished. Both constructors set the command and mark
 * the message complete before storing the other values.
 */
package vic.jft.message;

import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.message.info.FmiSFileInfo;

/**
 * 集信マージ完了クラス
 */

public class FmSMrgEndRes extends FmSmMngKeyBase {

	private static final long serialVersionUID = 5929381302839737892L;

	public static final String   SYUSIN_MERGE_END_RES            = "SYUSIN_MERGE_END_RES";   //集信マージ完了

	/**
	 * Codes for physical versus logical reception; the first shares the value "1" with SCHEDULE,
	 * so which group a value belongs to depends on the field it is compared with.
	 */
	public static final String   RECEIVE_PHYSICAL                = "1";   //物理受信のみ
	public static final String   RECEIVE_LOGICAL                 = "2";   //論理受信
	/**
	 * Collection suppressed ("0") versus scheduled ("1").
	 */
	public static final String   LIMITED                         = "0";   //集信抑止
	public static final String   SCHEDULE                        = "1";   //スケジュール

	private String               sMrgMth;  //マージ方式
	private FmiSFileInfo         sFileInfo;//マージ後ファイル情報
	private boolean              smFlag = false; //FPC集信のマージ完了フラグ

	public FmSMrgEndRes() {
		// Nulls and false still pass through the full constructor, so an empty instance still
		// carries the command and the completion flag.
		this( null, null, null, false );
	}

	public FmSMrgEndRes( FdiSmMngKeyInfo smMngKeyInfo, String sMrgMth, FmiSFileInfo sFileInfo, boolean smFlag ) {
		this.setCommand( SYUSIN_MERGE_END_RES );
		this.setComplete( true );
		this.setSmMngKeyInfo( smMngKeyInfo );
		this.setSMrgMth( sMrgMth );
		this.setSFileInfo( sFileInfo );
		this.setSmFlag( smFlag );
	}

	//マージ方式
	public void setSMrgMth( String sMrgMth ) {
		this.sMrgMth = sMrgMth;
	}
	public String getSMrgMth() {
		return this.sMrgMth;
	}

	//マージ後ファイル情報
	public void setSFileInfo( FmiSFileInfo sFileInfo ) {
		this.sFileInfo = sFileInfo;
	}
	public FmiSFileInfo getSFileInfo() {
		return this.sFileInfo;
	}

	//FPC集信のマージ完了有無フラグ
	public void setSmFlag( boolean smFlag ) {
		this.smFlag = smFlag;
	}
	public boolean getSmFlag() {
		return this.smFlag;
	}
}
