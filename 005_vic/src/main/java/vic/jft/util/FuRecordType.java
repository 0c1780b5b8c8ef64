/*
 * Maps a file-master record type between three spellings (single-digit DB codes, screen strings
 * and three-letter Config codes) and answers which record types fit which output kinds, merges and
 * cross expansions. Conversions and membership checks go through FdiInfoItems tables built once in
 * static fields from the pairs in RECORDTYPE and from FdiFileInfo.FXVRKBN. The rule methods
 * compare string constants with equals, so every one of them returns false for a null or unknown
 * record type.
 */
package vic.jft.util;

import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiInfoItems;

/**
 * Fileマスター―レコード種別処理用ユーティリティー
 * 
 */
public class FuRecordType {
  // 出力種別=======================================================================
  public static final String ZGN = "ZGN"; // 全銀
  public static final String JCA = "JCA"; // JCAシステム
  public static final String NTH = "NTH"; // 日本手形
  public static final String FTP = "FTP"; // FTP
  public static final String WEB = "WEB"; // HULFT_WEB
  public static final String HUL = "HUL"; // HULFT
  public static final String AS2 = "AS2"; // AS2
  public static final String JX_ = "JX_"; // JX

  // DB記録タイプ=======================================================================
  public static final String DB_SNF = "0"; // FIX
  public static final String DB_SVH = "1"; // VAR_ACCESS
  public static final String DB_SVF = "2"; // VAR_FORMAT
  public static final String DB_BIN = "3"; // BIN
  public static final String DB_TXT = "4"; // TXT
  public static final String DB_DBA = "5"; // DBA

  // 画面(文字コード表現）記録タイプ　
  public static final String STR_DB_SNF = "FIX"; // FIX
  public static final String STR_DB_SVH = "VAR_ACCESS"; // VAR_ACCESS
  public static final String STR_DB_SVF = "VAR_FORMAT"; // VAR_FORMAT
  public static final String STR_DB_BIN = "BIN"; // BIN
  public static final String STR_DB_TXT = "TXT"; // TXT
  public static final String STR_DB_DBA = "DBA"; // DBA

  // Config記録タイプ
  public static final String CF_SNF = "SNF"; // FIX
  public static final String CF_SVH = "SVH"; // VAR_ACCESS
  public static final String CF_SVF = "SVF"; // VAR_FORMAT
  public static final String CF_BIN = "BIN"; // BIN
  public static final String CF_TXT = "TXT"; // TXT
  public static final String CF_DBA = "DBA"; // DBA

  // DB記録タイプとConfig記録タイプの対応表
  public static final FdiInfoItem[] RECORDTYPE =
      { new FdiInfoItem(DB_SNF, CF_SNF), new FdiInfoItem(DB_SVH, CF_SVH),
          new FdiInfoItem(DB_SVF, CF_SVF), new FdiInfoItem(DB_BIN, CF_BIN),
          new FdiInfoItem(DB_TXT, CF_TXT), new FdiInfoItem(DB_DBA, CF_DBA) };

  /**
   * Must stay after RECORDTYPE: static initializers run in textual order, so placing this above
   * the array would pass null to FdiInfoItems.
   */
  private static FdiInfoItems recordTypeItems = new FdiInfoItems(RECORDTYPE);

  /**
   * Passes the value to getStringMessage of the RECORDTYPE table, whose pairs put the DB code
   * first and the Config code second, e.g. ("2", "SVF").
   */
  public static String convToCFVal(String recordType) {
    return recordTypeItems.getStringMessage(recordType);
  }

  /**
   * Same table as convToCFVal, looked up through getStringCode instead; what comes back for a
   * value outside the six pairs is decided by FdiInfoItems.
   */
  public static String convToDBVal(String recordType) {
    return recordTypeItems.getStringCode(recordType);
  }

  /**
   * Refers to the same array object as FdiFileInfo.FXVRKBN, so a change to its elements is seen
   * under both names.
   */
  public static final FdiInfoItem[] FXVRKBN = FdiFileInfo.FXVRKBN;

  private static FdiInfoItems fxVrKbnItems = new FdiInfoItems(FXVRKBN);

  /**
   * DBレコード可変区分取得
   * 
   * DBレコード可変区分から表現文字列を取得
   * 
   * @param DBレコード可変区分
   * @return String 表現文字列
   */
  public static String getDBStr(String recordType) {
    return fxVrKbnItems.getStringMessage(recordType);
  }

  public static String getDBVal(String strRecordType) {
    return fxVrKbnItems.getStringCode(strRecordType);
  }

  /**
   * DB記録種別チェック
   * 
   * DB記録種別として有効な値かどうかのチェック
   * 
   * @param DB記録種別
   * @return 判定結果、true：有効、false：無効
   */
  public static boolean checkDBVal(String recordType) {
    // Checks against RECORDTYPE, not FXVRKBN, through the same table convToDBVal and convToCFVal
    // use.
    return recordTypeItems.isStringCode(recordType);
  }

  /**
   * Config記録種別チェック
   * 
   * Config記録種別として有効な値かどうかのチェック
   * 
   * @param Config記録種別
   * @return 判定結果、true：有効、false：無効
   */
  public static boolean checkCFVal(String recordType) {
    // Same RECORDTYPE table as checkDBVal, but tested through isStringMessage, the side holding
    // the Config codes.
    return recordTypeItems.isStringMessage(recordType);
  }

  /**
   * 表現タイプ、出力種別チェック
   * 
   * @param 表現記録種別
   * @param 出力種別（提携先マスタ)
   * @return 判定結果、true：組み合わせ可、false：組み合わせ不可
   */
  public static boolean isValidByPrt(String recordType, String flShPrt) {
    // && binds tighter than ||, so this is a list of allowed pairs: "0" with any of the eight
    // outputs, "1" only with ZGN, "2" with ZGN, FTP or WEB, "3" and "4" with FTP, WEB, HUL, AS2 or
    // JX_, and "5" with ZGN, JCA or NTH. For example ("3", "ZGN") gives false while ("0", "ZGN")
    // gives true.
    return DB_SNF.equals(recordType)
        && (ZGN.equals(flShPrt) || JCA.equals(flShPrt) || NTH.equals(flShPrt)
            || FTP.equals(flShPrt) || WEB.equals(flShPrt)
            || HUL.equals(flShPrt) || AS2.equals(flShPrt) || JX_
              .equals(flShPrt))
        || DB_SVH.equals(recordType) && ZGN.equals(flShPrt) || DB_SVF
              .equals(recordType)
            && (ZGN.equals(flShPrt) || FTP.equals(flShPrt) || WEB
              .equals(flShPrt)) || DB_BIN.equals(recordType)
        && (FTP.equals(flShPrt) || WEB.equals(flShPrt) || HUL.equals(flShPrt)
            || AS2.equals(flShPrt) || JX_.equals(flShPrt)) || DB_TXT
              .equals(recordType)
            && (FTP.equals(flShPrt) || WEB.equals(flShPrt) || HUL
              .equals(flShPrt) || AS2.equals(flShPrt) || JX_.equals(flShPrt))
        || DB_DBA.equals(recordType)
        && (ZGN.equals(flShPrt) || JCA.equals(flShPrt) || NTH.equals(flShPrt));
  }

  /**
   * 表現タイプ、レコード長判定
   * 
   * @param 表現記録種別
   * @return 判定結果、true：必要、false：不要
   */
  public static boolean isRecLenRequired(String recordType) {
    // Only "2" (VAR_FORMAT) and "4" (TXT) need no record length.
    return DB_SNF.equals(recordType) || DB_SVH.equals(recordType)
        || DB_BIN.equals(recordType) || DB_DBA.equals(recordType);
  }

  /**
   * ＨＰマージ可否チェック
   * 
   * @param 表現記録種別
   * @return 判定結果、true：可、false：不可
   */
  public static boolean canHPMerge(String recordType) {
    // HP merge is allowed only for FIX, VAR_FORMAT and TXT.
    return DB_SNF.equals(recordType) || DB_SVF.equals(recordType)
        || DB_TXT.equals(recordType);
  }

  /**
   * ヘッダなしＳマージ可否チェック
   * 
   * @param 業務表現記録種別
   * @param 業務表現レコード長
   * @param ファイルの表現記録種別
   * @param ファイルの表現レコード長
   * @return 判定結果、true：可、false：不可
   */
  public static boolean canSMergeWithNoHeader(String busiRecordType,
      String busiRecLen, String fileRecordType, String fileRecLen) {
    boolean bRet = false;
    // FIX needs both sides FIX and identical non-null length strings compared as text, so "80" and
    // "080" do not match; ("0", "80", "0", "120") fails here, and since the business type is "0",
    // no later branch applies either.
    if ((FuRecordType.DB_SNF.equals(busiRecordType))
        && (FuRecordType.DB_SNF.equals(fileRecordType))
        && (busiRecLen != null) && (fileRecLen != null)
        && busiRecLen.equals(fileRecLen)) {
      bRet = true;
    } else if (FuRecordType.DB_SVH.equals(busiRecordType)) {
      bRet = true;
    } else if (DB_SVF.equals(busiRecordType)
        && DB_SVF.equals(fileRecordType)) {
      bRet = true;
    } else if (DB_BIN.equals(busiRecordType)) {
      bRet = true;
    } else if (DB_TXT.equals(busiRecordType)
        && DB_TXT.equals(fileRecordType)) {
      bRet = true;
    }
    return bRet;
  }

  /**
   * 業務レコード長要否判定
   * 
   * @param 業務表現記録種別
   * @return 判定結果、true：必要、false：不要
   */
  public static boolean isBusiRecLenRequired(String recordType) {
    // Only FIX needs a business record length, matching the length comparison
    // canSMergeWithNoHeader makes for FIX.
    return DB_SNF.equals(recordType);
  }

  /**
   * 相互展開可否チェック
   * 
   * @param 受取先業務表現記録種別
   * @param 送付先業務表現記録種別
   * @return 判定結果、true：可、false：不可
   */
  public static boolean canSaiTenkai(String recvFormat, String sendFormat) {
    // Takes Config codes and the receiver comes first: canSaiTenkai("SNF", "SVH") is true
    // (VAR_ACCESS sender, FIX receiver), while canSaiTenkai("SVH", "SNF") is false.
    if (CF_SNF.equals(sendFormat)) {
      // Snul送信先
      if (CF_SNF.equals(recvFormat)) {
        // Snul受信先
        return true;
      }
    } else if (CF_SVH.equals(sendFormat)) {
      // VAR_ACCESS送信先
      if (CF_SNF.equals(recvFormat) || CF_SVH.equals(recvFormat)
          || CF_BIN.equals(recvFormat) || CF_TXT.equals(recvFormat)) {
        // FIX受信先、VAR_ACCESS受信先、BIN受信先、TXT受信先
        return true;
      }
    } else if (CF_SVF.equals(sendFormat)) {
      // VAR_FORMAT送信先
      if (CF_SVF.equals(recvFormat)) {
        // VAR_FORMAT受信先
        return true;
      }
    } else if (CF_BIN.equals(sendFormat)) {
      // BIN送信先
      if (CF_SVH.equals(recvFormat) || CF_BIN.equals(recvFormat)) {
        // VAR_ACCESS受信先、BIN受信先
        return true;
      }
    } else if (CF_TXT.equals(sendFormat)) {
      // TXT送信先
      if (CF_SVH.equals(recvFormat) || CF_TXT.equals(recvFormat)) {
        // VAR_ACCESS受信先、TXT受信先
        return true;
      }
    }
    // A DBA sender, an unknown or null sender, or a receiver not listed for its sender all end
    // here.
    return false;
  }

}
