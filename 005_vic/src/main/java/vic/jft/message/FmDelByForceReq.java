package vic.jft.message;

import java.util.Vector;

/**
 * <p>タイトル: FmDelByForceReq</p>
 * <p>説明: 強制削除要求メッセージ(モジュール間)<br>
 */
public class FmDelByForceReq extends FmBaseMsg {

  /** シリアルバージョンID */
  private static final long serialVersionUID = -114895757146323041L;

  /**
   * コマンド名：強制削除要求メッセージ
   */
  public static final String SHFILE_DELETE_BY_FORCE_REQ
      = "SHFILE_DELETE_BY_FORCE_REQ";

  /**
   * コマンド名：ファイル管理情報クリア
   */
  public static final String SHFILE_CLEANUP = "SHFILE_CLEANUP";

  /**
   * ファイルキーリスト<br>
   * {@link vic.jft.db.info.FdiFileKeyInfo FdiFileKeyInfo}情報のVector
   */
  private Vector fileKeyList = null;

  /**
   * コンストラクタ
   */
  public FmDelByForceReq() {

    super();
    // The command defaults to the force-delete request. SHFILE_CLEANUP needs a later setCommand
    // call.
    setCommand(SHFILE_DELETE_BY_FORCE_REQ);
  }

  /**
   * ファイルキーリストを設定する。
   * @param list ファイルキーリスト
   */
  public void setFileKeyList(Vector list) {

    // The list holds FdiFileKeyInfo entries but is a raw Vector, so types are not checked. It is
    // null until set.
    fileKeyList = list;
  }

  /**
   * ファイルキーリストを取得する。
   * @return ファイルキーリスト
   */
  public Vector getFileKeyList() {

    return fileKeyList;
  }

}
