/*
 * Combines the receiving side's result notice with the sending side's file record into one result
 * notice. It keeps the receiving-side message and key so they can be read back later.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.message.info.FmiDataInfo;

/*************************************************************
			元ファイル取引結果通知要求メッセージ
*************************************************************/
public class FmMotoHFileEndReq extends FmHFileEndReq{
	static final long serialVersionUID = -7681231722773052355L;
	private FmHFileEndReq sakiMsg;							/* 受信側取引結果通知											*/
	private FdiFileKeyInfo sakiFILEKEY;						/* 受信側ファイルキー情報											*/

	/**
	 * コンストラクタ
	 *
	 * @param	sakiMsg 受信側取引結果通知
	 * @param	sakiFILEKEY	受信側ファイルキー情報
	 * @param	motoFILEMNG	送信側ファイル管理情報
	 */
	public FmMotoHFileEndReq(FmHFileEndReq sakiMsg, FdiFileKeyInfo sakiFILEKEY, FdiFileMngInfo motoFILEMNG) {
		// The key and file data come from motoFILEMNG, while the complete flag, type, result,
		// detail and start timestamp come from sakiMsg. Both must be non-null, or the constructor
		// throws NullPointerException.
		super(motoFILEMNG.getFileKeyInfo());

		this.sakiMsg			= sakiMsg;
		this.sakiFILEKEY		= sakiFILEKEY;

		setComplete (sakiMsg.isComplete());
		// Passes getPhsRecCnt, getDRecCnt and getPrtRecSum of the sending file, in that order.
		FmiDataInfo dInfo = new FmiDataInfo(motoFILEMNG.getPhsRecCnt(), motoFILEMNG.getDRecCnt(), motoFILEMNG.getPrtRecSum());
		setFileDataInfo(dInfo);
		setSTyp(sakiMsg.getSTyp());
		setFileName(motoFILEMNG.getPhsFlNm());
		setResult (sakiMsg.getResult());
		setDetail (sakiMsg.getDetail());
		setSStrYmdhmsm (sakiMsg.getSStrYmdhmsm());
	}

	/**
	 * 受信側取引結果通知を返します。
	 *
	 * @return FmHFileEndReq 受信側取引結果通知
	 */
	public FmHFileEndReq getSakiMsg() {
		return this.sakiMsg;
	}

	/**
	 * 受信側ファイルキー情報を返します。
	 *
	 * @return FdiFileKeyInfo 受信側ファイルキー情報
	 */
	public FdiFileKeyInfo getSakiFileKeyInfo() {
		return this.sakiFILEKEY;
	}
}
