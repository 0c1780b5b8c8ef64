package vic.jft.message;

import java.util.Vector;

/**
 * ＪＦＴコマンド実行アプリから、execに対して
 * 業務コマンドの一時中断を依頼するメッセージ
 */
public class FmComInterruptMsg extends FmJftMonitorMsg {
	/**
	 * Keep this value fixed so that serialized messages stay compatible.
	 */
	private static final long serialVersionUID = 5838604091137185355L;

	/** 業務中断指示コマンド */
	public static final String COM_INTERRUPT_REQ = "COM_INTERRUPT_REQ";

	/** COM-AOネーム */
	private String comAoNm = null;

	/** 業務ＩＤ */
	private String gmId	= null;

	/** 端末ID */
	private String termId = null;

	/** 業務コマンド運用ID */
	private String unyoId = null;


	/**
	 * コンストラクタ
	 */
	public FmComInterruptMsg() {
		// Delegates with a null COM-AO name, so the command is still set.
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param comAoNm	COM-AOネーム
	 */
	public FmComInterruptMsg( String comAoNm ) {
		// gmId, termId and unyoId stay null until they are set.
		this.comAoNm = comAoNm;

		//---- コマンドを設定する
		this.setCommand( COM_INTERRUPT_REQ );
	}

	/**
	 * 業務ＩＤを設定する
	 * @param gmId	業務ＩＤ
	 */
	public void setGmId( String gmId ){
		this.gmId = gmId;
	}

	/**
	 * 端末ＩＤを設定する
	 * @param termId	端末ＩＤ
	 */
	public void setTermId( String termId ){
		this.termId = termId;
	}

	 /**
	 * 業務コマンド運用ＩＤを設定する
	 * @param unyoId	業務コマンド運用ＩＤ
	 */
	public void setUnyoId( String unyoId ){
		this.unyoId = unyoId;
	}

	/**
	 * COM-AOネームを取得する
	 * @return	String	COM-AOネーム
	 */
	public String getComAoNm(){
		return this.comAoNm;
	}

	/**
	 * 業務ＩＤを取得する
	 * @return	String	業務ＩＤ
	 */
	public String getGmId(){
		return this.gmId;
	}

	/**
	 * 端末ＩＤを取得する
	 * @return	String	端末ＩＤ
	 */
	public String getTermId(){
		return this.termId;
	}

	/**
	 * 業務コマンド運用ＩＤを取得する
	 * @return	String	業務コマンド運用ＩＤ
	 */
	public String getUnyoId(){
		return this.unyoId;
	}

	/** 業務中断指示の結果情報 */
	private Vector monitorReturnInfo = null;

	/**
	 * 業務中断指示の結果情報を格納する
	 * @param monitorReturnInfo	結果情報
	 */
	public void setMonitorReturnInfo( Vector monitorReturnInfo ){
		this.monitorReturnInfo = monitorReturnInfo;
	}

	/**
	 * 業務中断指示の結果情報を取得する
	 * @return	Vector	結果情報
	 */
	public Vector getMonitorReturnInfo(){
		return this.monitorReturnInfo;
	}


	/**
	 * Shows only the COM-AO name. When it was never set, the result is "comAoNm=null".
	 */
	@Override
	public String toString(){
		return ("comAoNm=" + comAoNm);
	}
}
