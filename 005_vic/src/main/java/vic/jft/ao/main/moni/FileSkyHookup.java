/*
 * Pushes folder-monitoring definitions for file records to the Sky web service when file records
 * are inserted, deleted or updated. Each public entry point unwraps an FmFileMainteMsg and keeps
 * only records flagged as S or H files. It builds per-row folder data from the database with
 * getDBList, groups it with expandFolderType, and hands the map to the private insert, delete or
 * update, which merge pattern lists against what the service already holds. The public update
 * first classifies the change with cancelableUpdate to choose removal of old patterns, writing of
 * new ones, or both, with removal run first. Service stubs are cached per call by URL key, and the
 * FolderInfo.path setting swaps the service read for a directory read.
 */
package vic.jft.ao.main.moni;

import java.io.File;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Vector;

import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSoap;

import vic.jft.db.FdJFTFileEtcTable;
import vic.jft.db.FdJFTTermFtpView;
import vic.jft.db.FdJFTTermWebView;
import vic.jft.db.FdJFTXSkyExeTable;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiSkyExeInfo;
import vic.jft.db.info.FdiTermFtpInfo;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

/**
 * Skyic連携
 */
public class FileSkyHookup extends AbstractPluginFTP {

    /**
     * Constructor
     */
    public FileSkyHookup() {
    }

    /**
     * 前処理
     * @return void
     * @exception Exception
     */
    @Override
    public void preProcess() throws Exception {
    }

    /**
     * insert
     * @param newInfo Object : 業務ID情報
     * @return void
     * @exception Exception
     */
    @Override
    public void insert(Object newInfo) throws Exception {
        TraceLog.println(TraceLog.INFORMATION, "START insert infoFILE.", this);

        if (newInfo == null) {
            TraceLog.println(TraceLog.WARNER, "newInfo is null.", this);
            return;
        }

        FmFileMainteMsg msg = null;
        try {
            // A failed cast is caught and logged, so a message of another type ends the call
            // quietly instead of throwing.
            msg = (FmFileMainteMsg) newInfo;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER, "newInfo is not FmFileMainteMsg. newInfo=" + newInfo.getClass().getName(), this);
            return;
        }
        FdiFileInfo workFILE = msg.getFileInfo();
        // A message without file info is logged and ignored.
        if (workFILE == null) {
            TraceLog.println(TraceLog.WARNER, "infoFILE is null.", this);
            return;
        }
        FdiViewFileWebInfo infoFILE = null;
        try {
            // Only web file info records can be hooked up; any other FdiFileInfo subtype is logged
            // as not sky-hookup and skipped.
            infoFILE = (FdiViewFileWebInfo) workFILE;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER, "infoFILE(" + workFILE.getUnyoId() + ") is not sky-hookup.", this);
            return;
        }

        // Records with neither the S nor the H flag are logged as REGISTFILE and take no part in
        // monitoring.
        if ((! infoFILE.isSFile()) && (! infoFILE.isHFile())) {
            TraceLog.println(TraceLog.WARNER, "infoFILE(" + infoFILE.getUnyoId() + ") is REGISTFILE.", this);
            return;
        }

        // A null list means no usable folder row was found, so the call ends without any service
        // traffic.
        ArrayList list = getDBList(infoFILE);
        if (list == null) {
            TraceLog.println(TraceLog.INFORMATION, "FINISH insert infoFILE no list.", this);
            return;
        }
        // Insertion passes mode 0 to expandFolderType; deletion passes 2 and both steps of the
        // public update pass 1.
        java.util.HashMap folderTypes = expandFolderType(list, 0);

        // The record's StrDrcKbn lets the private insert skip center-side (C) registration when
        // antExecReq is set.
        insert(folderTypes, infoFILE.getStrDrcKbn());

        TraceLog.println(TraceLog.INFORMATION, "FINISH insert infoFILE.", this);

    } // end of insert

    /**
     * delete
     * @param newInfo Object : 業務ID情報
     * @return void
     * @exception Exception
     */
    @Override
    public void delete(Object newInfo) throws Exception {
        TraceLog.println(TraceLog.INFORMATION, "START delete infoFILE.", this);

        // A delete.monitor.info setting of exactly false makes deletion a no-op before the message
        // is even checked; an absent or any other value lets it proceed.
        String deleteMI = (String) get("delete.monitor.info");
        if ((deleteMI != null) && "false".equals(deleteMI)) {
            return;
        }

        if (newInfo == null) {
            TraceLog.println(TraceLog.WARNER, "newInfo is null.", this);
            return;
        }

        FmFileMainteMsg msg = null;
        try {
            msg = (FmFileMainteMsg) newInfo;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER, "newInfo is not FmFileMainteMsg. newInfo=" + newInfo.getClass().getName(), this);
            return;
        }
        FdiFileInfo workFILE = msg.getFileInfo();
        if (workFILE == null) {
            TraceLog.println(TraceLog.WARNER, "infoFILE is null.", this);
            return;
        }
        FdiViewFileWebInfo infoFILE = null;
        try {
            infoFILE = (FdiViewFileWebInfo) workFILE;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER, "infoFILE(" + workFILE.getUnyoId() + ") is not sky-hookup.", this);
            return;
        }

        if ((! infoFILE.isSFile()) && (! infoFILE.isHFile())) {
            TraceLog.println(TraceLog.WARNER, "infoFILE(" + infoFILE.getUnyoId() + ") is REGISTFILE.", this);
            return;
        }

        ArrayList list = getDBList(infoFILE);
        if (list == null) {
            TraceLog.println(TraceLog.INFORMATION, "FINISH delete infoFILE no list.", this);
            return;
        }
        // Mode 2 is the value used for plain deletion; the removal step of an update uses mode 1
        // instead.
        java.util.HashMap folderTypes = expandFolderType(list, 2);

        // The StrDrcKbn of the deleted record decides whether the C-skip in the private delete
        // applies.
        delete(folderTypes, infoFILE.getStrDrcKbn());

        TraceLog.println(TraceLog.INFORMATION, "FINISH delete infoFILE.", this);

    } // end of delete

    /**
     * update
     * @param newInfo Object : 業務ID情報
     * @param oldInfo Object : 業務ID情報
     * @return void
     * @exception Exception
     */
    @Override
    public void update(Object newInfo, Object oldInfo) throws Exception {
        TraceLog.println(TraceLog.INFORMATION, "START update infoFILE.", this);

        if (newInfo == null) {
            TraceLog.println(TraceLog.WARNER, "newInfo is null.", this);
            return;
        }

        FmFileMainteMsg msg = null;
        try {
            msg = (FmFileMainteMsg) newInfo;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER, "newInfo is not FmFileMainteMsg." + "newInfo=" + newInfo.getClass().getName(), this);
            return;
        }

        FdiFileInfo wNewFILE = msg.getFileInfo();
        if (wNewFILE == null) {
            TraceLog.println(TraceLog.WARNER, "newFILE is null.", this);
            return;
        }
        // The old record only has to be an FdiFileInfo here; whether it is web info is tested
        // separately below.
        if (oldInfo == null) {
            TraceLog.println(TraceLog.WARNER, "oldFILE is null.", this);
            return;
        }
        FdiFileInfo oldFILE = null;
        try {
            oldFILE = (FdiFileInfo) oldInfo;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER, "oldFILE(" + wNewFILE.getUnyoId() + ") is not FileInfo. oldInfo=" + oldInfo.getClass().getName(), this);
            return;
        }

        // Work continues when either side is web info, so a record moving into or out of the
        // sky-hookup type is still handled; it stops only if neither old nor new has the S or H
        // flag.
        if ((! (wNewFILE instanceof FdiViewFileWebInfo)) && (! (oldFILE instanceof FdiViewFileWebInfo))) {
            // 以前も今回もsh項目と関係ないインスタンス
            TraceLog.println(TraceLog.WARNER, "update " + wNewFILE.getUnyoId() + " is not sky-hookup.", this);
            return;
        } else {
            // 今回か以前かどちらかがsh項目に関係のあるインスタンス
            if ((! wNewFILE.isSFile()) && (! wNewFILE.isHFile()) && (! oldFILE.isSFile()) && (! oldFILE.isHFile())) {
                TraceLog.println(TraceLog.WARNER, "infoFILE(" + wNewFILE.getUnyoId() + ") is REGISTFILE.", this);
                return;
            }
        }

        // cancelableUpdate yields 0 for no relevant change, 1 to write the new record, 2 to remove
        // the old one, or 3 to remove the old and then write the new.
        int mode = cancelableUpdate(wNewFILE, oldFILE);
        if (mode == 0) {
            // updateがキャンセルされた場合
            String updateForce = (String) get("update.force");
            // With update.force set to true a cancelled update is still pushed as a plain write of
            // the new record (mode 1); any other value leaves the service untouched.
            if ((updateForce == null) || (! "true".equals(updateForce))) {
                TraceLog.println(TraceLog.INFORMATION, "cancel update infoFILE(" + wNewFILE.getUnyoId() + ")", this);
                return;
            }
            mode = 1;
        }

        // Removal runs before writing, so in mode 3 the patterns under the old path are taken off
        // before the new definition is merged in.
        if ((mode == 2) || (mode == 3)) {
            // 以前のデータをdeleteする
            TraceLog.println(TraceLog.INFORMATION, "update FILE(" + wNewFILE.getUnyoId() + ") but delete(" + mode + ").", this);
            // Only an old record of the web info type can be looked up; otherwise nothing is
            // removed and a warning is logged.
            ArrayList deleteList = (oldFILE instanceof FdiViewFileWebInfo) ? getDBList((FdiViewFileWebInfo) oldFILE) : null;
            if (deleteList != null) {
                // Removal during an update uses mode 1, the same mode as the write step below.
                java.util.HashMap deleteFolderTypes = expandFolderType(deleteList, 1);
                if (deleteFolderTypes != null) {
                    // The old record's StrDrcKbn drives the C-skip here, so the removal follows
                    // the old location setting.
                    delete(deleteFolderTypes, oldFILE.getStrDrcKbn());
                }
            } else {
                TraceLog.println(TraceLog.WARNER, "newFILE(" + wNewFILE.getUnyoId() + ") relate no file.", this);
            }
        }
        if ((mode == 1) || (mode == 3)) {
            // 業務IDの構成要素が変更されている場合
            TraceLog.println(TraceLog.INFORMATION, "update FILE(" + wNewFILE.getUnyoId() + ") (" + mode + ").", this);
            FdiViewFileWebInfo newFILE = (FdiViewFileWebInfo) wNewFILE;
            ArrayList updateList = getDBList(newFILE);
            if (updateList != null) {
                java.util.HashMap updateFolderTypes = expandFolderType(updateList, 1);

                // The new record's StrDrcKbn drives the C-skip for the write.
                update(updateFolderTypes, newFILE.getStrDrcKbn());
            } else {
                TraceLog.println(TraceLog.WARNER, "newFILE(" + wNewFILE.getUnyoId() + ") relate no file.", this);
            }
        }
        TraceLog.println(TraceLog.INFORMATION, "FINISH update infoFILE.", this);

    } // end of update

    /**
     * 後処理
     * @return void
     * @exception Exception
     */
    @Override
    public void commit() throws Exception {
    }

    /**
     * 後処理(例外時)
     * @return void
     * @exception Exception
     */
    @Override
    public void rollback() throws Exception {
    }

    /**
     * キャンセル判定update
     * @param newFILE FdiFileInfo : 新しい業務ID
     * @param oldFILE FdiFileInfo : 古い業務ID
     * @return int
     */
    private int cancelableUpdate(FdiFileInfo newFILE, FdiFileInfo oldFILE) {
        // unyoId is taken from the old record and used only in log text.
        String unyoId = oldFILE.getUnyoId();

        FdiViewFileFtpInfo wNewFILE = null;
        FdiViewFileFtpInfo wOldFILE = null;

        try {
            // A new record that is not FTP file info requests removal only (2); this test comes
            // before the old-record test, so when both sides are non-FTP the result is 2.
            wNewFILE = (FdiViewFileFtpInfo) newFILE;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.INFORMATION, "FILE(" + unyoId + ") update requested but delete because new protocol is not FTP", this);
            return 2;
        }

        try {
            // An old record that is not FTP file info requests only a write (1).
            wOldFILE = (FdiViewFileFtpInfo) oldFILE;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.INFORMATION, "FILE(" + unyoId + ") update requested but insert because old protocol is not FTP", this);
            return 1;
        }

        // True only when the terminal-action flag differs between the old and new records.
        boolean changeStrDrcKbn = ((wOldFILE.isTermAct() != wNewFILE.isTermAct()) ? true : false);

            // Order matters: a switch away from termact returns 2 before the paths are compared,
            // so a path change made in the same edit is not written. Example: old isTermAct true,
            // new false gives 2.
            if (changeStrDrcKbn && (! wNewFILE.isTermAct())) {
            TraceLog.println(TraceLog.INFORMATION, "FILE(" + unyoId + ") StrDrcKbn is changed from termact to centeract.", this);
                return 2;
            }

        // Both paths pass through convEmp before comparing; a different path gives 3 so patterns
        // under the old path are removed and the new ones written. Example: termact unchanged,
        // path a/in changed to a/out gives 3.
        if (! FSystemUtil.convEmp(wNewFILE.getFilePath()).equals(FSystemUtil.convEmp(wOldFILE.getFilePath()))) {
            TraceLog.println(TraceLog.INFORMATION, "FILE(" + unyoId + ") FilePath is changed before=["
                                            + FSystemUtil.convEmp(wOldFILE.getFilePath())
                                            + "] after=["
                                            + FSystemUtil.convEmp(wNewFILE.getFilePath())
                                            + "]", this);
                return 3;
            }

        // Reached only when the path is unchanged, so a switch to termact gives a plain write (1).
        if (changeStrDrcKbn) {
            TraceLog.println(TraceLog.INFORMATION, "FILE(" + unyoId + ") StrDrcKbn is changed from centeract to termact.", this);
                return 1;
            }

        // 0 means nothing relevant changed, which the caller treats as cancelled unless
        // update.force is true.
        return 0;
    } // end of cancelableUpdate

    /**
     * 親フォルダオブジェクト取得
     * @param infoFILE vic.jft.db.info.FdiViewFileWebInfo : ファイルオブジェクト
     * @return ArrayList : フォルダ情報のリスト(該当なしの場合はnull)
     */
    protected ArrayList getDBList(FdiViewFileWebInfo infoFILE) throws Exception {
        // A configured DBUrl makes this method open its own connection with DBUserId and
        // DBPassword and close it itself; without it the inherited getDBConnection connection is
        // used and this method never calls close on it.
        String dbUrl = FSystemUtil.convNull((String) get("DBUrl"));
        DBConnection conn = null;
        if (dbUrl == null) {
            conn = getDBConnection();
        } else {
            String dbUser = (String) get("DBUserId");
            String dbPaswd = (String) get("DBPassword");
            conn = new DBConnection(dbUrl, dbUser, dbPaswd);
        }

        Vector v = null;
        String flShPrt = null;
        FdJFTTermWebView view = null;
        try {
            // The runtime type of the record picks the FTP or WEB view and records the choice in
            // flShPrt, which later decides whether the FTP-only settings are copied.
            if (infoFILE instanceof FdiViewFileFtpInfo) {
                view = new FdJFTTermFtpView(conn);
                v = ((FdJFTTermFtpView) view).selectByFtpFileViewInfo((FdiViewFileFtpInfo) infoFILE);
                flShPrt = "FTP";
            } else {
                view = new FdJFTTermWebView(conn);
                v = view.selectByWebFileViewInfo(infoFILE);
                flShPrt = "WEB";
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (view != null) {
                try {
                    view.close();
                } catch (Exception e) {
                }
            }
            // When no row vector came back, including when the query threw, a private connection
            // is closed here because the method returns or rethrows right after; otherwise it
            // stays open for the later queries.
            if (dbUrl != null && v == null) try {conn.close();} catch(Exception e) {}
        }
        if (v == null) {
            return null;
        }

        // 該当スクリプトID
        FdiSkyExeInfo skyInfo = null;
        FdiViewFileFtpInfo ftpInfo = null;
        // The script lookup uses the FTP record's exe id; skyInfo may stay null, in which case
        // script and target ids are left unset on every row.
        if ("FTP".equals(flShPrt)) {
            ftpInfo = (FdiViewFileFtpInfo) infoFILE;
            FdJFTXSkyExeTable table = null;
            try {
                table = new FdJFTXSkyExeTable(conn);
                skyInfo = table.selectForSkyRegister(ftpInfo.getExeId());
            } catch (Exception e) {
                // On failure the private connection is closed before rethrowing, since the cleanup
                // at the end of the method is not reached on this path.
                if (dbUrl != null) try {conn.close();} catch(Exception e2) {}
                throw e;
            } finally {
                if (table != null) {
                    try {
                        table.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        // filePath lives outside the row loop, so its slash conversion below is done on the first
        // row and the converted value is reused by every later row.
        String filePath = FSystemUtil.convEmp(infoFILE.getFilePath());
        ArrayList list = new ArrayList();

        FdJFTFileEtcTable tableFILEETC = null;
        FdiFileEtcInfo workFILEETC = null;
        FdiFileEtcInfo infoFILEETC;
        // The FLN_ASTERISK value is compared below with the file name pattern to detect a
        // terminal-side asterisk specification.
        String asterisk = getRVal("FLN_ASTERISK");

        try {
            for (int i = 0; i < v.size(); i++) {
                DBFolderInfo info = (DBFolderInfo) v.get(i);
                // 監視対象フォルダ
                if (FSystemUtil.convNull(info.getHomeDir()) == null) {
                    continue;
                }
                // Home directories are normalised to forward slashes, and each row is tagged with
                // the record's unyo id.
                info.setHomeDir(((info.getHomeDir()).replace('\\', '/')));
                info.setUnyoId(infoFILE.getUnyoId());

                // Each pass takes the last "/." and turns every slash from there to the end into a
                // backslash, repeating until no "/." remains. Example: "a/.b/c" gives lastidx 1,
                // the tail "/.b/c" becomes "\.b\c", the path becomes "a\.b\c", and the next pass
                // finds no "/." and stops.
                while (true) {
                    // 対象ファイル指定が片側スラッシュなので。
                    int lastidx = filePath.lastIndexOf("/.");
                    if (lastidx == -1) {
                        info.setFilePath(filePath);
                        break;
                    }

                    String lastStr = filePath.substring(lastidx);
                    String chgStr = lastStr.replace('/', '\\');
                    String frontStr = filePath.substring(0, lastidx);

                    filePath = frontStr + chgStr;
                }

                info.setFilePath(filePath);
                info.setFlShPrt(flShPrt);
                info.setShFlKbn(infoFILE.getShFlKbn());

                // Rows are added to the result only inside this FTP branch, so a WEB record leaves
                // the list empty and the method returns null.
                if ("FTP".equals(flShPrt)) {
                // 同期先ＦＴＰホーム
                info.setMonSync(ftpInfo.getMonSync());
                // 一時場所区分
                info.setStrDrcKbn(infoFILE.getStrDrcKbn());
                // スクリプトIDの設定
                if (skyInfo != null) {
                    // Script and target ids come from the single script lookup and are the same
                    // for all rows.
                    info.setScriptId(skyInfo.getScriptId());
                    info.setTargetId(skyInfo.getTargetId());
                }
                info.setMonMode(ftpInfo.getMonMode());
                info.setFlNmPfx(ftpInfo.getFlNmPfx());
                info.setFlNmPtn(ftpInfo.getFlNmPtn());
                info.setFlNmExt(ftpInfo.getFlNmExt());
                info.setPreMode(ftpInfo.getPreMode());
                info.setPreMvDir(ftpInfo.getPreMvDir());
                info.setPreFlNmPtn(ftpInfo.getPreFlNmPtn());
                info.setPreFlNmExt(ftpInfo.getPreFlNmExt());
                info.setTarget(ftpInfo.getTarget());
                info.setTreatFile(ftpInfo.getTreatFile());
                //監視方法固定チェックを見送る
                info.setPreMode(ftpInfo.getPreMode());
                info.setPreMvDir(ftpInfo.getPreMvDir());
                info.setPstMode(ftpInfo.getPstMode());
                info.setPstMvDir(ftpInfo.getPstMvDir());
                info.setPstFlNmApd(ftpInfo.getPstFlNmApd());
                info.setPstFlNmPtn(ftpInfo.getPstFlNmPtn());
                info.setPstFlNmId(ftpInfo.getPstFlNmId());
                info.setCmpMode(ftpInfo.getCmpMode());
                info.setCmpMvDir(ftpInfo.getCmpMvDir());
                info.setCmpFlNmApd(ftpInfo.getCmpFlNmApd());
                info.setCmpFlNmPtn(ftpInfo.getCmpFlNmPtn());
                info.setCmpFlNmId(ftpInfo.getCmpFlNmId());
                info.setRelFlNmPfx(ftpInfo.getRelFlNmPfx());
                info.setRelFlNmPtn(ftpInfo.getRelFlNmPtn());
                info.setRelFlNmExt(ftpInfo.getRelFlNmExt());

                // When CheckFolderInfo.isSync_Kbn accepts the row, getDBListSyn fills its sync
                // settings from either the terminal or the file.
                if (CheckFolderInfo.isSync_Kbn(info)) {
                    info = getDBListSyn(ftpInfo, info, info.getHomeDir());
                }

                // 端末側のアスタリスク指定時は正規表現パターンを付加
                if (asterisk.equals(ftpInfo.getFlNmPtn())
                        && "T".equals(infoFILE.getStrDrcKbn())
                        && "S".equals(infoFILE.getShFlKbn())) {
                    // The asterisk rule applies only when the file name pattern equals
                    // FLN_ASTERISK, StrDrcKbn is T and ShFlKbn is S; the FdJFTFileEtcTable is
                    // opened on first need and reused for later rows.
                    if (tableFILEETC == null) {
                        tableFILEETC = new FdJFTFileEtcTable(conn);
                    }

                    workFILEETC = new FdiFileEtcInfo();
                    workFILEETC.setUnyoId(infoFILE.getUnyoId());
                    workFILEETC.setTermId(infoFILE.getTermId());
                    workFILEETC.setType("FTP_REGX_PATTERN");
                    // The FTP_REGX_PATTERN row keyed by unyo id and terminal id supplies the
                    // regex; a missing row or a blank value leaves the pattern unset, and any
                    // other value is stored trimmed.
                    infoFILEETC = tableFILEETC.selectByPkPlus(workFILEETC);
                    if (infoFILEETC != null) {
                        String ev = infoFILEETC.getValue();
                        if ((ev != null) && (ev.trim().length() > 0)) {
                            info.setFtpRegxPattern(ev.trim());
                        }
                    }
                }
                list.add(info);
                }
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (tableFILEETC != null) {
                try {
                    tableFILEETC.close();
                } catch (Exception e) {
                }
            }
            // The private connection is closed here whether rows were found or an exception is
            // propagating.
            if (dbUrl != null) try {conn.close();} catch(Exception e) {}
        }
        // An empty result is returned as null, which every caller treats as nothing to send.
        if (list.isEmpty()) {
            return null;
        }
        return list;
    } // end of getDBList

    /**
     * Decides where a row's sync settings come from. If the file's sync mode equals SYN_TERM_INFO,
     * the terminal-level values already on the row are kept as loaded; otherwise the file's mode,
     * type, directory, names and limit overwrite them, the limit converted to a string. The
     * NOT_SYNMODE test returns the row unchanged, the same result as falling through.
     */
    private DBFolderInfo getDBListSyn(FdiViewFileFtpInfo infoFILE, DBFolderInfo info, String homeDir) throws Exception {

        String fileSynMode = infoFILE.getSynMode();
        if (getRVal("SYN_TERM_INFO").equals(fileSynMode)) {
            if (FdiTermFtpInfo.getConstantValue("NOT_SYNMODE").equals(info.getSynMode())) { // 同期しない
                return info;
            }
        } else {
            info.setSynMode(fileSynMode);
            info.setSynType(infoFILE.getSynType());
            info.setSynDir(infoFILE.getSynDir());
            info.setSynFlNm(infoFILE.getSynFlNm());
            info.setSynSFlNm(infoFILE.getSynSFlNm());
            info.setSynRFlNm(infoFILE.getSynRFlNm());
            info.setSynFlLmt(String.valueOf(infoFILE.getSynFlLmt()));
        }
        return info;
    } // end of getDBListSyn


    /**
     * stub取得
     * @param stubs java.util.HashMap : stub保存用のMap
     * @param mft java.util.HashMap : フォルダ情報のMap
     * @return SkyWebServiceSkeletonInterface : stub
     * @exception Exception
     */
    private SkyWebServiceSkeletonInterface getStub(java.util.HashMap stubs, java.util.HashMap mft) throws Exception {
        // The lookup key is SKY.URL, extended with .EGRPID when the folder map carries that entry,
        // so folders of different groups can reach different servers. Example: EGRPID 7 gives
        // SKY.URL.7.
        String key = "SKY.URL";
        Object v = mft.get("EGRPID");
        if (v != null) {
            key += "." + v.toString();
        }
        // The message is built only when SYSTEM_1 is enabled.
        if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
            TraceLog.println(TraceLog.SYSTEM_1, "access " + key, this);
        }
        // stubs is created fresh by each private insert, delete or update call, so a cached stub
        // lives only for one batch of folders.
        v = stubs.get(key);
        if (v != null) {
            // キャッシュより取得
            return (SkyWebServiceSkeletonInterface) v;
        }

        // サービス先URL
        String skyUrl = (String) get(key);
        // A group key with no setting or an empty one falls back to the plain SKY.URL setting.
        if ((skyUrl == null) || (skyUrl.length() == 0)) {
            skyUrl = (String) get("SKY.URL");
        }
        if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
            TraceLog.println(TraceLog.SYSTEM_1, "Server " + key + " = " + skyUrl, this);
        }

        // RMI or WebService
        boolean webFlg = false;
        if (skyUrl.indexOf("rmi://") != -1) {
            webFlg = true;
        }

        SkyWebServiceSkeletonInterface stub = null;
        if (webFlg) {
            // RMI
            stub = (SkyWebServiceSkeletonInterface) Naming.lookup(skyUrl);
        } else {
            // WebService
            stub = new SkyWebServiceSoap(skyUrl);
        }
        // When antExecReq is set, runScript is sent once for each newly created stub; a stub taken
        // from the cache does not repeat it.
        if (antExecReq != null) {
            // 同期実行の場合
            stub.runScript(antExecReq);
        }
        // キャッシュに保管
        stubs.put(key, stub);

        return stub;
    }

    /**
     * フォルダ登録
     * @param folderTypes java.util.HashMap : FolderType(SKY)のMap
     * @param strDrcKbn String : 一時場所区分
     * @exception Exception
     */
    private void insert(java.util.HashMap folderTypes, String strDrcKbn) throws Exception {

        // 同期実行の場合にセンターへの登録をしない
        if (antExecReq != null) {
            // With antExecReq set, a StrDrcKbn of C means nothing is registered with the service.
            if ("C".equals(strDrcKbn)) {
                return;
            }
        }

        // Folder指定があるかどうか判定。テスト用
        File fiDir = null;
        // A FolderInfo.path setting makes the current folder state come from that directory
        // through getSkyFolderTypeDirect instead of the service; a directory that does not exist
        // raises an exception before any request is sent.
        String path = FSystemUtil.convNull((String) get("FolderInfo.path"));
        if (path != null) {
            fiDir = new File(path);
            if (! (fiDir.exists())) {
                throw new Exception("FolderInfo.path folder does not found.");
            }
        }

        java.util.HashMap stubs = new java.util.HashMap();
        // Each key is a folder id mapped to a map holding FOLDERTYPE and, optionally, EGRPID for
        // stub selection; a null entry is skipped.
        java.util.Iterator it = folderTypes.keySet().iterator();
        while (it.hasNext()) {
            String folderId = (String) it.next();

            java.util.HashMap mft = (java.util.HashMap) folderTypes.get(folderId);
            if (mft == null) {
                continue;
            }

            SkyWebServiceSkeletonInterface stub = getStub(stubs, mft);

            FolderType skyFolderType = null;
            if (fiDir == null) {
                skyFolderType = getSkyFolderType(stub, folderId);
            } else {
                // 直接フォルダを読み取ってテスト
                skyFolderType = getSkyFolderTypeDirect(fiDir, folderId);
            }
            FolderType folderType = (FolderType) mft.get("FOLDERTYPE");

            if (skyFolderType != null) {
                // Patterns are merged by id: a matching id replaces the existing entry at its
                // position and unmatched new patterns are appended. Example: existing [A,B] and
                // new [B',C] give [A,B',C].
                MonitorPatternType skyPatterns[] = skyFolderType.getMonitorPolicy().getPattern();
                MonitorPatternType newPatterns[] = folderType.getMonitorPolicy().getPattern();

                // skyにまだ存在しないパターン
                ArrayList detectedList = new ArrayList();

                // すべてのパターンについて
                for (int i = 0; i < newPatterns.length; i++) {
                    String newPId = newPatterns[i].getPatternId();
                    boolean isNewPattern = true;
                    for (int j = 0; j < skyPatterns.length; j++) {
                        String skyPId = skyPatterns[j].getPatternId();
                        if (newPId.equals(skyPId)) {
                            // 同じIDが存在する場合はその定義で上書き
                            isNewPattern = false;
                            skyPatterns[j] = newPatterns[i];
                            break;
                        }
                    }

                    if (isNewPattern) {
                        // skyに存在しないパターンは追加
                        detectedList.add(newPatterns[i]);
                    }
                }

                // A larger array is built only when there are additions; existing entries keep
                // their order and additions follow in newPatterns order.
                if (detectedList.size() != 0) {
                    int len = skyPatterns.length;
                    MonitorPatternType patterns[] = new MonitorPatternType[len + detectedList.size()];

                    System.arraycopy(skyPatterns, 0, patterns, 0, len);
                for (int i = 0; i < detectedList.size(); i++) {
                        patterns[len + i] = (MonitorPatternType) detectedList.get(i);
                }

                    skyFolderType.getMonitorPolicy().setPattern(patterns);
                }

                // A folder the service already has is sent back whole with the merged patterns and
                // action update.
                FolderOprReqType req = new FolderOprReqType();
                req.setFolderId(folderId);
                req.setFolderInfo(skyFolderType);
                req.setAction("update");
                stub.callFolderOperation(req);
            } else {
                // 新規登録
                FolderOprReqType req = new FolderOprReqType();
                // A folder unknown to the service is created from the local definition, including
                // its folder path, which the update request does not carry.
                req.setFolderPath(folderType.getFolderPath());
                req.setFolderId(folderId);
                req.setFolderInfo(folderType);
                req.setAction("create");
                stub.callFolderOperation(req);
            }
        }
    }

    /**
     * フォルダ削除
     * @param folderTypes java.util.HashMap : FolderType(SKY)のMap
     * @param strDrcKbn String : 一時場所区分
     * @exception Exception
     */
    private void delete(java.util.HashMap folderTypes, String strDrcKbn) throws Exception {
        // 同期実行の場合にセンターへの登録をしない
        if (antExecReq != null) {
            // Same C-skip as in insert: with antExecReq set, center-side folders are left alone.
            if ("C".equals(strDrcKbn)) {
                return;
            }
        }

        // Folder指定があるかどうか判定。テスト用
        File fiDir = null;
        String path = FSystemUtil.convNull((String) get("FolderInfo.path"));
        if (path != null) {
            fiDir = new File(path);
            if (! (fiDir.exists())) {
                throw new Exception("FolderInfo.path folder does not found.");
            }
        }

        java.util.HashMap stubs = new java.util.HashMap();
        java.util.Iterator it = folderTypes.keySet().iterator();
        while (it.hasNext()) {
            String folderId = (String) it.next();

            java.util.HashMap mft = (java.util.HashMap) folderTypes.get(folderId);
            if (mft == null) {
                continue;
            }

            SkyWebServiceSkeletonInterface stub = getStub(stubs, mft);
            FolderType skyFolderType = null;
            if (fiDir == null) {
                skyFolderType = getSkyFolderType(stub, folderId);
            } else {
                // 直接フォルダを読み取ってテスト
                skyFolderType = getSkyFolderTypeDirect(fiDir, folderId);
            }
            // A folder the service does not know is skipped, since there is nothing to remove.
            if (skyFolderType == null) {
                // 既にフォルダは存在しない。
                // 通常ここにはこない
                continue;
            } else {
                FolderType folderType = (FolderType) mft.get("FOLDERTYPE");
                MonitorPatternType newPatterns[] = folderType.getMonitorPolicy().getPattern();

                // 削除対象パターンリスト
                ArrayList news = new ArrayList();
                // news holds the pattern ids to remove from this folder.
                for (int i = 0; i < newPatterns.length; i++) {
                    news.add(newPatterns[i].getPatternId());
                }

                ArrayList detectedList = new ArrayList();
                MonitorPatternType skyPatterns[] = skyFolderType.getMonitorPolicy().getPattern();
                // Each existing pattern whose id is still in news is dropped and that id is taken
                // out of news once, so a duplicate id on the service side survives after its first
                // match; news becomes null once emptied, which ends matching. Every other pattern
                // is kept.
                for (int i = 0; i < skyPatterns.length; i++) {
                    String skyPId = skyPatterns[i].getPatternId();
                    if (news != null && news.contains(skyPId)) {
                        news.remove(skyPId);
                        if (news.size() == 0) {
                            news = null;
                        }
                    } else {
                        detectedList.add(skyPatterns[i]);
                    }
                }
                FolderOprReqType req = new FolderOprReqType();
                req.setFolderId(folderId);
                int size = detectedList.size();
                // If no pattern remains the whole folder is deleted; otherwise it is sent back as
                // an update with only the kept patterns. Example: existing [A,B,C] minus [B] gives
                // update [A,C]; existing [B] minus [B] gives delete.
                if (size == 0) {
                    req.setAction("delete");
                } else {
                    MonitorPatternType patterns[] = new MonitorPatternType[size];
                    for (int i = 0; i < size; i++) {
                        patterns[i] = (MonitorPatternType) detectedList.get(i);
                    }
                    skyFolderType.getMonitorPolicy().setPattern(patterns);
                    req.setFolderInfo(skyFolderType);
                    req.setAction("update");
                }
                stub.callFolderOperation(req);
            }
        }
    }

    /**
     * フォルダ更新
     * @param folderTypes java.util.HashMap : FolderType(SKY)のMap
     * @param strDrcKbn String : 一時場所区分
     * @exception Exception
     */
    private void update(java.util.HashMap folderTypes, String strDrcKbn) throws Exception {
        // 同期実行の場合にセンターへの登録をしない
        if (antExecReq != null) {
            // Same C-skip as in insert: with antExecReq set, center-side folders are left alone.
            if ("C".equals(strDrcKbn)) {
                return;
            }
        }

        // Folder指定があるかどうか判定。テスト用
        File fiDir = null;
        String path = FSystemUtil.convNull((String) get("FolderInfo.path"));
        if (path != null) {
            fiDir = new File(path);
            if (! (fiDir.exists())) {
                throw new Exception("FolderInfo.path folder does not found.");
            }
        }

        java.util.HashMap stubs = new java.util.HashMap();
        java.util.Iterator it = folderTypes.keySet().iterator();
        while (it.hasNext()) {
            String folderId = (String) it.next();

            java.util.HashMap mft = (java.util.HashMap) folderTypes.get(folderId);
            if (mft == null) {
                continue;
            }

            SkyWebServiceSkeletonInterface stub = getStub(stubs, mft);

            FolderType skyFolderType = null;
            if (fiDir == null) {
                skyFolderType = getSkyFolderType(stub, folderId);
            } else {
                // 直接フォルダを読み取ってテスト
                skyFolderType = getSkyFolderTypeDirect(fiDir, folderId);
            }
            // A folder missing on the service is skipped unless update.force is true, in which
            // case it falls through to the create branch below.
            if (skyFolderType == null) {
                String updateForce = (String) get("update.force");
                if ((updateForce == null) || (! "true".equals(updateForce))) {
                    TraceLog.println(TraceLog.WARNER, folderId + " is not exists, so skip.", this);
                    continue;
                }
                TraceLog.println(TraceLog.WARNER, folderId + " is not exists, so insert.", this);
            }

            FolderType folderType = (FolderType) mft.get("FOLDERTYPE");
            if (skyFolderType != null) {
                // Merged by id exactly as in insert: matching ids are replaced in place and new
                // ids are appended after the existing patterns.
                MonitorPatternType skyPatterns[] = skyFolderType.getMonitorPolicy().getPattern();
                MonitorPatternType newPatterns[] = folderType.getMonitorPolicy().getPattern();

                // skyにまだ存在しないパターン
                ArrayList detectedList = new ArrayList();

                // すべてのパターンについて
                for (int i = 0; i < newPatterns.length; i++) {
                    String newPId = newPatterns[i].getPatternId();
                    boolean isNewPattern = true;
                    for (int j = 0; j < skyPatterns.length; j++) {
                        String skyPId = skyPatterns[j].getPatternId();
                        if (newPId.equals(skyPId)) {
                            // 同じIDが存在する場合はその定義で上書き
                            isNewPattern = false;
                            skyPatterns[j] = newPatterns[i];
                            break;
                        }
                    }

                    if (isNewPattern) {
                        // skyに存在しないパターンは追加
                        detectedList.add(newPatterns[i]);
                    }
                }

                if (detectedList.size() != 0) {
                    int len = skyPatterns.length;
                    MonitorPatternType patterns[] = new MonitorPatternType[len + detectedList.size()];

                    System.arraycopy(skyPatterns, 0, patterns, 0, len);
                    for (int i = 0; i < detectedList.size(); i++) {
                        patterns[len + i] = (MonitorPatternType) detectedList.get(i);
                    }

                    skyFolderType.getMonitorPolicy().setPattern(patterns);
                }

                FolderOprReqType req = new FolderOprReqType();
                req.setFolderId(folderId);
                req.setFolderInfo(skyFolderType);
                req.setAction("update");
                stub.callFolderOperation(req);
            } else {
                // 新規登録
                FolderOprReqType req = new FolderOprReqType();
                req.setFolderPath(folderType.getFolderPath());
                req.setFolderId(folderId);
                req.setFolderInfo(folderType);
                req.setAction("create");
                stub.callFolderOperation(req);
            }
        }
    }

} // end of FileSkyHookup
