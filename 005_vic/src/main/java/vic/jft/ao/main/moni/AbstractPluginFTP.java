/*
 * Turns a list of DBFolderInfo rows into monitoring configuration: a map from a derived folder id
 * to a FolderType whose MonitorPolicyType collects one MonitorPatternType per row, plus an
 * optional request that creates synchronization files. expandFolderType drives everything. FTP
 * rows go through expandFTPFolderType, which uses makePolicy, makePattern and makeContext. Other
 * rows are built inline with a simpler pattern and context. Sync-file entries from makeSynFileInfo
 * are gathered while looping and then wrapped by expandFTPSynFolderType into the antExecReq field,
 * so callers read that field after expandFolderType returns. getSkyFolderType and
 * getSkyFolderTypeDirect fetch an existing FolderType from the web service or from an XML file.
 */
package vic.jft.ao.main.moni;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import jp.co.elveto.jftx.sky.ant.types.SkyMonitorPatternsType;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqTypeRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileExecInfoType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPolicyType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;

import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.util.FuResource;
import vic.jplan.util.SimpleTemplete;
import vic.jplan.util.TraceLog;

/**
 * Settings such as Interval, convert.char, ANT.script.* and Action.* are read through the
 * inherited get, and code values through getRVal.
 */
public abstract class AbstractPluginFTP extends AbstractPlugin
{
	/**
	 * Set to null at the start of every expandFolderType call and filled only when at least one
	 * sync-file entry was collected, so after that call null means no sync request is needed.
	 */
	protected AntExecReqTypeRequest antExecReq = null;



	
	/**
	 * Returns folderId mapped to an inner HashMap holding "FOLDERTYPE" and, when the row has one,
	 * "EGRPID". The mode value selects the sync entries: mode 1 without sync adds an entry with
	 * itemMode 2, and modes 0, 1 or 2 with sync add an entry with itemMode 0. Any other mode adds
	 * none.
	 */
	protected HashMap expandFolderType(ArrayList list,int mode) throws Exception {
		HashMap folderTypes = new HashMap();
		Vector v = new Vector();

		antExecReq = null;
		for (int i = 0; i < list.size(); ++i) {
			DBFolderInfo dbInfo = (DBFolderInfo) list.get(i);
			if ("FTP".equals(dbInfo.getFlShPrt())) {
				// A folder entry is built only for hooked-up rows whose sync setting equals the
				// MON_AUTO_UPDATE code, but the sync-file checks below run for every FTP row
				// whether or not a folder was built.
				if (CheckFolderInfo.isHookup(dbInfo) && getRVal("MON_AUTO_UPDATE").equals(dbInfo.getMonSync())) {
					folderTypes = expandFTPFolderType(dbInfo, folderTypes);
				}
				if (mode == 1 && !CheckFolderInfo.isSync(dbInfo)) {
					//同期なしの時、個別の同期ファイルを作成する
					v.add(makeSynFileInfo(dbInfo, mode, 2));
				} else if (
					(mode == 0 && CheckFolderInfo.isSync(dbInfo))
						|| (mode == 2 && CheckFolderInfo.isSync(dbInfo))
						|| (mode == 1 && CheckFolderInfo.isSync(dbInfo))) {
					//同期ありの時、同期ファイルを作成する
					v.add(makeSynFileInfo(dbInfo, mode));
				}
			} else {
				// Splits the path at its last slash: homeDir "/data" with filePath "in/abc.txt"
				// gives folderPath "/data/in" and fileName "abc.txt". A path with no slash keeps
				// homeDir as the folder and the whole path as the file name.
				String filePath = dbInfo.getFilePath();
				String folderPath = null;
				String fileName = filePath;
				int index = fileName.lastIndexOf("/");
				if (index == -1) {
					folderPath = dbInfo.getHomeDir();
				} else {
					fileName = filePath.substring(index + 1);
					folderPath = dbInfo.getHomeDir() + "/" + filePath.substring(0, index);
				}
				// Every listed character becomes '_' and the result is lowercased, so "/data/in"
				// becomes "_data_in". Paths that differ only in these characters or in case, such
				// as "/data.in" and "/Data/in", end up with the same id and share one FolderType.
				String convertChar = FSystemUtil.convNull((String) get("convert.char"));
				if (convertChar == null)
					convertChar = "/:\\.,;*?<>|\"";
				String folderId = folderPath;
				for (int j = 0; j < convertChar.length(); ++j) {
					folderId = folderId.replace(convertChar.charAt(j), '_');
				}
				folderId = folderId.toLowerCase();
				FolderType folderType = null;
				// Reusing an existing entry lets several rows in the same folder add their
				// patterns to one policy instead of replacing it.
				HashMap mft = (HashMap) folderTypes.get(folderId);
				if (mft == null) {
					folderType = new FolderType();
					folderType.setDescription(folderPath);
					folderType.setFolderId(folderId);
					folderType.setFolderPath(folderPath);
					folderType.setFolderInfo(new ContextType());
					MonitorPolicyType policy = new MonitorPolicyType();
					policy.setScriptId(folderId);
					policy.setUsable(true);
					// A missing or empty Interval falls back to 30. Any other value goes to
					// Integer.parseInt, so a non-numeric setting throws out of this method.
					String interval = (String) get("Interval");
					if (interval == null || interval.length() == 0)
						policy.setInterval(30);
					else
						policy.setInterval(Integer.parseInt(interval));
					policy.setOrder(new String());
					folderType.setMonitorPolicy(policy);
					mft = new HashMap();
					mft.put("FOLDERTYPE", folderType);
					if (dbInfo.getEgrpId() != null) {
						mft.put("EGRPID", dbInfo.getEgrpId());
					}
					folderTypes.put(folderId, mft);
				} else {
					folderType = (FolderType) mft.get("FOLDERTYPE");
				}
				PropertyType[] prop = new PropertyType[2];
				String termId = dbInfo.getTermId();
				prop[0] = new PropertyType();
				prop[0].setDescription("TERMID");
				prop[0].setKey("termid");
				prop[0].setValue(termId);
				String unyoId = dbInfo.getUnyoId();
				prop[1] = new PropertyType();
				prop[1].setDescription("UNYOID");
				prop[1].setKey("unyoid");
				prop[1].setValue(unyoId);
				ContextType context = new ContextType();
				context.setProperty(prop);
				// The pattern id is the unyoId alone, and the context carries only the termid and
				// unyoid properties.
				MonitorPatternType pattern = new MonitorPatternType();
				pattern.setPatternId(unyoId);
				pattern.setTargetName("");
				pattern.setAsynchronousFlag(false);
				pattern.setUsable(true);
				// With shFlKbn "H" the file name is placed raw after "^" with ".*" appended,
				// without repRegex, so "abc.txt" gives "^abc.txt.*". If shFlKbn is neither "H" nor
				// "S", the pattern is still appended with no script id, description, action or
				// file name pattern set.
				if ("H".equals(dbInfo.getShFlKbn())) {
					pattern.setScriptId((String) get("ANT.script.TH"));
					pattern.setDescription(termId + "/" + unyoId + "/T/H");
					pattern.setActionPattern(SkyMonitorPatternsType.checkValue((String) get("Action.TH")));
					pattern.setFileNamePattern("^" + fileName + ".*");
				} else if ("S".equals(dbInfo.getShFlKbn())) {
					pattern.setScriptId((String) get("ANT.script.TS"));
					pattern.setDescription(termId + "/" + unyoId + "/T/S");
					pattern.setActionPattern(SkyMonitorPatternsType.checkValue((String) get("Action.TS")));
					// Rows flagged "WEB" only get ".*" appended, so "abc.txt" gives "abc.txt.*"
					// with no "_" rewriting.
					if ("WEB".equals(dbInfo.getFlShPrt())) { //WEBの場合は、.*を付加
						pattern.setFileNamePattern(fileName + ".*");
					} else {
						String fn = fileName;
						// Rewrites a plain file name into the "_<anything>.<ext>" form: "abc.txt"
						// becomes "abc_.*\.txt", and "abc" becomes "abc.*". A name that already
						// holds ".*\." only gets a "_" inserted before it, so "abc.*\.txt" becomes
						// "abc_.*\.txt" and "abc_.*\.txt" stays as it is. A marker at the very
						// start also gets the "_" inserted before it.
						int tStrPos = fn.indexOf(".*\\."); //「.*\.」の位置を探す
						if (tStrPos == -1) {
							int extIdx = fn.lastIndexOf("."); //拡張子があるかどうかをみる
							if (extIdx == -1) {
								fn = fileName + ".*";
							} else {
								//拡張子をもつ
								fn =
									fn.substring(0, extIdx)
										+ "_.*\\."
										+ fn.substring(extIdx + 1, fn.length());
							}
						} else if (tStrPos == 0 || fn.charAt(tStrPos - 1) != '_') {
							//直前に_がなければ付加する
							fn =
								fn.substring(0, tStrPos)
									+ "_"
									+ fn.substring(tStrPos, fn.length());
						}
						pattern.setFileNamePattern(fn);

					}

				}
				pattern.setPatternInfo(context);
				// Patterns are kept in a plain array, so each addition copies the old one into a
				// new array one slot longer and puts the new pattern last, which keeps rows in
				// list order.
				MonitorPatternType[] oldPatterns = folderType.getMonitorPolicy().getPattern();
				MonitorPatternType[] newPatterns = null;
				if (oldPatterns == null) {
					newPatterns = new MonitorPatternType[1];
					newPatterns[0] = pattern;
				} else {
					int len = oldPatterns.length;
					newPatterns = new MonitorPatternType[len + 1];
					System.arraycopy(oldPatterns, 0, newPatterns, 0, len);
					newPatterns[len] = pattern;
				}
				folderType.getMonitorPolicy().setPattern(newPatterns);
			}

		}

		// antExecReq stays null when no row produced a sync entry.
		if (!v.isEmpty()) {
			expandFTPSynFolderType(v);
		}

		return folderTypes;
	}

	/**
	 * Joins homeDir and filePath with one slash unless homeDir already ends with "/", and uses
	 * homeDir alone when filePath is empty. For example, "/home/ftp" and "in" give "/home/ftp/in",
	 * which becomes "ftp__home_ftp_in" with the default characters. The default character set here
	 * is shorter than in the non-FTP branch, and the id gets a "ftp_" prefix that the other branch
	 * does not add.
	 */
	private HashMap expandFTPFolderType(DBFolderInfo dbInfo, HashMap folderTypes) throws Exception {
		String folderPath = dbInfo.getHomeDir();
		if (dbInfo.getFilePath().length() > 0) {
			if (folderPath.endsWith("/")) {
				folderPath = folderPath + dbInfo.getFilePath();
			} else {
				folderPath = folderPath + "/" + dbInfo.getFilePath();
			}
		}

		String convertChar = FSystemUtil.convNull((String) get("convert.char"));
		if (convertChar == null)
			convertChar = "/:\\.";
		String folderId = folderPath;
		for (int j = 0; j < convertChar.length(); ++j) {
			folderId = folderId.replace(convertChar.charAt(j), '_');
		}
		folderId = "ftp_" + folderId.toLowerCase();

		// This resource supplies the file-name regex and rename pattern texts looked up by
		// makePattern and makeContext.
		FuResource fr = FuResource.getInstance("resource.sky");
		FolderType folderType = null;
		HashMap mft = (HashMap) folderTypes.get(folderId);
		if (mft == null) {
			folderType = new FolderType();
			folderType.setDescription(folderPath);
			folderType.setFolderId(folderId);
			folderType.setFolderPath(folderPath);
			folderType.setFolderInfo(new ContextType());
			// Unlike the inline branch, the policy may be created disabled, depending on the row's
			// codes.
			folderType.setMonitorPolicy(makePolicy(dbInfo, folderId));
			mft = new HashMap();
			mft.put("FOLDERTYPE", folderType);
			if (dbInfo.getEgrpId() != null) {
				mft.put("EGRPID", dbInfo.getEgrpId());
			}
			folderTypes.put(folderId, mft);
		} else {
			folderType = (FolderType) mft.get("FOLDERTYPE");
		}
		MonitorPatternType pattern = makePattern(dbInfo, fr);
		MonitorPatternType[] oldPatterns = folderType.getMonitorPolicy().getPattern();
		MonitorPatternType[] newPatterns = null;
		if (oldPatterns == null) {
			newPatterns = new MonitorPatternType[1];
			newPatterns[0] = pattern;
		} else {
			int len = oldPatterns.length;
			newPatterns = new MonitorPatternType[len + 1];
			System.arraycopy(oldPatterns, 0, newPatterns, 0, len);
			newPatterns[len] = pattern;
		}
		folderType.getMonitorPolicy().setPattern(newPatterns);
		return folderTypes;
	}
	/**
	 * Skyより、FolderTypeを取得
	 * @param skyKernelRemote
	 * @param folderId
	 * @return
	 * @throws Exception
	 */
	protected FolderType getSkyFolderType(SkyWebServiceSkeletonInterface skyKernelRemote,String folderId) throws Exception {
		// Any exception from the call is logged as a warning and turned into a null return, as is
		// a result with a null or empty folder array. Otherwise only the first FolderType returned
		// is used.
		FolderOprReqType req =  new FolderOprReqType();
		req.setFolderId(folderId);
		req.setAction("get_folder_info");
		FolderOprResultType result =null;
		try {
			result = skyKernelRemote.callFolderOperation(req);
		} catch(Exception ex) {
			TraceLog.println(TraceLog.WARNER, "get " + folderId + " from sky failed." , this, ex);
			return null;	
		}

		FolderType[] fts=result.getFolderInfo();
		if (fts == null) { //該当なし nullで返ってくる。
			TraceLog.println(TraceLog.WARNER, "get " + folderId + " from sky is null." ,this);
			return null;
		} else { 
			if (fts.length == 0) {
				TraceLog.println(TraceLog.WARNER, "get " + folderId + " from sky is zero." ,this);
				return null;
			} else {
				TraceLog.println(TraceLog.INFORMATION, "get " + folderId + " from sky is " + fts.length ,this);
				return fts[0] ;			
			}
		}		
	
	}
	/**
	 * xml経由で直接JFTXのフォルダタイプ取得する。
	 * @param fiDir
	 * @param folderId
	 */
	protected FolderType getSkyFolderTypeDirect(File fiDir,String folderId) throws Exception{
	  // Looks for "<folderId>.xml" directly inside fiDir. A missing file gives null, and anything
	  // fromXML throws propagates to the caller.
	  File f = new File(fiDir,folderId +".xml");
	  if (!f.exists())return null;
	  return (FolderType) SkyUtils.fromXML("",FolderType.class,f);
	}	
	


	protected MonitorPolicyType makePolicy(DBFolderInfo dbInfo, String folderId) {
		MonitorPolicyType policy = new MonitorPolicyType();
		policy.setScriptId(folderId);

		// The policy is disabled only when offKbn is "0" and sndRcvKbn is "1" together. Every
		// other combination is enabled.
		if ("0".equals(dbInfo.getOffKbn()) && "1".equals(dbInfo.getSndRcvKbn())) {
			policy.setUsable(false);
		} else {
			policy.setUsable(true);
		}

		// The convNull result is tested only for null, which falls back to 30. Any other value is
		// parsed as an int and throws if it is not numeric.
		String interval = FSystemUtil.convNull((String) get("Interval"));
		if (interval == null) {
			policy.setInterval(30);
		} else {
			policy.setInterval(Integer.parseInt(interval));
		}
		policy.setOrder(new String());

		return policy;
	}

	/**
	 * The file name pattern is prefix + pattern + extension. The prefix and extension always pass
	 * through repRegex, so "ab.c" becomes "ab\.c". The middle part comes from the resource or from
	 * the row's FTP regex.
	 */
	protected MonitorPatternType makePattern(DBFolderInfo dbInfo, FuResource fr) {
		MonitorPatternType pattern = new MonitorPatternType();
		pattern.setScriptId(dbInfo.getScriptId());
		pattern.setPatternId(dbInfo.getUnyoId());
		pattern.setTargetName(dbInfo.getTargetId());
		// If monMode matches none of the three codes, no action pattern is set.
		if (getRVal("MON_GENERATE").equals(dbInfo.getMonMode())) {
			pattern.setActionPattern("exist");
		} else if (getRVal("MON_UPDATE").equals(dbInfo.getMonMode())) {
			pattern.setActionPattern("updated");
		} else if (getRVal("MON_DELETE").equals(dbInfo.getMonMode())) {
			pattern.setActionPattern("deleted");
		}
		pattern.setDescription(
			dbInfo.getTermId()
				+ "/"
				+ dbInfo.getUnyoId()
				+ "/"
				+ dbInfo.getStrDrcKbn()
				+ "/"
				+ dbInfo.getShFlKbn());

		String flNmPfx = null;
		String flNmPtn = null;
		String flNmExt = null;

		// A compare-file target takes the rel* fields and an object-file target takes the row's
		// own fields. Any other target leaves all three parts null, and repRegex turns the prefix
		// and extension into "". Within the compare branch, a relFlNmPtn matching none of the
		// three codes leaves the pattern null.
		if (getRVal("TAR_CMP_FILE").equals(dbInfo.getTarget())) { // 比較ファイル比較
			flNmPfx = dbInfo.getRelFlNmPfx();
			if (getRVal("REL_NOTHING").equals(dbInfo.getRelFlNmPtn())) {
				flNmPtn = fr.getValue("file.name.pattern.regex." + dbInfo.getRelFlNmPtn());
				if (flNmPtn == null)
					flNmPtn = "";
			} else if (getRVal("REL_FLNMPTN").equals(dbInfo.getRelFlNmPtn())) {
				if (dbInfo.getFtpRegxPattern() == null) {
					flNmPtn = fr.getValue("file.name.pattern.regex." + dbInfo.getFlNmPtn());
				} else {
					flNmPtn = dbInfo.getFtpRegxPattern();
				}
			} else if (getRVal("REL_ASTERISK").equals(dbInfo.getRelFlNmPtn())) {
				flNmPtn = fr.getValue("file.name.pattern.regex." + getRVal("FLN_ASTERISK"));
			}
			flNmExt = dbInfo.getRelFlNmExt();

		} else if (getRVal("TAR_OBJ_FILE").equals(dbInfo.getTarget())) { // 対象ファイルチェック
			flNmPfx = dbInfo.getFlNmPfx();
			if (dbInfo.getFtpRegxPattern() == null) {
				flNmPtn = fr.getValue("file.name.pattern.regex." + dbInfo.getFlNmPtn());
			} else {
				flNmPtn = dbInfo.getFtpRegxPattern();
			}
			flNmExt = dbInfo.getFlNmExt();

		}

		flNmPfx = repRegex(flNmPfx);
		flNmExt = repRegex(flNmExt);

		//正規表現の指定がない時のみ送付パターンを展開する
		if (dbInfo.getFtpRegxPattern() == null)
			flNmPtn = FSystemUtil.convEmp(createPtnStr(flNmPtn, dbInfo));

		pattern.setFileNamePattern(
			FSystemUtil.convEmp(flNmPfx) + flNmPtn + FSystemUtil.convEmp(flNmExt));
		pattern.setAsynchronousFlag(false);
		pattern.setPatternInfo(makeContext(dbInfo, fr));
		pattern.setUsable(true);

		return pattern;
	}

	/**
	* 送付パターンの作成をおこなう。
	* @param str DBの送付パターン
	* @return String 送付パターン
	*/
	private String createPtnStr(String str, DBFolderInfo dbInfo) {
		// Null or empty input yields null. Values are registered only for the markers the string
		// actually contains, and SimpleTemplete builds the returned string.
		if (str == null || str.length() < 1) {
			return null;
		}
		SimpleTemplete st = new SimpleTemplete(str);
		if (str.indexOf("${termid}") != -1) { //該当はある
			st.putReplaceString("termid", dbInfo.getTermId());
		}
		if (str.indexOf("${unyoid}") != -1) { //該当はある
			st.putReplaceString("unyoid", dbInfo.getUnyoId());
		}

		return st.getString();
	}
	/**
	 * Properties are added in a fixed order, and the pre, post and compare properties appear only
	 * under the mode conditions below. The array handed to the ContextType follows that insertion
	 * order.
	 */
	private ContextType makeContext(DBFolderInfo dbInfo, FuResource fr) {
		Vector propData = new Vector();
		PropertyType prop;

		String termId = dbInfo.getTermId();
		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("termid");
		prop.setValue(FSystemUtil.convEmp(termId));

		String unyoId = dbInfo.getUnyoId();
		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("unyoid");
		prop.setValue(FSystemUtil.convEmp(unyoId));

		String flNmPfx = FSystemUtil.convEmp(dbInfo.getFlNmPfx());
		String flNmPtn = "";
		// The middle part is "" when flNmPtn equals FLN_NOTHING, the row's FTP regex when one is
		// set, and ".*" otherwise.
		if (!getRVal("FLN_NOTHING").equals(dbInfo.getFlNmPtn())) {
			if (dbInfo.getFtpRegxPattern() == null) {
				flNmPtn = ".*";
			} else
				flNmPtn = dbInfo.getFtpRegxPattern();
		}
		String flNmExt = FSystemUtil.convEmp(dbInfo.getFlNmExt());
		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("ftp.file.name");
		prop.setValue(
			FSystemUtil.convEmp(repRegex(flNmPfx) + flNmPtn + repRegex(flNmExt)));
		// ftp.file.name has its dots escaped, so prefix "data", pattern ".*" and extension ".csv"
		// give "data.*\.csv". ftpFileName keeps the raw "data.*.csv" and serves as the base for
		// the rename values below.
		String ftpFileName = flNmPfx + flNmPtn + flNmExt;

		String relFileName = null;
		if (getRVal("TAR_CMP_FILE").equals(dbInfo.getTarget())) {
			String relFlNmPfx = FSystemUtil.convEmp(dbInfo.getRelFlNmPfx());
			String relFlNmPtn = "";
			String relFlNmExt = FSystemUtil.convEmp(dbInfo.getRelFlNmExt());

			// A rel pattern part is added only when the code is not REL_NOTHING and a rel prefix
			// or extension exists. REL_FLNMPTN uses the FTP regex if it is set, and every other
			// code uses ".*".
			if (!getRVal("REL_NOTHING").equals(dbInfo.getRelFlNmPtn())
				&& (relFlNmPfx.length() > 0 || relFlNmExt.length() > 0)) {
				if (getRVal("REL_FLNMPTN").equals(dbInfo.getRelFlNmPtn())) {
					if (dbInfo.getFtpRegxPattern() == null) {
						relFlNmPtn = ".*";
					} else
						relFlNmPtn = dbInfo.getFtpRegxPattern();
				} else {
					relFlNmPtn = ".*";
				}
			}
			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("rel.file.name");
			prop.setValue(
				FSystemUtil.convEmp(
					repRegex(relFlNmPfx) + relFlNmPtn + repRegex(relFlNmExt)));
			// relFileName is assigned only for a compare-file target, which is the same condition
			// that guards the compare-mode block that reads it.
			relFileName = relFlNmPfx + relFlNmPtn + relFlNmExt;
			//比較ファイルの送付パターン
			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("rel.file.name.ptn");
			prop.setValue(FSystemUtil.convEmp(dbInfo.getRelFlNmPtn()));
		}

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("pre.mode");
		prop.setValue(FSystemUtil.convEmp(dbInfo.getPreMode()));

		// A relative move directory is joined to homeDir with a single slash, so "/home/u" and
		// "done" give "/home/u/done". An absolute path ("/x" or "c:/x") or an empty value is
		// stored unchanged.
		if (getRVal("PRE_MOVE").equals(dbInfo.getPreMode())
			|| getRVal("PRE_RENAME").equals(dbInfo.getPreMode())) {
			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("pre.mode.move.dir");
			String preMvDir = FSystemUtil.convEmp(dbInfo.getPreMvDir());
			if (preMvDir.length() > 0
				&& !chkWinAbsPath(preMvDir)
				&& !chkUnxAbsPath(preMvDir)) {
				String homeDir = dbInfo.getHomeDir();
				if (!homeDir.endsWith("/")) {
					homeDir = homeDir + "/";
				}
				prop.setValue(homeDir + preMvDir);
			} else {
				prop.setValue(preMvDir);
			}
		}

		// The rename value is the unescaped file name, then the resource pattern with termid
		// filled in, then the row's rename extension.
		if (getRVal("PRE_RENAME").equals(dbInfo.getPreMode())) {
			String prePtn =
				getPtnTermid(
					FSystemUtil.convEmp(
						fr.getValue("file.name.pattern." + dbInfo.getPreFlNmPtn())),
					dbInfo
						);
			String preExt = FSystemUtil.convEmp(dbInfo.getPreFlNmExt());
			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("pre.mode.file.rename");
			prop.setValue(FSystemUtil.convEmp(ftpFileName + prePtn + preExt));
		}

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("target");
		prop.setValue(FSystemUtil.convEmp(dbInfo.getTarget()));
		//受信ありのときのみ
		if (dbInfo.isRecvAct()) {
			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("treat");
			prop.setValue(FSystemUtil.convEmp(dbInfo.getTreatFile()));
		}

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("pst.mode");
		prop.setValue(FSystemUtil.convEmp(dbInfo.getPstMode()));

		if (getRVal("PST_RENAME").equals(dbInfo.getPstMode())
			|| getRVal("PST_MOVE").equals(dbInfo.getPstMode())) {
			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("pst.mode.move.dir");
			String pstMvDir = FSystemUtil.convEmp(dbInfo.getPstMvDir());
			if (pstMvDir.length() > 0
				&& !chkWinAbsPath(pstMvDir)
				&& !chkUnxAbsPath(pstMvDir)) {
				String homeDir = dbInfo.getHomeDir();
				if (!homeDir.endsWith("/")) {
					homeDir = homeDir + "/";
				}
				prop.setValue(homeDir + pstMvDir);
			} else {
				prop.setValue(pstMvDir);
			}
		}

		if (getRVal("PST_RENAME").equals(dbInfo.getPstMode())) {
			String pstPtn =
				getPtnTermid(
					FSystemUtil.convEmp(
						fr.getValue("file.name.pattern." + dbInfo.getPstFlNmPtn())),
					dbInfo
						);
			String pstId = FSystemUtil.convEmp(dbInfo.getPstFlNmId());
			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("pst.mode.file.rename");
			// NOT_GIVING keeps the bare file name. GIVING_BACK appends pattern + id, and
			// GIVING_FRONT prepends them. An unrecognized code stores "".
			if (getRVal("PST_NOT_GIVING").equals(dbInfo.getPstFlNmApd())) {
				prop.setValue(FSystemUtil.convEmp(ftpFileName));
			} else if (getRVal("PST_GIVING_BACK").equals(dbInfo.getPstFlNmApd())) {
				prop.setValue(FSystemUtil.convEmp(ftpFileName + pstPtn + pstId));
			} else if (getRVal("PST_GIVING_FRONT").equals(dbInfo.getPstFlNmApd())) {
				prop.setValue(FSystemUtil.convEmp(pstPtn + pstId + ftpFileName));
			} else {
				prop.setValue("");
			}
		}

		if (getRVal("TAR_CMP_FILE").equals(dbInfo.getTarget())) {
			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("cmp.mode");
			prop.setValue(FSystemUtil.convEmp(dbInfo.getCmpMode()));

			// Move directories for compare mode follow the same relative-to-homeDir rule as the
			// pre and post modes.
			if (getRVal("CMP_MOVE").equals(dbInfo.getCmpMode())
				|| getRVal("CMP_RENAME").equals(dbInfo.getCmpMode())) {
				prop = new PropertyType();
				propData.addElement(prop);
				prop.setKey("cmp.mode.move.dir");
				String cmpMvDir = FSystemUtil.convEmp(dbInfo.getCmpMvDir());
				if (cmpMvDir.length() > 0
					&& !chkWinAbsPath(cmpMvDir)
					&& !chkUnxAbsPath(cmpMvDir)) {
					String homeDir = dbInfo.getHomeDir();
					if (!homeDir.endsWith("/")) {
						homeDir = homeDir + "/";
					}
					prop.setValue(homeDir + cmpMvDir);
				} else {
					prop.setValue(cmpMvDir);
				}
			}

			if (getRVal("CMP_RENAME").equals(dbInfo.getCmpMode())) {
				String cmpPtn =
					getPtnTermid(
						FSystemUtil.convEmp(
							fr.getValue("file.name.pattern." + dbInfo.getCmpFlNmPtn())),
						dbInfo
							);
				String cmpId = FSystemUtil.convEmp(dbInfo.getCmpFlNmId());
				prop = new PropertyType();
				propData.addElement(prop);
				prop.setKey("cmp.mode.file.rename");
				// These renames build on relFileName, the unescaped rel name, in the same three
				// ways as the post-mode rename.
				if (getRVal("CMP_NOT_GIVING").equals(dbInfo.getCmpFlNmApd())) {
					prop.setValue(FSystemUtil.convEmp(relFileName));
				} else if (getRVal("CMP_GIVING_BACK").equals(dbInfo.getCmpFlNmApd())) {
					prop.setValue(FSystemUtil.convEmp(relFileName + cmpPtn + cmpId));
				} else if (getRVal("CMP_GIVING_FRONT").equals(dbInfo.getCmpFlNmApd())) {
					prop.setValue(FSystemUtil.convEmp(cmpPtn + cmpId + relFileName));
				} else {
					prop.setValue("");
				}
			}
		}

		ContextType context = new ContextType();
		context.setProperty((PropertyType[]) propData.toArray(new PropertyType[0]));
		return context;
	}

	/**
	* 送付パターンのtermidを置換する。
	* @param strPtn 送付パターン
	* @return String 置換後の送付パターン
	*/
	private String getPtnTermid(String strPtn, DBFolderInfo dbInfo) {
		// Unlike createPtnStr, this always registers termid without checking for the marker, and
		// it does not substitute unyoid.
		SimpleTemplete st = new SimpleTemplete(strPtn);
		st.putReplaceString("termid", dbInfo.getTermId());
		return st.getString();
	}

	/**
	 * Replaces antExecReq with one synchronous request whose exec and script ids are both
	 * "JFT_Sync_File_Create". Every element of v must be a FileExecInfoType, or toArray throws
	 * ArrayStoreException.
	 */
	protected void expandFTPSynFolderType(Vector v) {
		//init antrequest
		antExecReq = new AntExecReqTypeRequest();
		AntExecReqType req = new AntExecReqType();
		req.setExecId("JFT_Sync_File_Create");
		req.setStatus(null);
		req.setAsynchronousFlag(false);
		req.setScriptId("JFT_Sync_File_Create");
		req.setTargetName(null);
		req.setScriptInfo(null);
		req.setFileInfo(null);
		req.setFilePath(null);
		req.setFileAlias(null);
		req.setFileBody(null);
		req.setFileInfoList((FileExecInfoType[]) v.toArray(new FileExecInfoType[0]));
		antExecReq.setAntExecReqTypeRequest(req);
	}

	/**
	 * Uses itemMode 0, the value used for rows that have sync enabled.
	 */
	protected FileExecInfoType makeSynFileInfo(DBFolderInfo dbInfo, int mode) {
		return makeSynFileInfo(dbInfo, mode, 0);
	}
	
	/**
	 * Each call returns a new FileExecInfoType whose ContextType lists, in a fixed order, the
	 * mode, names, ids and sync settings of the row, ending with itemMode.
	 */
	protected FileExecInfoType makeSynFileInfo(DBFolderInfo dbInfo, int mode ,int itemMode) {

		Vector propData = new Vector();
		PropertyType prop;

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("mode");
		prop.setValue(String.valueOf(mode));

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("create.file.name");
		// The directory and file name are joined raw here, while sync.dir below is resolved
		// against homeDir.
		prop.setValue(dbInfo.getSynDir() + "/" + dbInfo.getSynFlNm());

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("patternId");
		// For example, termId "T01" and unyoId "U9" give "T01_U9". The description below joins its
		// four fields with no separator.
		prop.setValue(dbInfo.getTermId() + "_" + dbInfo.getUnyoId());

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("description");
		prop.setValue(
			dbInfo.getTermId()
				+ dbInfo.getUnyoId()
				+ dbInfo.getStrDrcKbn()
				+ dbInfo.getShFlKbn()
				+ "syncfile");

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("termId");
		prop.setValue(dbInfo.getTermId());

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("unyoId");
		prop.setValue(dbInfo.getUnyoId());

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("sync.type");
		prop.setValue(dbInfo.getSynType());

		//ここの相対パス,絶対パス対応
		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("sync.dir");
		// A relative sync directory is joined to homeDir. The slash is added only when synDir is
		// non-empty, so "/home/u" with "" stays "/home/u" and with "sync" becomes "/home/u/sync".
		String synDir = FSystemUtil.convEmp(dbInfo.getSynDir());
		// 相対パスのみ home_dirを付加
		if (!chkWinAbsPath(synDir) && !chkUnxAbsPath(synDir)) {
			String homeDir = dbInfo.getHomeDir();
			if (!homeDir.endsWith("/") && synDir.length() > 0) {
				homeDir = homeDir + "/";
			}
			synDir = homeDir + synDir;
		}
		prop.setValue(synDir);

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("sync.file");
		prop.setValue(dbInfo.getSynFlNm());

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("sync.file.local");
		prop.setValue(dbInfo.getSynSFlNm());

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("sync.file.remote");
		prop.setValue(dbInfo.getSynRFlNm());

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("sync.file.limit");
		prop.setValue(dbInfo.getSynFlLmt());
		
		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("itemMode");
		prop.setValue(String.valueOf(itemMode));

		ContextType context = new ContextType();
		context.setProperty((PropertyType[]) propData.toArray(new PropertyType[0]));

		FileExecInfoType fileExec = new FileExecInfoType();
		fileExec.setFileInfo(context);
		return fileExec;
	}

	/**
	 * Every code comparison in this class calls equals on the returned value, so each key passed
	 * here must resolve to a non-null constant.
	 */
	protected String getRVal(String resKey) {
		return FdiFileFtpInfo.getConstantValue(resKey);
	}
	/**
	* 正規表現文字(メタ文字)の変換をおこなう。
	* @param str 文字列
	* @return String 変換後の文字列
	*/
	protected String repRegex(String str) {
		// Null or empty input gives "". Only '.' is escaped, so "a.b.txt" becomes "a\.b\.txt",
		// while other regex metacharacters such as '*' pass through unchanged.
		if (str == null || str.length() < 1) {
			return new String("");
		}
		char s[] = str.toCharArray();
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < s.length; i++) {
			if (s[i] == '.')
				sb.append("\\"); // backslash のみ
			sb.append(s[i]);
		}
		return new String(sb);
	}

	/**
	 * 絶対パス (UNIX系)か相対パスかのチェック
	 * @param dirPtn
	 * @return boolean 
	 */
	protected boolean chkUnxAbsPath(String dirPtn) {
		// Null or empty input counts as relative, so callers add homeDir to it.
		if (dirPtn == null || dirPtn.length() < 1)
			return false;
		return dirPtn.startsWith("/");
	}

	/**
	 * 絶対パス (WINDOWS系) “c:/”かどうかのチェック
	 * @param dirPtn
	 * @return boolean 
	 */
	protected boolean chkWinAbsPath(String dirPtn) {
		// Only the second and third characters are checked, so "c:/tmp" is absolute while "c:\tmp"
		// and "c:" are not. The first character is never checked to be a letter.
		if (dirPtn == null || dirPtn.length() < 3)
			return false;
		return (dirPtn.charAt(1) == ':' && dirPtn.charAt(2) == '/');
	}
	
	
}
