/*
 * Tracks and checks the HULFT generation number of a transfer, using one CYCNOMNG row keyed by
 * term ID and unyo ID. Each of the three entry points (center send, terminal send, terminal
 * receive) first calls setCycleMng, which loads the row through loadCycleMng or inserts it. After
 * an in-progress status of "2" without retransmission, setCycleMng also resets the row. Each entry
 * point then works out the requested number, checks it, and stamps it with the business date onto
 * the FILEMNG record through stumpCycleNo. The fields requestedCN, cycleNo and infoCYCNOMNG carry
 * state between these calls, so the order matters.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.ao.main.JFTAOMainException;
import vic.jft.db.FdJFTCycNoMngTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.JFTFileTableManager;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiViewFileHulInfo;

/**
 * ファイル送受信(HULFT)操作の世代番号オブジェクト
 *
 */
public class FamSupportHulCycleNo {
	
    public FdJFTCycNoMngTable 	tableCYCNOMNG	= null;
    /**
     * Holds the row read by loadCycleMng and stays null until then; isInprs, isEndInprs and
     * checkCountUp dereference it, so setCycleMng or loadCycleMng must run first.
     */
    public FdiCycNoMngInfo		infoCYCNOMNG	= null;

    public FdJFTFileMngTable 	tableFILEMNG	= null;

    /**
     * Stays -1 until a generation is parsed; setCycleMng reads it in its sequence check, so that
     * check sees whatever value an earlier call such as checkCycleNo left here.
     */
    private	int requestedCN	= -1;	/* 制御ファイルから取得した世代番号 既定値:-1 */
    private String cycleNo	= null;	/* 世代テーブルより取得した世代番号(調整後) */
	
	/**
	 * コンストラクタ
	 * @param file
	 * @param cycleno
	 */
	public FamSupportHulCycleNo(FdJFTFileMngTable file, FdJFTCycNoMngTable cycleno) {
		tableFILEMNG	= file;
		tableCYCNOMNG	= cycleno;
	}

	/**
	 * HULFT引数より取得した世代番号を返す
	 * @return the requestedCN
	 */
	public int getRequestedCycleNo() {
		return requestedCN;
	}

	/**
	 * 世代管理
	 * ・CYCNOMNGテーブルを検索しオブジェクトに格納する
	 * ・世代番号のシーケンスチェック
	 * ・インプレス後かつ非再送信の場合、最新世代番号を処理開始世代の前の世代に戻す
	 * 
	 * @param supportFM				JFTFILEMNG補助オブジェクト
	 * @param isRetransmission		再送信か否か
	 * @param isCenterAct			当該動作がセンター送信か否か
	 * @param fileId				FILEID(HULFT)
	 * @throws JFTTableException
	 * @throws JFTAOMainException
	 */
	public void setCycleMng(FamSupportFileMng supportFM, boolean isRetransmission, boolean isCenterAct, String fileId) throws JFTTableException, JFTAOMainException {
		/* 世代番号マネージデータ読み込み */
		loadCycleMng(supportFM);

		// Term ID and unyo ID together form the primary key of the CYCNOMNG row.
		String termID = supportFM.infoTERM.getTermId();
		String unyoID = supportFM.infoFILE.getUnyoId();

		// Status "2" with no retransmission resets the row; a retransmission keeps the recorded
		// latest generation.
		if ( isEndInprs() && (! isRetransmission) )  {

			// The check passes for center sends, when sequence checking is off, or when
			// requestedCN equals the minimum; for example, with minimum 0 a request of 3 throws
			// and reports -1 as the expected previous generation.
			boolean isChkSeq = supportFM.infoFILE.isSeqCheck();
			/* インプレス後かつ, 非再送信の場合 */
			if ( isCenterAct || ! isChkSeq || ( isChkSeq && (requestedCN == supportFM.infoFILE.getCycNoMin()) ) ) {
				/* シーケンスチェック無し or シーケンスチェック有かつ, 開始世代番号一致か, センター送信 */
			} else {
				/* 世代番号のシーケンスチェック (例:開始=0,制御ファイル=0,DB=-1 OK) */
				throw new JFTHULFileNameSeqCheckError(requestedCN, supportFM.infoFILE.getCycNoMin()-1, fileId);
			}
			//オブジェクトを最新のDBの状態に更新し、最新世代番号をセットする
			infoCYCNOMNG = tableCYCNOMNG.selectByPk4Update(termID, unyoID);
			// With a minimum of 1 this stores 0, so the next "+1" generation becomes 1.
			infoCYCNOMNG.setAftCycNo(supportFM.infoFILE.getCycNoMin()-1);	/* 処理開始世代の前の世代にする */
			infoCYCNOMNG.setTotalCnt(null);			/* 総件数 */
			infoCYCNOMNG.setInprsSts("0");			/* インプレス状況 */
			infoCYCNOMNG.setRegYmd(null);			/* 登録日付(作業指示書処理用)*/
			infoCYCNOMNG.setLoadNo(null);			/* ロードナンバー(作業指示書処理用)*/
			infoCYCNOMNG.setSvYmdh(null);			/* 作結日付・時刻(HULFT)*/
				
			tableCYCNOMNG.updateByRowid(infoCYCNOMNG);

		} else {

			// In every other case the row is only initialized when no latest generation is stored
			// yet.
			if ( infoCYCNOMNG.getAftCycNoByString() == null ) {
			/* 最新世代番号が未設定の場合、更新する */
			//オブジェクトを最新のDBの状態に更新し、最新世代番号をセットする
			infoCYCNOMNG = tableCYCNOMNG.selectByPk4Update(termID, unyoID);
			infoCYCNOMNG.setAftCycNo(supportFM.infoFILE.getCycNoMin()-1);	/* 処理開始世代の前の世代にする */
			infoCYCNOMNG.setTotalCnt(null);			/* 総件数 */

			tableCYCNOMNG.updateByRowid(infoCYCNOMNG);
			}

		}

	}

	/**
	 * [センター送信時]FILEMNGオブジェクトに世代番号をセットする。
	 * @param isRetransmission
	 * @param updateFM
	 * @param supportFM
	 * @param viewHIF
	 * @return
	 * @throws JFTAOMainException
	 * @throws JFTTableException
	 */
	public String setCenterAct(boolean isRetransmission, FdiFileMngInfo updateFM, FamSupportFileMng supportFM, FdiViewFileHulInfo viewHIF) throws JFTAOMainException, JFTTableException {

		setCycleMng(supportFM, isRetransmission, true, viewHIF.getFileId());

		/* 世代番号の妥当性チェック：
		 * ・再送信オーダーの場合、HULFT世代・管理世代・業務日付の３つが妥当でない場合
		 * ・再送時、世代がセットされていない場合も妥当ではない場合とする
		 * ・業務日付と世代管理日付が異なるのが妥当ではないケース
		 */
		String managedYmd = updateFM.getCycMngYmd();

		// Applies only to a retransmission while the status is not "1"; it fails when the FILEMNG
		// record has no generation or no date, or when its date differs from the business
		// management date.
		if ( ! isInprs() && isRetransmission && (updateFM.getCycNoByString() == null || managedYmd == null || !managedYmd.equals(supportFM.infoBUSINESS.getMngYmd()))) {
			throw new JFTHULFileNameResendCycleManageError(supportFM, updateFM);
		}
		
		try {
            /* 何番目の世代か、ＤＢより取得する */
		    cycleNo = isRetransmission ? updateFM.getCycNoByStringPlus() : infoCYCNOMNG.getAftCycNoByStringPlus();
			/* 世代をDBより取得し、代入・エラーが発生した場合ＤＢ更新用にthrow */
		    requestedCN = Integer.parseInt(cycleNo);
	    } catch (Exception e) {
	    	// Integer.parseInt also throws on a null cycleNo, so a missing value ends here as an
	    	// invalid-generation error.
	    	throw new JFTHULFileNameInvalidCycleNoError(cycleNo);
	    }
	    
	    /* 世代番号スキップ処理　*/
	    /* 前回の処理終了世代+1の世代を引数で渡さないといけない */
		if( supportFM.infoFILE.isSeqCheck() && infoCYCNOMNG.getAftCycNo()+1 < requestedCN ){
			throw new JFTHULFileNameSeqCheckError(requestedCN, infoCYCNOMNG.getAftCycNo(), viewHIF.getFileId());
		}
		
		if( ! supportFM.infoFILE.isLimitCycNo(requestedCN) ){
			throw new JFTHULFileNameCycleNoOutOfRangeError(cycleNo, supportFM);
		}
		
		stumpCycleNo(updateFM, supportFM.infoBUSINESS.getMngYmd());
		
		return cycleNo;
		
	}

	/**
	 * [拠点送信時]FILEMNGオブジェクトに世代番号をセットする。
	 * @param isRetransmission
	 * @param updateFM
	 * @param supportFM
	 * @param viewFMNG
	 * @return
	 * @throws JFTAOMainException
	 * @throws JFTTableException
	 */
	public String setTermActSend(boolean isRetransmission, FdiFileMngInfo updateFM, FamSupportFileMng supportFM, JFTFileTableManager viewFMNG) throws JFTAOMainException, JFTTableException {

		FdiViewFileHulInfo viewFIH = null;
		// Looks up the HULFT file view by unyo ID, term ID and the file's FlShPrt value; the file
		// ID found here is passed to setCycleMng.
		viewFIH = (FdiViewFileHulInfo) viewFMNG.selectPrtViewByPk(supportFM.infoFILE.getUnyoId(), supportFM.infoTERM.getTermId(), supportFM.infoFILE.getFlShPrt());
		
		if ( viewFIH == null ) {
			throw new JFTTableException("SELECT JFTFILEHUL_VIEW IS NULL.");
		}
		
		setCycleMng(supportFM, isRetransmission, false, viewFIH.getFileId());
		
		/* 今回送信を行う世代番号を格納 最大世代番号  */
		cycleNo = infoCYCNOMNG.getAftCycNoByStringPlus();
		
		try {
		    requestedCN = Integer.parseInt(cycleNo);
	    } catch (Exception e) {
	    	throw new JFTHULFileNameInvalidCycleNoError(cycleNo, viewFIH.getFileId());
	    }

	    if( ! supportFM.infoFILE.isLimitCycNo(requestedCN) ){
			throw new JFTHULFileNameCycleNoOutOfRangeError(requestedCN, supportFM);
		}
	    
		stumpCycleNo(updateFM, supportFM.infoBUSINESS.getMngYmd());
	    
		return cycleNo;

	}

	/**
	 * [拠点受信時]FILEMNGオブジェクトに世代番号をセットする。
	 * @param isRetransmission
	 * @param fileId
	 * @param updateFM
	 * @param supportFM
	 * @param viewFMNG
	 * @throws JFTAOMainException
	 * @throws JFTTableException
	 */
	public void setTermActReceive(boolean isRetransmission, String fileId, FdiFileMngInfo updateFM, FamSupportFileMng supportFM, JFTFileTableManager viewFMNG) throws JFTAOMainException, JFTTableException {

		setCycleMng(supportFM, isRetransmission, false, fileId);

		/* 世代番号の妥当性チェック：
		 * ・再送信オーダーの場合、HULFT世代・管理世代・業務日付の３つが妥当でない場合
		 * ・再送時、世代がセットされていない場合も妥当ではない場合とする
		 * ・業務日付と世代管理日付が異なるのが妥当ではないケース
		 */
		String managedYmd = updateFM.getCycMngYmd();

		if ( ! isInprs() && isRetransmission && (updateFM.getCycNoByString() == null || managedYmd == null || !managedYmd.equals(supportFM.infoBUSINESS.getMngYmd()))) {
			throw new JFTHULFileNameResendCycleManageError(supportFM, updateFM);
		}

		FdiViewFileHulInfo viewFIH = (FdiViewFileHulInfo) viewFMNG.selectPrtViewByPk(supportFM.infoFILE.getUnyoId(), supportFM.infoTERM.getTermId(), supportFM.infoFILE.getFlShPrt());

		/* 末尾の世代番号を除いたFILEID */
		String hulFileId = fileId.substring(0, fileId.length()-1);
		
		/* 前提として必ず１つの世代が存在しない場合 */
		if ( viewFIH == null || ! hulFileId.equals(viewFIH.getFileId()) ) {
				throw new JFTHULFileNameDoesNotFoundError(fileId);
		}

		try {
		    // Reset first, so that a failed decode leaves -1 rather than a value from an earlier
		    // call.
		    requestedCN	= -1;
		    cycleNo		= fileId.substring(fileId.length()-1);
			/* 世代番号の妥当性チェック */
		    cycleNo = getCycNoByString(cycleNo);
		    requestedCN = Integer.parseInt(cycleNo);
			
	    } catch (Exception e) {
	    	throw new JFTHULFileNameInvalidCycleNoError(cycleNo, fileId);
	    }
		
		stumpCycleNo(updateFM, supportFM.infoBUSINESS.getMngYmd());
		
	}

	/**
	 * 世代管理テーブルを読み込む
	 * @param supportFM	補助オブジェクト
	 * @throws JFTTableException
	 */
	public void loadCycleMng(FamSupportFileMng supportFM) throws JFTTableException {

		String termID = supportFM.infoTERM.getTermId();
		String unyoID = supportFM.infoFILE.getUnyoId();
				
		// When no row exists, a new one is inserted, starting one generation before the minimum
		// with status "0"; an insert count below 1 throws.
		this.infoCYCNOMNG = tableCYCNOMNG.selectByPk(termID, unyoID);

		if ( infoCYCNOMNG == null ) {	

			this.infoCYCNOMNG = new FdiCycNoMngInfo();
			infoCYCNOMNG.setTermId(termID);
			infoCYCNOMNG.setUnyoId(unyoID);
			/* 処理開始世代番号の前の世代番号を設定 */
			infoCYCNOMNG.setAftCycNo(supportFM.infoFILE.getCycNoMin()-1);
			/* 作業中フラグOFF */
			infoCYCNOMNG.setInprsSts("0");
			
			if ( tableCYCNOMNG.insert(this.infoCYCNOMNG) < 1 ) {			
				throw new JFTTableException("INSERT CYCNOMNG FAILED.");
			}
			
		}

	}

	/**
	 * 世代番号と作成日をスタンプする。
	 * @param updateFM
	 * @param mngYmd
	 */
	public void stumpCycleNo(FdiFileMngInfo updateFM, String mngYmd) {
		/* 世代番号とその世代管理日付を設定 */
		updateFM.setCycNo(cycleNo);
		updateFM.setCycMngYmd(mngYmd);
	}

	/**
	 * 世代数をカウントアップ
	 * @param cycleNo	世代番号
	 * @throws JFTTableException
	 */
	public void checkCountUp(int cycleNo) throws JFTTableException {
		
		// Only the changed fields are filled in: the status becomes "2" when it is currently "1",
		// and the latest generation rises only upward, e.g. stored 3 with cycleNo 5 gives 5, while
		// 2 changes nothing. The comparison uses the in-memory row; when nothing changes, no
		// update is issued.
		FdiCycNoMngInfo info = new FdiCycNoMngInfo();

		boolean needUpd = false;
		if ( isInprs() ) {
			info.setInprsSts("2");
			needUpd = true;
		}
		
		if ( infoCYCNOMNG.getAftCycNo() < cycleNo ) {
			info.setAftCycNo(cycleNo);
			needUpd = true;
		}

		if ( needUpd ) {
			info.setTermId(this.infoCYCNOMNG.getTermId());
			info.setUnyoId(this.infoCYCNOMNG.getUnyoId());
			
			/* ZGN用設定 */
			if ( tableCYCNOMNG.updateZgnCountUpByPk(info) < 1 ) {	
				throw new JFTTableException("UPDATE CYCNOMNG FAILED. TERMID=" + info.getTermId() + " UNYOID=" + info.getUnyoId() 
						+ " AFTCYCNOMNG=" + info.getAftCycNo() + " INPRSSTS=" + info.getInprsSts() );
			}
		}
	}
	
	/**
	 * ファイルIDからCycleNoが存在するかチェック
	 * @param hulfileId	解析対象FILEID
	 * @throws JFTAOMainException	詳細な例外
	 */
	public void checkCycleNo(String hulfileId, FamSupportFileMng supportFM) throws JFTAOMainException {
		
		String cno;
		
		// A null ID and an ID shorter than two characters raise the same error type and differ
		// only in the boolean flag.
		if ( hulfileId == null ) {
			throw new JFTHULFileNameInvalidFileIdError(hulfileId, false);
		}

		if ( hulfileId.length() < 2 ) {
			throw new JFTHULFileNameInvalidFileIdError(hulfileId, true);
		}
		
		cno = hulfileId.substring(hulfileId.length()-1);
		
		// getCycNoByString returns null instead of throwing; the parse below turns that null into
		// the invalid-generation error.
		cno = getCycNoByString(cno);

		try {
		    requestedCN = Integer.parseInt(cno);

		} catch (Exception e) {
			throw new JFTHULFileNameInvalidCycleNoError(cno, hulfileId);
		}

		if( ! supportFM.infoFILE.isLimitCycNo(requestedCN) ){
			throw new JFTHULFileNameCycleNoOutOfRangeError(requestedCN, supportFM);
		}

	}

	/**
	 * インプレス中かどうか
	 * @return	結果
	 */
	public boolean isInprs() {
		// Status "1" means in progress; checkCountUp moves it on to "2".
		return "1".equals(this.infoCYCNOMNG.getInprsSts());
	}

	/**
	 * インプレス後の処理(登録処理等)を実行しているかどうか
	 * @return	結果
	 */
	public boolean isEndInprs() {
		return "2".equals(this.infoCYCNOMNG.getInprsSts());
	}

	/**
	 * 世代番号を1文字の文字列に変換
	 * @param cycleno	変換対象世代番号
	 * @return	変換後文字列
	 */
	public static String convertCycNo2String(int cycleno) {
		
		String retstr;
		
		// Only 0 to 35 map to a character, e.g. 10 gives "A"; numbers outside that range return
		// null.
		if ( cycleno < 0 || cnTable.length - 1 < cycleno ) {
			retstr = null;
		} else {
			retstr = cnTable[cycleno];
		}
		
		return retstr;
	}
	/**
	 * 文字列を世代番号に変換
	 * @param cycleno	変換対象世代番号文字列(nullの時は、 nullを返す)
	 * @return	変換後世代番号
	 */
	public static String getCycNoByString(String cycleno) {

		String retstr	= null;
		int index	= -1;

		// A linear search returns the index as a decimal string; because equals(null) is false, a
		// null input also returns null.
		for (int i = 0; i < cnTable.length; i++) {
			if (cnTable[i].equals(cycleno)) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			retstr = null;
		} else {
			retstr = Integer.toString(index);
		}

		return retstr;

	}
    
	/**
	 * The array index is the generation number: the ten digits first, then the uppercase letters,
	 * 36 entries in all.
	 */
	private static String cnTable[] = {
		"0","1","2","3","4","5","6","7","8","9",
		"A","B","C","D","E","F","G","H","I","J",
		"K","L","M","N","O","P","Q","R","S","T",
		"U","V","W","X","Y","Z" 
	};
	
}
