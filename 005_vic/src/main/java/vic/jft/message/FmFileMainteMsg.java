/*
 * Maintenance request for electronic file info and alternate file info, passed between thread
 * processes. It carries a polymorphic file info object, operation and terminal IDs, a display
 * string and a Vector of alternate file entries. Jackson annotations write the file info with a
 * type name so the matching FdiFileInfo subclass is rebuilt on reading, expose the alternate list
 * as the JSON property fileEtcInfo, and keep the command name out of the JSON. The ID setters
 * accept 1 to 12 characters and throw OutOfRangeException otherwise. toString builds a log key
 * from the localized command name and the file info's IDs.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Vector;

import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.FdiViewFileJxInfo;
import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * 電子ファイル情報・代替ファイル情報登録要求メッセージ<br>
 *   スレッドプロセスどうしで使用する<br>
 *   クライアントからのメッセージ
 */
public class FmFileMainteMsg
    extends FmJftMainteMsg {
  private static final long serialVersionUID = 3727324278576556376L;

  @JsonTypeInfo(use = JsonTypeInfo.Id.NAME)
  @JsonSubTypes(
          { @JsonSubTypes.Type(value=FdiFileInfo.class, name="FileInfo"),
            @JsonSubTypes.Type(value=FdiViewFileAs2Info.class, name="As2Info"),
            @JsonSubTypes.Type(value=FdiViewFileFtpInfo.class, name="FtpInfo"),
            @JsonSubTypes.Type(value=FdiViewFileHulInfo.class, name="HulInfo"),
            @JsonSubTypes.Type(value=FdiViewFileWebInfo.class, name="WebInfo"),
            @JsonSubTypes.Type(value=FdiViewFileJxInfo.class, name="JxInfo")
          }
  )
  /** ファイル情報 */
  private FdiFileInfo fileInfo;
  /** 運用業務識別子 */
  private String unyoId = null;
  /** 端末識別子 */
  private String termId = null;
  /**
   * ファイル表示情報
   */
  private String flShPrt;
  /**
   * 代替ファイル情報のリスト
   */
  private Vector<FdiFileEtcInfo> fileEtcInfo;

  //--------------------------------------------------- コンストラクタ
  /**
   * コンストラクタ
   */
  public FmFileMainteMsg() {
    super();
  }


  //----------------------------
  //電子ファイル情報（fileInfo のset/getメソッド）
  //----------------------------
  /**
   * <p>電子ファイル情報_SETメソッド
   *
   * @param fileInfo 電子ファイル情報
   */
  public void setFileInfo(FdiFileInfo fileInfo) {
    this.fileInfo = fileInfo;
  }

  /**
   * <p>電子ファイル情報_GETメソッド
   *
   * @return 電子ファイル情報
   */
  public FdiFileInfo getFileInfo() {
    return fileInfo;
  }

  //----------------------------
  //運用業務識別子（unyoId のset/getメソッド）
  //----------------------------
  /**
   * <p>運用業務識別子_SETメソッド
   *
   * @param id 運用業務識別子
   * @throws OutOfRangeException 値の設定範囲不正
   */
  public void setUnyoId( String id )
                    throws OutOfRangeException {
    // Null is rejected before the length test so that length() is never called on null; both
    // failures raise the same message.
    if ( id == null) {
      throw new OutOfRangeException(FrRes.getValue(
              "db.FdJFTFileTable", "UNYOID")); //運用業務識別子
    }

    // Accepts 1 to 12 characters: "AB" passes, while "" and a 13-character string throw. The field
    // is left unchanged when an exception is thrown.
    if ( !(id.length() <= 12 && id.length() > 0) ) {
        throw new OutOfRangeException(FrRes.getValue(
                "db.FdJFTFileTable", "UNYOID")); //運用業務識別子
    }

    this.unyoId = id;
  }

  /**
   * <p>運用業務識別子_GETメソッド
   *
   * @return 運用業務識別子
   */
  public String getUnyoId() {
    return unyoId;
  }

  //----------------------------
  //端末識別子（termId のset/getメソッド）
  //----------------------------
  /**
   * <p>端末識別子_SETメソッド
   *
   * @param id 端末識別子
   * @throws OutOfRangeException 値の設定範囲不正
   */
  public void setTermId( String id )
                    throws OutOfRangeException {
    // Applies the same rules as setUnyoId. The error message is built from the same UNYOID
    // resource key, so a bad terminal ID reports the same text as a bad operation ID.
    if ( id == null) {
      throw new OutOfRangeException(FrRes.getValue(
              "db.FdJFTFileTable", "UNYOID"));
    }

    if ( !(id.length() <= 12 && id.length() > 0) ) {
        throw new OutOfRangeException(FrRes.getValue(
                "db.FdJFTFileTable", "UNYOID"));
    }

    this.termId = id;
  }

  /**
   * <p>端末識別子_GETメソッド
   *
   * @return 端末識別子
   */
  public String getTermId() {
    return termId;
  }

  /**
   * <p>コマンド名をStringで返す
   */
  @Override
  @JsonIgnore
  public String getMainteName() {
    //電子ファイル情報登録要求
    return "FILE_MAINTE";
  }

  /**
   * <p>コマンドをStringに変換して返す
   */
  @Override
  public String toString() {
    //電子ファイル情報登録要求
    String message = FrRes.getValue("message.LocalStrings",
                                    getMainteName()) + " KEY=";
    // The command must be set before toString runs, because a null command throws
    // NullPointerException at the equals call below.
    String command = getCommand();


    // REFER yields null instead of a string. Every other command reads unyoId and termId from
    // fileInfo, not from this message's own fields, so fileInfo must be non-null.
    if (command.equals("REFER") ) {
      return null;
    }
    else {   //コマンドがREFER以外の場合
      return message + fileInfo.getUnyoId() +
                       "/" +
                       fileInfo.getTermId();
    }
  }


    //-----------------------------------------------
    //ファイル表示情報（flShPrt のセット・ゲットメソッド）
    //-----------------------------------------------
    public void setFlShPrt(String flShPrt) {
        // Stored as given with no length or format check, unlike the two ID setters.
        this.flShPrt = flShPrt;
    }

    public String getFlShPrt() {
        return flShPrt;
    }


    /**
     * 代替ファイル情報のリストをセットします
     * @param fileEtcInfo FdiFileEtcInfoオブジェクト
     */
    @JsonSetter("fileEtcInfo")
    public void setFileEtcList(Vector<FdiFileEtcInfo> fileEtcInfo){
        // JsonSetter and JsonGetter tie setFileEtcList and getFileEtcList to the JSON name
        // fileEtcInfo, so the serialized form uses the field name rather than a name derived from
        // the method.
        this.fileEtcInfo = fileEtcInfo;
    }

    /**
     * 代替ファイル情報のリストをゲットします
     * @return FdiFileEtcInfoオブジェクト
     */
    @JsonGetter("fileEtcInfo")
    public Vector<FdiFileEtcInfo> getFileEtcList(){
        return fileEtcInfo;
    }
}
