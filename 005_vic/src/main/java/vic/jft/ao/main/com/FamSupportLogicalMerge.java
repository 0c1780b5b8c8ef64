/*
 * Merges received source files ("moto") into one logical target file ("saki", kind "HL") by
 * keeping the FILEMNG, TERMACT, RESULT and HMRG tables in step. start either resumes an existing
 * target or creates new target rows from the first source. In both cases it fills listLHMRG with
 * the sources still to process and opens the merge of the first new one. Callers then walk the
 * list with getNext, open each new source with startMerge and close it with endMerge;
 * setFilePosition supplies the resume point when a partly merged source is picked up. pos,
 * infoHMRG, motoFILEMNG and sakiFILEMNG are shared cursor state, so these calls must follow that
 * order.
 */
package vic.jft.ao.main.com;

import java.util.Vector;

import vic.jft.ao.main.FamFileTransBase;
import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.ao.main.JFTAOMainException;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jplan.net.FileFolderContainer;
import vic.jplan.util.TraceLog;

/**
 * 論理マージ関連の編集をします
 */
public class FamSupportLogicalMerge
{
	/**
	 * Index into listLHMRG of the current source. start resets it to 0, and getNext advances it
	 * before reading.
	 */
	private int pos = 0;

	/**
	 * Sources for the current target in processing order. Entries are either FdiFileMngInfo (not
	 * yet merged) or FdiHMrgInfo (already has a merge row), and callers test each with instanceof.
	 */
	public Vector listLHMRG = null;

	/**
	 * Merge row of the current source. It is set by insertHMrg, by resuming in start and by
	 * getNext, and read by setFilePosition and endMerge.
	 */
	public FdiHMrgInfo infoHMRG = null;
	public FdiFileMngInfo sakiFILEMNG = null;
	public FdiFileMngInfo motoFILEMNG = null;

	private FdJFTHMrgTable tableHMRG = null;
	private FdJFTResultTable tableRESULT = null;
	private FdJFTFileMngTable tableFILEMNG = null;
	private FdJFTTermActTable tableTERMACT = null;
	private FamSupportFileMng supportFM = null;

	/**
	 * Data records of the resumed source already merged, taken from HMRG for the start text
	 * number. It stays 0 when no resume happens.
	 */
	private int finishedDRecCnt = 0;

	FamFileTransBase parentao = null;


	/************************************************************************/
	//コンストラクタ
	public FamSupportLogicalMerge( FamFileTransBase ao )
	{
		// Table handles and the file-management helper are shared with the owning transfer object
		// rather than opened here.
		this.tableHMRG = ao.tableHMRG;
		this.tableRESULT = ao.tableRESULT;
		this.tableFILEMNG = ao.tableFILEMNG;
		this.tableTERMACT = ao.tableTERMACT;
		this.supportFM = ao.supportFM;
		this.parentao = ao;

	}

	//クリア処理
	public void clear()
	{
		// Clears the list before dropping it, so its contents go no matter who else holds the same
		// Vector.
		if( this.listLHMRG != null ) {
			this.listLHMRG.clear();
			this.listLHMRG = null;
		}

		this.infoHMRG = null;
		this.sakiFILEMNG = null;
		this.motoFILEMNG = null;

		this.tableHMRG = null;
		this.tableRESULT = null;
		this.tableFILEMNG = null;
		this.tableTERMACT = null;
		this.supportFM = null;
	}

	/**
	 * 論理マージ開始処理
	 *
	 * @param infoTERMACT  対象となるFMPKT終端ファイル単位結果情報
	 * @param strYmdhms    マージ開始日時 (YYYYMMDDHHMMSS)
	 * @param strTxtNo     送信文書開始テキスト番号 (1-9999999)
	 * @param canMergeNewFile  true=受信完了していない途上のファイルをマージ可/false=マージ不可
	 * @return FdiTermActInfo 対象となる論理マージファイル単位結果情報
	 *
	 */
	public FdiTermActInfo start( FdiTermActInfo infoTERMACT, String strYmdhms, int strTxtNo, boolean canMergeNewFile )
	   throws JFTAOMainException, JFTTableException
	{
		FdiTermActInfo sakiTERMACT = null;
		// Per-run cursor state is reset here, so one instance can run start again for another
		// target.
		this.finishedDRecCnt = 0;
		this.pos = 0;

		// "HL" marks a row that is already a merge target, so this branch resumes that target
		// instead of creating one.
		if ("HL".equals(infoTERMACT.getFlKbn() ))
		{
			//マージ済みファイルが対象
			sakiTERMACT = infoTERMACT;
			TraceLog.println( TraceLog.INFORMATION, "sakiTERMACT="+sakiTERMACT, this );
			// The target row is read for update; a missing row aborts with a table exception.
			this.sakiFILEMNG = this.tableFILEMNG.selectByPk4Update( sakiTERMACT );
			if( null == this.sakiFILEMNG ) {
				throw new JFTTableException( "NO SUCH SAKI-FILEMNG RECORD. KEY=" + sakiTERMACT );
			}
			TraceLog.println( TraceLog.INFORMATION, "sakiFILEMNG="+this.sakiFILEMNG, this );

			// Rebuilds listLHMRG from earlier merges at or after strTxtNo plus any newly mergeable
			// sources.
			loadHMrg( strTxtNo, sakiTERMACT, canMergeNewFile );
			if( this.listLHMRG.size() != 0 ) {
				Object oneMotoFILEMNG = this.listLHMRG.elementAt(0);
				if (oneMotoFILEMNG instanceof FdiFileMngInfo) {
					//受信途上or受信完了してマージ未実行の電文ファイルが対象
					this.motoFILEMNG = (FdiFileMngInfo)oneMotoFILEMNG;
					TraceLog.println( TraceLog.INFORMATION, "motoFILEMNG="+this.motoFILEMNG, this );
					// A fresh source continues the target's text numbering. For example, a target
					// that already holds 120 logical texts starts this source at text 121, block
					// 1, adjustment 0.
					startMerge(this.motoFILEMNG, strYmdhms, this.sakiFILEMNG.getCmLTxtSum()+1, 1, 0);
				}
				else {	//oneMotoFILEMNG instanceof FdiHMrgInfo
					//途中までマージ済みのマージ済みファイルが対象
					this.infoHMRG = (FdiHMrgInfo)oneMotoFILEMNG;
					// A partly merged source needs no startMerge here. Only its progress is
					// restored, and setFilePosition later hands that progress to the reader.
					this.finishedDRecCnt = this.tableHMRG.getFinishedDRecCnt( this.infoHMRG, strTxtNo );
					TraceLog.println( TraceLog.INFORMATION, "infoHMRG   ="+this.listLHMRG.elementAt(0), this );
					FdiFileKeyInfo keyMotoFILEMNG = this.infoHMRG.getMrgFileKeyInfo();
					this.motoFILEMNG = this.tableFILEMNG.selectByPk( keyMotoFILEMNG );
					TraceLog.println( TraceLog.INFORMATION, "motoFILEMNG="+this.motoFILEMNG, this );
					if( null == this.motoFILEMNG ) {
						throw new JFTTableException( "NO SUCH MOTO-FILEMNG RECORD. KEY=" + keyMotoFILEMNG );
					}
				}
			}
			else {
				//マージ済みファイルはあるが、新たにマージ対象のファイルがないケース
				this.infoHMRG = this.tableHMRG.selectLastMergedBySaki(sakiTERMACT);
				if( null == this.infoHMRG ) {
					throw new JFTTableException( "NO SUCH HMRG ECORD. KEY=" + sakiTERMACT );
				}
				this.listLHMRG.addElement( this.infoHMRG );
				FdiFileKeyInfo keyMotoFILEMNG = this.infoHMRG.getMrgFileKeyInfo();
				this.motoFILEMNG = this.tableFILEMNG.selectByPk( keyMotoFILEMNG );
				if( null == this.motoFILEMNG ) {
					throw new JFTTableException( "NO SUCH MOTO-FILEMNG RECORD. KEY=" + keyMotoFILEMNG );
				}
			}
		}
		else {
			//先頭がマージ元のファイルのケース
			TraceLog.println( TraceLog.INFORMATION, "motoTERMACT="+infoTERMACT, this );
			// The given row is an ordinary source, so it is locked and a new target is created
			// from it.
			this.motoFILEMNG = this.tableFILEMNG.selectByPk4Update( infoTERMACT );
			if( null == this.motoFILEMNG ) {
				throw new JFTTableException( "NO SUCH MOTO-FILEMNG RECORD. KEY=" + infoTERMACT );
			}
			TraceLog.println( TraceLog.INFORMATION, "motoFILEMNG="+this.motoFILEMNG, this );

			//マージ先ファイル情報
			insertFileMng( this.motoFILEMNG );
			TraceLog.println( TraceLog.INFORMATION, "sakiFILEMNG="+this.sakiFILEMNG, this );
			sakiTERMACT = insertTermAct( infoTERMACT );
			TraceLog.println( TraceLog.INFORMATION, "sakiTERMACT="+sakiTERMACT, this );
			insertResult();
			if (this.listLHMRG != null)
				this.listLHMRG.clear();
			this.listLHMRG = new Vector();
			this.listLHMRG.add(this.motoFILEMNG);



			FdiTermActInfo  moto3TERMACT = null;
			// Continues the TERMACT table's ongoing row selection; each further row's FILEMNG
			// record is appended as another source.
			while ((moto3TERMACT = this.tableTERMACT.selectNext()) != null)
			{
				this.motoFILEMNG = this.tableFILEMNG.selectByPk(moto3TERMACT);
				if( null == this.motoFILEMNG ) {
					throw new JFTTableException( "NO SUCH MOTO-FILEMNG RECORD. KEY=" + moto3TERMACT );
				}
				TraceLog.println( TraceLog.INFORMATION, "  motoFILEMNG="+this.motoFILEMNG, this );

				this.listLHMRG.add(this.motoFILEMNG);
			}
			// The loop leaves motoFILEMNG on the last source, so it is reset to the first entry
			// before that one's merge is opened. Later entries are reached through getNext.
			this.motoFILEMNG = (FdiFileMngInfo)this.listLHMRG.elementAt(0);
			// A new target starts at the caller's text number, not at a stored text sum.
			startMerge(this.motoFILEMNG, strYmdhms, strTxtNo, 1, 0);

		}

		return sakiTERMACT;
	}


	// ＦＲＭＯＰＫＴ受信ファイルのポジション設定
	public void setFilePosition( FileFolderContainer ffc ) {
		// Only acts when a merge row is current, so positions are set only for sources that have
		// an HMRG row.
		if( this.infoHMRG != null ) {
			// The reader restarts at the merge row's start text and block. Text and record offsets
			// make numbering continue from the merged target's values.
			ffc.setStartPosition( this.infoHMRG.getStrTxtNo(), this.infoHMRG.getStrBlkNo() );
			ffc.setFromTextAdjustmentValue( this.infoHMRG.getStrTxtNo() );
			ffc.setFromRecordAdjustmentValue( this.finishedDRecCnt );
			ffc.setBlockAdjustmentValue( this.infoHMRG.getStrBlkAdj() );
		}
	}
	/**
	 * マージ開始処理
	 *
	 * @param motoFILEMNGInfo     マージ元ファイル管理情報
	 * @param strYmdhms    マージ開始時間
	 * @param strTxtNo     テキストNO
	 * @param strBlkNo	   ブロックNO
	 * @param strBlkAdj	   ブロックアダプトNO
	 */
	public void startMerge( FdiFileMngInfo motoFILEMNGInfo, String strYmdhms, int strTxtNo, int strBlkNo, int strBlkAdj )
	  throws JFTTableException, JFTAOMainException
	{
		// Status "122" is set further down, so a second call for the same source returns here
		// without touching any table.
		if( "122".equals(motoFILEMNGInfo.getFlSts()) ) {
			// 処理済みのファイルの場合
			return;
		}

		// The merge counter is narrowed to short. It becomes this source's merge number in
		// insertHMrg.
		short flCnt = (short) (this.sakiFILEMNG.getMrgFlCnt() + 1);

		this.sakiFILEMNG.setMrgFlCnt( flCnt );
		// Record count and file size build up across sources, and each total is checked against
		// its limit right after it is summed.
		this.sakiFILEMNG.setDRecCnt( this.sakiFILEMNG.getDRecCnt() + motoFILEMNGInfo.getDRecCnt() );
		this.sakiFILEMNG.setFlSize( this.sakiFILEMNG.getFlSize() + motoFILEMNGInfo.getFlSize() );

		//全文書H件数オーバーフローチェック
		if( this.sakiFILEMNG.getDRecCnt() > (int)this.sakiFILEMNG.maxValueOf("dRecCnt") ) {
			this.parentao.writeULog("JFTLM008E",this.sakiFILEMNG.getFileKeyInfo()+",");
			throw new JFTAOMainException( new Exception("rollback"),
							"Record count overflow on logical merge." +
							" UNYOID :" + this.sakiFILEMNG.getUnyoId() +
							" TERMID :" + this.sakiFILEMNG.getTermId());
		}

		//全文書テキストNOオーバーフローチェック
		if( strTxtNo > 9999999 ) {
			this.parentao.writeULog("JFTLM008E",this.sakiFILEMNG.getFileKeyInfo()+",");
			throw new JFTAOMainException( new Exception("rollback"),
							"Record count overflow on logical merge." +
							" UNYOID :" + this.sakiFILEMNG.getUnyoId() +
							" TERMID :" + this.sakiFILEMNG.getTermId());
		}

		//全文書ファイルサイズオーバーフローチェック
		if( this.sakiFILEMNG.getFlSize() > 9999999999L ) {
			//１０文字を超えた場合
			this.parentao.writeULog("JFTLM009E",this.sakiFILEMNG.getFileKeyInfo()+",");
			throw new JFTAOMainException( new Exception("rollback"),
							"File size overflow on logical merge." +
							" UNYOID :" + this.sakiFILEMNG.getUnyoId() +
							" TERMID :" + this.sakiFILEMNG.getTermId());
		}


		//マージ先ファイル情報更新処理
		this.tableFILEMNG.updateSakiMergeStartByPk(this.sakiFILEMNG);





		//マージ元ファイル情報
		FdiFileKeyInfo	keyMotoFILEMNG = motoFILEMNGInfo.getFileKeyInfo();
		// The source is marked as merge started, with its start text number and merge kind and
		// method codes.
		motoFILEMNGInfo.setFlSts( "122" );
		motoFILEMNGInfo.setStrTxtNo( strTxtNo );
		motoFILEMNGInfo.setHMrgKbn( "1" );
		motoFILEMNGInfo.setHMrgMth( "2" );
		// The timestamp is cut to 14 characters (YYYYMMDDHHMMSS) before it is stored in FILEMNG
		// and HMRG.
		if( strYmdhms.length() > 14 ) {
			strYmdhms = strYmdhms.substring( 0, 14 );
		}
		motoFILEMNGInfo.setStrYmdhms( strYmdhms );
		this.tableFILEMNG.updateMotoMergeStartByPk( motoFILEMNGInfo );

		//マージ元FM-PKT用処理
		FdiTermActInfo	 moto2TERMACT = this.tableTERMACT.selectByPk4Update(keyMotoFILEMNG);
		if( moto2TERMACT != null ) {
			this.tableTERMACT.deleteByRowid(moto2TERMACT);
		}

		// Unlike TERMACT, the source's RESULT row is required; it is kept and set to status "50".
		FdiResultInfo moto2RESULT = this.tableRESULT.selectByPk4Update( keyMotoFILEMNG );
		if( null == moto2RESULT ) {
			throw new JFTTableException( "NO SUCH MOTO-RESULT RECORD. KEY=" + keyMotoFILEMNG );
		}
		moto2RESULT.setFlSts( "50" );
		this.tableRESULT.updateByRowid( moto2RESULT );

		// Block number and block adjustment are each limited to six digits.
		if( strBlkNo > 999999 || strBlkAdj > 999999 ) {
			throw new JFTAOMainException(
							"Block No overflow error." +
							" UNYOID :" + motoFILEMNGInfo.getUnyoId()
							);
		}


		//マージ実行情報
		insertHMrg(motoFILEMNGInfo, strYmdhms, strTxtNo, strBlkNo, strBlkAdj );
		TraceLog.println( TraceLog.INFORMATION, "infoHMRG   ="+this.infoHMRG, this );

	}

	/**
	 * マージ終了処理
	 * マージ日時、テキストNo　を更新する
	 *
	 * @param endYmdhms マージ終了日時
	 * @param lastTxtNo 終了実テキストNo
	 * @param lastBlkNo 終了実ブロックNo
	 */
	public void endMerge( String endYmdhms, int lastTxtNo, int lastBlkNo  )
		throws JFTTableException
	{
		// An end time on the merge row means this source was already closed, so a repeat call
		// changes nothing. infoHMRG must be set by start or getNext before this call.
		if( this.infoHMRG.getEndYmdhms() != null ) {
			// 処理済みのファイルの場合
			return;
		}

		if( endYmdhms != null && endYmdhms.length() > 14 ) {
			endYmdhms = endYmdhms.substring( 0, 14 );
		}

		motoFILEMNG.setEndTxtNo( lastTxtNo );						//終了テキストNo
		motoFILEMNG.setEndYmdhms( endYmdhms );
		// Text count for this source is the end text number minus its start text number, plus
		// one. For example, start 121 and last 150 give 30.
		motoFILEMNG.setCmLTxtSum( lastTxtNo - this.motoFILEMNG.getStrTxtNo() + 1 );		//論理テキスト数
		// For a logical merge, the print count equals the source's data record count, as in
		// insertHMrg.
		motoFILEMNG.setPrtRecSum( this.motoFILEMNG.getDRecCnt());	//プリント件数
		this.tableFILEMNG.updateMotoMergeEndByPk( motoFILEMNG );

		// The target's logical text sum becomes the last text number, because texts are numbered
		// straight through all sources. The next source then starts at lastTxtNo + 1, as start
		// does when it resumes.
		this.sakiFILEMNG.setCmLTxtSum( lastTxtNo );						//論理テキスト数
		// The source's print count is added to the target's running total.
		this.sakiFILEMNG.setPrtRecSum( this.sakiFILEMNG.getPrtRecSum() + this.motoFILEMNG.getPrtRecSum() );	//プリント件数
		this.tableFILEMNG.updateSakiMergeEndByPk( sakiFILEMNG );

		this.infoHMRG.setEndYmdhms( endYmdhms );
		this.infoHMRG.setEndTxtNo( lastTxtNo );
		this.infoHMRG.setEndBlkNo( lastBlkNo  );
		this.tableHMRG.updateMergeEndByPk( this.infoHMRG );
	}


	//現在のファイルMNG情報取得
	public FdiFileMngInfo getCurrentMotoFile()
		throws JFTTableException
	{
		return this.motoFILEMNG ;
	}


	//次のファイルMNG情報取得
	public FdiFileMngInfo getNext()
		throws JFTTableException
	{

		// An empty or missing list yields null at once.
		if (this.listLHMRG == null || this.listLHMRG.size() == 0)
			return null;

		// pos is advanced before the read, so the first call after start returns entry 1. With
		// three entries, calls return entries 1 and 2 and then null.
		this.pos++;

		if(this.listLHMRG.size() <= this.pos )
			return null;

		Object oneMotoFILEMNG = this.listLHMRG.elementAt(this.pos);

		if (oneMotoFILEMNG instanceof FdiFileMngInfo) {
			this.motoFILEMNG = (FdiFileMngInfo)oneMotoFILEMNG;
		}
		else {
			// For an already merged source, infoHMRG is switched too, so setFilePosition and
			// endMerge then use this source's merge row.
			this.infoHMRG = (FdiHMrgInfo)oneMotoFILEMNG;
			FdiFileKeyInfo keyMotoFILEMNG = this.infoHMRG.getMrgFileKeyInfo();
			this.motoFILEMNG = this.tableFILEMNG.selectByPk( keyMotoFILEMNG );
			if( null == this.motoFILEMNG ) {
				throw new JFTTableException( "NO SUCH MOTO-FILEMNG RECORD. KEY=" + keyMotoFILEMNG );
			}
		}

		return this.motoFILEMNG;

	}


	/*
	 *  以下、内部メソッド群
	 */


	//変換すべきファイルの論理マージ情報を取得する
	private void loadHMrg (int strTxtNo, FdiTermActInfo sakiTERMACT
			, boolean canMergeNewFile
	)
		throws JFTTableException
	{
		if( this.listLHMRG != null ) {
			this.listLHMRG.clear();
		}

		//以前にマージが行われた場合
		this.listLHMRG = this.tableHMRG.selectSakiPlusStrTxtNo( sakiFILEMNG, strTxtNo );

		// Target status "150" stops the search for new sources, leaving only the HMRG entries.
		if( "150".equals(this.sakiFILEMNG.getFlSts()) ) {
			// マージ済みでかつマージ未実行のものがない場合
			//すでに同じパターンで変換済みの場合
			return;
		}

		// The caller can forbid merging of files that are still being received; the list then
		// holds earlier merges only.
		if (canMergeNewFile == false) {
			return;	//新しくマージ対象にするファイルなし
		}

		//論理マージモードチェック
		if( "2".equals(this.supportFM.infoFILE.getHMrgMd())  ) {
			// 論理マージ受信の場合
			FdiTermActInfo moto2TERMACT = this.tableTERMACT.selectLogicalMergeable4Update(sakiTERMACT);
			// Each mergeable TERMACT row, locked for update, adds its FILEMNG record. selectNext
			// continues the same selection until it returns null.
			while (moto2TERMACT != null)
			{
				TraceLog.println( TraceLog.INFORMATION, "  infoTERMACT="+moto2TERMACT, this );
				this.motoFILEMNG = this.tableFILEMNG.selectByPk( moto2TERMACT );
				if( null == this.motoFILEMNG ) {
					throw new JFTTableException( "NO SUCH MOTO-FILEMNG RECORD. KEY=" + moto2TERMACT );
				}
				TraceLog.println( TraceLog.INFORMATION, "  motoFILEMNG="+this.motoFILEMNG, this );

				this.listLHMRG.add(this.motoFILEMNG);

				moto2TERMACT = this.tableTERMACT.selectNext();
			}
		}

	}


	//[HMRG]にマージ情報を追加
	private void insertHMrg(FdiFileMngInfo pMotoFILEMNGInfo, String strYmdhms, int txtano, int blockno, int adaptno )
	  throws JFTTableException
	{
		this.infoHMRG = new FdiHMrgInfo();
		// Key columns come from the target, so every merge row is filed under its target. The Mrg*
		// columns then identify the source.
		this.infoHMRG.setTermId( this.sakiFILEMNG.getTermId() );		//端末ID
		this.infoHMRG.setUnyoId( this.sakiFILEMNG.getUnyoId() );		//運用ID
		this.infoHMRG.setRegYmd( this.sakiFILEMNG.getRegYmd() );		//受信登録年月日
		this.infoHMRG.setLoadNo( this.sakiFILEMNG.getLoadNo() );		//ロード連番
		this.infoHMRG.setFlKbn( pMotoFILEMNGInfo.getFlKbn() );	//ファイル管理区分

		this.infoHMRG.setMrgTermId( pMotoFILEMNGInfo.getTermId() );	//マージ元端末ID
		this.infoHMRG.setMrgUnyoId( pMotoFILEMNGInfo.getUnyoId() );	//マージ元運用ID
		this.infoHMRG.setMrgRegYmd( pMotoFILEMNGInfo.getRegYmd() );	//マージ元受信登録年月日
		this.infoHMRG.setMrgLoadNo( pMotoFILEMNGInfo.getLoadNo() );	//マージ元ロード連番
		this.infoHMRG.setMrgPhsFlNm( pMotoFILEMNGInfo.getPhsFlNm() );		//物理ファイル名
		this.infoHMRG.setMrgPhsRecCnt( pMotoFILEMNGInfo.getPhsRecCnt() );	//物理ファイル件数(※重複データ含む)
		this.infoHMRG.setMrgDRecCnt( pMotoFILEMNGInfo.getDRecCnt() );		//重複廃棄後データレコード数
		this.infoHMRG.setMrgPrtRecCnt( pMotoFILEMNGInfo.getDRecCnt() );		//プリント件数  論理マージの場合はデータレコード数
		this.infoHMRG.setMrgSndTermId( pMotoFILEMNGInfo.getUsrTermId() );	//送信端末ID
		// Only the first eight characters of the source's open time are stored.
		this.infoHMRG.setSvYmd(pMotoFILEMNGInfo.getSvYmdh().substring(0,8));

		this.infoHMRG.setDltKbn( "1" );	//データ削除区分
		this.infoHMRG.setGmId( pMotoFILEMNGInfo.getGmId() );		//グループID
		// The merge number is the target's counter, which startMerge has just increased.
		this.infoHMRG.setMrgNo( this.sakiFILEMNG.getMrgFlCnt() );		//マージ番号
		this.infoHMRG.setStrYmdhms( strYmdhms );				//開始日時
		this.infoHMRG.setStrTxtNo( txtano );					//テキストNo.
		this.infoHMRG.setStrBlkNo( blockno );					//ブロックNo.
		this.infoHMRG.setStrBlkAdj( adaptno );					//ブロックアダプトNo.
		this.infoHMRG.setUsrInfo( pMotoFILEMNGInfo.getUsrInfo() );  		//ユーザ情報
		this.tableHMRG.insert( infoHMRG );
	}

	//(FILEMNG)にマージ時の旗印を追加
	//マージ先ファイル情報の作成
	private void insertFileMng(FdiFileMngInfo motoFILEMNGInfo)
		throws JFTAOMainException, JFTTableException
	{
		this.sakiFILEMNG = new FdiFileMngInfo();
		// Runs before the reads of supportFM.infoLOAD below, which supply the new target's
		// registration date, time and load number.
		this.supportFM.getNumbers(null, motoFILEMNGInfo.getGmId(), FamSupportFileMng.LD_LDNO, 1 );
		this.sakiFILEMNG.setFlKbn( "HL" );										//受信ファイル管理区分
		this.sakiFILEMNG.setTermId( motoFILEMNGInfo.getTermId());							//端末ID
		this.sakiFILEMNG.setUnyoId( motoFILEMNGInfo.getUnyoId());								//運用ID
		this.sakiFILEMNG.setRegYmd( this.supportFM.infoLOAD.getLstLoadYmd() );			//受信登録年月日
		// Characters 8 to 11 of a YYYYMMDDHHMM value are its HHMM part.
		this.sakiFILEMNG.setRegHm( this.supportFM.infoLOAD.getLstYmdhm().substring(8, 12) );//受信登録時分
		this.sakiFILEMNG.setLoadNo( this.supportFM.infoLOAD.getLoadCnt() );					//ロード連番

		this.sakiFILEMNG.setGmId( motoFILEMNGInfo.getGmId() );								//グループID
		this.sakiFILEMNG.setShGmKbn( motoFILEMNGInfo.getShGmKbn() );
		// The target starts at status "140" with zero counters; startMerge adds each source's
		// counts to them.
		this.sakiFILEMNG.setFlSts( "140" );
		this.sakiFILEMNG.setHdSts( motoFILEMNGInfo.getHdSts() );										//ファイル状態
		this.sakiFILEMNG.setSvYmdh( motoFILEMNGInfo.getSvYmdh() );									//ファイルオープン時刻
		this.sakiFILEMNG.setWrnYmd( motoFILEMNGInfo.getWrnYmd() );									//ワーニング発生年月日
		this.sakiFILEMNG.setStrYmdhm( motoFILEMNGInfo.getStrYmdhm() );								//開始日時
		this.sakiFILEMNG.setStrDrcKbn( motoFILEMNGInfo.getStrDrcKbn() );
		this.sakiFILEMNG.setSndKbn( motoFILEMNGInfo.getSndKbn() );
		this.sakiFILEMNG.setFlPrtKbn( motoFILEMNGInfo.getFlPrtKbn() );
		this.sakiFILEMNG.setFlExpKbn( motoFILEMNGInfo.getFlExpKbn() );
		this.sakiFILEMNG.setHMrgKbn( motoFILEMNGInfo.getHMrgKbn() );
		this.sakiFILEMNG.setHMrgMth( this.supportFM.infoFILE.getHMrgMth() );
		this.sakiFILEMNG.setMrgFlCnt( (short)0 );
		this.sakiFILEMNG.setDRecCnt( 0 );
		this.sakiFILEMNG.setHCnt( (byte)0 );
		this.sakiFILEMNG.setFlSize( 0L );
		this.sakiFILEMNG.setJobChnSts( "1" );
		this.tableFILEMNG.insert( sakiFILEMNG );
	}

	/**
	 * FMPKT終端ファイル単位結果情報テーブル(TERMACT)にマージ時の旗印を追加
	 *
	 * @param moto2TERMACT マージ元FMPKT終端ファイル単位結果情報
	 */
	private FdiTermActInfo insertTermAct(FdiTermActInfo moto2TERMACT)
		throws JFTTableException
	{
		FdiTermActInfo	saki2TERMACT = new FdiTermActInfo();
		saki2TERMACT.setStrYmdhm( this.sakiFILEMNG.getStrYmdhm() );
		// The target's file key is copied, so this TERMACT row addresses the new target.
		saki2TERMACT.setFileKeyInfo( this.sakiFILEMNG );
		saki2TERMACT.setFlKbn( this.sakiFILEMNG.getFlKbn() );
		saki2TERMACT.setGmId( this.sakiFILEMNG.getGmId() );							//グループID
		saki2TERMACT.setShGmKbn( this.sakiFILEMNG.getShGmKbn() );
		saki2TERMACT.setHdSts( this.sakiFILEMNG.getHdSts() );
		saki2TERMACT.setFlPrtKbn( this.sakiFILEMNG.getFlPrtKbn() );
		saki2TERMACT.setPhsFlNm( this.sakiFILEMNG.getPhsFlNm() );
		// Resend kind and cycle fields come from the source's TERMACT row; the other fields come
		// from the target.
		saki2TERMACT.setRsndKbn( moto2TERMACT.getRsndKbn() );
		saki2TERMACT.setFlSts( "140" );
		saki2TERMACT.setCycNo( moto2TERMACT.getCycNo() );
		saki2TERMACT.setCycMngYmd( moto2TERMACT.getCycMngYmd() );
		this.tableTERMACT.insert( saki2TERMACT );
		return saki2TERMACT;
	}

	/**
	 * 全文書ファイル単位結果情報テーブル(JFTRESULT)にマージ時の旗印を追加
	 */
	private void insertResult()
		throws JFTTableException
	{
		FdiResultInfo saki2RESULT = new FdiResultInfo();
		saki2RESULT.setFlKbn( this.sakiFILEMNG.getFlKbn() );
		saki2RESULT.setFileKeyInfo( this.sakiFILEMNG );
		saki2RESULT.setRegHm( this.sakiFILEMNG.getRegHm() );
		saki2RESULT.setGmId( this.sakiFILEMNG.getGmId() );
		saki2RESULT.setShGmKbn( this.sakiFILEMNG.getShGmKbn() );
		// The target's result row starts at status "40", while merged sources' result rows are set
		// to "50" in startMerge.
		saki2RESULT.setFlSts( "40" );
		saki2RESULT.setHdSts( this.sakiFILEMNG.getHdSts() );
		saki2RESULT.setSvYmdh( this.sakiFILEMNG.getSvYmdh() );
		saki2RESULT.setStrYmdhm( this.sakiFILEMNG.getStrYmdhm() );
		saki2RESULT.setStrDrcKbn( this.sakiFILEMNG.getStrDrcKbn() );
		saki2RESULT.setPhsFlNm( this.sakiFILEMNG.getPhsFlNm() );
		saki2RESULT.setFlPrtKbn( this.sakiFILEMNG.getFlPrtKbn() );
		this.tableRESULT.insert( saki2RESULT );
	}

}
