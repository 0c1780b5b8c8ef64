/*
 * String constants passed as the fullName argument of FrRes.get and FrRes.getValue. FrResProp
 * prefixes each one with "vic.jft.resource." to form a ResourceBundle base name. ResourceBundle
 * then resolves that name as a class or as a properties file under the matching directory, with
 * locale suffixes such as _en. The part before the last dot is a package path below
 * vic.jft.resource, and the last segment is the bundle's base name. Each value is also the FrRes
 * cache key, so changing a value changes both the bundle that is loaded and its cache entry.
 */
package vic.jft.resource;

/**
 * FrRes ファクトリメソッド引数「fullName」に渡す文字列定数
 * 
 */
public class FrResSfx {
	
	/**
	 * Resolves to vic.jft.resource.monitor.LocalStrings. With FrRes.get(MONITOR, alias), the alias
	 * is appended directly to this value to name the primary bundle, and this bundle becomes its
	 * parent.
	 */
	public static final String MONITOR = "monitor.LocalStrings";
	
	/**
	 * The LIST_, DEF_ and DSP_ constants come in groups of three for each record kind, pointing
	 * into the db.listItem, db.default and monitor.mainte packages respectively; this group is for
	 * TermFtpInfo.
	 */
	public static final String LIST_TERM = "db.listItem.TermFtpInfoListItem";
	public static final String DEF_TERM = "db.default.TermFtpInfoDefault";
	public static final String DSP_TERM = "monitor.mainte.TermFtpInfoMonitor";
	
	/**
	 * The same three-package layout, for FileFtpInfo.
	 */
	public static final String LIST_FILE = "db.listItem.FileFtpInfoListItem";
	public static final String DEF_FILE = "db.default.FileFtpInfoDefault";
	public static final String DSP_FILE = "monitor.mainte.FileFtpInfoMonitor";
	
	/**
	 * The same layout, for the HUL term record.
	 */
	public static final String LIST_TERMHUL = "db.listItem.TermHulInfoListItem";
	public static final String DEF_TERMHUL = "db.default.TermHulInfoDefault";
	public static final String DSP_TERMHUL = "monitor.mainte.TermHulInfoMonitor";
	
	/**
	 * The same layout, for the HUL file record.
	 */
	public static final String LIST_FILEHUL = "db.listItem.FileHulInfoListItem";
	public static final String DEF_FILEHUL = "db.default.FileHulInfoDefault";
	public static final String DSP_FILEHUL = "monitor.mainte.FileHulInfoMonitor";
	
	/**
	 * The same layout, for the AS2 term record.
	 */
	public static final String LIST_TERMAS2 = "db.listItem.TermAs2InfoListItem";
	public static final String DEF_TERMAS2 = "db.default.TermAs2InfoDefault";
	public static final String DSP_TERMAS2 = "monitor.mainte.TermAs2InfoMonitor";
	
	public static final String LIST_FILEAS2 = "db.listItem.FileAs2InfoListItem";
	public static final String DEF_FILEAS2 = "db.default.FileAs2InfoDefault";
	/**
	 * A fourth db.default bundle, placed beside the usual AS2 file group.
	 */
	public static final String DEF_FILEAS2_MDN = "db.default.FileAs2MDNInfoDefault";
	public static final String DSP_FILEAS2 = "monitor.mainte.FileAs2InfoMonitor";
	
	/**
	 * Seven bundles in the ao package. Each one names its own bundle instead of a shared
	 * LocalStrings.
	 */
	public static final String COMCTRL = "ao.ComCtrl";
	public static final String CONTROL = "ao.Control"; 
	public static final String FILE = "ao.File";
	public static final String HOOKUP = "ao.Hookup";
	public static final String REGISTER = "ao.Register";
	public static final String SYSTEM = "ao.System";
	public static final String COMTASK = "ao.ComTask";
	
	/**
	 * The LocalStrings bundle of the dbhandler package.
	 */
	public static final String DBHANDLER = "dbhandler.LocalStrings";
	
	/**
	 * A separate bundle in the nested installer package. ResourceBundle does not fall back from
	 * one base name to another, so this bundle's keys never reach DBHANDLER's and DBHANDLER's
	 * never reach this one.
	 */
	public static final String DBHINSTALL = "dbhandler.installer.LocalStrings";
	
	/**
	 * MESSAGE, INSTALL, TOOL and USER each name a LocalStrings bundle, so only the package part
	 * tells them apart.
	 */
	public static final String MESSAGE = "message.LocalStrings";
	
	public static final String INSTALL = "installer.LocalStrings";
	
	public static final String TOOL = "tool.LocalStrings";
	
	public static final String USER = "user.LocalStrings";
	
	/**
	 * One bundle per FdJFT…Table under db. Some constant names differ from their values, for
	 * example DB_SJSCHE points to FdJFTSjSchTable and DB_FILEOPE points to FdJFTJobFileTable, so
	 * locate files by the value, not by the constant name.
	 */
	public static final String DB_BUSINESS = "db.FdJFTBusinessTable";
	public static final String DB_BUSISCH = "db.FdJFTBusiSchTable";
	public static final String DB_CAL = "db.FdJFTCalTable";
	public static final String DB_COMSTSMNG = "db.FdJFTComStsMngTable";
	public static final String DB_FLNMMNG = "db.FdJFTFlNmMngTable";
	public static final String DB_CYCNOMNG = "db.FdJFTCycNoMngTable";
	public static final String DB_DAYSCH = "db.FdJFTDaySchTable";
	public static final String DB_DAYTOTAL = "db.FdJFTDayTotalTable";
	public static final String DB_DEVICEGRP = "db.FdJFTDeviceGrpTable";
	public static final String DB_DEVICE = "db.FdJFTDeviceTable";
	public static final String DB_EXPDATE = "db.FdJFTExpDataTable";
	public static final String DB_EXPSIJI = "db.FdJFTExpSijiTable";
	public static final String DB_FILEAS2 = "db.FdJFTFileAs2Table";
	public static final String DB_FILEETC = "db.FdJFTFileEtcTable";
	public static final String DB_FILEFTP = "db.FdJFTFileFtpTable";
	public static final String DB_FILEHUL = "db.FdJFTFileHulTable";
	public static final String DB_FILEMNG = "db.FdJFTFileMngTable";
	public static final String DB_FILE = "db.FdJFTFileTable";
	public static final String DB_FILEWEB = "db.FdJFTFileWebTable";
	public static final String DB_HMRG = "db.FdJFTHMrgTable";
	public static final String DB_IMPDATA = "db.FdJFTImpDataTable";
	public static final String DB_LOAD = "db.FdJFTLoadTable";
	public static final String DB_NAME = "db.FdJFTNameTable";
	public static final String DB_PLAN = "db.FdJFTPlanTable";
	public static final String DB_PORT = "db.FdJFTPortTable";
	public static final String DB_RESULT = "db.FdJFTResultTable";
	public static final String DB_SARRIVAL = "db.FdJFTSArrivalTable";
	public static final String DB_SCHEDULE = "db.FdJFTScheduleTable";
	public static final String DB_SESMNG = "db.FdJFTSesMngTable";
	public static final String DB_SJSCHE = "db.FdJFTSjSchTable";
	public static final String DB_SMMNG = "db.FdJFTSmMngTable";
	public static final String DB_SMRG = "db.FdJFTSMrgTable";
	public static final String DB_SYSTEM = "db.FdJFTSystemTable";
	public static final String DB_TERMAS2 = "db.FdJFTTermAs2Table";
	public static final String DB_TERMACT = "db.FdJFTTermActTable";
	public static final String DB_TERMETC = "db.FdJFTTermEtcTable";
	public static final String DB_TERMFTP = "db.FdJFTTermFtpTable";
	public static final String DB_TERMHUL = "db.FdJFTTermHulTable";
	public static final String DB_TERMGRP = "db.FdJFTTermGrpTable";
	public static final String DB_TERM = "db.FdJFTTermTable";
	public static final String DB_TERMWEB = "db.FdJFTTermWebTable";
	/**
	 * These three table bundles use the FdJFTX prefix instead of FdJFT.
	 */
	public static final String DB_SKYEXE = "db.FdJFTXSkyExeTable";
	public static final String DB_SKYMNG = "db.FdJFTXSkyMngTable";
	public static final String DB_USER = "db.FdJFTXUserTable";
	public static final String DB_JOBCHN = "db.FdJFTJobChnTable";
	public static final String DB_JOBPRM = "db.FdJFTJobPrmTable";
	public static final String DB_JOBCHNMNG = "db.FdJFTJobChnMngTable";
	public static final String DB_BAT = "db.FdJFTJobBatTable";
	public static final String DB_BATCD = "db.FdJFTJobBatCdTable";
	public static final String DB_FILEOPE = "db.FdJFTJobFileTable";
	public static final String DB_SNDMSG = "db.FdJFTJobSndMsgTable";
	public static final String DB_REGIST = "db.FdJFTJobRegistTable";
	public static final String DB_CLASS = "db.FdJFTJobClassTable";
	public static final String DB_SIMEJOBCHN = "db.FdJFTSmJobChnMngTable";
	public static final String DB_AS2SESMNG = "db.FdJFTAs2SesMngTable";
	public static final String DB_AS2FILEMNG = "db.FdJFTAs2FileMngTable";
	
	/**
	 * The package-level LocalStrings of db.info, which is separate from the per-record Fdi…Info
	 * bundles that follow.
	 */
	public static final String DB_INFO = "db.info.LocalStrings";
	
	/**
	 * One bundle per Fdi…Info name under db.info.
	 */
	public static final String INFO_BUSINESS = "db.info.FdiBusinessInfo";
	public static final String INFO_BUSISCH = "db.info.FdiBusiSchInfo";
	public static final String INFO_CAL = "db.info.FdiCalInfo";
	public static final String INFO_CYCNOMNG = "db.info.FdiCycNoMngInfo";
	public static final String INFO_DAYSCH = "db.info.FdiDaySchInfo";
	public static final String INFO_DEICEGRPSTATUS = "db.info.FdiDeviceGrpStatusInfo";
	public static final String INFO_DEVICE = "db.info.FdiDeviceInfo";
	public static final String INFO_EXPSIJI = "db.info.FdiExpSijiInfo";
	public static final String INFO_FILEAS2 = "db.info.FdiFileAs2Info";
	public static final String INFO_FILEFTP = "db.info.FdiFileFtpInfo";
	public static final String INFO_FILE = "db.info.FdiFileInfo";
	public static final String INFO_FILEMNG = "db.info.FdiFileMngInfo";
	public static final String INFO_FILEWEB = "db.info.FdiFileWebInfo";
	public static final String INFO_HMRG = "db.info.FdiHMrgInfo";
	public static final String INFO_NAME = "db.info.FdiNameInfo";
	public static final String INFO_PLAN = "db.info.FdiPlanInfo";
	public static final String INFO_PORT = "db.info.FdiPortInfo";
	public static final String INFO_RESULT = "db.info.FdiResultInfo";
	public static final String INFO_SARRIVAL = "db.info.FdiSArrivalInfo";
	public static final String INFO_SCHEDULE = "db.info.FdiScheduleInfo";
	public static final String INFO_SESMNG = "db.info.FdiSesMngInfo";
	public static final String INFO_SJSCH = "db.info.FdiSjSchInfo";
	public static final String INFO_SKYMNG = "db.info.FdiSkyMngInfo";
	public static final String INFO_SMMNG = "db.info.FdiSmMngInfo";
	public static final String INFO_SMRG = "db.info.FdiSMrgInfo";
	public static final String INFO_SYSTEM = "db.info.FdiSystemInfo";
	public static final String INFO_TERMAS2 = "db.info.FdiTermAs2Info";
	public static final String INFO_TERMACT = "db.info.FdiTermActInfo";
	public static final String INFO_TERMFTP = "db.info.FdiTermFtpInfo";
	public static final String INFO_FILEHUL = "db.info.FdiFileHulInfo";
	public static final String INFO_TERMHUL = "db.info.FdiTermHulInfo";
	public static final String INFO_TERM = "db.info.FdiTermInfo";
	/**
	 * Although it sits among the INFO_ constants, this value points into db.listItem, as the other
	 * LIST_ constants do.
	 */
	public static final String LIST_TERMZGN = "db.listItem.TermZgnInfoListItem";
	
	/**
	 * Job-related Fdi bundles, also under db.info.
	 */
	public static final String INFO_BAT = "db.info.FdiJobBatInfo";
	public static final String INFO_BATCD = "db.info.FdiJobBatCdInfo";
	public static final String INFO_JOB_FILE = "db.info.FdiJobFileInfo";
	public static final String INFO_JOB_REGIST = "db.info.FdiJobRegistInfo";
	public static final String INFO_JOB_SNDMSG = "db.info.FdiJobSndMsgInfo";
	public static final String INFO_JOB_CLASS = "db.info.FdiJobClassInfo";
	public static final String INFO_JOBCHNMNG = "db.info.FdiJobChnMngInfo";
	public static final String INFO_JOBCHNDTL = "db.info.FdiJobChnDtlInfo";
	public static final String INFO_SIMEJOBCHN = "db.info.FdiSmJobChnMngInfo";
	public static final String INFO_AS2SESMNG = "db.info.FdiAs2SesMngInfo";
	
	/**
	 * These three constant names end in an underscore, while their values follow the usual db and
	 * db.listItem forms.
	 */
	public static final String DB_FILEJX_ = "db.FdJFTFileJxTable";
	public static final String DB_TERMJX_ = "db.FdJFTTermJxTable";
	public static final String LIST_FILEJX_ = "db.listItem.FileJxInfoListItem";
}
