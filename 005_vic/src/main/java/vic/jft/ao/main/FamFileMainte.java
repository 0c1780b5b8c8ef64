/*
 * Maintains file-definition records for a monitor: it lists them, reads, inserts, updates and
 * deletes them, each request driven by the monitor message held in fmJftMonitorMsg. Each write
 * method opens a transaction with begin(), validates the request against the NAME, BUSINESS, TERM,
 * RESULT and FILE tables, writes the FILE row and its FILEETC rows, and runs the subclass's
 * *Individual hook. It then hands the message to the MasterPlugin registered for the row's flShPrt
 * and finally commits or rolls back, depending on msg.getResult(). Subclasses supply the
 * checkInsert/checkUpdate validation and the per-type Individual steps, while createTable prepares
 * the shared table and view handles.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.ao.FaMoniMstAo;
import vic.jft.ao.main.moni.MasterPlugin;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTFileEtcTable;
import vic.jft.db.FdJFTFileFtpView;
import vic.jft.db.FdJFTFileHulView;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTFileWebView;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.message.FmFileListMsg;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.monitor.info.FMonitorFileInfo;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.ao.FaAOBase;
import vic.jplan.util.TraceLog;

/**
 * Abstract base for file maintenance. Every public operation reads its input from fmJftMonitorMsg,
 * so the message must be set before selectList, selectRecord, insertRecord, updateRecord or
 * deleteRecord runs. selectList casts it to FmFileListMsg, and the other operations cast it to
 * FmFileMainteMsg.
 */
public abstract class FamFileMainte extends FamMoniMainBase {

  /**
   * Table handles filled by createTable from the base class's table set; all operations below
   * share them.
   */
  protected FdJFTBusinessTable tableBUSINESS;
  protected FdJFTFileTable tableFILE;
  protected FdJFTTermTable tableTERM;
  protected FdJFTNameTable tableNAME;
  protected FdJFTResultTable tableRESULT;
  protected FdJFTFileEtcTable tableFILEETC;

  /**
   * Views opened only when a plugin of the matching flShPrt is registered; otherwise they stay
   * null, and updateRecord then falls back to the FILE row itself.
   */
  private FdJFTFileFtpView viewFILEFTP;
  private FdJFTFileWebView viewFILEWEB;
  private FdJFTFileHulView viewFILEHUL;

  /**
   * Request and reply carrier: the methods read their input from it and write results and error
   * codes back into it.
   */
  protected FmJftMonitorMsg fmJftMonitorMsg;

  public FamFileMainte(FaMoniAoBase ao, FmJftMonitorMsg msg) {

    super(ao);

    // The message is stored before createTable runs, so it is already present when the tables are
    // set up.
    setMonitorMsg(msg);

    createTable();
  }

  public void setMonitorMsg(FmJftMonitorMsg msg) {
    this.fmJftMonitorMsg = msg;
  }

  public FmJftMonitorMsg getMonitorMsg() {
    return fmJftMonitorMsg;
  }

  public void createTable() {

    // The mask is set first so that it is in effect when super.createTable runs; the getTable
    // casts below depend on the base class having opened these tables.
    setTableMask(17179886150L);

    super.createTable();

    tableBUSINESS = (FdJFTBusinessTable) getTable(FaAOBase.DB_BUSINESS);
    tableFILE = (FdJFTFileTable) getTable(FaAOBase.DB_FILE);
    tableTERM = (FdJFTTermTable) getTable(FaAOBase.DB_TERM);
    tableNAME = (FdJFTNameTable) getTable(FaAOBase.DB_NAME);
    tableRESULT = (FdJFTResultTable) getTable(FaAOBase.DB_RESULT);
    tableFILEETC = (FdJFTFileEtcTable)getTable(FaAOBase.DB_FILEETC);

    // Each view is created only if the monitor AO has a file plugin for that protocol; a failure
    // to open one is logged and the AO is destroyed.
    if (((FaMoniMstAo) getAO()).getFilePlugin("FTP") != null) {
      try {
        viewFILEFTP = new FdJFTFileFtpView(getDBConnection());
      } catch (Exception e) {
        writeMULog("JFTUX001E", "", e);
        destroyAO(e);
      }
    }

    if (((FaMoniMstAo) getAO()).getFilePlugin("WEB") != null) {
      try {
        viewFILEWEB = new FdJFTFileWebView(getDBConnection());
      } catch (Exception e) {
        writeMULog("JFTUX001E", "", e);
        destroyAO(e);
      }
    }

    if (((FaMoniMstAo) getAO()).getFilePlugin("HUL") != null) {
      try {
        viewFILEHUL = new FdJFTFileHulView(getDBConnection());
      } catch (Exception e) {
        writeMULog("JFTUX001E", "", e);
        destroyAO(e);
      }
    }
  }

  public void selectList() {
    TraceLog.println(TraceLog.DEBUG_1,"selectList",this);
    // The cast requires the current message to be an FmFileListMsg.
    FmFileListMsg msg = (FmFileListMsg)fmJftMonitorMsg;

    FMonitorRequestInfo reqInfo = msg.getMonitorRequestInfo();
    String unyoId = reqInfo.getUnyoId();
    String termId = reqInfo.getTermId();
    String flShPrt = reqInfo.getFlShPrt();
    int limit = reqInfo.getLimit();

    // The key is built only for trace and log output, not for the query.
    String key = KEY_UNYOID+unyoId+KEY_TERMID+termId+KEY_SHPRT+flShPrt+DATAMAXCNT+limit;
    TraceLog.println(TraceLog.DEBUG_1,"Key ="+key,this);

    Vector fileList = new Vector();
    FdiFileStatusInfo fileStatusInfo = new FdiFileStatusInfo();
    boolean day = true;
    // The loop exits only through day=false after a successful read; on a table error the AO is
    // destroyed.
    while (day) {
      try {
        fileStatusInfo.setUnyoId(unyoId);
        fileStatusInfo.setTermId(termId);
        fileStatusInfo.setFlShPrt(flShPrt);
        // The first call positions the table's cursor, and selectMonitorFileInfoNext continues
        // from it, so no other FILE query may run in between.
        FMonitorFileInfo fileInfo = tableFILE.selectMonitorFileInfoByUnyoIdPlus(fileStatusInfo);
        int i = 0;

        if (fileInfo != null) {
          while (fileInfo != null) {
            // At most limit rows are kept, and a further row flags RST_DATA_OVER. Example: with
            // limit 3 and 5 matching rows, rows 1 to 3 are added, i reaches 3 on the fourth row,
            // the error is set and a 3-row list is returned. With limit 0, any match gives an
            // empty list plus the error.
            if ((i) >= limit) {
              msg.setError("RST_DATA_OVER");
              break;
            }
            fileList.addElement(fileInfo);
            fileInfo = tableFILE.selectMonitorFileInfoNext();
            i++;
          }
          msg.setMonitorFileInfo(fileList);
        } else {
          writeMDLog("JFTUX003I", key, tableFILE);
          msg.setError("RST_JFTUX003I");
        }
        day = false;
      } catch (JFTTableException e) {
        writeMULog("JFTUX001E", key, e);
        destroyAO(e);
      }
    }
  }

  public void selectRecord() {
    TraceLog.println(TraceLog.DEBUG_1,"selectRecord",this);
    FmFileMainteMsg msg = (FmFileMainteMsg)fmJftMonitorMsg;

    String unyoId = msg.getUnyoId();
    String termId = msg.getTermId();
    String key = KEY_UNYOID+unyoId+KEY_TERMID+termId;
    TraceLog.println(TraceLog.DEBUG_1,"Key="+key,this);

    Vector fileList = new Vector();

    boolean day = true;
    while (day) {
      try {
        // The subclass's own read runs first; the FILEETC rows are then gathered by following the
        // table cursor from selectByPk through selectNext until null.
        selectIndividual();

        FdiFileEtcInfo etcInfo = tableFILEETC.selectByPk(msg.getUnyoId(), msg.getTermId());
        // When there are no FILEETC rows the message's etc list is left unset, and this is not
        // treated as an error.
        if (etcInfo == null) {
          TraceLog.println(TraceLog.DEBUG_1, "Not fond etc file info.", this);
        } else {
          int i = 0;
          while (etcInfo != null) {
            fileList.addElement(etcInfo);
            etcInfo = tableFILEETC.selectNext();
            i++;
          }
          msg.setFileEtcList(fileList);
        }
        day = false;

      } catch (JFTTableException e) {
        writeMULog("JFTUX001E", key, e);
        destroyAO(e);
      }
    }
  }

  public void insertRecord() {
    TraceLog.println(TraceLog.DEBUG_1,"insertRecord",this);
    FmFileMainteMsg msg = (FmFileMainteMsg)fmJftMonitorMsg;
    int count = 0;
    FdiFileInfo newInfo = msg.getFileInfo();

    String key = KEY_UNYOID+newInfo.getUnyoId()+KEY_TERMID+newInfo.getTermId();
    TraceLog.println(TraceLog.DEBUG_1,"Key="+key,this);
    // Every exit path below ends in commit() or rollback(), decided by msg.getResult() after the
    // loop.
    begin();

    boolean loop = true;
    while (loop) {
      try {
        // Only one record of kind "T" may exist: if the FILE table holds any "T" row the insert is
        // refused. "T" records also skip the subclass's checkInsert.
        if (newInfo.getShFlKbn().equals("T")) {
          if (!tableFILE.isEmptyByShFlKbn("T")){
              writeMULog("JFTUM203W", newInfo.toString(), tableFILE);
              msg.setResult(false);
              msg.setError("ERR_JFTUM203W");
              break;
          }
        } else {
          // When checkInsert returns false the remaining steps are skipped, and the commit or
          // rollback decision rests on the result that checkInsert left in the message.
          if (!checkInsert(newInfo)) {
            break;
          }
        }

        FdiNameInfo nameInfo = tableNAME.selectByPk("1", newInfo.getUnyoId());

        FdiBusinessInfo busiInfo = null;

        // A missing NAME entry is only a notice (RST_JFTUM201I) and the insert goes on. It is
        // refused only if isEmptyByUnyoIdPlus finds FILE rows already present for the new record.
        if (nameInfo == null) {
          writeMDLog("JFTUM201I", newInfo.getUnyoId(), (Exception)null);
          msg.setError("RST_JFTUM201I");
          if (!tableFILE.isEmptyByUnyoIdPlus(newInfo)) {
              writeMULog("JFTUM207W", newInfo.toString(), tableFILE);
              msg.setResult(false);
              msg.setError("ERR_JFTUM207W");
              break;
          }
        } else {
          // A missing BUSINESS row for the name's gmId is handled the same way: a notice, or a
          // refusal when matching FILE rows already exist.
          busiInfo = tableBUSINESS.selectByPk(nameInfo.getGmId());
          if (busiInfo == null) {
            writeMDLog("JFTUM202I", nameInfo.getGmId(), (Exception)null);
            msg.setError("RST_JFTUM202I");
            if (!tableFILE.isEmptyByUnyoIdPlus(newInfo)) {
              writeMULog("JFTUM207W", newInfo.toString(), tableFILE);
              msg.setResult(false);
              msg.setError("ERR_JFTUM207W");
              break;
            }
          } else {
            String shFlKbn = newInfo.getShFlKbn();
            String shGmKbn = busiInfo.getShGmKbn();

            // The record's kind must equal the business's kind. The readable labels for the log
            // are fetched between onCheck and offCheck on both info objects.
            if (!shGmKbn.equals(shFlKbn)) {
              newInfo.onCheck();
              busiInfo.onCheck();
              FrRes frF = FrRes.get("db.info.FdiFileInfo");
              FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
              String key1 = key+","+KEY_SHKBN +
                                             frF.getValue(newInfo.getShFlKbnByName()) +
                            KEY_SHGMKBN +
                            frB.getValue(busiInfo.getShGmKbnByName());
              newInfo.offCheck();
              busiInfo.offCheck();
              writeMULog("JFTUX012W", key1, (Exception)null);
              msg.setResult(false);
              msg.setError("ERR_JFTUX012W");
              break;
            }

            // For S files whose business needs sime and is not header, var-access or binary, the
            // fixed/variable type must match the business's. Fixed records must also have the
            // business's record length, so a fixed record of length 80 against a business length
            // of 120 is refused with JFTUX016W.
            if (newInfo.isSFile()) {

              if (busiInfo.isSimeNeeded()
                  && !busiInfo.isHeader()
                  && !busiInfo.isVarAccess()
                  && !busiInfo.isBin())
              {
                if (!newInfo.getFxVrKbn().equals(busiInfo.getFxVrKbn())) {
                  busiInfo.onCheck();
                  FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
                  String key1 = key+","+KEY_SHMRGRECTYPE + frB.getValue(busiInfo.getFxVrKbnByName());
                  busiInfo.offCheck();
                  writeMULog("JFTUX016W", key1, (Exception)null);
                  msg.setResult(false);
                  msg.setError("ERR_JFTUX016W");
                  break;
                } else if (newInfo.isFixed() && (newInfo.getRecLen() != busiInfo.getRecLen())) {
                  String key1 = key+","+KSY_SHMRGRECLEN + busiInfo.getRecLen();
                  writeMULog("JFTUX016W", key1, (Exception)null);
                  msg.setResult(false);
                  msg.setError("ERR_JFTUX016W");
                  break;
                }
              }
            }
          }
        }

        // Unless the term id is the all-asterisk value, an unknown terminal only adds the notice
        // RST_JFTUM203I. When an earlier notice exists, the new one is combined with it through
        // the two-argument setError.
        if (!newInfo.getTermId().equals("************") &&
            tableTERM.isEmptyByPk(newInfo.getTermId())) {
          writeMDLog("JFTUM203I", newInfo.getTermId(), (Exception)null);
          if (msg.getError() == null) {
            msg.setError("RST_JFTUM203I");
          } else {
            msg.setError("RST_JFTUM203I", msg.getError());
          }
        }

        // Every file record under one unyo id must share the fixed/variable type and record length
        // of the existing row that selectByUnyoId returns.
        FdiFileInfo fInfo = tableFILE.selectByUnyoId(newInfo.getUnyoId());
        if (fInfo != null) {
          if (!fInfo.getFxVrKbn().equals(newInfo.getFxVrKbn())) {
            fInfo.onCheck();
            FrRes frF = FrRes.get("db.info.FdiFileInfo");
            String key1 = key+","+frF.getValue(fInfo.getFxVrKbnByName());
            writeMULog("JFTUM204W", key1, (Exception)null);
            fInfo.offCheck();
            msg.setResult(false);
            msg.setError("ERR_JFTUM204W");
            break;
          } else if (fInfo.getRecLen() != newInfo.getRecLen()) {
            String key1 = key+","+fInfo.getRecLenByString();
            writeMULog("JFTUM205W", key1, (Exception)null);
            msg.setResult(false);
            msg.setError("ERR_JFTUM205W");
            break;
          }
        }

        // makeInsertInfo fills null numeric columns with "0" before the insert.
        newInfo = makeInsertInfo(newInfo);

        count = tableFILE.insert(newInfo);

        // An insert count of 0 means no row was written; the reply is marked failed and the
        // transaction is rolled back after the loop.
        if (count == 0) {
          writeMULog("JFTUX011W", key, tableFILE);
          msg.setResult(false);
          msg.setError("ERR_JFTUX011W");
        } else {
          insertIndividual();

          // Any existing FILEETC rows for the key are removed, and the message's list is then
          // inserted in their place.
          tableFILEETC.deleteByPk(newInfo.getUnyoId(), newInfo.getTermId());

          Vector etcList = msg.getFileEtcList();
          if (etcList != null && etcList.size() != 0) {
            for (int i=0; i<etcList.size(); i++) {
              FdiFileEtcInfo etcInfo = (FdiFileEtcInfo)etcList.elementAt(i);
              String etcKey = KEY_UNYOID + etcInfo.getUnyoId() + KEY_TERMID + etcInfo.getTermId() +
                              KEY_TYPE   + etcInfo.getType();
              count = tableFILEETC.insert(etcInfo);
              if (count == 0) {
                writeMULog("JFTUX011W", key, tableFILEETC);
                msg.setResult(false);
                msg.setError("ERR_JFTUX011W");
                // This break leaves only the for loop; the false result still makes the method
                // roll back.
                break;
              }
            }
          }
        }
        loop = false;
      } catch (JFTTableException e) {
        writeMULog("JFTUX001E", key, e);
        rollback();
        destroyAO(e);
      }
    }
    // The plugin is chosen by the new record's flShPrt. If the plugin fails, both the plugin and
    // the database are rolled back; on success the plugin commits before the database does.
    if (msg.getResult()) {
      MasterPlugin container;

      container = ((FaMoniMstAo) getAO()).getFilePlugin(newInfo.flShPrt);
      if (container != null) {
        try {
          container.insert(msg);
        } catch (Exception e) {

          String pName = container.getPluginName();
          TraceLog.println(TraceLog.WARNER, pName + " insert failed." + key, this, e);
          writeMULog("JFTUX019W", pName + "," + key, e);
          msg.setResult(false);
          msg.setError("ERR_INSERT",pName);
          container.rollback();
          rollback();
          return;
        }
        container.commit();
        commit();
      } else {
        commit();
      }
    } else {

      rollback();
    }

  }

  public FdiFileInfo updateRecord() {

    TraceLog.println(TraceLog.DEBUG_1,"updateRecord",this);
    FmFileMainteMsg msg = (FmFileMainteMsg)fmJftMonitorMsg;

    int count = 0;
    FdiFileInfo newInfo = msg.getFileInfo();
    String key = KEY_UNYOID+newInfo.getUnyoId()+KEY_TERMID+newInfo.getTermId();
    TraceLog.println(TraceLog.DEBUG_1,"Key="+key,this);
    // Every exit path below ends in commit() or rollback(), decided by msg.getResult() after the
    // loop.
    begin();

    FdiFileInfo orgInfo = null;
    FdiFileInfo extraOrgInfo = null;
    boolean loop = true;
    while (loop) {
      try {
        // The current row is read for update, and a missing row ends the request with
        // ERR_JFTUX003W.
        orgInfo = tableFILE.selectByPk4Update(newInfo.getUnyoId(), newInfo.getTermId());
        if (orgInfo == null) {
          writeMULog("JFTUX003W", key, tableFILE);
          msg.setResult(false);
          msg.setError("ERR_JFTUX003W");
          break;
        } else {
          // extraOrgInfo is the row read through the view matching the current flShPrt, and it is
          // what the plugin receives as the original. For other flShPrt values, or when no view is
          // open for it, it is the FILE row itself. A missing view row aborts the update.
          String flShPrt = orgInfo.getFlShPrt();
          if ("FTP".equals(flShPrt) && viewFILEFTP != null) {
            extraOrgInfo = viewFILEFTP.selectByPk(orgInfo.getUnyoId(), orgInfo.getTermId());
            if (extraOrgInfo == null) {
              writeMULog("JFTUX003W", key, viewFILEFTP);
              msg.setResult(false);
              msg.setError("ERR_JFTUX003W");
              break;
            }
          } else if ("WEB".equals(flShPrt) && viewFILEWEB != null) {
            extraOrgInfo = viewFILEWEB.selectByPk(orgInfo.getUnyoId(), orgInfo.getTermId());
            if (extraOrgInfo == null) {
              writeMULog("JFTUX003W", key, viewFILEWEB);
              msg.setResult(false);
              msg.setError("ERR_JFTUX003W");
              break;
            }
          } else if ("HUL".equals(flShPrt) && viewFILEHUL != null) {
            extraOrgInfo = viewFILEHUL.selectByPk(orgInfo.getUnyoId(), orgInfo.getTermId());
            if (extraOrgInfo == null) {
              writeMULog("JFTUX003W", key, viewFILEHUL);
              msg.setResult(false);
              msg.setError("ERR_JFTUX003W");
              break;
            }
          } else {
            extraOrgInfo = orgInfo;
          }
        }

        // "T" records skip the subclass's checkUpdate, the same as in insertRecord.
        if (!newInfo.getShFlKbn().equals("T")) {
          if (!checkUpdate(newInfo, orgInfo)) {
            break;
          }
        }

        // Applies the same sime and record-type rule as in insertRecord, but only when both the
        // NAME and the BUSINESS rows exist; otherwise the check is skipped silently.
        if (newInfo.isSFile()) {
          FdiBusinessInfo busiInfo = null;

            FdiNameInfo nameInfo = tableNAME.selectByPk("1",
                                                           newInfo.getUnyoId());
            if (nameInfo != null) {
              busiInfo = tableBUSINESS.selectByPk(nameInfo.getGmId());
              if (busiInfo != null) {
                if (busiInfo.isSimeNeeded()
                    && !busiInfo.isHeader()
                    && !busiInfo.isVarAccess()
                    && !busiInfo.isBin())
                {
                  if (!newInfo.getFxVrKbn().equals(busiInfo.getFxVrKbn())) {
                    busiInfo.onCheck();
                    FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
                    String key1 = key+","+KEY_SHMRGRECTYPE + frB.getValue(busiInfo.getFxVrKbnByName());
                    busiInfo.offCheck();
                    writeMULog("JFTUX016W", key1, (Exception)null);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX016W");
                    break;
                  } else if (newInfo.isFixed() && (newInfo.getRecLen() != busiInfo.getRecLen())) {
                    String key1 = key+","+KSY_SHMRGRECLEN + busiInfo.getRecLen();
                    writeMULog("JFTUX016W", key1, (Exception)null);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX016W");
                    break;
                  }
                }
              }
            }
        }

        // The record is compared with another row under the same unyo id, skipping the row being
        // updated. Example: rows for terms A and B, updating A, and the first row is A; selectNext
        // yields B and B is checked. If A is the only row, exist becomes false and nothing is
        // checked.
        FdiFileInfo fInfo = tableFILE.selectByUnyoId(newInfo.getUnyoId());
        boolean exist = true;
        if (fInfo != null) {
          if (fInfo.getTermId().equals(orgInfo.getTermId())) {
            fInfo = tableFILE.selectNext();
            if (fInfo != null) {
              exist = true;
            } else {
              exist = false;
            }
          } else {
            exist = true;
          }

          if (exist) {
            if (!fInfo.getFxVrKbn().equals(newInfo.getFxVrKbn())) {
              fInfo.onCheck();
              FrRes frF = FrRes.get("db.info.FdiFileInfo");
              String key1 = key+","+frF.getValue(fInfo.getFxVrKbnByName());
              writeMULog("JFTUM204W", key1, (Exception)null);
              fInfo.offCheck();
              msg.setResult(false);
              msg.setError("ERR_JFTUM204W");
              break;
            } else if (fInfo.getRecLen() != newInfo.getRecLen()) {
              String key1 = key+","+fInfo.getRecLenByString();
              writeMULog("JFTUM205W", key1, (Exception)null);
              msg.setResult(false);
              msg.setError("ERR_JFTUM205W");
              break;
            }
          }
        }

        String[] strArr;
        // If checkItemChg finds a changed item, the update is refused. strArr holds the item's
        // label and its original value, used for the log and the reply.
        if ((strArr = checkItemChg(newInfo, orgInfo)) != null) {
          writeMULog("JFTUX017W", strArr[0] + "," + key + "," + strArr[1], tableRESULT);
          msg.setResult(false);
          msg.setError("ERR_JFTUX017W_1", strArr[0]);
          break;
        }
        // orgInfo is read again just before the write, so makeUpdateInfo and updateByPk4MM receive
        // the row from this latest read rather than the one taken at the top of the loop.
        orgInfo = tableFILE.selectByPk4Update(newInfo.getUnyoId(), newInfo.getTermId());

        // makeUpdateInfo keeps newYmdhm and shFlKbn from the stored row, so an update never
        // changes them.
        newInfo = makeUpdateInfo(newInfo, orgInfo);

        tableFILE.updateByPk4MM(newInfo, orgInfo);

        updateIndividual();

        tableFILEETC.deleteByPk(newInfo.getUnyoId(), newInfo.getTermId());

        Vector etcList = msg.getFileEtcList();
        if (etcList != null && etcList.size() != 0) {
          for (int i=0; i<etcList.size(); i++) {
            FdiFileEtcInfo etcInfo = (FdiFileEtcInfo)etcList.elementAt(i);
            String etcKey = KEY_UNYOID + etcInfo.getUnyoId() + KEY_TERMID + etcInfo.getTermId() +
                            KEY_TYPE   + etcInfo.getType();
            count = tableFILEETC.insert(etcInfo);
            if (count == 0) {
              writeMULog("JFTUX011W", key, tableFILEETC);
              msg.setResult(false);
              msg.setError("ERR_JFTUX011W");
              break;
            }
          }
        }
        loop = false;
        // execPluginUpdate marks the message failed before it rethrows. The empty catch therefore
        // still leads to the rollback after the loop.
        if (msg.getResult()) {
          if (extraOrgInfo != null) {
            try {
              execPluginUpdate(msg, extraOrgInfo, true);
            } catch (Exception e) {
            }
          }
        }
      } catch (JFTTableException e) {
        // A CounterCheckException from the table is reported as ERR_JFTUX006W and rolled back
        // normally. Any other table error destroys the AO.
        if (e.getDetail() instanceof CounterCheckException) {
          writeMULog("JFTUX006W", key, e);
          msg.setResult(false);
          msg.setError("ERR_JFTUX006W");
          break;
        } else {
          writeMULog("JFTUX001E", key, e);
          rollback();
          destroyAO(e);
        }
      }
    }

    if (msg.getResult()) {
      commit();
    } else {
      rollback();
    }

    // Returns the view row, or the FILE row, that was passed to the plugin as the original; it is
    // null if the record was not found.
    return extraOrgInfo;
  }

  private String[] checkItemChg(FdiFileInfo newInfo, FdiFileInfo orgInfo)
                                                          throws JFTTableException {

    // After convEmp, an empty value is treated as "0", so empty and "0" count as equal. Example:
    // original "" and new "0" are both "0", so there is no change. Original "0" and new "1" with
    // result rows present returns the label and "0".
    String itemOrg = FSystemUtil.convEmp(orgInfo.getCycMngKbn());
    itemOrg = (itemOrg.length() == 0) ? "0" : itemOrg;
    String itemNew = FSystemUtil.convEmp(newInfo.getCycMngKbn());
    itemNew = (itemNew.length() == 0) ? "0" : itemNew;

    // A changed cycMngKbn is refused only while RESULT rows exist for the record; isResultEmpty is
    // not queried when the value is unchanged.
    if ((!itemOrg.equals(itemNew)) && !isResultEmpty(newInfo)) {
      return new String[] {FrRes.getValue("ao.System", "CYCMNGKBN"), itemOrg};
    }

    return null;
  }


  private boolean isResultEmpty(FdiFileInfo newInfo)  throws JFTTableException{
    String unyoId = newInfo.getUnyoId();
    String termId = newInfo.getTermId();
    boolean isEmpty = false;
    // For the all-asterisk term id, RESULT rows are looked up by unyo id only; otherwise they are
    // looked up by both term and unyo id.
    if (termId.equals("************")) {
      isEmpty = tableRESULT.isEmptyByUnyoIdPlus(unyoId);
    } else {
      isEmpty = tableRESULT.isEmptyByTermIdPlus(termId, unyoId);
    }
    return isEmpty;
  }

  public void deleteRecord() {
    TraceLog.println(TraceLog.DEBUG_1,"deleteRecord",this);
    FmFileMainteMsg msg = (FmFileMainteMsg)fmJftMonitorMsg;

    FdiFileInfo newInfo = msg.getFileInfo();

    String key = KEY_UNYOID+newInfo.getUnyoId()+KEY_TERMID+newInfo.getTermId();
    TraceLog.println(TraceLog.DEBUG_1,"Key="+key,this);
    begin();

    boolean loop = true;
    while (loop) {
      try {
        // The row is read for update first, so a missing row stops the delete before any RESULT
        // check.
        FdiFileInfo orgInfo = tableFILE.selectByPk4Update(newInfo.getUnyoId(), newInfo.getTermId());
        if (orgInfo == null) {
          writeMULog("JFTUX003W", key, tableFILE);
          msg.setResult(false);
          msg.setError("ERR_JFTUX003W");
          break;
        } else {
          // A record that still has RESULT rows cannot be deleted (ERR_JFTUX009W).
          if (newInfo.getTermId().equals("************")) {
            if (!tableRESULT.isEmptyByUnyoIdPlus(newInfo.getUnyoId())) {
              writeMULog("JFTUX009W", key, tableRESULT);
              msg.setResult(false);
              msg.setError("ERR_JFTUX009W");
              break;
            }
          } else {
            if (!tableRESULT.isEmptyByTermIdPlus(newInfo.getTermId(), newInfo.getUnyoId())) {
              writeMULog("JFTUX009W", key, tableRESULT);
              msg.setResult(false);
              msg.setError("ERR_JFTUX009W");
              break;
            }
          }
          // The FILE row, its FILEETC rows and the subclass's data are deleted before the plugin
          // is called. A plugin failure sets the result to false, so all of them are rolled back
          // at the end.
          tableFILE.deleteByPk4MM(newInfo,orgInfo);
          tableFILEETC.deleteByPk(newInfo.getUnyoId(), newInfo.getTermId());
          deleteIndividual();

          if (msg.getResult()) {
            try {
                execPluginDelete(msg);
            } catch (Exception e) {
            }
          }
          loop = false;
        }
      } catch (JFTTableException e) {
        // A CounterCheckException from the table is reported as ERR_JFTUX007W and rolled back
        // normally. Any other table error destroys the AO.
        if (e.getDetail() instanceof CounterCheckException) {
          writeMULog("JFTUX007W", key, e);
          msg.setResult(false);
          msg.setError("ERR_JFTUX007W");
          break;
        } else {
          writeMULog("JFTUX001E", key, e);
          rollback();
          destroyAO(e);
        }
      }
    }

    if (msg.getResult()) {
      commit();
    } else {
      rollback();
    }

  }


  public void execPluginUpdate(FmFileMainteMsg msg, FdiFileInfo orgInfo, boolean isNewPrt)
                                                                           throws Exception {
    TraceLog.println(TraceLog.FATAL,
        "FamFileMainte#execPluginUpdate. isNewPrt:" + isNewPrt, this);

    TraceLog.println(TraceLog.DEBUG_1, "@@@@@@@@@@ <execPluginUpdate(isNewPrt:" + isNewPrt + ")>", this);
    FdiFileInfo newInfo = msg.getFileInfo();

    TraceLog.println(TraceLog.DEBUG_1, "@@@ orgInfo Class     :" + orgInfo.getClass().getName(), this);
    TraceLog.println(TraceLog.DEBUG_1, "@@@ orgInfo.getFlShPrt:" + orgInfo.getFlShPrt(), this);
    TraceLog.println(TraceLog.DEBUG_1, "@@@ newInfo Class     :" + newInfo.getClass().getName(), this);
    TraceLog.println(TraceLog.DEBUG_1, "@@@ newInfo.getFlShPrt:" + newInfo.getFlShPrt(), this);

    // isNewPrt selects the plugin by the new record's flShPrt (true) or the original record's
    // (false). With no plugin registered, nothing happens.
    MasterPlugin container = ((FaMoniMstAo) getAO()).getFilePlugin(
        isNewPrt ? newInfo.getFlShPrt() : orgInfo.getFlShPrt());
    TraceLog.println(TraceLog.DEBUG_1, "@@@ container is null?:" + (container == null), this);
    if (container == null) {
      return;
    }

    String key = KEY_UNYOID+newInfo.getUnyoId()+KEY_TERMID+newInfo.getTermId();
    try {
      // The plugin commits its own work on success. On failure it is rolled back, the message is
      // marked failed with the plugin's name, and the exception is rethrown; the database rollback
      // is left to the caller.
      container.update(msg, orgInfo);
    } catch (Exception e) {

      String pName = container.getPluginName();
      TraceLog.println(TraceLog.WARNER, pName + " update failed." + key, this, e);
      writeMULog("JFTUX021W", pName + "," + key, e);
      msg.setResult(false);
      msg.setError("ERR_UPDATE",pName);
      container.rollback();
      throw e;
    }
    container.commit();

    TraceLog.println(TraceLog.DEBUG_1, "@@@@@@@@@@", this);
  }

  public void execPluginDelete(FmFileMainteMsg msg)
                                                                           throws Exception {
    TraceLog.println(TraceLog.FATAL,
        "FamFileMainte#execPluginDelete.", this);

    TraceLog.println(TraceLog.DEBUG_1, "@@@@@@@@@@ <execPluginDelete>", this);
    FdiFileInfo delInfo = msg.getFileInfo();

    // The plugin is picked by the message's record flShPrt. It commits on success; on failure it
    // rolls back, marks the message failed and rethrows, as in execPluginUpdate.
    MasterPlugin container = ((FaMoniMstAo) getAO()).getFilePlugin(delInfo.getFlShPrt());
    TraceLog.println(TraceLog.DEBUG_1, "@@@ container is null?:" + (container == null), this);
    if (container == null) {
      return;
    }

    String key = KEY_UNYOID+delInfo.getUnyoId()+KEY_TERMID+delInfo.getTermId();
    try {
      container.delete(msg);
    } catch (Exception e) {

      String pName = container.getPluginName();
      TraceLog.println(TraceLog.WARNER, pName + " delete failed." + key, this, e);
      writeMULog("JFTUX020W", pName + "," + key, e);
      msg.setResult(false);
      msg.setError("ERR_DELETE", pName);
      container.rollback();
      throw e;
    }
    container.commit();

    TraceLog.println(TraceLog.DEBUG_1, "@@@@@@@@@@", this);
  }

  public abstract boolean checkInsert(FdiFileInfo newInfo) throws JFTTableException;

  public abstract boolean checkUpdate(FdiFileInfo newInfo, FdiFileInfo orgInfo) throws JFTTableException;

  public abstract boolean checkDelete(FdiFileInfo delInfo) throws JFTTableException;


   /**
    * Null counters and lengths are stored as "0", so the insert always carries values for these
    * seven columns.
    */
   protected FdiFileInfo makeInsertInfo(FdiFileInfo newInfo)  {

     if (newInfo.isNull("bfrSvDCnt")) {
       newInfo.setBfrSvDCnt("0");
     }
     if (newInfo.isNull("aftSvDCnt")) {
       newInfo.setAftSvDCnt("0");
     }
     if (newInfo.isNull("recLen")) {
       newInfo.setRecLen("0");
     }
     if (newInfo.isNull("textLen")) {
       newInfo.setTextLen("0");
     }
     if (newInfo.isNull("wrnDCnt")) {
       newInfo.setWrnDCnt("0");
     }
     if (newInfo.isNull("cycNoMin")) {
       newInfo.setCycNoMin("0");
     }
     if (newInfo.isNull("cycNoMax")) {
       newInfo.setCycNoMax("0");
     }

     return newInfo;
   }

  /**
   * Copies newYmdhm and shFlKbn from the stored row over the request's values, then applies the
   * same "0" defaults as makeInsertInfo.
   */
  protected FdiFileInfo makeUpdateInfo(FdiFileInfo newInfo, FdiFileInfo orgInfo)  {


    newInfo.setNewYmdhm(orgInfo.getNewYmdhm());
    newInfo.setShFlKbn(orgInfo.getShFlKbn());


    if (newInfo.isNull("bfrSvDCnt")) {
      newInfo.setBfrSvDCnt("0");
    }
    if (newInfo.isNull("aftSvDCnt")) {
      newInfo.setAftSvDCnt("0");
    }
    if (newInfo.isNull("recLen")) {
      newInfo.setRecLen("0");
    }
    if (newInfo.isNull("textLen")) {
      newInfo.setTextLen("0");
    }
    if (newInfo.isNull("wrnDCnt")) {
      newInfo.setWrnDCnt("0");
    }
    if (newInfo.isNull("cycNoMin")) {
      newInfo.setCycNoMin("0");
    }
    if (newInfo.isNull("cycNoMax")) {
      newInfo.setCycNoMax("0");
    }
    return newInfo;
  }



  /**
   * Subclass hooks that run inside the open transaction after the common FILE step. A
   * JFTTableException thrown from one of them is handled by the caller's catch, like any other
   * table error.
   */
  public abstract void selectIndividual() throws JFTTableException;

  public abstract void insertIndividual() throws JFTTableException;

  public abstract void updateIndividual() throws JFTTableException;

  public abstract void deleteIndividual() throws JFTTableException;

}
