package vic.jft.db.info;

/**
 * <b>JFT処理管理情報インスタンスクラス。</b>
 * <p><b>Class Name:</b>FdiJFTProcMngInfo
 **/

public class FdiJFTProcMngInfo extends FdiDBInfo {

	/**
	 * Each column has a null flag kept by setNull and isNull, and every getter checks it first.
	 * While the flag is set, string getters return null and numeric getters return 0, whatever the
	 * public field holds. Writing a public field directly leaves the flag unchanged.
	 */
	private static final long serialVersionUID = -5061574637924491919L;
	
	/** JFT送受信仕掛中 **/
	public static final String STATUS_START = "21";
	/** JFT送受信完了 **/
	public static final String STATUS_END   = "22";
	/** JFT送受信失敗 **/
	public static final String STATUS_FAIL  = "23";
	/** 受信終了 **/
	public static final String STATUS_RECV_END  = "12";
	/** 送信未受信 **/
	public static final String STATUS_SEND_READY = "31";
	/** 送信未受信失敗 **/
	public static final String STATUS_SEND_READY_FAIL = "33";
	/** 再送未仕掛 **/
	public static final String STATUS_WAIT = "40";
	/** 再送仕掛待ち **/
	public static final String STATUS_SEND_WAIT = "41";
	/** 再送正常終了 **/
	public static final String STATUS_SEND_END  = "42";
	/** 再送異常終了 **/
	public static final String STATUS_SEND_FAIL  = "43";
	/** 削除済（保存対象から除外済） */
	public static final String STATUS_DELETE  = "90";
	
	//---- フィールド長 ----//
	/** 端末ID・運用IDフィールド長*/
	public static final int LEN_ID = 12;
	/** 時刻フィールド長*/
	public static final int LEN_TIME = 12;
	/** 保存年月日フィールド長*/
	public static final int LEN_SAVETIME = 10;
	/** プロセスIDフィールド長*/
	public static final int LEN_PROCID = 64;
	/** 副N番フィールド長*/
	public static final int LEN_SUBNO = 8;
	/** 状態フィールド長*/
	public static final int LEN_STATUS = 2;
	/** 詳細状態フィールド長*/
	public static final int LEN_DTLSTS = 256;
	
	/** プロセスID(64B ASCII) */
	public String procId = null;
	/** 副N番(8B 9コート) */
	public String subNo = null;
	/** 受信端末ID */
	public String recvtermId= null;
	/** 受信運用ID */
	public String recvunyoId= null;
	/** 受信開始日時（YYYYMMDDhhmm） */
	public String recvYmdhm = null;
	/** 受信件数 */
	public int recvrecSum = 0;
	/** 受信データサイズ */
	public long recvSize = 0;
	/** 状態(2B 9コード) */
	public String status = null;
	/** 詳細状態(256B ASCII) */
	public String dtlSts = null;
	/** 仕掛開始日付時間(YYYYMMDDhhmm) */
	public String strYmdhm = null;
	/** 終了日付時間(YYYYMMDDhhmm) */
	public String endYmdhm = null;
	/** 送信元端末ID */
	public String sendtermId = null;
	/** 送信元運用ID */
	public String sendunyoId = null;
	/** 送信開始日付時間(YYYYMMDDhhmm) */
	public String sendstrYmdhm = null;
	/** 送信終了日時（YYYYMMDDhhmm） */
	public String sendYmdhm = null;
	/** 送信件数 */
	public int sendrecSum = 0;
	/** 送信データサイズ */
	public long sendSize = 0;
	/** 保存期間(YYYYMMDDhh) */
	public String svYmdh = null;
	/** TS更新日付時刻 */
	public String updDate = null;
	/** 更新ユーザID */
	public String updUser = null;
	
	
	/**
	 * <b>FdiJFTProcMngInfo constructor</b><br/>
	 * <p><b>Description:</b><br/>
	 * 初期生成処理。<br/>
	 *
	 */
	public FdiJFTProcMngInfo() {
		initialize();
	}

	/**
	 * <b>setProcId method</b><br/>
	 * <p><b>Description:</b><br/>
	 * プロセスID(64B ASCII)を設定します。
	 *   デフォルトチェックを行います。
	 * @param procId 設定プロセスID
	 * @throws OutOfRangeException 不正な値を設定した場合
	 */
	public void setProcId(String procId) throws OutOfRangeException {
		
		// PROCID is required only while checks are on, and then null and the empty string are
		// rejected. The limit counts chars, not bytes, so 64 ASCII characters is the maximum. With
		// checks off, null marks the column null and any non-null value is stored without a length
		// check.
		if(isCheck()){
			if(procId == null){
				throw new OutOfRangeException(this, "PROCID");
			}
			if(procId.length() > LEN_PROCID|| procId.length() == 0 ){
				throw new OutOfRangeException(this, "PROCID");
			}
		}else{
			if(procId == null){
				setNull("procId", true);
				return;
			}
		}
		setNull("procId", false);
		this.procId = procId;
	}
	
	/**
	 * <b>getProcId method</b><br/>
	 * <p><b>Description:</b><br/>
	 * プロセスID(64B ASCII)を取得します。
	 * @return プロセスID
	 */
	public String getProcId() {
		if(isNull("procId")) return null;
		return procId;
	}

  /**
   * <b>setSubNo method</b><br/>
   * <p><b>Description:</b><br/>
   *  副N番(8B 9コート)を設定します。
   *   デフォルトチェックを行います。
   * @param subNo 副N番
   * @throws OutOfRangeException 不正な値を設定した場合
   */
  public void setSubNo(String subNo) throws OutOfRangeException {
    
    // This follows the same rule as setProcId with a limit of 8 characters. With checks on,
    // "12345678" passes, while "123456789" and "" are rejected.
    if(isCheck()){
      if(subNo == null){
        throw new OutOfRangeException(this, "SUBNO");
      }
      if(subNo.length() > LEN_SUBNO|| subNo.length() == 0 ){
        throw new OutOfRangeException(this, "SUBNO");
      }
    }else{
      if(subNo == null){
        setNull("subNo", true);
        return;
      }
    }
    setNull("subNo", false);
    this.subNo = subNo;
  }
  
  /**
   * <b>getSubNo method</b><br/>
   * <p><b>Description:</b><br/>
   *  副N番(8B 9コート)を取得します。
   * @return 副N番
   */
  public String getSubNo() {
    if(isNull("subNo")) return null;
    return subNo;
  }
	
	/**
	 * <b>setRecvtermId method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 受信端末ID(12B ASCII)を設定します。
	 *   デフォルトチェックを行います。
	 * @param recvtermId 受信端末ID
	 * @throws OutOfRangeException 不正な値を設定した場合
	 */
	public void setRecvtermId(String recvtermId) throws OutOfRangeException {
		
		// Unlike procId and subNo, this column is optional. Null always sets the null flag and
		// returns, even with checks on. The previous value stays in the field, but the getter no
		// longer returns it.
		if(recvtermId == null){
			setNull("recvtermId", true);
			return;
		}
		
		if(isCheck()){
			// Only the upper bound is checked, so the empty string is stored as a non-null value.
			if(recvtermId.length() > LEN_ID){
				throw new OutOfRangeException(this, "RECVTERMID");
			}
		}
		setNull("recvtermId", false);
		this.recvtermId = recvtermId;
	}
	
	/**
	 * <b>getRecvtermId method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 受信端末ID(12B ASCII)を取得します。
	 * @return 受信端末ID
	 */
	public String getRecvtermId() {
		if(isNull("recvtermId")) return null;
		return recvtermId;
	}

	/**
	 * <b>setRecvunyoId method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 受信運用ID(12B ASCII)を設定します。
	 *   デフォルトチェックを行います。
	 * @param recvunyoId 受信運用ID
	 * @throws OutOfRangeException 不正な値を設定した場合
	 */
	public void setRecvunyoId(String recvunyoId) throws OutOfRangeException {
		
		if(recvunyoId == null){
			setNull("recvunyoId", true);
			return;
		}
		
		if(isCheck()){
			if(recvunyoId.length() > LEN_ID){
				throw new OutOfRangeException(this, "RECVUNYOID");
			}
		}
		setNull("recvunyoId", false);
		this.recvunyoId = recvunyoId;
	}
	
	/**
	 * <b>getRecvunyoId method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 受信運用ID(12B ASCII)を取得します。
	 * @return 受信運用ID
	 */
	public String getRecvunyoId() {
		if(isNull("recvunyoId")) return null;
		return recvunyoId;
	}

	/**
	 * <b>setRecvYmdhm method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 受信開始日時を設定します。
	 *   デフォルトチェックを行います。
	 * @param recvYmdhm 受信開始日時
	 * @throws OutOfRangeException 不正な値を設定した場合
	 */
	public void setRecvYmdhm(String recvYmdhm) throws OutOfRangeException {
		
		// Only the length is checked against LEN_TIME (12, the width of YYYYMMDDhhmm). The digits
		// are not validated as a date.
		if(recvYmdhm == null){
			setNull("recvYmdhm", true);
			return;
		}
		
		if(isCheck()){
			if(recvYmdhm.length() > LEN_TIME){
				throw new OutOfRangeException(this, "RECVYMDHM");
			}
		}
		setNull("recvYmdhm", false);		
		this.recvYmdhm = recvYmdhm;
	}

	/**
	 * <b>getRecvYmdhm method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 受信開始日時を取得します。
	 * @return 受信開始日時
	 */
	public String getRecvYmdhm() {
		if(isNull("recvYmdhm")) return null;
		return recvYmdhm;
	}

  /**
   * <b>setRecvrecSum method</b><br/>
   * <p><b>Description:</b><br/>
   * 受信件数を設定します。
   * @param recvrecSum 取得件数
   * @throws OutOfRangeException 不正な値を設定した場合
   */
  public void setRecvrecSum(int recvrecSum) throws OutOfRangeException {

    // The allowed range is 0 to 99,999,999 (eight decimal digits), so 100000000 is rejected. With
    // checks off, any int, including negatives, is stored.
    if(isCheck()){
      //サイズ確認（値の確認）
      if((recvrecSum < 0) || (recvrecSum >= 100000000)){
        throw new OutOfRangeException(this, "RECVRECSUM");
      }
    }
    // Numeric setters only ever clear the null flag and never set it.
    setNull("recvrecSum", false);
    this.recvrecSum = recvrecSum;
  }

  /**
   * <b>getRecvrecSum method</b><br/>
   * <p><b>Description:</b><br/>
   * 受信件数を取得します。
   * @return 受信件数
   */
  public int getRecvrecSum() {
    // 0 is returned both for a stored 0 and for a flagged null, so the two cannot be told apart
    // here.
    if(isNull("recvrecSum")) return 0;
    return recvrecSum;
  }

  /**
   * <b>setRecvSize method</b><br/>
   * <p><b>Description:</b><br/>
   * 受信サイズを設定します。
   * @param recvSize 送信元取得サイズ
   * @throws OutOfRangeException 不正な値を設定した場合
   */
  public void setRecvSize(long recvSize) throws OutOfRangeException {

    // The allowed range is 0 to 9,999,999,999 (ten digits). This is past Integer.MAX_VALUE
    // (2,147,483,647), so the value needs a long.
    if(isCheck()){
      //サイズ確認（値の確認）
      if((recvSize < 0) || (recvSize >= 10000000000L)){
        throw new OutOfRangeException(this, "RECVSIZE");
      }
    }
    setNull("recvSize", false);
    this.recvSize = recvSize;
  }
  
  /**
   * <b>getRecvSize method</b><br/>
   * <p><b>Description:</b><br/>
   * 受信サイズを取得します。
   * @return 受信サイズ
   */
  public long getRecvSize() {
	  if(isNull("recvSize")) return 0;
    return recvSize;
  }
	
	/**
	 * <b>setStatus method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 状態(2B 9コード)を設定します。
	 * @param status 状態
	 * @throws OutOfRangeException 不正な値を設定した場合
	 */
	public void setStatus(String status) throws OutOfRangeException {
		
		// Only the length is checked, so any string of up to two characters passes, not just the
		// STATUS_ constants.
		if(status == null){
			setNull("status", true);
			return;
		}
		
		if(isCheck()){
			if(status.length() > LEN_STATUS){
				throw new OutOfRangeException(this, "STATUS");
			}
		}
		setNull("status", false);
		this.status = status;
	}
	
	/**
	 * <b>getStatus method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 状態(2B 9コード)を取得します。
	 * @return 状態
	 */
	public String getStatus() {
		if(isNull("status")) return null;
		return status;
	}	
	
	/**
	 * <b>setDtlSts method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 詳細状態(256B ASCII)を設定します。<br/>
	 * @param dtlSts 詳細状態
	 * @throws OutOfRangeException 不正な値を設定した場合
	 */
	public void setDtlSts(String dtlSts) throws OutOfRangeException {
		
		if(dtlSts == null){
			setNull("dtlSts", true);
			return;
		}
		
		if(isCheck()){
			// Length is counted in chars, so the 256-byte width of the field holds only for ASCII
			// text.
			if(dtlSts.length() > LEN_DTLSTS){
				throw new OutOfRangeException(this, "DTLSTS");
			}
		}
		setNull("dtlSts", false);
		this.dtlSts = dtlSts;
	}
	
	/**
	 * <b>getDtlSts method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 詳細状態(256B ASCII)を取得します。
	 * @return 詳細状態
	 */
	public String getDtlSts() {
		if(isNull("dtlSts")) return null;
		return dtlSts;
	}
	
	/**
	 * <b>setStrYmdhm method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 仕掛開始日付時間を設定します。
	 * @param strYmdhm 仕掛開始日付時間
	 * @throws OutOfRangeException 不正な値を設定した場合
	 */
	public void setStrYmdhm(String strYmdhm) throws OutOfRangeException {
		
		if(strYmdhm == null){
			setNull("strYmdhm", true);
			return;
		}
		
		if(isCheck()){
			if(strYmdhm.length() > LEN_TIME){
				throw new OutOfRangeException(this, "STRYMDHM");
			}
		}
		setNull("strYmdhm", false);
		this.strYmdhm = strYmdhm;
	}
	
	/**
	 * <b>getStrYmdhm method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 仕掛開始日付時間を取得します。
	 * @return 仕掛開始日付時間
	 */
	public String getStrYmdhm() {
		if(isNull("strYmdhm")) return null;
		return strYmdhm;
	}
	
	/**
	 * <b>setEndYmdhm method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 終了日付時間を設定します。
	 * @param endYmdhm 終了日付時間
	 * @throws OutOfRangeException 不正な値を設定した場合
	 */
	public void setEndYmdhm(String endYmdhm) throws OutOfRangeException {
		
		if(endYmdhm == null){
			setNull("endYmdhm", true);
			return;
		}
		
		if(isCheck()){
			if(endYmdhm.length() > LEN_TIME){
				throw new OutOfRangeException(this, "ENDYMDHM");
			}
		}
		setNull("endYmdhm", false);	
		
		this.endYmdhm = endYmdhm;
	}
	
	/**
	 * <b>getEndYmdhm method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 終了日付時間を取得します。
	 * @return 終了日付時間
	 */
	public String getEndYmdhm() {
		if(isNull("endYmdhm")) return null;
		return endYmdhm;
	}
	
	/**
   * <b>setSendtermId method</b><br/>
   * <p><b>Description:</b><br/>
   * 送信端末IDを設定します。
   * @param sendtermId 送信端末ID
   * @throws OutOfRangeException 不正な値を設定した場合
   */
	public void setSendtermId(String sendtermId) throws OutOfRangeException {

	  if(sendtermId == null){
			setNull("sendtermId", true);
			return;
		}
		
		if(isCheck()){
		  if(sendtermId.length() > LEN_ID){
		    throw new OutOfRangeException(this, "SENDTERMID");
		  }
		}
		setNull("sendtermId", false);
    this.sendtermId = sendtermId;
	}
	
	/**
	 * <b>getSendtermId method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 送信端末IDを取得します。
	 * @return 送信端末ID
	 */
	public String getSendtermId(){
	  if(isNull("sendtermId")) return null;
    return sendtermId;
	}
	
	/**
   * <b>setSendunyoId method</b><br/>
   * <p><b>Description:</b><br/>
   * 送信運用IDを設定します。
   * @param sendunyoId 送信運用ID
   * @throws OutOfRangeException 不正な値を設定した場合
   */
  public void setSendunyoId(String sendunyoId) throws OutOfRangeException {

    if(sendunyoId == null){
      setNull("sendunyoId", true);
      return;
    }
    
    if(isCheck()){
      if(sendunyoId.length() > LEN_ID){
        throw new OutOfRangeException(this, "SENDUNYOID");
      }
    }
    setNull("sendunyoId", false);
    this.sendunyoId = sendunyoId;
  }
  
  /**
   * <b>getSendunyoId method</b><br/>
   * <p><b>Description:</b><br/>
   * 送信運用IDを取得します。
   * @return 送信運用ID
   */
  public String getSendunyoId(){
    if(isNull("sendunyoId")) return null;
    return sendunyoId;
  }
  
  /**
	 * <b>setSendstrYmdhm method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 送信仕掛開始日付時間を設定します。
	 * @param sendstrYmdhm 送信仕掛開始日付時間
	 * @throws OutOfRangeException 不正な値を設定した場合
	 */
	public void setSendstrYmdhm(String sendstrYmdhm) throws OutOfRangeException {
		
		if(sendstrYmdhm == null){
			setNull("sendstrYmdhm", true);
			return;
		}
		
		if(isCheck()){
			if(sendstrYmdhm.length() > LEN_TIME){
				throw new OutOfRangeException(this, "SENDSTRYMDHM");
			}
		}
		setNull("sendstrYmdhm", false);
		this.sendstrYmdhm = sendstrYmdhm;
	}
	
	/**
	 * <b>getSendstrYmdhm method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 送信仕掛開始日付時間を取得します。
	 * @return 送信仕掛開始日付時間
	 */
	public String getSendstrYmdhm() {
		if(isNull("sendstrYmdhm")) return null;
		return sendstrYmdhm;
	}
	
	/**
   * <b>setSendYmdhm method</b><br/>
   * <p><b>Description:</b><br/>
   * 送信終了日付時間を設定します。
   * @param sendYmdhm 送信終了日時を設定します。
   * @throws OutOfRangeException 不正な値を設定した場合
   */
  public void setSendYmdhm(String sendYmdhm) throws OutOfRangeException {
    
    if(sendYmdhm == null){
      setNull("sendYmdhm", true);
      return;
    }
    
    if(isCheck()){
      if(sendYmdhm.length() > LEN_TIME){
        throw new OutOfRangeException(this, "SENDYMDHM");
      }
    }
    setNull("sendYmdhm", false); 
    
    this.sendYmdhm = sendYmdhm;
  }

  /**
   * <b>getSendYmdhm method</b><br/>
   * <p><b>Description:</b><br/>
   * 送信終了日時を取得します。
   * @return 送信終了年月時
   */
  public String getSendYmdhm() {
    if(isNull("sendYmdhm")) return null;
    return sendYmdhm;
  }
  
  /**
   * <b>setSendrecSum method</b><br/>
   * <p><b>Description:</b><br/>
   * 送信件数を設定します。
   * @param sendrecSum 送信件数
   * @throws OutOfRangeException 不正な値を設定した場合
   */
  public void setSendrecSum(int sendrecSum) throws OutOfRangeException {

    // This uses the same 0 to 99,999,999 range as setRecvrecSum.
    if(isCheck()){
      //サイズ確認（値の確認）
      if((sendrecSum < 0) || (sendrecSum >= 100000000)){
        throw new OutOfRangeException(this, "SENDRECSUM");
      }
    }
    setNull("sendrecSum", false);
    this.sendrecSum = sendrecSum;
  }

  /**
   * <b>getSendrecSum method</b><br/>
   * <p><b>Description:</b><br/>
   * 送信件数を取得します。
   * @return 送信件数
   */
  public int getSendrecSum() {
    if(isNull("sendrecSum")) return 0;
    return sendrecSum;
  }
  
  /**
   * <b>setSendSize method</b><br/>
   * <p><b>Description:</b><br/>
   * 送信サイズを設定します。
   * @param sendSize 送信元取得サイズ
   * @throws OutOfRangeException 不正な値を設定した場合
   */
  public void setSendSize(long sendSize) throws OutOfRangeException {

    // This uses the same 0 to 9,999,999,999 range as setRecvSize.
    if(isCheck()){
      //サイズ確認（値の確認）
      if((sendSize < 0) || (sendSize >= 10000000000L)){
        throw new OutOfRangeException(this, "SENDSIZE");
      }
    }
    setNull("sendSize", false);
    this.sendSize = sendSize;
  }

  /**
   * <b>getSendSize method</b><br/>
   * <p><b>Description:</b><br/>
   * 送信サイズを取得します。
   * @return 送信サイズ
   */
  public long getSendSize(){
    if(isNull("sendSize")) return 0;
    return sendSize;
  }
  
	/**
	 * <b>setSvYmdh method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 保存年月日時間(YYYYMMDDhh)を設定します。
	 *   デフォルトチェックを行います。
	 * @param svYmdh 保存年月日時間
	 * @throws OutOfRangeException 不正な値を設定した場合
	 */
	public void setSvYmdh(String svYmdh) throws OutOfRangeException {
		
		if(svYmdh == null){
			setNull("svYmdh", true);
			return;
		}
		
		if(isCheck()){
			// LEN_SAVETIME is 10, the width of YYYYMMDDhh.
			if(svYmdh.length() > LEN_SAVETIME){
				throw new OutOfRangeException(this, "SVYMDH");
			}
		}
		setNull("svYmdh", false);
		this.svYmdh = svYmdh;
	}
	
	/**
	 * <b>getSvYmdh method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 保存年月日時間(YYYYMMDDhh)を取得します。
	 * @return 保存年月日時間
	 */
	public String getSvYmdh() {
		if(isNull("svYmdh")) return null;
		return svYmdh;
	}	
	
	/**
	 * <b>setUpdDate method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 更新日付を設定します。
	 * @param updDate 対象更新日付
	 * @throws OutOfRangeException 不正な値を設定した場合
	 */
	public void setUpdDate(String updDate) throws OutOfRangeException {
		
		if(updDate == null){
			setNull("updDate", true);
			return;
		}
		
		if(isCheck()){
			if(updDate.length() > LEN_TIME){
				throw new OutOfRangeException(this, "UPDDATE");
			}
		}
		setNull("updDate", false);
		this.updDate = updDate;
	}
	
	/**
	 * <b>getUpdDate method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 更新日付を取得します。
	 * @return 更新日付
	 */
	public String getUpdDate() {
		if(isNull("updDate")) return null;
		return updDate;
	}		
	
	/**
	 * <b>setUpdUser method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 対象更新ユーザーを設定します。
	 * @param updUser 対象更新ユーザー
	 * @throws OutOfRangeException 不正な値を設定した場合
	 */
	public void setUpdUser(String updUser) throws OutOfRangeException {
		
		if(updUser == null){
			setNull("updUser", true);
			return;
		}
		
		if(isCheck()){
			// The limit reuses LEN_TIME, 12 characters.
			if(updUser.length() > LEN_TIME){
				throw new OutOfRangeException(this, "UPDUSER");
			}
		}
		setNull("updUser", false);		
		this.updUser = updUser;
	}	
	
	/**
	 * <b>getUpdUser method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 更新ユーザを取得します。
	 * @return 更新ユーザ
	 */
	public String getUpdUser() {
		if(isNull("updUser")) return null;
		return updUser;
	}		
	
	@Override
	public void addItems() {
	}

	@Override
	public void removeItems() {
	}

  @Override
  public String getNameSpace() {
    return "JFTPROCESS";
  }
}
