/*
 * Reacts to trading-partner maintenance messages by creating, updating or deleting folder
 * definitions on the service reached through SkyWebServiceSkeletonInterface stubs. Each public
 * insert, delete and update entry point unwraps an FmTermMainteMsg, requires an FdiViewTermWebInfo
 * partner, and calls getDBList to read that partner's file definitions from the database and
 * adjust their paths. expandFolderType turns the list into a map whose keys the private overloads
 * use as folder IDs; they walk it, reuse one stub per SKY.URL key, and send one FolderOprReqType
 * per folder. For an update, cancelableUpdate compares old and new partners to choose between
 * doing nothing, deleting, writing or both, and deletion runs first. Values read through get, such
 * as FolderInfo.path and the force flags, decide where existence is checked and whether existing
 * or missing folders are skipped.
 */
package vic.jft.ao.main.moni;

import java.io.File;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSoap;

import vic.jft.db.FdJFTFileEtcTable;
import vic.jft.db.FdJFTFileFtpView;
import vic.jft.db.FdJFTFileWebView;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiTermFtpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

/**
 * TermSkyHookup.java<br />
 *
 * 取引先を対象に登録先スカイ.
 */
public class TermSkyHookup extends AbstractPluginFTP {

    /**
     * Empty; no state is prepared before the insert, delete or update calls.
     */
    @Override
    public void preProcess() throws Exception {
    }

    @Override
    public void insert(Object newInfo) throws Exception {
        TraceLog.println(TraceLog.INFORMATION, "START insert infoTERM.", this);
        // A null message, a non-FmTermMainteMsg message or a partner that is not an
        // FdiViewTermWebInfo each ends the call with a warning instead of an exception, because
        // the ClassCastException from each cast is caught.
        if (newInfo == null) {
            TraceLog.println(TraceLog.WARNER, "newInfo is null.", this);
            return;
        }
        FmTermMainteMsg msg = null;
        try {
            msg = (FmTermMainteMsg) newInfo;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER, "newInfo is not FmTermMainteMsg. newInfo="+newInfo.getClass().getName(), this);
            return;
        }
        FdiTermInfo workTERM = msg.getTermInfo();
        if (workTERM == null) {
            TraceLog.println(TraceLog.WARNER, "infoTERM is null.", this);
            return;
        }
        FdiViewTermWebInfo infoTERM = null;
        try {
            infoTERM = (FdiViewTermWebInfo) workTERM;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER, "infoTERM("+workTERM.getTermId()+") is not sky-hookup.", this);
            return;
        }
        // getDBList returns null both when the partner has no home directory and when no file
        // definitions were found; in either case no folder request is sent.
        ArrayList list = getDBList(infoTERM);
        if (list == null) {
            TraceLog.println(TraceLog.INFORMATION, "FINISH insert infoTERM no list.", this);
            return;
        }
        // The second argument of expandFolderType differs per entry point: 0 here, 2 in delete and
        // 1 for both halves of update.
        HashMap folderTypes = expandFolderType(list, 0);
        // Goes to the private overload, which sends nothing when antExecReq is set and the
        // direction value is "1".
        insert(folderTypes, infoTERM.getSndRcvKbn());
        TraceLog.println(TraceLog.INFORMATION, "FINISH insert infoTERM.", this);
    }

    @Override
    public void delete(Object newInfo) throws Exception {
        TraceLog.println(TraceLog.INFORMATION, "START delete infoTERM.", this);

        // delete.monitor.info set to exactly "false" makes deletion a no-op after the START line
        // is logged; any other value, or none, lets it proceed.
        String deleteMI = (String)get("delete.monitor.info");
        if (deleteMI != null && "false".equals(deleteMI)) {
            return;
        }

        if (newInfo == null) {
            TraceLog.println(TraceLog.WARNER, "newInfo is null.", this);
            return;
        }
        FmTermMainteMsg msg = null;
        try {
            msg = (FmTermMainteMsg) newInfo;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER, "newInfo is not FmTermMainteMsg. newInfo="+newInfo.getClass().getName(), this);
            return;
        }
        FdiTermInfo workTERM = msg.getTermInfo();
        if (workTERM == null) {
            TraceLog.println(TraceLog.WARNER, "infoTERM is null.", this);
            return;
        }
        FdiViewTermWebInfo infoTERM = null;
        try {
            infoTERM = (FdiViewTermWebInfo) workTERM;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER, "infoTERM("+workTERM.getTermId()+") is not sky-hookup.", this);
            return;
        }
        ArrayList list = getDBList(infoTERM);
        if (list == null) {
            TraceLog.println(TraceLog.INFORMATION, "FINISH delete infoTERM no list.", this);
            return;
        }
        HashMap folderTypes = expandFolderType(list, 2);
        delete(folderTypes, infoTERM.getSndRcvKbn());
        TraceLog.println(TraceLog.INFORMATION, "FINISH delete infoTERM.", this);
    }

    @Override
    public void update(Object newInfo, Object oldInfo) throws Exception {
        TraceLog.println(TraceLog.INFORMATION, "START update infoTERM.", this);
        if (newInfo == null) {
            TraceLog.println(TraceLog.WARNER, "newInfo is null.", this);
            return;
        }
        FmTermMainteMsg msg = null;
        try {
            msg = (FmTermMainteMsg) newInfo;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER, "newInfo is not FmTermMainteMsg. newInfo="+newInfo.getClass().getName(), this);
            return;
        }
        FdiTermInfo wNewTERM = msg.getTermInfo();
        if (wNewTERM == null) {
            TraceLog.println(TraceLog.WARNER, "newTERM is null.", this);
            return;
        }

        if (oldInfo == null) {
            TraceLog.println(TraceLog.WARNER, "oldTERM is null.", this);
            return;
        }
        FdiTermInfo oldTERM = null;
        try {
            oldTERM = (FdiTermInfo) oldInfo;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER, "oldTERM("+wNewTERM.getTermId()+") is not TermInfo. oldInfo="+oldInfo.getClass().getName(), this);
            return;
        }

        // The call continues when either side is web-linked, so a partner moving into or out of
        // web linkage still has folders added or removed.
        if (!(wNewTERM instanceof FdiViewTermWebInfo)
                && !(oldTERM instanceof FdiViewTermWebInfo)) {
            TraceLog.println(TraceLog.WARNER, "update "+wNewTERM.getTermId()+" is not sky-hookup.", this);
            return;
        }
        // The mode from cancelableUpdate is 0 for no change, 1 for write only, 2 for delete only
        // and 3 for delete then write.
        int mode = cancelableUpdate(wNewTERM, oldTERM);
        if (mode == 0) {
            // update.force "true" turns a no-change result into mode 1, rewriting the current
            // folders anyway.
            String updateForce = (String) get("update.force");
            if (updateForce == null || !"true".equals(updateForce)) {
                TraceLog.println(TraceLog.INFORMATION, "cancel update infoTERM("+wNewTERM.getTermId()+")", this);
                return;
            } else {
                TraceLog.println(TraceLog.WARNER, "update TERM("+wNewTERM.getTermId()+") is cancelable but force update.", this);
                mode = 1;
            }
        }
        // Deletion runs before the write in mode 3, so folders built from the old partner data are
        // removed before those built from the new data are sent.
        if (mode == 2 || mode == 3) {
            TraceLog.println(TraceLog.INFORMATION, "update TERM("+wNewTERM.getTermId()+") but delete("+mode+").", this);
            // The delete list is built from the old partner, so its home directory and group ID
            // pick the folders and service URL that were registered before.
            ArrayList deleteList = getDBList((FdiViewTermWebInfo)oldTERM);
            if (deleteList != null) {
                HashMap deleteFolderTypes = expandFolderType(deleteList, 1);
                delete(deleteFolderTypes, oldTERM.getSndRcvKbn());
            } else {
                TraceLog.println(TraceLog.WARNER, "newTERM("+wNewTERM.getTermId()+") relate no file.", this);
            }
        }
        if (mode == 1 || mode == 3) {
            TraceLog.println(TraceLog.INFORMATION, "update TERM("+wNewTERM.getTermId()+") ("+mode+").", this);
            FdiViewTermWebInfo newTERM = (FdiViewTermWebInfo) wNewTERM;
            ArrayList updateList = getDBList(newTERM);
            if (updateList != null) {
                HashMap updateFolderTypes = expandFolderType(updateList, 1);
                update(updateFolderTypes, newTERM.getSndRcvKbn());
            } else {
                TraceLog.println(TraceLog.WARNER, "newTERM("+wNewTERM.getTermId()+") relate no file.", this);
            }
        }
        TraceLog.println(TraceLog.INFORMATION, "FINISH update infoTERM.", this);
    }

    @Override
    public void commit() throws Exception {
    }

    @Override
    public void rollback() throws Exception {
    }

    /**
     * 更新を実行するかチェック.<br>
     *
     * @param newTERM 新しい取引先
     * @param oldTERM 古い取引先
     * @return 0=更新不要、1=更新のみ、2=削除のみ、3=削除後に更新
     */
    private int cancelableUpdate(FdiTermInfo newTERM, FdiTermInfo oldTERM) {
        // Checks run in a fixed order and the first that differs decides: protocol, direction,
        // receive-search setting, resolved service URL, home directory, then canHGyom; if none
        // differs the result is 0.
        String termId = oldTERM.getTermId();
        FdiViewTermFtpInfo wNewTERM = null, wOldTERM = null;

        // insert対象のプロトコルは?
        try {
            // A new partner that is not FTP needs only deletion (2); an old partner that is not
            // FTP needs only registration (1).
            wNewTERM = (FdiViewTermFtpInfo) newTERM;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.INFORMATION, "TERM("+termId+") update requested but delete because new protocol is not FTP", this);
            return 2;
        }
        // delete対象のプロトコルは?
        try {
            wOldTERM = (FdiViewTermFtpInfo) oldTERM;
        } catch (Exception ex) {
            TraceLog.println(TraceLog.INFORMATION, "TERM("+termId+") update requested but insert because old protocol is not FTP", this);
            return 1;
        }

        // 送受区分切り替え
        boolean changeSndRcvKbn = (wNewTERM.isArrival() != wOldTERM.isArrival());
        // Example: old isArrival() true and new false returns 2, delete only; old false and new
        // true falls through to the next check and returns 1, write only.
        if (changeSndRcvKbn && !wNewTERM.isArrival()) {
            TraceLog.println(TraceLog.INFORMATION, "TERM("+termId+") SndRcvKbn is changed from termact to centeract"
                    +" before=["+wOldTERM.getSndRcvKbn()+"] after=["+wNewTERM.getSndRcvKbn()+"]", this);
            return 2;
        }
        if (changeSndRcvKbn) {
            TraceLog.println(TraceLog.INFORMATION, "TERM("+termId+") SndRcvKbn is changed from centeract to termact"
                    +" before=["+wOldTERM.getSndRcvKbn()+"] after=["+wNewTERM.getSndRcvKbn()+"]", this);
            return 1;
        }

        // 受信検索設定区分
        if (wNewTERM.isTermSpecifiedSearch() != wOldTERM.isTermSpecifiedSearch()) {
            TraceLog.println(TraceLog.INFORMATION, "TERM("+termId+") FlRtrKbn is changed"
                    +" before=["+wOldTERM.getFlRtrKbn()+"] after=["+wNewTERM.getFlRtrKbn()+"]", this);
            return 3;
        }

        // 拠点IDが変更になった場合は、スカイのURLがかわってたら
        // 古いフォルダを削除しないと新しいところにインポートしちゃう
        String nEGrpId = wNewTERM.getEGrpId();
        String oEGrpId = wOldTERM.getEGrpId();
        // A group ID change counts only when both IDs are non-null and the resolved URLs differ;
        // each side reads SKY.URL.<group> and falls back to SKY.URL when that is null or empty, so
        // groups A and B with neither specific key set both resolve to SKY.URL and checks
        // continue.
        if (nEGrpId != null && oEGrpId != null && !nEGrpId.equals(oEGrpId)) {
            String nSkyUrl = (String) get("SKY.URL."+nEGrpId);
            if (nSkyUrl == null || nSkyUrl.length() == 0) {
                nSkyUrl = (String) get("SKY.URL");
            }
            String oSkyUrl = (String) get("SKY.URL."+oEGrpId);
            if (oSkyUrl == null || oSkyUrl.length() == 0) {
                oSkyUrl = (String) get("SKY.URL");
            }
            if (!nSkyUrl.equals(oSkyUrl)) {
                TraceLog.println(TraceLog.INFORMATION, "TERM("+termId+") EGrpId is changed"
                        +" before=["+wOldTERM.getEGrpId()+"] after=["+wNewTERM.getEGrpId()+"]", this);
                return 3;
            }
        }

        // homeDirがない場合がある.
        if (wNewTERM.getHomeDir() == null) {
            return 0;
        }

        // HomeDir変更
        if (!wNewTERM.getHomeDir().equals(wOldTERM.getHomeDir())) {
            TraceLog.println(TraceLog.INFORMATION, "TERM("+termId+") HomeDir is changed"
                    +" before=["+wOldTERM.getHomeDir()+"] after=["+wNewTERM.getHomeDir()+"]", this);
            return 3;
        }

        // ShGmSts変更
        if (wNewTERM.canHGyom() != wOldTERM.canHGyom()
                || wNewTERM.canHGyom() != wOldTERM.canHGyom()) {
            TraceLog.println(TraceLog.INFORMATION, "TERM("+termId+") ShGmSts is changed"
                    +" before=["+wOldTERM.getShGmSts()+"] after=["+wNewTERM.getShGmSts()+"]", this);
            return 1;
        }

        return 0;
    }

    /**
     * 取引先WEB連携に紐づくファイルの定義情報リストを変換.<br />
     *
     * @param infoTERM 取引先WEB連携
     * @return フォルダ情報
     */
    protected ArrayList getDBList(FdiViewTermWebInfo infoTERM) throws Exception {

        // Builds the folder list for a partner: reads its file definitions through the FTP or web
        // view, normalises each path, and for FTP rows copies partner attributes, sync settings
        // and any FTP_REGX_PATTERN onto each DBFolderInfo. It returns null rather than an empty
        // list when there is nothing to process, and every caller checks for null.
        String homeDir = FSystemUtil.convNull(infoTERM.getHomeDir());
        if (homeDir == null) {
            TraceLog.println(TraceLog.WARNER, "TERM("+infoTERM.getTermId()+") does not have homeDir.", this);
            return null;
        }
        // 区切り文字を/に統一
        homeDir = homeDir.replace('\\','/');

        // 取引先データを取得.
        FdJFTFileWebView webView = null;
        FdJFTFileFtpView ftpView = null;
        // When DBUrl is set, a connection is opened here with DBUserId and DBPassword and closed
        // in this method; otherwise the connection from getDBConnection is used and not closed
        // here.
        String dbUrl = FSystemUtil.convNull((String)get("DBUrl"));
        DBConnection conn = null;
        if (dbUrl == null) {
            conn = getDBConnection();
        } else {
            String dbUser = (String)get("DBUserId");
            String dbPaswd = (String)get("DBPassword");
            conn = new DBConnection(dbUrl, dbUser, dbPaswd);
        }
        Vector v = null;
        String flShPrt = null;
        try {
            // The FTP check comes first because the view, the flShPrt label and the later per-row
            // handling differ for FTP partners.
            if (infoTERM instanceof FdiViewTermFtpInfo) {
                ftpView = new FdJFTFileFtpView(conn);
                v = ftpView.selectByFtpTermViewInfo((FdiViewTermFtpInfo)infoTERM);
                flShPrt = "FTP";
            } else {
                webView = new FdJFTFileWebView(conn);
                v = webView.selectByWebTermViewInfo(infoTERM);
                flShPrt = "WEB";
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (webView != null) try {webView.close();} catch(Exception e) {}
            if (ftpView != null) try {ftpView.close();} catch(Exception e) {}
            // A connection opened here is closed at this point only when the select returned null;
            // otherwise it stays open for the FILEETC lookups and is closed in the later finally
            // block.
            if (dbUrl != null && v == null) try {conn.close();} catch(Exception e) {}
        }
        if (v == null) {
            return null;
        }

        // 物理パスを調整
        ArrayList list = new ArrayList();
        FdiFileEtcInfo infoFILEETC = null;
        FdJFTFileEtcTable tableFILEETC = null;
        try {
	        for (int i = 0; i < v.size(); i++) {
	            // Each row is cast to DBFolderInfo and stamped with the partner's ID and group ID.
	            DBFolderInfo info = (DBFolderInfo) v.get(i);
	            info.setTermId(infoTERM.getTermId());
	            info.setEgrpId(infoTERM.getEGrpId());
	            String filePath = FSystemUtil.convEmp(info.getFilePath());
	            // Working from the end, each segment starting with "/." has its slashes turned
	            // into backslashes, and each pass removes one "/." so the loop ends; "a/.b/.c"
	            // becomes "a/.b\.c" and then "a\.b\.c".
	            while (true) {
	                int lastidx = filePath.lastIndexOf("/.");
	                if (lastidx == -1) {
	                    break;
	                }
	                String lastStr = filePath.substring(lastidx);
	                String chgStr = lastStr.replace('/', '\\');
	                String frontStr = filePath.substring(0, lastidx);
	                filePath = frontStr + chgStr;
	            }
	            info.setFilePath(filePath);
	            info.setFilePath(filePath);
	            info.setHomeDir(homeDir);
	            info.setFlShPrt(flShPrt);
	            // FTPの場合
	            if ("FTP".equals(flShPrt)) {
	                info.setOffKbn(infoTERM.getOffKbn());
	                info.setSndRcvKbn(infoTERM.getSndRcvKbn());
	                info.setShGmSts(infoTERM.getShGmSts());

	                if (CheckFolderInfo.isSync_Kbn(info)) {
	                    info = getDBListSyn((FdiViewTermFtpInfo) infoTERM, info, homeDir);
	            	}
	
		            // FLNアスタリスク判断
		            String flNm = info.getFlNmPtn();
		            // The lookup runs only when the file name pattern equals
		            // getRVal("FLN_ASTERISK"), StrDrcKbn is "T" and ShFlKbn is "S"; the table is
		            // opened on first need and reused for later rows.
		            if (getRVal("FLN_ASTERISK").equals(flNm) && "T".equals(info.getStrDrcKbn())
		            	&& "S".equals(info.getShFlKbn())) {
		            	// FTP_REGX_PATTERN判断
		                if (tableFILEETC == null) {
		                	tableFILEETC = new FdJFTFileEtcTable(conn);
		                }
		                FdiFileEtcInfo workFILEETC = new FdiFileEtcInfo();
		                workFILEETC.setUnyoId(info.getUnyoId());
		                // FlRtrKbn "0" looks up the fixed term ID used for shared rows; any other
		                // value looks up this partner's own ID.
		                if ("0".equals(infoTERM.getFlRtrKbn())) {
		                    workFILEETC.setTermId("************");
		                } else {
		                    workFILEETC.setTermId(infoTERM.getTermId());
		                }
		                workFILEETC.setType("FTP_REGX_PATTERN");
		                infoFILEETC = tableFILEETC.selectByPkPlus(workFILEETC);
		                if (infoFILEETC != null) {
		                    String ev = infoFILEETC.getValue();
		                    // A null or blank value leaves the folder's pattern unset; otherwise
		                    // the trimmed value is stored.
		                    if (ev != null && ev.trim().length() > 0) {
		                    	info.setFtpRegxPattern(ev.trim());
		                    }
		                }
		            }
	            }
	            list.add(info);
            }
        } catch (Exception ex) {
        	throw ex;
        } finally {
        	// Both the lazily opened table and a connection opened in this method are closed here,
        	// whether or not the loop threw.
        	if (tableFILEETC != null) try {tableFILEETC.close();} catch(Exception e) {}
        	if (dbUrl != null) try {conn.close();} catch(Exception e) {}
        }

        if (list.isEmpty()) {
            return null;
        }
        return list;
    }

    /**
     * 同期関係の情報をセットする.
     */
    private DBFolderInfo getDBListSyn(FdiViewTermFtpInfo infoTERM, DBFolderInfo info, String homeDir) throws Exception {
    	// Copies the partner's sync settings onto the folder only when the folder's sync mode
    	// equals getRVal("SYN_TERM_INFO") and the partner's mode is not the NOT_SYNMODE constant;
    	// otherwise the folder is returned unchanged. The same object is returned in each case.
    	if (getRVal("SYN_TERM_INFO").equals(info.getSynMode())) {
    		String strSynMode = infoTERM.getSynMode();
    		if ((FdiTermFtpInfo.getConstantValue("NOT_SYNMODE").equals(strSynMode))) {
    			return info;
    		}
    		info.setSynMode(strSynMode);
    		info.setSynType(infoTERM.getSynType());
    		info.setSynDir(infoTERM.getSynDir());
    		info.setSynFlNm(infoTERM.getSynFlNm());
    		info.setSynSFlNm(infoTERM.getSynSFlNm());
    		info.setSynRFlNm(infoTERM.getSynRFlNm());
    		// The numeric limit is stored as text through String.valueOf.
    		info.setSynFlLmt(String.valueOf(infoTERM.getSynFlLmt()));
    	}
		return info;
    }

    /**
     * スカイファイルのスタブを取得.<br />
     *
     * @param stubs 保存場所
     * @param mft 対象のフォルダタイプ
     * @return スカイファイルのスタブ
     */
    private SkyWebServiceSkeletonInterface getStub(HashMap stubs, HashMap mft) throws Exception {

        // まずは設定情報から取得.
        String key = "SKY.URL";
        // The key is SKY.URL.<EGRPID> when the folder map holds a group ID, otherwise SKY.URL; it
        // both names the setting and indexes the cache, so folders of one group share a stub
        // within one call.
        Object v = mft.get("EGRPID");
        if (v != null) {
            // 拠点が設定されている場合.
            key += ("." + v.toString());
        }
        // The message is only built when SYSTEM_1 is enabled.
        if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
            TraceLog.println(TraceLog.SYSTEM_1, "access " + key, this);
        }

        v = stubs.get(key);
        if (v != null) {
            return (SkyWebServiceSkeletonInterface) v;
        }

        // [拠点]コンフィグのURLを取得、無かったら既定のURL.
        String skyUrl = (String) get(key);
        // A null or empty group-specific URL falls back to SKY.URL; groups with equal URLs still
        // get separate stubs because the cache is keyed by setting name.
        if (skyUrl == null || skyUrl.length() == 0) {
            skyUrl = (String) get("SKY.URL");
        }

        if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
            TraceLog.println(TraceLog.SYSTEM_1, "Server " + key + " = " + skyUrl, this);
        }

        // スタブを生成
        boolean webFlg = false;
        if (skyUrl.indexOf("rmi://") != -1) {
            webFlg = true;
        }
        SkyWebServiceSkeletonInterface stub = null;
        if (webFlg) {
            stub = (SkyWebServiceSkeletonInterface) Naming.lookup(skyUrl);
        } else {
            stub = new SkyWebServiceSoap(skyUrl);
        }

        // runScript is sent once per newly created stub when antExecReq is set; stubs returned
        // from the cache above do not resend it.
        if (antExecReq != null) {
            stub.runScript(antExecReq);
        }

        // Mapに保存
        stubs.put(key, stub);
        return stub;
    }

    /**
     * スカイファイルに登録.<br />
     *
     * @param folderTypes フォルダ情報のマップ(key=フォルダID)
     * @param sndRcvKbn 送受区分
     * @exception Exception Skyウェブエラー
     */
    private void insert(HashMap folderTypes, String sndRcvKbn) throws Exception {

        // When antExecReq is set and the direction value is "1", no folder is registered at all.
        if (antExecReq != null && "1".equals(sndRcvKbn)) {
            return;
        }

        // ファイルに出力するかどうか
        File fiDir = null;
        // A non-null FolderInfo.path switches existence checks to files in that directory; a
        // missing directory aborts the call before any folder is sent.
        String path = FSystemUtil.convNull((String)get("FolderInfo.path"));
        if (path != null) {
            fiDir = new File(path);
            if (!fiDir.exists()) {
                throw new Exception("FolderInfo.path folder does not found.");
            }
        }

        // フォルダ単位に登録.
        HashMap stubs = new HashMap();
        Iterator it = folderTypes.keySet().iterator();
        while (it.hasNext()) {
            String folderId = (String) it.next();

            // スタブを取得
            HashMap mft = (HashMap) folderTypes.get(folderId);
            if (mft == null) {
                continue;
            }
            // The stub is fetched even in file mode, because the request is always sent through
            // it.
            SkyWebServiceSkeletonInterface stub = getStub(stubs, mft);

            // スカイファイルに存在チェック
            FolderType skyFolderType = null;
            if (fiDir == null) {
                skyFolderType = getSkyFolderType(stub, folderId);
            } else {
                skyFolderType = getSkyFolderTypeDirect(fiDir, folderId);
            }
            boolean isForceInsert = false;
            // An existing folder is skipped with a warning unless insert.force is exactly "true",
            // in which case it is sent with action "update".
            if (skyFolderType != null) {
                // 既にあった場合
                String insertForce = (String) get("insert.force");
                isForceInsert = (insertForce != null && "true".equals(insertForce)) ? true : false;
                if (!isForceInsert) {
                    TraceLog.println(TraceLog.WARNER, folderId + " is already exists, so skip.", this);
                    continue;
                } else {
                    TraceLog.println(TraceLog.WARNER, folderId + " is already exists, so update.", this);
                }
            }

            // スカイファイルに登録.
            FolderType folderType = (FolderType) mft.get("FOLDERTYPE");
            // The request carries the folder path, ID and full FolderType taken from the map's
            // FOLDERTYPE entry.
            FolderOprReqType req = new FolderOprReqType();
            req.setFolderPath(folderType.getFolderPath());
            req.setFolderId(folderId);
            req.setFolderInfo(folderType);
            if (isForceInsert) {
                req.setAction("update");
            } else {
                req.setAction("create");
            }

            // An exception from the service ends the loop, so folders already sent stay registered
            // and the rest of the map is not processed.
            stub.callFolderOperation(req);
        }
    }

    /**
     * スカイファイルを削除.<br />
     *
     * @param folderTypes フォルダ情報のマップ(key=フォルダID)
     * @param sndRcvKbn 送受区分
     * @exception Exception Skyウェブエラー
     */
    private void delete(HashMap folderTypes, String sndRcvKbn) throws Exception {

        // フォルダ単位にスカイファイルから削除.
        HashMap stubs = new HashMap();
        Iterator it = folderTypes.keySet().iterator();
        while (it.hasNext()) {
            String folderId = (String) it.next();

            // ファイルに出力するかどうか
            File fiDir = null;
            // FolderInfo.path is read for each folder; in file mode a folder with no
            // <folderId>.xml in that directory is skipped before a stub is fetched, and a missing
            // directory throws.
            String path = FSystemUtil.convNull((String)get("FolderInfo.path"));
            if (path != null) {
                fiDir = new File(path);
                if (!fiDir.exists()) {
                    throw new Exception("FolderInfo.path folder does not found.");
                }
                File f = new File(fiDir, folderId + ".xml");
                if (!f.exists()) {
                    // なければ例外無し
                    continue;
                }
            }

            // スタブを取得
            HashMap mft = (HashMap) folderTypes.get(folderId);
            if (mft == null) {
                continue;
            }
            SkyWebServiceSkeletonInterface stub = getStub(stubs, mft);

            // スカイファイルに存在チェック
            FolderType skyFolderType = null;
            if (fiDir == null) {
                skyFolderType = getSkyFolderType(stub, folderId);
            } else {
                skyFolderType = getSkyFolderTypeDirect(fiDir, folderId);
            }
            // A folder not found on the service, or in file mode, is skipped without a warning, so
            // repeating a delete sends no request.
            if (skyFolderType == null) {
                // 無い場合
                continue;
            }

            // スカイファイルから削除.
            FolderOprReqType req = new FolderOprReqType();
            req.setFolderId(folderId);
            req.setAction("delete");

            stub.callFolderOperation(req);
        }
    }

    /**
     * スカイファイルに更新.<br />
     *
     * @param folderTypes フォルダ情報のマップ(key=フォルダID)
     * @param sndRcvKbn 送受区分
     * @exception Exception Skyウェブエラー
     */
    private void update(HashMap folderTypes, String sndRcvKbn) throws Exception {

        // When antExecReq is set and the direction value is "1", no folder is updated at all.
        if (antExecReq != null && "1".equals(sndRcvKbn)) {
            return;
        }

        // ファイルに出力するかどうか
        File fiDir = null;
        String path = FSystemUtil.convNull((String)get("FolderInfo.path"));
        if (path != null) {
            fiDir = new File(path);
            if (!fiDir.exists()) {
                throw new Exception("FolderInfo.path folder does not found.");
            }
        }

        // フォルダ単位に更新.
        HashMap stubs = new HashMap();
        Iterator it = folderTypes.keySet().iterator();
        while (it.hasNext()) {
            String folderId = (String) it.next();

            // スタブを取得
            HashMap mft = (HashMap) folderTypes.get(folderId);
            if (mft == null) {
                continue;
            }
            SkyWebServiceSkeletonInterface stub = getStub(stubs, mft);

            // スカイファイルに存在チェック
            FolderType skyFolderType = null;
            if (fiDir == null) {
                skyFolderType = getSkyFolderType(stub, folderId);
            } else {
                skyFolderType = getSkyFolderTypeDirect(fiDir, folderId);
            }
            // A missing folder is skipped unless update.force is exactly "true", in which case it
            // is created instead.
            if (skyFolderType == null) {
                // 無い場合
                String updateForce = (String) get("update.force");
                if (updateForce == null || !"true".equals(updateForce)) {
                    TraceLog.println(TraceLog.WARNER, folderId + " is not exists, so skip.", this);
                    continue;
                } else {
                    TraceLog.println(TraceLog.WARNER, folderId + " is not exists, so insert.", this);
                }
            }

            // スカイファイルに更新.
            FolderType folderType = (FolderType) mft.get("FOLDERTYPE");
            FolderOprReqType req = new FolderOprReqType();
            req.setFolderId(folderId);
            req.setFolderInfo(folderType);
            // Only a create carries the folder path; an update sends the ID and FolderType alone.
            if (skyFolderType == null) {
                req.setFolderPath(folderType.getFolderPath());
                req.setAction("create");
            } else {
                req.setAction("update");
            }

            stub.callFolderOperation(req);
        }
    }

}
