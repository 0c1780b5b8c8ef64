/*
 * Decides which schedules for one terminal may be processed next, with direction code "C". The
 * constructor reads send.order from as2.properties in the vic.aom.dir.lib directory.
 * checkScheduleInfo loads the TERM record through supportFM and selects the schedules for schInfo
 * into vecSch with selectAllSortByTermIdPlus4Update. When the TERM's FlShPrt is "AS2" and ordering
 * is off, it filters vecSch; otherwise it stops if any schedule is in status "2" and then calls
 * selectScheduleData.
 */
package vic.jft.ao.main;

import java.util.HashSet;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.util.FuPropertiesResource;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

public class FamHassinSchedule extends FamHTScheduleBase {

/**
 * Stays true unless send.order is exactly "false"; a missing or unreadable file only logs a
 * warning and keeps ordered sending.
 */
boolean sendOrder = true;

public FamHassinSchedule(FaAOBase ao) {
	super(ao);
	String dirLib = SystemManager.getProperty("vic.aom.dir.lib");
	try {
		FuPropertiesResource as2prop = new FuPropertiesResource(dirLib + "/resource/as2.properties");
		if ("false".equals(as2prop.getValue("send.order", "true")))
			sendOrder = false;
	} catch (Exception e) {
		TraceLog.println(TraceLog.WARNER, "as2.properties load error. " + e, this);
	}
	TraceLog.println(TraceLog.DEBUG_1, "sendOrder = " + sendOrder, this);
}

protected String getStrDrcKbn() {
	return "C";
}

protected boolean isEnableTerm() {
	return supportFM.isEnableTermCenter();
}

/**
 * Returns -2 when the TERM record cannot be loaded and -1 on a database or time error, with
 * exception holding the cause for database errors. Returns 0 when there is nothing to run, passes
 * on any non-zero code from selectScheduleData, and otherwise returns null, meaning vecSch holds
 * work.
 */
protected Integer checkScheduleInfo() {

	String termId = schInfo.getTermId();

	try {
		// TERMを取得
		supportFM.load(termId, null, null, FaAOBase.DB_TERM);
	} catch (JFTAOMainException aome) {
		// TERM取得失敗
		TraceLog.println(TraceLog.WARNER, "JFTTERM SELECT Failed.", null);
		writeULog("JFTHS013E", termId);
		return -2;
	} catch (Exception e) {
		// DB例外
		exception = e;
		TraceLog.println(TraceLog.FATAL, "JFTTERM SELECT Error!!", e);
		writeULog("JFTHS012E", termId, e);
		return -1;
	}

	try {
		// スケジュールを取得
		vecSch = schTable.selectAllSortByTermIdPlus4Update(schInfo);
	} catch (JFTTableException e) {
		// 障害発生
		exception = e;
		TraceLog.println(TraceLog.FATAL, "JFTSCHEDULE SELECT Error!!", e);
		writeULog("JFTHS010E", termId, e);
		return -1;
	}

	if (vecSch == null) {
		// 抽出結果無し
		writeDLog("JFTHS003I", termId);
		TraceLog.println(TraceLog.DEBUG_1, "ScheduleTable No Data. termId = " + termId, this);
		return 0;
	}

	if ("AS2".equals(supportFM.infoTERM.getFlShPrt()) && !sendOrder) {
		getScheduleListCount();
		// 再送時刻前の業務IDを持つスケジュールと処理中・処理済のスケジュールを除外
		Vector wkVec = (Vector) vecSch.clone();
		vecSch = new Vector();
		FdiScheduleInfo obj;
		HashSet<String> noGmSet = new HashSet<String>();
		HashSet<String> gmSet = new HashSet<String>();
		// First pass: a business ID goes into noGmSet if any of its schedules has a resend time
		// later than dt, and into gmSet if a status "1" schedule has reached its resend time.
		// Example: ID A with one future schedule and one due status "1" schedule lands in both
		// sets.
		for (int i = 0; i < wkVec.size();++i) {
			obj = (FdiScheduleInfo)wkVec.elementAt(i);
			if (obj.getPrsSts().equals("2") || obj.getPrsSts().equals("3")) continue;
			try {
				DateTimeObject dt = new DateTimeObject("yyyyMMddHHmm");
				String rsndYmadhm = obj.getRsndYmdhm();
				if (rsndYmadhm != null && dt.compareTo(rsndYmadhm) < 0) noGmSet.add(obj.getGmId());
				else if (rsndYmadhm != null && dt.compareTo(rsndYmadhm) >= 0 && obj.getPrsSts().equals("1")) gmSet.add(obj.getGmId());
			} catch (Exception e) {
				FdiFileKeyInfo keyInfo = obj.getFileKeyInfo(); 
				writeULog("JFTHS035E", keyInfo, e);
				return -1;
			}
		}
		for (int i = 0; i < wkVec.size();++i) {
			obj = (FdiScheduleInfo)wkVec.elementAt(i);
			// Second pass keeps statuses other than "2" and "3" whose ID is not held back, and
			// gmSet overrides noGmSet. In the example both A schedules stay, while an ID found
			// only in noGmSet is dropped entirely.
			if ((!noGmSet.contains(obj.getGmId()) || gmSet.contains(obj.getGmId()))
				&& !obj.getPrsSts().equals("2") && !obj.getPrsSts().equals("3")) vecSch.add(obj);
		}
		// This branch never calls selectScheduleData.
		if (getScheduleListCount() == 0) return 0;
		return null;
	}

	// 処理中(2)の発注ファイルが存在してるかチェック
	// １件でも処理中なら処理継続しない。
	int count = getScheduleListCount();
	// With ordering on, a single status "2" schedule blocks the whole terminal for this round.
	for (int i = 0; i < count; i++) {
		FdiScheduleInfo obj = (FdiScheduleInfo) vecSch.elementAt(i);
		if (obj.getPrsSts().equals("2")) {
			writeDLog("JFTHS009W", obj.getTermId() + "," + 
				obj.getFileKeyInfo().toString());
			TraceLog.println(TraceLog.DEBUG_1,
				"PrsSts is Active. termId = " + obj.getTermId() + 
					" schKey = " + obj.getFileKeyInfo().toString(), this);
			return 0;
		}
	}

	// スケジュール状態が処理中のデータが存在しないのでデータを取得
	int rtn = selectScheduleData();
	if (rtn != 0) {
		return rtn;
	}
	return null;
}
}
