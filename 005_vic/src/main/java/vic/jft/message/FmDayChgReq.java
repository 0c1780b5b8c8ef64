package vic.jft.message;

/**
 * <p>タイトル: FmDayChgReq</p>
 * <p>説明: 日付交代要求メッセージ。</p>
 * FmBaseMsgより継承する。
 */
public class FmDayChgReq extends FmBaseMsg {

  /**
   * シリアライズ用のバージョンユニークID
   */
  private static final long serialVersionUID = 4768224582362708560L;

  /**
   * 日付交代要求メッセージ
   */
  public static final String DAYCHG_REQ = "DAYCHG_REQ";

  /**
   * 業務グループID
   */
  private String gmId;

  /**
   * 集計管理年月日
   */
  private String mngYmd;

  /**
   * 要求に強制フラグが付与されているかどうかを表す。
   */
  private boolean forceFlag = false;

  /**
   * コンストラクタ
   * @param gmId 業務グループID
   * @param mngYmd 集計管理年月日
   */
  public FmDayChgReq(String gmId, String mngYmd) {

    // This is the only constructor, so the group ID and the management date value must be supplied
    // when the message is created.
    super();
    setCommand(DAYCHG_REQ);
    // The message is marked complete on creation. forceFlag stays false unless setForceFlag(true)
    // is called.
    setComplete(true);
    setGmId(gmId);
    setMngYmd(mngYmd);
  }

  /**
   * 業務グループIDをセットする
   * @param gmId 業務グループID
   */
  public void setGmId(String gmId) {

    this.gmId = gmId;
  }

  /**
   * 業務グループIDを取得する
   * @return 業務グループID
   */
  public String getGmId() {

    return gmId;
  }

  /**
   * 集計管理年月日をセットする
   * @param mngYmd 集計管理年月日
   */
  public void setMngYmd(String mngYmd) {

    this.mngYmd = mngYmd;
  }

  /**
   * 集計管理年月日を取得する
   * @return 集計管理年月日
   */
  public String getMngYmd() {

    return mngYmd;
  }

  /**
   * 強制フラグをセットする。<br>
   * {@code true}：強制要求の場合<br>
   * {@code false}：非強制要求の場合(デフォルト値)。
   * @param forceFlag 強制フラグ
   */
  public void setForceFlag(boolean forceFlag) {

    this.forceFlag = forceFlag;
  }

  /**
   * 強制フラグの状態を取得する。
   * @return {@code true}：強制要求メッセージの場合<br>
   * {@code false}：非強制要求メッセージの場合
   */
  public boolean isForce() {

    return forceFlag;
  }

  /*
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {

    // Logs the three values separated by slashes. For example, gmId "G1" and mngYmd "M1" give
    // "G1/M1/false".
    return gmId + "/" + mngYmd + "/" + forceFlag;
  }

}
