package vic.jft.tool;
import java.text.MessageFormat;

import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTFileAs2Table;
import vic.jft.db.FdJFTFileFtpTable;
import vic.jft.db.FdJFTFileHulTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTFileWebTable;
import vic.jft.db.FdJFTLoadTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTSjSchTable;
import vic.jft.db.FdJFTTermAs2Table;
import vic.jft.db.FdJFTTermEtcTable;
import vic.jft.db.FdJFTTermFtpTable;
import vic.jft.db.FdJFTTermHulTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.FdJFTTermWebTable;
import vic.jft.db.FdJFTXUserTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiFileHulInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileWebInfo;
import vic.jft.db.info.FdiJftxUserInfo;
import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.db.info.FdiTermAs2Info;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiTermFtpInfo;
import vic.jft.db.info.FdiTermHulInfo;
import vic.jft.db.info.FdiTermWebInfo;
import vic.jft.resource.FrRes;

/**
 * Registers master records into the JFT tables, one record per call. Most methods lock the row by
 * key, insert when it is absent and update when it is present. A JFTTableException is reported
 * with the record count and rethrown; other exceptions pass through without that message.
 */
public class FtMasterRegister {
  private FdJFTTermTable tableTERM;
  private FdJFTFileTable tableFILE;
  private FdJFTSjSchTable tableSJSCH;
  private FdJFTBusinessTable tableBUSINESS;
  private FdJFTNameTable tableNAME;
  private FdJFTLoadTable tableLOAD;

  private FdJFTTermFtpTable tableTERMFTP;
  private FdJFTTermWebTable tableTERMWEB;
  private FdJFTFileFtpTable tableFILEFTP;
  private FdJFTFileWebTable tableFILEWEB;

  private FdJFTXUserTable tableJFTXUSER;
  private FdJFTTermEtcTable tableJFTTERMETC;

  private FdJFTTermHulTable tableTERMHUL;
  private FdJFTFileHulTable tableFILEHUL;

  private FdJFTFileAs2Table tableFILEAS2;
  private FdJFTTermAs2Table tableTERMAS2;

  /**
   * Chooses the update used for an existing JFTXUSER row: true uses updateByPk4MM, false uses
   * updatePwdPlusByPk.
   */
  private boolean nowebpwd;

  //**********************************
  //* JFTFILE
  //**********************************
  private void insertJFTFILE(int cnt, FdiFileInfo info) throws Exception{
    // Upsert of JFTFILE keyed by UnyoId and TermId. When the transfer type changes, the detail row
    // of the old type is removed so no detail row is left under a type the file no longer has.
    try{
      FdiFileInfo org = tableFILE.selectByPk4Update(info.getUnyoId(), info.getTermId());
      if (org == null) {
        // A zero count means the key appeared between the select and the insert. Only a warning is
        // printed and processing goes on; nothing is thrown.
        if (tableFILE.insert(info) == 0) {
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_UNYOID") + "(" + info.getUnyoId() + ")," + fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
        }
      }
      else {
        // 既存レコードがある場合は更新する
        info.setNewYmdhm(org.getNewYmdhm());
        // NewYmdhm and UpdCnt come from the stored row, not from the input, before the update runs
        // with both info and org.
        info.setUpdCnt(org.getUpdCnt());
        int rtn = tableFILE.updateByPk4MR(info, org);

        // 転送タイプが変更された場合は旧転送タイプの詳細レコードを削除する
        if (rtn != 0) { // UPDATE成功時
          // The stored transfer type must not be null, or equals throws NullPointerException.
          if (org.getFlShPrt().equals(info.getFlShPrt())) {
            // 同じ転送タイプの場合は何もしない
          }
          else {
            // Only FTP, WEB, HUL and AS2 have detail tables here; any other old type deletes
            // nothing.
            if ("FTP".equals(org.getFlShPrt())) {
              tableFILEFTP.deleteByPk(info.getUnyoId(), info.getTermId());
            }
            else if ("WEB".equals(org.getFlShPrt())) {
              tableFILEWEB.deleteByPk(info.getUnyoId(), info.getTermId());
            }
            else if ("HUL".equals(org.getFlShPrt())) {
              tableFILEHUL.deleteByPk(info.getUnyoId(), info.getTermId());
            }
            else if ("AS2".equals(org.getFlShPrt())) {
              tableFILEAS2.deleteByPk(info.getUnyoId(), info.getTermId());
            }
          }
        }
      }
    }
     catch (JFTTableException e) {
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTTERM(FTP)
  //**********************************
  private void insertJFTTERM_FTP(int cnt, FdiTermFtpInfo info) throws Exception{
    // Upsert of the FTP detail for a terminal. The JFTTERM row must be registered before this
    // call, because a duplicate here removes it again.
    try{
      FdiTermFtpInfo org = tableTERMFTP.selectByPk4Update(info.getTermId());
      if(org == null){
        if(tableTERMFTP.insert(info) == 0){
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableTERM.deleteByPk(info.getTermId());
        }
      }else{
        // 既存レコードがある場合は更新する
        tableTERMFTP.updateByPk4MM(info);
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTTERM(WEB)
  //**********************************
  private void insertJFTTERM_WEB(int cnt, FdiTermWebInfo info) throws Exception{
    // Upsert of the WEB detail for a terminal. It has the same rule as the FTP variant: the
    // JFTTERM row goes first and is removed on a duplicate.
    try{
      FdiTermWebInfo org = tableTERMWEB.selectByPk4Update(info.getTermId());
      if(org == null){
        if(tableTERMWEB.insert(info) == 0){
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableTERM.deleteByPk(info.getTermId());
        }
      }else{
        // 既存レコードがある場合は更新する
        tableTERMWEB.updateByPk4MM(info);
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //*********************************
  //* JFTTERM(HUL)
  //**********************************
  private void insertJFTTERM_HUL(int cnt, FdiTermHulInfo info) throws Exception{
    // Upsert of the HUL detail for a terminal. It has the same rule as the FTP variant: the
    // JFTTERM row goes first and is removed on a duplicate.
    try {
      FdiTermHulInfo org = tableTERMHUL.selectByPk4Update(info.getTermId());
      if (org == null) {
        if (tableTERMHUL.insert(info) == 0) {
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableTERM.deleteByPk(info.getTermId());
        }
      }
      else {
        // 既存レコードがある場合は更新する
        tableTERMHUL.updateByPk4MM(info);
      }
    }
    catch(JFTTableException e) {
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }


  //*********************************
  //* JFTTERM(AS2)
  //**********************************
  private void insertJFTTERM_AS2(int cnt, FdiTermAs2Info info) throws Exception {
    // Upsert of the AS2 detail for a terminal. It has the same rule as the FTP variant: the
    // JFTTERM row goes first and is removed on a duplicate.
    try {
      FdiTermAs2Info org = tableTERMAS2.selectByPk4Update(info.getTermId());
      if(org == null) {
        if(tableTERMAS2.insert(info) == 0) {
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableTERM.deleteByPk(info.getTermId());
        }
      }
      else {
        // 既存レコードがある場合は更新する
        tableTERMAS2.updateByPk4MM(info);
      }
    }
    catch(JFTTableException e) {
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }


  //**********************************
  //* JFTFILE(FTP)
  //**********************************
  private void insertJFTFILE_FTP(int cnt, FdiFileFtpInfo info) throws Exception{
    // Upsert of the FTP detail for a file. The JFTFILE row keyed by UnyoId and TermId must exist
    // first, because a duplicate here deletes it.
    try{
      FdiFileFtpInfo org = tableFILEFTP.selectByPk4Update(info.getUnyoId(), info.getTermId());
      if(org == null){
        if(tableFILEFTP.insert(info) == 0){
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_UNYOID") + "(" + info.getUnyoId() + ")," + fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableFILE.deleteByPk(info.getUnyoId(), info.getTermId());
        }
      }else{
        // 既存レコードがある場合は更新する
        tableFILEFTP.updateByPk4MM(info);
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTFILE(WEB)
  //**********************************
  private void insertJFTFILE_WEB(int cnt, FdiFileWebInfo info)
      throws Exception {
    // Upsert of the WEB detail for a file. The parent rule is the same as for the FTP variant.
    try {
      FdiFileWebInfo org = tableFILEWEB.selectByPk4Update(info.getUnyoId(), info.getTermId());
      if (org == null) {
        if (tableFILEWEB.insert(info) == 0) {
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_UNYOID") + "(" + info.getUnyoId() + ")," + fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableFILE.deleteByPk(info.getUnyoId(), info.getTermId());
        }
      }
      else {
        // 既存レコードがある場合は更新する
        tableFILEWEB.updateByPk4MM(info);
      }
    }
    catch (JFTTableException e) {
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //*********************************
  //* JFTFILE(HUL)
  //**********************************
  private void insertJFTFILE_HUL(int cnt, FdiFileHulInfo info) throws Exception {
    // Upsert of the HUL detail for a file. The parent rule is the same as for the FTP variant.
    try {
      FdiFileHulInfo org = tableFILEHUL.selectByPk4Update(info.getUnyoId(), info.getTermId());
      if (org == null) {
        if (tableFILEHUL.insert(info) == 0) {
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_UNYOID") + "(" + info.getUnyoId() + ")," + fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableFILE.deleteByPk(info.getUnyoId(), info.getTermId());
        }
      }
      else {
        // 既存レコードがある場合は更新する
        tableFILEHUL.updateByPk4MM(info);
      }
    }
    catch (JFTTableException e) {
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTFILE(AS2)
  //**********************************
  private void insertJFTFILE_AS2(int cnt, FdiFileAs2Info info) throws Exception {
    // Upsert of the AS2 detail for a file. The parent rule is the same as for the FTP variant.
    try {
      FdiFileAs2Info org = tableFILEAS2.selectByPk4Update(info.getUnyoId(), info.getTermId());
      if (org == null) {
        if (tableFILEAS2.insert(info) == 0) {
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_UNYOID") + "(" + info.getUnyoId() + ")," + fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableFILE.deleteByPk(info.getUnyoId(), info.getTermId());
        }
      }
      else {
        // 既存レコードがある場合は更新する
        tableFILEAS2.updateByPk4MM(info);
      }
    }
    catch (JFTTableException e) {
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTSJSCH
  //**********************************
  private void insertJFTSJSCH(int cnt, FdiSjSchInfo info) throws Exception{
    // Unlike the other tables, this one tries the insert first with no prior locking select. A
    // zero count falls back to an update, so a duplicate key never yields a warning.
    try{
      if (tableSJSCH.insert(info) == 0) {
        // 登録済の場合は更新する
        tableSJSCH.updateByPk4MM(info);
      }
    }
    catch (JFTTableException e) {
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTBUSINESS
  //**********************************
  private void insertJFTBUSINESS(int cnt, FdiBusinessInfo info) throws Exception{
    // Upsert of JFTBUSINESS keyed by GmId.
    try{
      FdiBusinessInfo org = tableBUSINESS.selectByPk4Update(info.getGmId());
      if(org == null){
        if(tableBUSINESS.insert(info) == 0){
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_GMID") + "(" + info.getGmId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
        }
      }else{
        // NewYmdhm and UpdCnt are copied from the stored row, as in JFTFILE.
        info.setNewYmdhm(org.getNewYmdhm());
        info.setUpdCnt(org.getUpdCnt());
        tableBUSINESS.updateByPk4MM(info, org);
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTLOAD
  //**********************************
  private void insertJFTLOAD(int cnt, FdiLoadInfo info) throws Exception{
    // Insert-only: an existing row is never updated, and a duplicate is ignored silently. This
    // select takes no lock, unlike the other methods.
    try{
      FdiLoadInfo org = tableLOAD.selectByPk(info.getGmId());
      if(org == null){
        if(tableLOAD.insert(info) == 0){
          // 登録済メッセージは出さずに何もしない
        }
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTNAME
  //**********************************
  private void insertJFTNAME(int cnt, FdiNameInfo info) throws Exception{
    // Upsert of JFTNAME keyed by NameKbn and Id.
    try{
      FdiNameInfo org = tableNAME.selectByPk4Update(info.getNameKbn(), info.getId());
      if(org == null){
        if(tableNAME.insert(info) == 0){
          // 登録済メッセージは出す
          FrRes fr = FrRes.get("tool.LocalStrings");
          // The warning shows only the Id, so two records that differ only in NameKbn produce the
          // same text.
          Object[] embed = {"ID(" + info.getId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
        }
      }else{
      info.setNewYmdhm(org.getNewYmdhm());
      info.setUpdCnt(org.getUpdCnt());
        tableNAME.updateByPk4MM(info, org);
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTXUSER
  //**********************************
  private void insertJFTXUSER(int cnt, FdiJftxUserInfo info) throws Exception{
    // Upsert of JFTXUSER keyed by UserId.
    try{
      FdiJftxUserInfo org = tableJFTXUSER.selectByPk4Update(info.getUserId());
      if(org == null){
        if(tableJFTXUSER.insert(info) == 0){
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_USERID") + "(" + info.getUserId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
        }
      }else{
        info.setNewYmdhm(org.getNewYmdhm());
        info.setUpdCnt(org.getUpdCnt());
        // The nowebpwd flag decides between the two update calls; the insert path does not depend
        // on it.
        if (nowebpwd) {
          tableJFTXUSER.updateByPk4MM(info, org);
        }
        else {
          tableJFTXUSER.updatePwdPlusByPk(info, org);
        }
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTTERMETC
  //**********************************
  private void insertJFTTERMETC(int cnt, FdiTermEtcInfo info) throws Exception{
    try{
      // The lookup takes the whole info, so the key is whatever selectByPkPlus4Update reads from
      // it, not only TermId.
      FdiTermEtcInfo org = tableJFTTERMETC.selectByPkPlus4Update(info);
      if(org == null){
        if(tableJFTTERMETC.insert(info) == 0){
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          // The warning names only the TermId even when the lookup used more fields.
          Object[] embed = {fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
        }
      }else{
        // The update receives only info. The stored row is not passed, and no NewYmdhm or UpdCnt
        // are copied from it.
        tableJFTTERMETC.updateByPk4MM(info);
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

}
