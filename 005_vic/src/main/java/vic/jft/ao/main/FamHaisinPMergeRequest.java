/*
 * Manages partial-merge requests for one TERMID/UNYOID pair, backed by a sequence table, a request
 * table, a manager table and a wait table. A caller first takes a sequence number with
 * getMergeReqSeq. readMessage then splits the requested files: HK/HD files become request rows
 * stamped with that number, and the other files go to startFileList. startMergedFile later
 * releases those held files, picking at most one as the merge target when HK/HD files were
 * present. The other public methods check, register, update or delete the manager and wait rows,
 * using the key that readMessage stored in mergeKey; most methods report failure by returning -1
 * and keeping the exception.
 */
package vic.jft.ao.main;

import java.util.ArrayList;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaHaisinPMergeRequest;
import vic.jft.db.FdJFTPMrgReqMngTable;
import vic.jft.db.FdJFTPMrgReqNoTable;
import vic.jft.db.FdJFTPMrgReqTable;
import vic.jft.db.FdJFTPMrgReqWaitTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiPMrgReqInfo;
import vic.jft.db.info.FdiPMrgReqMngInfo;
import vic.jft.db.info.FdiPMrgReqNoInfo;
import vic.jft.db.info.FdiPMrgReqWaitInfo;
import vic.jft.message.FmFileMergeReqList;
import vic.jft.message.FmHPMergeStartReq;
import vic.jplan.util.TraceLog;

public class FamHaisinPMergeRequest extends FamFileMngSubBase
{
	/**
	 * Built only by readMessage from the first file key, so the no-argument overloads below throw
	 * NullPointerException if readMessage has not run.
	 */
	private FmHPMergeStartReq			mergeKey         = null;	// 処理対象ファイル
	/**
	 * Refilled on each readMessage call with every FILEMNG row whose FlKbn is neither HK nor HD;
	 * startMergedFile reads it.
	 */
	private ArrayList<FdiFileMngInfo>	startFileList    = null;	// 業務起動対象ファイル一覧
	/**
	 * Null until selectMergeWaitInfo runs, then rebuilt on each call.
	 */
	private ArrayList<FdiPMrgReqWaitInfo> mergeWaitList  = null;	// Mergeリクエスト待ちデータ
	/**
	 * Set in catch blocks and cleared by clear(); not every -1 path stores one (getMergeReqSeq,
	 * for one), so a caller may see null after a failure.
	 */
	private Exception					exception = null;			// エラー発生の際のException

	/**
	 * Stays 0 until getMergeReqSeq succeeds; readMessage and registPMrgReqWait stamp their rows
	 * with whatever value is here.
	 */
	private int  reqSeq               = 0;		// DBから取得したシーケンスNo
	/**
	 * Output of checkNowMergingFile, which resets it to false on each call; it is valid only right
	 * after that call returns 0.
	 */
	private boolean isNowMergingFile  = false;	// Merge中ファイルか否か
	/**
	 * Set by readMessage when at least one HK or HD file is found; startMergedFile chooses its
	 * branch on it.
	 */
	private boolean hasHKFile  = false;			// HKファイルを含むか否か

	// 作業用
	FdJFTPMrgReqNoTable   mrNoTable;
	FdJFTPMrgReqTable     mrTable;
	FdJFTPMrgReqMngTable  mrMngTable;
	FdJFTPMrgReqWaitTable mrWaitTable;

	/**
	 * Performs the actual release of held and retry-waiting files; its mail flag is set once, in
	 * the constructor.
	 */
	private FamSupportStartWait  supportStartWait;


	public FamHaisinPMergeRequest(FaHaisinPMergeRequest ao)
	{
		super(ao);

		// Any failure while acquiring the tables destroys the owning AO, yet the constructor still
		// returns and logs the creation line below.
		try
		{
			// tableの生成
			initialize(2161728370893651974L);

			// access DBObject;
			mrTable = (FdJFTPMrgReqTable)ao.getTable(FaAOBase.DB_PMRGREQ);
			mrMngTable = (FdJFTPMrgReqMngTable)ao.getTable(FaAOBase.DB_PMRGREQMNG);
			mrWaitTable = (FdJFTPMrgReqWaitTable)ao.getTable(FaAOBase.DB_PMRGREQWAIT);
			mrNoTable = (FdJFTPMrgReqNoTable)ao.getTable(FaAOBase.DB_PMRGREQNO);

			// infoFILEMNG is shared with the base class and is reused as the search key for
			// FILEMNG reads and status updates.
			if (infoFILEMNG == null)
			{
				infoFILEMNG = (FdiFileMngInfo)ao.getInfo(FaAOBase.DB_FILEMNG);
			}

			supportStartWait = new FamSupportStartWait(ao);
			Boolean mailSend = ((FaAOBase)getAO()).getBooleanAOMProperty("AO", "MailSend");
			// A missing MailSend property counts as false.
			boolean isMailSend = mailSend != null && mailSend;
			supportStartWait.setMailSend(isMailSend);
		}
		catch (Exception es)
		{
			TraceLog.println(TraceLog.FATAL, "Table create error. Detail:" + es.getMessage(), this);
			writeULog("JFTXX990E", "Table create error.", es);
			ao.destroyAO(es);
		}
		TraceLog.println(TraceLog.DEBUG_1, "FamHaisinPMergeRequest created. ", this);
	}

	/**
	 * 【概要】<br>
	 *
	 *       DBからシーケンス番号を取得します。
	 */
	public int getMergeReqSeq()
	{
		try
		{
			// On success the new value replaces reqSeq; on failure reqSeq keeps its old value.
			FdiPMrgReqNoInfo reqNoInfo = mrNoTable.selectNextVal();
			reqSeq = reqNoInfo.getReqSeq();
		}
		catch (JFTTableException e)
		{
			writeULog("JFTPQ006E", e);
			TraceLog.println(TraceLog.WARNER, "JFTPQ006E getMergeReqSeq() failed. ", this, e);
			return -1;
		}
		return 0;
	}

	/**
	 * 【概要】<br>
	 *
	 *       マージ起動要求ファイルの内容を読みとります。
	 */
	public int readMessage(FmFileMergeReqList msg)
	{
		// HKファイルを含まないが初期化
		hasHKFile = false;
		
		// Precondition: the message must hold at least one file key, since TERMID and UNYOID are
		// taken from element 0 and an empty list throws.
		TraceLog.println(TraceLog.DEBUG_1, "#readMessage() start. ", this);
		FaAOBase ao = (FaAOBase)this.getAO();
		String reqKbn = Integer.toString(msg.getReqKbn());
		ArrayList<FdiFileKeyInfo> requestFileList = null;

		requestFileList = msg.getFileKeyInfoList();

		// このTERMID/UNYOIDで起動対象のファイル一覧を初期化
		String termId = requestFileList.get(0).getTermId();
		String unyoId = requestFileList.get(0).getUnyoId();

		mergeKey = new FmHPMergeStartReq(termId, unyoId);
		startFileList = new ArrayList<FdiFileMngInfo>();
		try
		{
			// 処理対象の待ちファイルのアプリケーション情報とグループコントロールをloadする
			supportFM.load(termId, unyoId, null, FaAOBase.DB_FILE);
		}
		catch (JFTTableException e)
		{
			exception = e;
			writeULog("JFTPQ001E", termId + "," + unyoId, e);
			String msgstr = "JFTPQ001E readMessage() failed. TermId:" + termId + " UnyoId:" + unyoId;
			TraceLog.println(TraceLog.WARNER, msgstr, this, e);
			return -1;
		}
		catch (JFTAOMainException e)
		{
			exception = e;
			writeULog("JFTPQ001E", termId + "," + unyoId, e);
			String msgstr = "JFTPQ001E readMessage() failed. TermId:" + termId + " UnyoId:" + unyoId;
			TraceLog.println(TraceLog.WARNER, msgstr, this, e);
			return -1;
		}

		// Numbers only the request rows actually inserted in this call, starting at 1. For keys
		// HK, XX, HD, the HK file gets 1, the XX file goes to startFileList, and the HD file gets
		// 2; a duplicate HK key is skipped and takes no number.
		int mrgNo = 0;
		TraceLog.println(TraceLog.INFORMATION, "#readMessage() MergeReqList include " + requestFileList.size() + " file keys in TERMID/UNYOID:" + termId + "/" + unyoId, this);

		for (FdiFileKeyInfo fdiFileKeyInfo : requestFileList)
		{
			// Recreated if still null, because the loop clears it and refills it as the key for
			// each file.
			if (infoFILEMNG == null)
			{
				infoFILEMNG = (FdiFileMngInfo)ao.getInfo(FaAOBase.DB_FILEMNG);
			}
			
			FdiFileMngInfo fileMngInfo = null;
			// JFTFILEMNGレコードの読み込み
			infoFILEMNG.clear();
			infoFILEMNG.setFileKeyInfo(fdiFileKeyInfo);
			try
			{
				fileMngInfo = tableFILEMNG.selectByPk(infoFILEMNG);
			}
			catch (JFTTableException e)
			{
				exception = e;
				writeULog("JFTPQ002E", fdiFileKeyInfo.getFileKeyInfo(), e);
				String msgstr = "JFTPQ002E select JFTFILEMNG failed. " + fdiFileKeyInfo.getFileKeyInfo();
				TraceLog.println(TraceLog.WARNER, msgstr, this, e);
				return -1;
			}

			// A key with no FILEMNG row is logged and skipped rather than failing the whole
			// request.
			if (fileMngInfo == null	)
			{
				writeULog("JFTPQ003E", infoFILEMNG.getFileKeyInfo());
				String msgstr = "JFTPQ003E select JFTFILEMNG failed. " + infoFILEMNG;
				TraceLog.println(TraceLog.WARNER, msgstr, this);
				continue;
			}

			// HK/HDファイル以外は起動対象ファイルリストに追加し、
			// HK/HDファイルはマージ要求として登録する
			if ( !"HK".equals(fileMngInfo.getFlKbn()) &&
				 !"HD".equals(fileMngInfo.getFlKbn())
			   )
			{
				startFileList.add(fileMngInfo);
			}
			else
			{
				hasHKFile = true;
				
				try
				{
					FdiPMrgReqInfo pMrgReqInfo = new FdiPMrgReqInfo();
					// The row's key comes from infoFILEMNG, the same key that was just used to
					// find fileMngInfo.
					pMrgReqInfo.setFileKeyInfo(infoFILEMNG.getFileKeyInfo());

					// 今回のリクエストされた中でのHKでの重複チェック
					if (mrTable.selectByPk(pMrgReqInfo) == null)
					{
						pMrgReqInfo.setReqKbn(reqKbn);
						// Rows are inserted with status 0 and then moved to status 1 as a batch
						// after the loop, so a failure partway through leaves this request's rows
						// at 0.
						pMrgReqInfo.setMrgReqSts("0");
						pMrgReqInfo.setReqSeq(reqSeq);
						pMrgReqInfo.setMrgNo(++mrgNo);
						mrTable.insert(pMrgReqInfo);
					}
					else
					{
						writeULog("JFTPQ004W", infoFILEMNG.getFileKeyInfo());
						String msgstr = "JFTPQ004W " + infoFILEMNG.getFileKeyInfo() + "is already registered. ";
						TraceLog.println(TraceLog.WARNER, msgstr, this);
					}
				}
				catch (JFTTableException e)
				{
					exception = e;
					writeULog("JFTPQ005E", fileMngInfo.getFileKeyInfo(), e);
					String msgstr = "JFTPQ005E select or insert JFTMRGREQ failed. " + fileMngInfo.getFileKeyInfo();
					TraceLog.println(TraceLog.WARNER, msgstr, this, e);
					return -1;
				}
			}
		}

		TraceLog.println(TraceLog.DEBUG_1, "#readMessage() startFileList.size=" + startFileList.size(), this);

		// 今回のリクエストのマージ要求状態を更新する
		try
		{
			// Targets every request row with this call's reqSeq; when none were inserted, for
			// example because all files were non-HK/HD or duplicates, nothing is updated.
			FdiPMrgReqInfo pMrgReqInfo = new FdiPMrgReqInfo();
			pMrgReqInfo.setMrgReqSts("1");
			pMrgReqInfo.setReqSeq(reqSeq);

			// この一連のrequestがDBに無ければ、何もしない
			if (mrTable.selectByReqSeq(pMrgReqInfo) != null)
			{
				mrTable.updateMrgReqStsByReqSeq(pMrgReqInfo);
			}
		}
		catch (JFTTableException e)
		{
			exception = e;
			writeULog("JFTPQ005E", termId + "/" + unyoId, e);
			String msgstr = "JFTPQ005E update JFTMRGREQ failed. " + infoFILEMNG;
			TraceLog.println(TraceLog.WARNER, msgstr, this, e);
			return -1;
		}

		TraceLog.println(TraceLog.DEBUG_1, "#readMessage() end. ", this);
		return 0;
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *       ファイルの起動保留を解除します。
	 */
	public int startMergedFile()
	{
		// Carries the last check or retry-start result; it is 0 whenever a loop runs to its end,
		// so the final return is 0 unless the list is processed with no file.
		int result = 0;
		
		TraceLog.println(TraceLog.DEBUG_1, "#startMergedFile() start. ", this);
		
		// With HK/HD files present, the code chooses at most one file to become the merge target
		// and releases the others by status. Without them, it releases every file that is not
		// already merging.
		if ( hasHKFile ) // HKファイルを含む場合
		{
			TraceLog.println(TraceLog.DEBUG_1, "#startMergedFile() list inclued HK files. ", this);
			int listSize = 0;
			if ( startFileList != null ) listSize = startFileList.size();
			// The first loop settles two indexes. A file found merging wins and ends the scan with
			// no target. Otherwise the last file that passes isPossibleToDestFile becomes the
			// target; for three files where only 0 and 2 pass, the target is 2.
			int nowMergingFileIndex = -1;
			int mergeDestFileIndex = -1;
			
			// 起動対象ファイルがマージ中かチェック
			for ( int i=0; i<listSize; i++ )
			{
				FdiFileMngInfo fileMngInfo  = startFileList.get(i);
				// マージ中かチェック
				result = checkNowMergingFile(fileMngInfo);
				if ( result != 0 )
				{
					return result;					
				}

				// Files after the one found merging are never checked, so their manager rows keep
				// their start flag.
				if ( isNowMergingFile )
				{
					// マージ中なので、これが一番優先
					nowMergingFileIndex = i;
					mergeDestFileIndex = -1; // クリア
					break;
				}
				
				if ( isPossibleToDestFile(fileMngInfo) )
				{
					mergeDestFileIndex = i;
				}
			}
			
			// 起動対象ファイルの状態変更
			for ( int i=0; i<listSize; i++ )
			{
				FdiFileMngInfo fileMngInfo  = startFileList.get(i);
				FdiFileKeyInfo keyInfo = fileMngInfo.getFileKeyInfo();
				// マージ中ファイルは除外				
				if (i == nowMergingFileIndex) continue;
					
				if ( i == mergeDestFileIndex )
				{
					// マージ起動（120へ更新）
					try
					{
						// The key is placed into the shared infoFILEMNG before updateStatus is
						// called.
						infoFILEMNG.setFileKeyInfo(keyInfo);
						updateStatus("120");
					}
					catch (JFTTableException e)
					{
						writeULog("JFTPQ008E", keyInfo, e);
						TraceLog.println(TraceLog.WARNER, "JFTPQ008E update file status failed. " + keyInfo, this, e);
						return -1;
					}
					catch (JFTAOMainException e) // AO例外
					{
						writeULog("JFTPQ008E", keyInfo, e);
						TraceLog.println(TraceLog.WARNER, "JFTPQ008E update file status failed. " + keyInfo, this, e);
						return -1;
					}
				}
				else
				{
					try
					{
						// 030 files are passed to exec. 152 files are restarted only when
						// WStrSjKbn is 2. Any other status is left untouched.
						if ("030".equals(fileMngInfo.getFlSts()))
						{
							// 共通サポートクラスに待ちファイル起動を許可
							supportStartWait.exec(keyInfo);
							TraceLog.println(TraceLog.DEBUG_1, "#startMergedFile() startWaitFile. " + keyInfo, this);							
						}
						else if ("152".equals(fileMngInfo.getFlSts()))
						{
							// 共通サポートクラスにリトライ待ちファイル起動を許可
							if ("2".equals(supportFM.infoFILE.getWStrSjKbn()))
							{
								// A failed retry start is returned at once, so later files
								// cannot overwrite this outcome.
								result = supportStartWait.startRetryFile(keyInfo);
								if ( result != 0 )
								{
									return result;
								}
								TraceLog.println(TraceLog.DEBUG_1, "#startMergedFile() startRetryFile. " + keyInfo, this);								
							}
						}
					}
					catch (Exception e)
					{
						exception = e;
						writeULog("JFTPQ007E", keyInfo, e);
						TraceLog.println(TraceLog.WARNER, "JFTPQ007E StartWaitFile failed. " + keyInfo, this, e);
						return -1;
					}
				}
			}
		}
		else /* HKファイルを含まない場合は、従来通りの処理 */
		{
			TraceLog.println(TraceLog.DEBUG_1, "#startMergedFile() list inclued no HK files. ", this);
			// このTERMID/UNYOIDに起動対象ファイルが存在する場合
			for (FdiFileMngInfo fileMngInfo : startFileList)
			{
				FdiFileKeyInfo keyInfo = fileMngInfo.getFileKeyInfo();

				try
				{
					// Replaces infoFILEMNG with the row read by selectByPk4Update. The status
					// tests below still use the copy that readMessage gathered into startFileList.
					infoFILEMNG = tableFILEMNG.selectByPk4Update(keyInfo);
				}
				catch (Exception e)
				{
					exception = e;
					writeULog("JFTPQ007E", keyInfo, e);
					TraceLog.println(TraceLog.WARNER, "JFTPQ007E SelecttWaitFile failed. " + keyInfo, this, e);
					return -1;
				}
				// マージ中かチェック
				result = checkNowMergingFile(fileMngInfo);
				if ( result != 0 )
				{
					return result;					
				}
							
				// マージ中ファイルは除外
				if (isNowMergingFile) continue;
				
				try
				{
					// Same status rules as the HK branch: 030 goes to exec, and 152 goes to
					// startRetryFile only when WStrSjKbn is 2.
					if ("030".equals(fileMngInfo.getFlSts()))
					{
						// 共通サポートクラスに待ちファイル起動を許可
						supportStartWait.exec(keyInfo);
						TraceLog.println(TraceLog.DEBUG_1, "#startMergedFile() startWaitFile. " + keyInfo, this);						
					}
					else if ("152".equals(fileMngInfo.getFlSts()))
					{
						// 共通サポートクラスにリトライ待ちファイル起動を許可
						if ("2".equals(supportFM.infoFILE.getWStrSjKbn()))
						{
							result = supportStartWait.startRetryFile(keyInfo);
							if ( result != 0 )
							{
								return result;
							}
							TraceLog.println(TraceLog.DEBUG_1, "#startMergedFile() startRetryFile. " + keyInfo, this);							
						}
					}
				}
				catch (Exception e)
				{
					exception = e;
					writeULog("JFTPQ007E", keyInfo, e);
					TraceLog.println(TraceLog.WARNER, "JFTPQ007E StartWaitFile failed. " + keyInfo, this, e);
					return -1;
				}
			}
		}

		TraceLog.println(TraceLog.DEBUG_1, "#startMergedFile() end. ", this);
		return result;
	}

	/**
	 * Returns true for status 030, or for status 152 when HMrgMd is 2. For example, status 152
	 * with HMrgMd 1 gives false, and any other status gives false.
	 */
	private boolean isPossibleToDestFile( FdiFileMngInfo fileMngInfo )
	{
		// 030状態、またはマージモード"2"での152状態のみマージ先とする
		if ( !"030".equals(fileMngInfo.getFlSts()) &&
				( !"152".equals(fileMngInfo.getFlSts()) ||
				  !"2".equals(supportFM.infoFILE.getHMrgMd()) ) ) return false;
		
		return true;
	}
	
	/**
	 * 【概要】【クラス】<br>
	 *
	 *       マージ可能かチェックします。
	 */
	public boolean isAbleToMerge() throws JFTTableException
	{
		// Uses the pair stored by readMessage.
		return isAbleToMerge(mergeKey.getTermId(), mergeKey.getUnyoId());
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *       マージ可能かチェックします。
	 */
	public boolean isAbleToMerge(String termId, String unyoId) throws JFTTableException
	{
		TraceLog.println(TraceLog.DEBUG_1, "#isAbleToMerge() start. ", this);
		try
		{
			// When HMrgMd is 1, the method answers true without reading the database.
			if ("1".equals(supportFM.infoFILE.getHMrgMd()))
				return true;

			// Otherwise the answer is whatever isEmptyByTermIdPlus reports for this pair with
			// status 140 and file kind HM.
			FdiFileMngInfo keyObj = new FdiFileMngInfo();
			keyObj.setTermId(termId);
			keyObj.setUnyoId(unyoId);
			keyObj.setFlSts("140");
			keyObj.setFlKbn("HM");

			boolean rtn = tableFILEMNG.isEmptyByTermIdPlus(keyObj);
			TraceLog.println(TraceLog.DEBUG_1, "#isAbleToMerge() end. ", this);
			return rtn;
		}
		catch (JFTTableException e)
		{
			writeULog("JFTPQ009E", termId + "/" + unyoId, e);
			TraceLog.println(TraceLog.WARNER, "JFTPQ009E isAbleToMerge() failed. ", this, e);
			// The error is logged and then rethrown, so the caller decides how to handle it;
			// exception is not set here.
			throw e;
		}
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *       PMrgReqMngテーブルのレコードの有無をチェックします。
	 */
	public boolean isRegistedPMrgReqMng() throws JFTTableException
	{
		return isRegistedPMrgReqMng(mergeKey.getTermId(), mergeKey.getUnyoId());
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *       PMrgReqMngテーブルのレコードの有無をチェックします。
	 */
	public boolean isRegistedPMrgReqMng(String termId, String unyoId) throws JFTTableException
	{
		FdiPMrgReqMngInfo pMrgReqMngInfo = new FdiPMrgReqMngInfo();
		pMrgReqMngInfo.setTermId(termId);
		pMrgReqMngInfo.setUnyoId(unyoId);
		try
		{
			// The result is true exactly when selectByPk4Update finds a manager row for this pair.
			pMrgReqMngInfo = mrMngTable.selectByPk4Update(pMrgReqMngInfo);
			if (pMrgReqMngInfo != null)
				return true;
			else
				return false;
		}
		catch (JFTTableException e)
		{
			writeULog("JFTPQ010E", termId + "/" + unyoId, e);
			TraceLog.println(TraceLog.WARNER, "JFTPQ010E isRegistedPMrgReqMng() failed. ", this, e);
			throw e;
		}
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *       一括処理中ファイルを管理するマネージャーレコードを登録します。
	 */
	public int registePMrgReqMng()
	{
		return registePMrgReqMng(mergeKey.getTermId(), mergeKey.getUnyoId());
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *       一括処理中ファイルを管理するマネージャーレコードを登録します。
	 */
	public int registePMrgReqMng(String termId, String unyoId)
	{
		TraceLog.println(TraceLog.DEBUG_1, "#registePMrgReqMng() start. ", this);
		FdiPMrgReqMngInfo pMrgReqMngInfo = new FdiPMrgReqMngInfo();
		pMrgReqMngInfo.setTermId(termId);
		pMrgReqMngInfo.setUnyoId(unyoId);
		// New manager rows start with request status 1 and the start flag off; checkNowMergingFile
		// later turns the flag on.
		pMrgReqMngInfo.setMrgReqSts("1");       // マージリクエスト要求実施
		pMrgReqMngInfo.setMrgStrKbn("0");       // マージ起動中フラグ (0:オフ, 1：オン)
		try
		{
			// An insert that reports zero rows counts as a failure, just like an exception.
			if (mrMngTable.insert(pMrgReqMngInfo) == 0)
			{
				TraceLog.println(TraceLog.WARNER, "Can not insert PMRGREQMNG. key=" + termId + "," + unyoId, this);
				writeULog("JFTPQ011E", termId + "," + unyoId);
				return -1;
			}
		}
		catch (JFTTableException e)
		{
			exception = e;
			TraceLog.println(TraceLog.WARNER, "insert PMRGREQMNG failed. key=" + termId + "," + unyoId, this, e);
			writeULog("JFTPQ011E", termId + "," + unyoId, e);
			return -1;
		}
		TraceLog.println(TraceLog.DEBUG_1, "#registePMrgReqMng() end. ", this);
		return 0;
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *       マージ要求管理テーブルのマージ要求状態を「リクエスト要求実行中」にします。
	 */
	public int updatePMrgReqMngSts()
	{
		return updatePMrgReqMngSts(mergeKey.getTermId(), mergeKey.getUnyoId());
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *       マージ要求管理テーブルのマージ要求状態を「リクエスト要求実行中」にします。
	 */
	public int updatePMrgReqMngSts(String termId, String unyoId)
	{
		TraceLog.println(TraceLog.DEBUG_1, "#updatePMrgReqMngSts() start. ", this);

		// 指定ファイルの一括要求を管理するレコードの有無をチェックする。
		FdiPMrgReqMngInfo pMrgReqMngInfo = new FdiPMrgReqMngInfo();
		pMrgReqMngInfo.setTermId(termId);
		pMrgReqMngInfo.setUnyoId(unyoId);

		try
		{
			pMrgReqMngInfo = mrMngTable.selectByPk4Update(pMrgReqMngInfo);
			// A missing manager row is an error here; registePMrgReqMng must have created it
			// first.
			if (pMrgReqMngInfo == null)
			{
				writeULog("JFTPQ015E", termId + "," + unyoId);
				TraceLog.println(TraceLog.WARNER, "JFTPQ015E can't select JFTPMRGREQMNG. " + pMrgReqMngInfo, this);
				return -1;
			}
			pMrgReqMngInfo.setMrgReqSts("1");
			mrMngTable.updateByPk(pMrgReqMngInfo);
		}
		catch (JFTTableException e)
		{
			writeULog("JFTPQ015E", pMrgReqMngInfo.getFileKeyInfo(), e);
			TraceLog.println(TraceLog.WARNER, "JFTPQ015E select or updte JFTPMRGREQMNG failed. " + pMrgReqMngInfo, this, e);
			return -1;
		}

		TraceLog.println(TraceLog.DEBUG_1, "#updatePMrgReqMngSts() end. ", this);
		return 0;
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *       一括処理の待ち状態についての情報を取得します。<br>
	 */
	public int selectMergeWaitInfo()
	{
		TraceLog.println(TraceLog.DEBUG_1, "#selectMergeWaitInfo() start. ", this);

		mergeWaitList = new ArrayList<FdiPMrgReqWaitInfo>();
		try
		{
			FdiPMrgReqWaitInfo waitInfo = null;

			// Rows are read cursor-style: the first comes from selectOrderByMinReqSeq, the rest
			// from selectNext, until null. With no rows the list stays empty and 0 is returned; on
			// an error the list keeps the rows read so far.
			for (waitInfo = mrWaitTable.selectOrderByMinReqSeq(); 
					null != waitInfo; 
					waitInfo = mrWaitTable.selectNext())
			{
				mergeWaitList.add(waitInfo);
			}
		}
		catch (JFTTableException e)
		{
			exception = e;
			writeULog("JFTPQ012E", e);
			String msg = "JFTPQ012E selectMergeWaitInfo() failed. ";
			TraceLog.println(TraceLog.WARNER, msg, this, e);
			return -1;
		}

		TraceLog.println(TraceLog.DEBUG_1, "#selectMergeWaitInfo() end. ", this);
		return 0;
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *       一括要求の待ち情報を登録します。<br>
	 */
	public int registPMrgReqWait()
	{
		TraceLog.println(TraceLog.DEBUG_1, "#registPMrgReqWait() start. ", this);
		String termId = mergeKey.getTermId();
		String unyoId = mergeKey.getUnyoId();

		FdiPMrgReqWaitInfo pMrgReqWaitInfo = new FdiPMrgReqWaitInfo();
		pMrgReqWaitInfo.setTermId(termId);
		pMrgReqWaitInfo.setUnyoId(unyoId);
		// The wait row records the current reqSeq, so getMergeReqSeq and readMessage must have run
		// before this.
		pMrgReqWaitInfo.setMinReqSeq(reqSeq);
		try
		{
			// Finding an existing row counts as success, so calling this again for the same key
			// inserts nothing.
			if (mrWaitTable.selectByPk(pMrgReqWaitInfo) != null)
			{
				TraceLog.println(TraceLog.DEBUG_1, "#registPMrgReqWait() end. Already registed.", this);
				return 0;
			}

			if (mrWaitTable.insert(pMrgReqWaitInfo) == 0)
			{
				TraceLog.println(TraceLog.WARNER, "Can not insert PMRGREQWAIT. key=" + termId + "," + unyoId, this);
				writeULog("JFTPQ013E", termId + "," + unyoId);
				return -1;
			}
		}
		catch (JFTTableException e)
		{
			exception = e;
			TraceLog.println(TraceLog.WARNER, "insert PMRGREQWAIT failed. key=" + termId + "," + unyoId, this, e);
			writeULog("JFTPQ013E", termId + "," + unyoId);
			return -1;
		}
		TraceLog.println(TraceLog.DEBUG_1, "#registPMrgReqWait() end. ", this);
		return 0;
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *       一括要求の待ち情報を削除します。<br>
	 */
	public int deletePMrgReqWait()
	{
		return deletePMrgReqWait(mergeKey.getTermId(), mergeKey.getUnyoId());
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *       一括要求の待ち情報を削除します。<br>
	 */
	public int deletePMrgReqWait(String termId, String unyoId)
	{
		TraceLog.println(TraceLog.DEBUG_1, "#deletePMrgReqWait() start. ", this);

		FdiPMrgReqWaitInfo pMrgReqWaitInfo = new FdiPMrgReqWaitInfo();

		try
		{
			pMrgReqWaitInfo.setTermId(termId);
			pMrgReqWaitInfo.setUnyoId(unyoId);
			// Deleting zero rows is not an error; the method returns 0 early and skips the end
			// trace.
			if (mrWaitTable.deleteByPk(pMrgReqWaitInfo) == 0)
			{
				return 0;
			}
		}
		catch (JFTTableException e)
		{
			exception = e;
			TraceLog.println(TraceLog.WARNER, "delete PMRGREQWAIT failed. key=" + termId + "," + unyoId, this, e);
			writeULog("JFTPQ014E", termId + "," + unyoId);
			return -1;
		}


		TraceLog.println(TraceLog.DEBUG_1, "#deletePMrgReqWait() end. ", this);
		return 0;
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *       ファイルがマージ中かチェックします。<br>
	 */
	private int checkNowMergingFile(FdiFileKeyInfo keyInfo)
	{
		TraceLog.println(TraceLog.DEBUG_1, "#checkNowMergingFile() start. ", this);

		// Cleared first so a failed or empty lookup never leaves an earlier file's true behind.
		isNowMergingFile = false;
		// 今回処理を行う対象ファイルが、マージ処理中かどうかをチェックする
		FdiPMrgReqMngInfo pMrgReqMngInfo = new FdiPMrgReqMngInfo();
		pMrgReqMngInfo.setTermId(keyInfo.getTermId());
		pMrgReqMngInfo.setUnyoId(keyInfo.getUnyoId());
		pMrgReqMngInfo.setRegYmd(keyInfo.getRegYmd());
		pMrgReqMngInfo.setLoadNo(keyInfo.getLoadNo());
		try
		{
			// The manager row is looked up by the full file key: TERMID, UNYOID, RegYmd and
			// LoadNo.
			pMrgReqMngInfo = mrMngTable.selectByFileKey4Update(pMrgReqMngInfo);
			// 該当レコードが無い場合は非マージ中であるためチェック処理終了
			if (pMrgReqMngInfo == null)
			{
				return 0;
			}
			// マージ中としてマージ起動中フラグをオンにする
			isNowMergingFile = true;
			pMrgReqMngInfo.setMrgStrKbn("1");
			mrMngTable.updateByPk(pMrgReqMngInfo);
		}
		catch (JFTTableException e)
		{
			writeULog("JFTPQ010E", keyInfo, e);
			TraceLog.println(TraceLog.WARNER, "JFTPQ010E checkNowMergingFile() failed. " + keyInfo, this, e);
			// On error isNowMergingFile stays false, and both callers return -1 without using it.
			return -1;
		}

		TraceLog.println(TraceLog.DEBUG_1, "#checkNowMergingFile() end. ", this);
		return 0;
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *        exception return
	 */
	public Exception getException()
	{
		return exception;
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *        get MergeWaitList
	 */
	public ArrayList<FdiPMrgReqWaitInfo> getMergeWaitList()
	{
		return mergeWaitList;
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *        get mergeKey
	 */
	public FmHPMergeStartReq getMergeKey()
	{
		return mergeKey;
	}

	/**
	 * 【概要】【クラス】<br>
	 *
	 *        メンバ変数をクリアする。
	 */
	public void clear()
	{
		// Only the exception and the start-wait helper are reset. mergeKey, the lists, reqSeq and
		// hasHKFile keep their values until readMessage or selectMergeWaitInfo replaces them.
		exception = null;		// エラー発生の際のException
		supportStartWait.clear();
	}
}
