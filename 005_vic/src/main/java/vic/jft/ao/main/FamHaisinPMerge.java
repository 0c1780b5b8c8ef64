package vic.jft.ao.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaHaisinPMerge;
import vic.jft.ao.main.com.FamSupportProcStatusChg;
import vic.jft.db.FdJFTAs2SijiTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.FdJFTPMrgReqMngTable;
import vic.jft.db.FdJFTPMrgReqTable;
import vic.jft.db.FdJFTPMrgReqWaitTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2SijiInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.db.info.FdiPMrgReqInfo;
import vic.jft.db.info.FdiPMrgReqMngInfo;
import vic.jft.db.info.FdiPMrgReqWaitInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.file.FfMergeFileFactory;
import vic.jft.file.FfMergeFileOperator;
import vic.jft.message.FmHPMergeStartReq;
import vic.jft.message.FmMngKeyMsg;
import vic.jft.message.FmScheAddReq;
import vic.jft.resource.FrRes;
import vic.jft.sky.SkyFileOpr;
import vic.jft.util.CalcSaveDate;
import vic.jft.util.FuPathName;
import vic.jft.util.FuRecordType;
import vic.jplan.sys.Sys;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * AO: Hassin file merge assistant.
 */
public class FamHaisinPMerge extends FamFileMngSubBase{
	
	private static final String AONM_HASSINSCH = FrRes.getValue("ao.File", "AONM_HASSINSCH");
	private static final String AONM_TYAKUSINSCH = FrRes.getValue("ao.File", "AONM_TYAKUSINSCH");
	private static final String AONM_MAILSEND = FrRes.getValue("ao.Register", "AONM_MAILSEND");

	private static int BUF_SIZE = 8192;			// < buffer size. >

	public static final String WK_MERGE_EXT = ".jft.mg";			 // < Extension of work merge file. >
	public static final String WK_MERGE_BACKUP_EXT = ".jft.mgbk";    // < Extension of work merge file to back up. >

	private Exception exception = null;            			 // < Exception object. >
	private FmHPMergeStartReq mergeKey = null;            	 // < Merge Key. >
	private ArrayList<FdiPMrgReqInfo> motoFileList = null;       // < Merge requests of the source files. >
	private ArrayList<FdiFileMngInfo> hMrgBfInfoList = null;     // < pre-merged file list. >
	private FdiFileMngInfo firstMotoInfo = null;          	 // < First source file information. >
	private FdiFileMngInfo sakiInfo = null;               	 // < Merge destination file information. >
	private FdiFileMngInfo savsakiInfo = null;               // < Previous merge destination file information. >
	private String sndkbn = null;                         	 // < Transfer distinction. >
	private String strymdhm = null;                       	 // < Send starting time. >
	String nowYMDHM = null; 								 // < Now date and time. >

	private DateTimeObject dto = new DateTimeObject();
	private boolean onComFlg = false;            			 // < Communication start flag. >
	private boolean addSchFlg = false;            			 // < Scheduler addition flag. >

	private CalcSaveDate cal = null;                     	 // < Calculator to assist for date calculation of storage. >

    //Family definition.
    private FamSupportProcStatusChg supportProc;		 	// < Support Sent FILE terminated to other AO >
    private FamSupportStartWait supportStartWait;			// < Support Start Wait. >
    private FdJFTAs2SijiTable as2SijiTable = null;			
    
    private FdJFTPMrgReqTable	mrTable;
    private FdJFTPMrgReqMngTable mrMngTable;
    private FdJFTPMrgReqWaitTable mrWaitTable;
    private FdJFTScheduleTable schTable;
    private FdJFTTermActTable actTable;
    private FdJFTHMrgTable mrgTable;
    private boolean isMailSend = false;
    int isScheduled = 0;

	/**
	 * Generator.
	 * @param ao
	 */
	public FamHaisinPMerge( FaHaisinPMerge ao){
       super(ao);
		try{
			initialize( 1080864460325094214L );
			as2SijiTable = (FdJFTAs2SijiTable)ao.getTable(FaAOBase.DB_AS2SIJI);
			schTable = (FdJFTScheduleTable)ao.getTable( FaAOBase.DB_SCHEDULE );
			actTable = (FdJFTTermActTable)ao.getTable( FaAOBase.DB_TERMACT );
			mrTable = (FdJFTPMrgReqTable)ao.getTable( FaAOBase.DB_PMRGREQ );
			mrMngTable = (FdJFTPMrgReqMngTable)ao.getTable( FaAOBase.DB_PMRGREQMNG );
			mrWaitTable = (FdJFTPMrgReqWaitTable)ao.getTable( FaAOBase.DB_PMRGREQWAIT );
			mrgTable = (FdJFTHMrgTable)ao.getTable( FaAOBase.DB_HMRG );
			if(infoFILEMNG==null)infoFILEMNG = (FdiFileMngInfo)ao.getInfo(FaAOBase.DB_FILEMNG);
		}catch(Exception es){
			TraceLog.println(TraceLog.FATAL, "Table create error. Detail:"+es.getMessage(), this);
			this.writeULog("JFTXX000E", "", es);
			// The AO is destroyed on failure, but construction goes on with the tables that were
			// obtained.
			ao.destroyAO(es);
		}
		Boolean mailSend = ((FaAOBase)this.getAO()).getBooleanAOMProperty("AO","MailSend");
		// A missing property, or any value other than true, turns mail sending off.
		isMailSend = mailSend != null && mailSend.booleanValue();
        supportProc = new FamSupportProcStatusChg( ao );
        supportStartWait = new FamSupportStartWait( ao );
        supportStartWait.setMailSend(isMailSend);
        TraceLog.println(TraceLog.DEBUG_1,"FamHaisinPMerge created. ",this);
	}

    /**
     * <<IF>>
     * Can get merge key specification.
     * @return merge key.
     */
	public FmHPMergeStartReq getMergeKey(){
        return mergeKey;
    }

    /**
     * < Whether you respond and confirm the object file to crash now. >
     * It returns true when the object file is existing.
     * @return true = respond. Object file existing.
     * @throws JFTTableException
     */
    public boolean isNeedToRecovery()throws JFTTableException{
		TraceLog.println(TraceLog.DEBUG_1,"#isNeedToRecovery() start. ",this);
		//Table select.
		FdiPMrgReqMngInfo pMrgReqMngInfo = new FdiPMrgReqMngInfo();
		pMrgReqMngInfo.setMrgAoName( Sys.getAOName().toString() );
		// A management record still carrying this AO's name is taken as a merge that did not
		// finish; deleteMrgReqMng removes the record at the end.
		pMrgReqMngInfo = mrMngTable.selectByMrgAoName( pMrgReqMngInfo );
		if( pMrgReqMngInfo == null ){
			TraceLog.println(TraceLog.DEBUG_1,"#isNeedToRecovery() end with false. ",this);
			return false;
		}
		mergeKey = new FmHPMergeStartReq(pMrgReqMngInfo.getTermId(),pMrgReqMngInfo.getUnyoId());
		TraceLog.println(TraceLog.DEBUG_1,"#isNeedToRecovery() end with true. ",this);
		return true;
    }

    /**
     * Method to acquire File management table from the specification of merge key.
     * In addition, support class also make you read.
     * @param msg mergeKey.
     * @return 0 = successfully ended.
     * <ul>
     * <li>-1= failed.</li>
     * </ul>
     */
    public int loadFileInfo( FmHPMergeStartReq msg ){
    	mergeKey = msg;
    	try{
			supportFM.load( mergeKey.getTermId(), mergeKey.getUnyoId(), null, FaAOBase.DB_FILE);
		}catch(JFTTableException e){
			this.exception = e;
			this.writeULog("JFTPM004E" , mergeKey.getTermId()+"/"+mergeKey.getUnyoId() , e);
			final String msgstr = "JFTPM004E loadFileInfo() failed. ";
			TraceLog.println(TraceLog.WARNER, msgstr, this, e);
			return -1;
		} catch (JFTAOMainException e) {
			this.exception = e;
			this.writeULog("JFTPM004E" , mergeKey.getTermId()+"/"+mergeKey.getUnyoId() , e);
			final String msgstr = "JFTPM004E loadFileInfo() failed. ";
			return -1;
		}
		// The schedule check and the scheduler addition flag start fresh for every key.
		isScheduled = -1;
		addSchFlg = false;
    	return 0;
    }

    /**
     * Marks the merge management record as started by this AO.
     * @param msg
     * @return 0 = successfully ended.
     * <ul>
     * <li>-1= failed.</li>
     * <li>-2= merge management record not found.</li>
     * </ul>
     */
    public int updateMrgReqMng4Start( FmHPMergeStartReq msg ){
		TraceLog.println(TraceLog.DEBUG_1,"#updateMrgReqMng4Start() start. ",this);
		FdiPMrgReqMngInfo pMrgReqMngInfo = new FdiPMrgReqMngInfo();
		pMrgReqMngInfo.setTermId( mergeKey.getTermId() );
		pMrgReqMngInfo.setUnyoId( mergeKey.getUnyoId() );
		try{
			pMrgReqMngInfo = mrMngTable.selectByPk4Update( pMrgReqMngInfo );
			if( pMrgReqMngInfo == null ){
				this.writeULog("JFTPM005E" , mergeKey.getTermId()+"/"+mergeKey.getUnyoId());
				TraceLog.println(TraceLog.WARNER, "JFTPM005E can't select JFTPMRGREQMNG. "+mergeKey.getTermId()+"/"+mergeKey.getUnyoId(), this);
				return -2;
			}
			// Status 2 and this AO's name are stored. isNeedToRecovery finds the record by that
			// name after a restart.
			pMrgReqMngInfo.setMrgReqSts( "2" );
			pMrgReqMngInfo.setMrgAoName( Sys.getAOName().toString() );
			mrMngTable.updateByPk( pMrgReqMngInfo );
		}catch(JFTTableException e){
			this.exception = e;
			this.writeULog("JFTPM005E" , pMrgReqMngInfo.getFileKeyInfo() , e);
			TraceLog.println(TraceLog.WARNER, "JFTPM005E updateMrgReqMng4Start() failed. "+pMrgReqMngInfo.getFileKeyInfo(), this);
		    return -1;
		}
		TraceLog.println(TraceLog.DEBUG_1,"#updateMrgReqMng4Start() end. ",this);
    	return 0;
    }

    /**
     * Method to update the merge management table.
     * Finish if the merge management table doesn't exist.
     * @return 0 = successfully ended.
     */
    public int updateMrgReqMngHM(){
		TraceLog.println(TraceLog.DEBUG_1,"#updateMrgReqMngHM() start. ",this);
		FdiPMrgReqMngInfo pMrgReqMngInfo = new FdiPMrgReqMngInfo();
		pMrgReqMngInfo.setTermId( mergeKey.getTermId() );
		pMrgReqMngInfo.setUnyoId( mergeKey.getUnyoId() );
		try{
			pMrgReqMngInfo = mrMngTable.selectByPk4Update( pMrgReqMngInfo );
			if( pMrgReqMngInfo == null ){
				this.writeULog("JFTPM005E" , mergeKey.getTermId()+"/"+mergeKey.getUnyoId());
				TraceLog.println(TraceLog.WARNER, "JFTPM005E can't select JFTPMRGREQMNG. "+mergeKey.getTermId()+"/"+mergeKey.getUnyoId(), this);
				return -1;
			}
			// The destination status is recorded only when the stored destination key differs from
			// sakiInfo. Repeated calls for the same destination keep the status recorded first.
			if( !sakiInfo.getRegYmd().equals(pMrgReqMngInfo.getRegYmd()) || sakiInfo.getLoadNo()!= pMrgReqMngInfo.getLoadNo() )
				pMrgReqMngInfo.setHmFlSts( sakiInfo.getFlSts() );
			pMrgReqMngInfo.setRegYmd( sakiInfo.getRegYmd() );
			pMrgReqMngInfo.setLoadNo( sakiInfo.getLoadNo() );
			mrMngTable.updateByPk( pMrgReqMngInfo );
		}catch(JFTTableException e){
			this.exception = e;
			this.writeULog("JFTPM006E" , pMrgReqMngInfo.getFileKeyInfo() , e);
			TraceLog.println(TraceLog.WARNER, "JFTPM006E updateMrgReqMngHM() failed. "+pMrgReqMngInfo.getFileKeyInfo(), this, e);
		    return -1;
		}
		TraceLog.println(TraceLog.DEBUG_1,"#updateMrgReqMngHM() end. ",this);
    	return 0;
    }
    
	/**
	 * TERM before the merger sending starts a automatic back process
	 * @return successfully ended
	 */
    public int startMergeFile(){
		TraceLog.println(TraceLog.DEBUG_1,"#startMergeFile() start. ",this);
    	// Only wait ("W") passes start anything here; all others return 0.
    	if(!"W".equals(sndkbn))return 0;
		FdiPMrgReqMngInfo pMrgReqMngInfo = new FdiPMrgReqMngInfo();
			pMrgReqMngInfo.setTermId( mergeKey.getTermId() );
			pMrgReqMngInfo.setUnyoId( mergeKey.getUnyoId() );
		try{
			pMrgReqMngInfo = mrMngTable.selectByPk( pMrgReqMngInfo );
			if( pMrgReqMngInfo == null ){
				this.writeULog("JFTPM005E", mergeKey.getTermId()+"/"+mergeKey.getUnyoId());
				TraceLog.println(TraceLog.WARNER, "JFTPM005E can't select JFTPMRGREQMNG. "+mergeKey.getTermId()+"/"+mergeKey.getUnyoId(), this);
				return -1;
			}
			// The start wait runs only when MrgStrKbn is "1".
			if( "1".equals( pMrgReqMngInfo.getMrgStrKbn() )){
				supportStartWait.exec( pMrgReqMngInfo.getFileKeyInfo() );
			}
		}catch( JFTTableException e ){
			this.exception = e;
			this.writeULog("JFTPM007E", pMrgReqMngInfo, e);
			TraceLog.println(TraceLog.WARNER, "JFTPM007E startMergeFile() failed with JFTTableException. "+pMrgReqMngInfo.getFileKeyInfo(), this, e);
			return -1;
		}catch(Exception e){
			this.exception = e;
			this.writeULog("JFTPM007E", pMrgReqMngInfo, e);
			TraceLog.println(TraceLog.WARNER, "JFTPM007E startMergeFile() failed with Exception. "+pMrgReqMngInfo.getFileKeyInfo(), this, e);
			return -1;
		}
		TraceLog.println(TraceLog.DEBUG_1,"#startMergeFile() end. ",this);
    	return 0;
    }
    
    /**
     * Method to clear the merge destination of merge management table.
     * @return 0 = successfully ended.
     * -1 = select or update failed.
     */
    public int updateMrgReqMng4End(){
		TraceLog.println(TraceLog.DEBUG_1,"#updateMrgReqMng4End() start. ",this);
    	FdiPMrgReqMngInfo pMrgReqMngInfo = new FdiPMrgReqMngInfo();
		pMrgReqMngInfo.setTermId( mergeKey.getTermId() );
		pMrgReqMngInfo.setUnyoId( mergeKey.getUnyoId() );	
		try{
			pMrgReqMngInfo = mrMngTable.selectByPk4Update( pMrgReqMngInfo );
			if( pMrgReqMngInfo == null ){
				this.writeULog("JFTPM005E" , mergeKey.getTermId()+"/"+mergeKey.getUnyoId());
				TraceLog.println(TraceLog.WARNER, "JFTPM005E can't select JFTPMRGREQMNG. "+mergeKey.getTermId()+"/"+mergeKey.getUnyoId(), this);
				return -1;
			}
			// Clearing the destination key and status lets the next pass choose a destination
			// afresh.
			pMrgReqMngInfo.setRegYmd( null );
			pMrgReqMngInfo.setLoadNo( null );
			pMrgReqMngInfo.setHmFlSts( null );
			pMrgReqMngInfo.setMrgStrKbn( "0" );
			mrMngTable.updateByPk( pMrgReqMngInfo );
		}catch( JFTTableException e ){
			this.exception = e;
			this.writeULog("JFTPM006E", pMrgReqMngInfo.getFileKeyInfo());
			TraceLog.println(TraceLog.WARNER, "JFTPM006E updateMrgReqMng4End failed. "+pMrgReqMngInfo.getFileKeyInfo(), this, e);
			return -1;
		}
		TraceLog.println(TraceLog.DEBUG_1,"#updateMrgReqMng4End() end. ",this);
    	return 0;
    }

    /**
     * Deletes the merge management record. If merge requests still remain and no wait record exists,
     * a wait record is registered first so that the remaining requests are processed later.
     * @return 0 = successfully ended.
     * -1 = select or insert failed.
     * -2 = delete error.
     */
    public int deleteMrgReqMng(){
		TraceLog.println(TraceLog.DEBUG_1,"#deleteMrgReqMng() start. ",this);
    	FdiPMrgReqMngInfo pMrgReqMngInfo = new FdiPMrgReqMngInfo();
		pMrgReqMngInfo.setTermId( mergeKey.getTermId() );
		pMrgReqMngInfo.setUnyoId( mergeKey.getUnyoId() );	
		try{
			pMrgReqMngInfo = mrMngTable.selectByPk4Update( pMrgReqMngInfo );
			if( pMrgReqMngInfo == null ){
				this.writeULog("JFTPM005E" , mergeKey.getTermId()+"/"+mergeKey.getUnyoId());
				TraceLog.println(TraceLog.WARNER, "JFTPM005E can't select JFTPMRGREQMNG. "+mergeKey.getTermId()+"/"+mergeKey.getUnyoId(), this);
				return -1;
			}
			
			//Register the remaining merge requests as waiting.
			FdiPMrgReqInfo pMrgReqInfo = new FdiPMrgReqInfo();
			pMrgReqInfo.setTermId( mergeKey.getTermId() );
			pMrgReqInfo.setUnyoId( mergeKey.getUnyoId() );	
			pMrgReqInfo = mrTable.selectByMrgKey( pMrgReqInfo );
			// A request still left after this pass.
			if( pMrgReqInfo != null ){
				//Only when no wait record exists yet.
				FdiPMrgReqWaitInfo pMrgReqWaitInfo = new FdiPMrgReqWaitInfo();
				pMrgReqWaitInfo.setTermId( mergeKey.getTermId() );
				pMrgReqWaitInfo.setUnyoId( mergeKey.getUnyoId() );
				if( mrWaitTable.selectByPk( pMrgReqWaitInfo ) == null ){
					// motoFileList is replaced by that one request, because registPMrgReqWait
					// takes its minimum sequence from the first entry.
					motoFileList = new ArrayList<FdiPMrgReqInfo>();
					motoFileList.add( pMrgReqInfo );
					int rslt = this.registPMrgReqWait();
					if( rslt == -1 )return -1;
				}
			}
			
			//Merge management table deletion
			if( mrMngTable.deleteByPk( pMrgReqMngInfo ) == 0 ){
				this.writeULog("JFTPM008E" , pMrgReqMngInfo.getFileKeyInfo() );
				TraceLog.println(TraceLog.WARNER, "JFTPM008E can't delete JFTPMRGREQMNG. "+pMrgReqMngInfo.getFileKeyInfo(), this);
				return -2;
			}
		}catch(JFTTableException e){
			this.exception = e;
			this.writeULog("JFTPM008E" , pMrgReqMngInfo.getFileKeyInfo() , e);
			TraceLog.println(TraceLog.WARNER, "JFTPM008E deleteMrgReqMng() failed. "+pMrgReqMngInfo.getFileKeyInfo(), this, e);
		    return -1;
		}
		TraceLog.println(TraceLog.DEBUG_1,"#deleteMrgReqMng() end. ",this);
    	return 0;
    }

    /**
     * Whether source files to merge exist.
     * @return true = source files exist. false = none.
     */
    public boolean hasHKFiles(){
        if(motoFileList==null || motoFileList.isEmpty()) return false;
        else return true;
    }

    /**
     * acquire the information of object old file from the specification of merge management table.
     * @return 0 = OK.
     * <ul>
     * <li>-1= failed.</li>
     * <li>-2= it doesn't exist in the old file information table.</li>
     * </ul>
     */
    public int selectHKFiles(){
		TraceLog.println(TraceLog.DEBUG_1,"#selectHKFiles() start. ",this);
    	dto.setFormat("yyyyMMddHHmm");
    	// Must be set before editSndkbn, which compares send start times against it.
    	nowYMDHM = dto.getCurrentDateTime();
    	FdiPMrgReqInfo pMrgReqInfo = new FdiPMrgReqInfo();
    	pMrgReqInfo.setTermId( mergeKey.getTermId() );
		pMrgReqInfo.setUnyoId( mergeKey.getUnyoId() );
    	// Reset before the search, so that no request leaves hasHKFiles false.
    	motoFileList = null;
    	firstMotoInfo = null;
    	try{
			//Acquisition of the first merge request.
			pMrgReqInfo = mrTable.selectByMrgKey( pMrgReqInfo );
			if( pMrgReqInfo == null ){
				// No request for this key: 0 with motoFileList null.
				return 0;
			}
			motoFileList = new ArrayList<FdiPMrgReqInfo>();
			motoFileList.add( pMrgReqInfo );
			
		    //Acquisition of first motoInfo.
			FdiFileMngInfo motoInfo = new FdiFileMngInfo();
			motoInfo.setFileKeyInfo( pMrgReqInfo.getFileKeyInfo() );
			firstMotoInfo = tableFILEMNG.selectByPk( motoInfo );
			if( firstMotoInfo == null ){//[JFTPM010E]jft filemng can't select.
				this.writeULog("JFTPM010E" , pMrgReqInfo.getFileKeyInfo() );
				TraceLog.println(TraceLog.WARNER, "JFTPM010E jft filemng can't select. "+pMrgReqInfo, this);
				return -2;
			}

	    	//Acquisition of information.
			String tmpSndkbn = this.editSndkbn( pMrgReqInfo );
			if(tmpSndkbn==null){//[JFTPM010E]jft filemng can't select.
				this.writeULog("JFTPM010E" , pMrgReqInfo.getFileKeyInfo() );
				TraceLog.println(TraceLog.WARNER, "JFTPM010E jft fileinfo can't select. "+pMrgReqInfo, this);
				return -1;
			}
			// Anything other than "R" or "W" is treated as "S", and the returned value is kept as
			// the send start time.
			if("R".equals(tmpSndkbn) || "W".equals(tmpSndkbn)) sndkbn = tmpSndkbn;
			else{
				sndkbn = "S";
				strymdhm = tmpSndkbn;
			}

	    	//Collect the other requests with the same transfer distinction.
			pMrgReqInfo = mrTable.selectNext();
			while( pMrgReqInfo != null ){
				String motoSndkbn = this.editSndkbn( pMrgReqInfo );
				// Only requests with the same value as the first, down to the same future start
				// time, join this pass. A null result never matches. The rest stay for a later
				// pass.
				if( tmpSndkbn.equals(motoSndkbn)){
					motoFileList.add( pMrgReqInfo );
				}
				pMrgReqInfo = mrTable.selectNext();
			}
		}catch(JFTTableException e){
			this.exception = e;
			this.writeULog("JFTPM010E" , pMrgReqInfo.getFileKeyInfo() , e);
			TraceLog.println(TraceLog.WARNER, "JFTPM010E selectHKFiles() failed. "+pMrgReqInfo.getFileKeyInfo(), this, e);
		    return -1;
		}
		TraceLog.println(TraceLog.DEBUG_1,"#selectHKFiles() end. motoFileList size="+motoFileList.size(),this);
    	return 0;
    }

    /**
     * Method to acquire the save file information. 
     * When there is no save file (a end merge to process),
     * a sakiInfo is a null.
     * @return 0 = successfully ended.
     * <ul>
     * <li>-1= failed.</li>
     * </ul>
     */
	public int selectHMFile(){
		TraceLog.println(TraceLog.DEBUG_1,"#selectHMFile() start. ",this);
    	int rtn = 0;

    	//file status defiition
    	if(infoFILEMNG==null)infoFILEMNG = (FdiFileMngInfo)((FaAOBase)ao).getInfo(FaAOBase.DB_FILEMNG);
    	infoFILEMNG.clear();
		// infoFILEMNG is a shared holder also filled by editSndkbn and other steps. It is cleared
		// above, and the search criteria are set fresh here.
		infoFILEMNG.setUnyoId( mergeKey.getUnyoId() );
		infoFILEMNG.setTermId( mergeKey.getTermId() );
		infoFILEMNG.setFlKbn( "HM" );
		infoFILEMNG.setHdSts( "1" );
		infoFILEMNG.setHMrgKbn( "1" );
		// The previous destination is kept for isMergeToChanged and kickSchedulerForKeyBreak
		// before the search starts over.
		savsakiInfo = sakiInfo;
    	sakiInfo = null;

    	//1)Confirmation of being treating object now
		rtn = selectHMFile( "121" );
    	// Each later step runs only while nothing has been found and no select has failed. The
    	// first hit or error returns at once.
    	if(sakiInfo==null && rtn==0){
			//2)Oldest file in wait for retry
    		if( "R".equals(sndkbn) ){
        	// Retry wait (120) is searched only for "R".
        	rtn = selectHMFile( "120" );
        	if(sakiInfo!=null || rtn!=0)return rtn;
    		}

			//3)Files limited by the send starting time
    		if( "S".equals(sndkbn) ){
		    // For "S" the overload searches by the fixed send start time. For "R" it searches with
		    // the current time, through a different table query.
		    rtn = selectHMFile( "110,130" , strymdhm );
		    if(sakiInfo!=null || rtn!=0)return rtn;
    		}
    		else if( "R".equals(sndkbn) ){
    		rtn = selectHMFile( "110,130" , nowYMDHM );
    		if(sakiInfo!=null || rtn!=0)return rtn;
    		}

			//4)Oldest file in wait for the answer of remote station
			if( "2".equals( supportFM.infoFILE.getHMrgMd() ) ){
				// Statuses 140, 151 and 152/153 are searched only when the file's HMrgMd is "2".
				// 151 is searched only for "R".
				rtn = selectHMFile( "140" );
				if(sakiInfo!=null || rtn!=0)return rtn;

				if( "R".equals(sndkbn) ){
				rtn = selectHMFile( "151" );
		    	if(sakiInfo!=null || rtn!=0)return rtn;
				}

		    rtn = selectHMFile( "152,153" );
		    if(sakiInfo!=null || rtn!=0)return rtn;
			}

			//5)FileMngInfor where the transfer type is WAIT.
			if ( "W".equals(sndkbn)) {
				// Wait (030) destinations are searched only for "W".
				rtn = selectHMFile( "030" );
				if(sakiInfo!=null || rtn!=0)return rtn;
			}
			TraceLog.println(TraceLog.DEBUG_1,"#selectHMFile() end. ",this);
		}
    	// 0 with sakiInfo null means no destination was found, and updateHMFile4start will insert
    	// one.
    	return rtn;
    }

    /**
     * Method to acquire the save file.
     * Output the index exception in the error log.
     * @param flsts File application status.
     * @return 0 = OK.
     * <ul>
     * <li>-1= failed.</li>
     * </ul>
     */
    private int selectHMFile( String flsts ){
		infoFILEMNG.setFlSts( flsts );
		try{
		sakiInfo = tableFILEMNG.selectTopByTermIdPlus( infoFILEMNG );
		}catch(JFTTableException e){
			this.exception = e;
			this.writeULog("JFTPM009E" , infoFILEMNG.getFileKeyInfo() , e);
			return -1;
		}
		TraceLog.println(TraceLog.DEBUG_1,"pass selectTopByTermIdPlus. with "+flsts,this);
		return 0;
    }

    /**
     * Method to acquire the save file.
     * Output the select exception in the error log.
     * @param flsts File application status.
     * @param wstrymdhm File proposed time.
     * @return 0 = successfully ended.
     * -1 = failed.
     */
    private int selectHMFile( String flsts , String wstrymdhm  ){
    	infoFILEMNG.setFlSts( flsts );
		infoFILEMNG.setStrYmdhm( wstrymdhm );
		try{
			if( "S".equals(sndkbn) ){
				sakiInfo = tableFILEMNG.selectTopByTermIdStrymd( infoFILEMNG );
				TraceLog.println(TraceLog.DEBUG_1,"pass selectTopByTermIdStrymd. with "+flsts+","+wstrymdhm,this);
			}
			else{
				sakiInfo = tableFILEMNG.selectTopByTermIdPlusPast( infoFILEMNG );
				TraceLog.println(TraceLog.DEBUG_1,"pass selectTopByTermIdPlusPast. with "+flsts+","+wstrymdhm,this);
			}
	    }catch(JFTTableException e){
			this.exception = e;
			this.writeULog("JFTPM009E" , infoFILEMNG.getFileKeyInfo() , e);
			return -1;
	    }
	    return 0;
    }

    /**
     * Determines the transfer distinction of a merge request.
     * @param pMrgReqInfo
     * @return "R", "W", another transfer distinction, a future send starting time, or null when the file is not found.
     * @throws JFTTableException
     */
    private String editSndkbn( FdiPMrgReqInfo pMrgReqInfo )throws JFTTableException{
		// ReqKbn 2 and 3 decide the distinction without reading the file record.
		if( "2".equals(pMrgReqInfo.getReqKbn()) )return "R";
		if( "3".equals(pMrgReqInfo.getReqKbn()) )return "W";
		// The selectByPk below replaces the shared holder and may leave it null. This check puts a
		// holder back on the next call.
		if(infoFILEMNG==null)
			infoFILEMNG = (FdiFileMngInfo)((FaAOBase)ao).getInfo(FaAOBase.DB_FILEMNG);
		infoFILEMNG.clear();
		infoFILEMNG.setTermId( pMrgReqInfo.getTermId() );
		infoFILEMNG.setUnyoId( pMrgReqInfo.getUnyoId() );
		infoFILEMNG.setRegYmd( pMrgReqInfo.getRegYmd() );
		infoFILEMNG.setLoadNo( pMrgReqInfo.getLoadNo() );
		infoFILEMNG = tableFILEMNG.selectByPk( infoFILEMNG );
		if( infoFILEMNG==null ) return null;
		// nowYMDHM must already be set; selectHKFiles sets it first. Both values are fixed-width
		// yyyyMMddHHmm strings, so string order is time order. A start time still in the future
		// comes back as the time string itself, which callers tell apart from "R" and "W".
		if( "S".equals(infoFILEMNG.getSndKbn()) || ("T".equals(infoFILEMNG.getStrDrcKbn()) && !"W".equals(infoFILEMNG.getSndKbn()))  ){
			//A send starting time still in the future is returned, otherwise "R".
			if( nowYMDHM.compareTo(infoFILEMNG.getStrYmdhm()) < 0 )return infoFILEMNG.getStrYmdhm();
			else return "R";
		}
		return infoFILEMNG.getSndKbn();
    }

    /**
     * Update a "transferring" to the file state of the integration destination file.
     * When there is no destination file, it is inserted.
     * @return
     * <ul>
     * <li>0:Successfully ended.</li>
     * <li>-1:Table select/update failed.</li>
     * </ul>
     */
    public int updateHMFile4start(){
		TraceLog.println(TraceLog.DEBUG_1,"#updateHMFile4start() start. ",this);
		onComFlg = false;
		// A destination that has to be inserted always needs a scheduler addition, and needs no
		// wait for a schedule record.
		if( sakiInfo==null ){//When there is no saving, insert.
			addSchFlg = true;
			isScheduled = 0;
			return insertSakiFile();
		}
		else{
			// A destination already at 121 also needs a scheduler addition.
			if( "121".equals(sakiInfo.getFlSts()) ){
				addSchFlg = true;
			}
		}
		// -1 comes from loadFileInfo and means not yet decided for this key. Statuses 110, 130,
		// 151 and 152 mark a destination that is expected to have a schedule record.
		if( isScheduled == -1 ){
			if("110".equals(sakiInfo.getFlSts()) || "130".equals(sakiInfo.getFlSts()) || "152".equals(sakiInfo.getFlSts()) || "151".equals(sakiInfo.getFlSts()) ){
					isScheduled = 1;
			}else{
				isScheduled = 0;
			}
		}
		// Status 140 leaves the destination untouched. The method returns 0 with onComFlg set,
		// which callers check through isOnCommunication.
		if("140".equals(sakiInfo.getFlSts())){
			TraceLog.println(TraceLog.DEBUG_1,"#updateHMFile4start() end with onCommunication. FLSTS="+sakiInfo.getFlSts(),this);
			onComFlg = true;
			return 0;
		}
		else{
			// Statuses 151 to 153 with job change status 2 or 3 are also left untouched.
			if( ("152".equals(sakiInfo.getFlSts()) || "151".equals(sakiInfo.getFlSts()) || "153".equals(sakiInfo.getFlSts()) ) &&
				 ( "2".equals(sakiInfo.getJobChnSts()) || "3".equals(sakiInfo.getJobChnSts()) ) ){//Job change is requested.
					TraceLog.println(TraceLog.DEBUG_1,"#updateHMFile4start() end with onCommunication. FLSTS="+sakiInfo.getFlSts()+" JobChnSts="+sakiInfo.getJobChnSts(),this);
					onComFlg = true;
					return 0;
			}
		}
		//Acquire the schedule.
		FdiScheduleInfo schInfo = null;
		if( "C".equals(supportFM.infoFILE.getStrDrcKbn()) || this.isUseSky() ){
    		//Acquisition of information.
			FdiFileKeyInfo keyInfo = sakiInfo.getFileKeyInfo();
			try{
				schInfo = schTable.selectByPk4Update( keyInfo );
				// When a schedule record is expected but missing, the read repeats up to three
				// times, one second apart.
				if (isScheduled == 1 && schInfo == null) {
					int ntry = 0;
					int nmaxtry = 3; // seconds
					while (ntry < nmaxtry && schInfo == null) {
						try {
							Thread.sleep(1000L);
						} catch(Exception e) {}
						schInfo = schTable.selectByPk4Update( keyInfo );
						ntry ++;
					}
				}
				// Cleared after the first lookup, so the wait happens at most once per key.
				isScheduled = 0;
			}catch(JFTTableException e){
				this.exception = e;
				TraceLog.println(TraceLog.FATAL, "updateHMFile4start", e);
				this.writeULog("JFTPM011E" , keyInfo , e);
			    return -1;
			}
		}
		FdiFileMngInfo fileMngInfo = null;
		//Before processing, the state is checked once more.
		try{
			// The destination row is read again under lock. Any change of HdSts or FlSts since the
			// search means another process has taken it.
			fileMngInfo = tableFILEMNG.selectByPk4Update(sakiInfo);
			if(fileMngInfo==null || !fileMngInfo.getHdSts().equals(sakiInfo.getHdSts()) || !fileMngInfo.getFlSts().equals(sakiInfo.getFlSts())){
			    //State or status of file is already changed.
				onComFlg = true;
				TraceLog.println(TraceLog.DEBUG_1,"#updateHMFile4start() end with onCommunication. FLSTS="+(fileMngInfo==null?null:fileMngInfo.getFlSts())+"HdSts="+(fileMngInfo==null?null:fileMngInfo.getHdSts()),this);
				return 0;
			}
		}catch(JFTTableException e){
			this.exception = e;
		    this.writeULog("JFTPM009E" , sakiInfo.getFileKeyInfo() , e);
			TraceLog.println(TraceLog.WARNER, "JFTPM009E updateHMFile4start() failed. ", this, e);
		    return -1;
		}
		FdiFileKeyInfo keyInfo = sakiInfo.getFileKeyInfo();
		try{
			if(schInfo!=null){
			    // A schedule with PrsSts "2" has already started, so the destination is left
			    // alone.
			    if("2".equals(schInfo.getPrsSts())){
			    	//Already schedule processing start.
					onComFlg = true;
					TraceLog.println(TraceLog.DEBUG_1,"#updateHMFile4start() end with onCommunication.PrsSts="+schInfo.getPrsSts(),this);
			    	return 0;
			    }
			    else {
			    	// A schedule that has not started is deleted, and addSchFlg makes
			    	// kickScheduler register it again after the merge.
			    	schTable.deleteByPk( keyInfo );
		    		TraceLog.println(TraceLog.USER_1, "Schedule deleted :"+keyInfo.toString(), this);
		    		addSchFlg = true;
		    	}
			}
		}catch(JFTTableException e){
			this.exception = e;
			TraceLog.println(TraceLog.FATAL, "updateHMFile4start", e);
			this.writeULog("JFTPM011E" , keyInfo , e);
		    return -1;
		}
		// temAct Flag preparation
		if( "T".equals(supportFM.infoFILE.getStrDrcKbn()) ){
			FdiTermActInfo workTERMACT = new FdiTermActInfo();
			workTERMACT.setTermId(sakiInfo.getTermId());
			workTERMACT.setUnyoId(sakiInfo.getUnyoId());
			workTERMACT.setRegYmd(sakiInfo.getRegYmd());
			workTERMACT.setLoadNo(sakiInfo.getLoadNo());
			try{
				FdiTermActInfo temActInfo = actTable.selectByPk4Update( workTERMACT );
				if(temActInfo!=null){
			    	// Only term activation statuses 130, 110, 121 and 153 may go on. Any other
			    	// status ends here with onComFlg set.
			    	if( !"130".equals(temActInfo.getFlSts()) && !"110".equals(temActInfo.getFlSts()) && !"121".equals(temActInfo.getFlSts())  && !"153".equals(temActInfo.getFlSts())){
						onComFlg = true;
						TraceLog.println(TraceLog.DEBUG_1,"#updateHMFile4start() end with onCommunication.temAct.Flsts="+temActInfo.getFlSts(),this);
			    		return 0;
			    	}
					// Updated only when a term activation record exists; none is inserted here.
					actTable.updateFlStsByPk( workTERMACT , "121" );
				}

			}catch(JFTTableException e){
				this.exception = e;
				this.writeULog("JFTPM012E" , workTERMACT , e);
				TraceLog.println(TraceLog.WARNER, "JFTPM012E updateHMFile4start() failed. ", this, e);
				return -1;
			}
		}
		//Destination information update
		try{
        	// 121 marks the destination as being merged, which is the status selectHMFile looks
        	// for first.
        	fileMngInfo.setFlSts("121");
			tableFILEMNG.updateFlStsByPk(fileMngInfo);
		}catch(JFTTableException e){
			this.exception = e;
			this.writeULog("JFTPM009E" , sakiInfo.getFileKeyInfo() , e);
			TraceLog.println(TraceLog.WARNER, "JFTPM009E updateHMFile4start() failed. ", this, e);
			return -1;
		}
		TraceLog.println(TraceLog.DEBUG_1,"#updateHMFile4start() end. ",this);
		// The destination already exists, so its AS2 record is updated rather than inserted.
		return(this.updateAS2Siji( false ));
    }

    /**
     * Insert a file to do for the object.
     * Insert the merge destination file in the file management table, edited from the first source file information.
     * @return 0 = successfully ended.
     * <ul>
     * <li>-1= the insert failed.</li>
     * </ul>
     */
    private int insertSakiFile(){
		TraceLog.println(TraceLog.DEBUG_1,"#insertSakiFile() start. ",this);
    	FuPathName fuPathName = null;
    	try{
			// The numbering is loaded for the unyo ID of the first request.
			supportFM.load( null, motoFileList.get(0).getUnyoId(), null, FaAOBase.DB_FILE | FaAOBase.DB_BUSINESS | FaAOBase.DB_LOAD | FaAOBase.DB_NAME );
			fuPathName = supportFM.getNumbers( null, supportFM.infoNAME.getGmId(), FamSupportFileMng.LD_LDNOFLNO , 1 );
    	}catch(JFTTableException e){
			this.exception = e;
			this.writeULog("JFTPM013E" , motoFileList.get(0).getFileKeyInfo() , e);
			TraceLog.println(TraceLog.WARNER, "JFTPM013E failed to load table. key="+motoFileList.get(0), this, e);
			return -1;
    	}catch(JFTAOMainException e){
			this.writeULog("JFTPM013E" , motoFileList.get(0).getFileKeyInfo() , e);
			TraceLog.println(TraceLog.WARNER, "JFTPM013E failed get pathname. key="+motoFileList.get(0), this, e);
			return -1;
    	}
		infoFILEMNG.clear();
		editDateTime();
		editTable( fuPathName );
		try{
			//File management information push.
			insert();
			// sakiInfo is read back by the key just inserted, so later steps work on the stored
			// row.
			sakiInfo = tableFILEMNG.selectByPk( infoFILEMNG );
		}catch(JFTTableException e){
			this.exception = e;
			this.writeULog("JFTPM014E" , infoFILEMNG.getFileKeyInfo() , e);
			TraceLog.println(TraceLog.WARNER, "JFTPM014E failed insert jftfilemng with JFTTableException."+"key="+infoFILEMNG, this, e);
			return -1;
		}catch(JFTAOMainException e){
			this.exception = e;
			this.writeULog("JFTPM014E" , infoFILEMNG.getFileKeyInfo() , e);
			TraceLog.println(TraceLog.WARNER, "JFTPM014E failed insert jftfilemng with JFTAOMainException."+"key="+infoFILEMNG, this, e);
			return -1;
		}
		TraceLog.println(TraceLog.DEBUG_1,"#insertSakiFile() end. ",this);
    	// A new destination gets the AS2 record inserted under its key.
    	return(this.updateAS2Siji( true ));
    }

    /**
     * Editing a file management table.
     * The merge destination file is edited from the first source file information.
     * @param pathname Secured physical roll package file name.
     */
    private void editTable( FuPathName pathname ){
		// Counts start at zero and are filled by physicalMerge. FlSts 121 makes this new
		// destination count as being merged.
		infoFILEMNG.setUpdCnt( 1 );
		infoFILEMNG.setFlKbn( "HM" );
		infoFILEMNG.setTermId( firstMotoInfo.getTermId() );
		infoFILEMNG.setUnyoId( firstMotoInfo.getUnyoId() );
		infoFILEMNG.setGmId( firstMotoInfo.getGmId() );
		infoFILEMNG.setShGmKbn( firstMotoInfo.getShGmKbn() );
	    infoFILEMNG.setFlSts( "121" );
		infoFILEMNG.setHdSts( firstMotoInfo.getHdSts() );
		infoFILEMNG.setDltYmdhm( firstMotoInfo.getDltYmdhm() );
		infoFILEMNG.setSvYmdh( firstMotoInfo.getSvYmdh() );
		infoFILEMNG.setWrnYmd( firstMotoInfo.getWrnYmd() );
		infoFILEMNG.setStrYmdhm( firstMotoInfo.getStrYmdhm() );
		infoFILEMNG.setStrPrrt( firstMotoInfo.getStrPrrt() );
		infoFILEMNG.setStrDrcKbn( firstMotoInfo.getStrDrcKbn() );
		infoFILEMNG.setSndKbn( firstMotoInfo.getSndKbn() );
		infoFILEMNG.setMaxRetryCnt( firstMotoInfo.getMaxRetryCnt() );
		infoFILEMNG.setFlPrtKbn( firstMotoInfo.getFlPrtKbn() );
		infoFILEMNG.setFlExpKbn( firstMotoInfo.getFlExpKbn() );
		infoFILEMNG.setHMrgKbn( firstMotoInfo.getHMrgKbn() );
		infoFILEMNG.setHMrgMth( firstMotoInfo.getHMrgMth() );
		infoFILEMNG.setPhsFlNm( pathname.getAbsolute() );
		//File integration number is 0.
		infoFILEMNG.setMrgFlCnt( (short)0 );
		//Record counts start at 0.
		infoFILEMNG.setPhsRecCnt( 0 );
		infoFILEMNG.setDRecCnt( 0 );
		infoFILEMNG.setPrtRecSum( 0 );
		infoFILEMNG.setFlSize( 0L );
		infoFILEMNG.setHCnt( firstMotoInfo.getHCnt() );
		infoFILEMNG.setRetryLCnt( firstMotoInfo.getRetryLCnt() );
		infoFILEMNG.setCmLTxtSum( firstMotoInfo.getCmLTxtSum() );
		infoFILEMNG.setStrYmdhms( firstMotoInfo.getStrYmdhms() );
		infoFILEMNG.setEndYmdhms( firstMotoInfo.getEndYmdhms() );
		infoFILEMNG.setGmYmd( firstMotoInfo.getGmYmd() );
		infoFILEMNG.setSmNo( firstMotoInfo.getSmNo() );
		infoFILEMNG.setEndCd( firstMotoInfo.getEndCd() );
		//Source-specific items are cleared for an HM file.
		infoFILEMNG.setSTermId( null );
		infoFILEMNG.setSUnyoId( null );
		infoFILEMNG.setSRegYmd( null );
		infoFILEMNG.setSLoadNo( 0 );
		infoFILEMNG.setUsrTermId( null );
		infoFILEMNG.setUsrSPhsFlNm( null );
		infoFILEMNG.setUsrInfo( null );
		infoFILEMNG.setJobChnSts( "1" );
	}
	
    /**
     * Update the predecessors and successors file table of AS2 command.
     * The record of the last source file is inserted or updated with the key of the HM file.
     * @return
     * <ul>
     * <li>0: Successfully ended.</li>
     * <li>-1:JFTAS2SIJITable select/update failed.</li>
     * </ul>
     */
    private int updateAS2Siji( boolean insert ){
		TraceLog.println(TraceLog.DEBUG_1,"#updateAS2Siji() start. ",this);
    	FdiAs2SijiInfo as2SijiInfo = null;
		// Only the last source request's AS2 record is carried to the destination.
		FdiFileKeyInfo fileKeyInfo = motoFileList.get( motoFileList.size() - 1 ).getFileKeyInfo(); 
		try{
			as2SijiInfo = as2SijiTable.selectByPk(fileKeyInfo);
		}catch (JFTTableException e) {
		    exception = e;
		    this.writeULog("JFTPM015E" , fileKeyInfo , e);
			TraceLog.println(TraceLog.WARNER,"JFTPM015E select failed. "+fileKeyInfo, this);
		    return -1;
		}
		if( as2SijiInfo!=null ){
			// The record's key is replaced by the destination key. Nothing is written when the
			// source has no record.
			as2SijiInfo.setFileKeyInfo( sakiInfo );
			// Insert for a newly inserted destination; otherwise the record under the destination
			// key is updated.
			if( insert ){
				try{
					as2SijiTable.insert( as2SijiInfo );
				}catch (JFTTableException e) {
				    exception = e;
				    this.writeULog("JFTPM016E" , fileKeyInfo , e);
					TraceLog.println(TraceLog.WARNER,"JFTPM016E insert failed. "+fileKeyInfo, this);
				    return -1;
				}
			}
			else{
				try{
					as2SijiTable.updateByPk( as2SijiInfo );
				}catch (JFTTableException e) {
				    exception = e;
				    this.writeULog("JFTPM017E" , fileKeyInfo , e);
					TraceLog.println(TraceLog.WARNER,"JFTPM017E update failed. "+fileKeyInfo, this);
				    return -1;
				}
			}
		}
		TraceLog.println(TraceLog.DEBUG_1,"#updateAS2Siji() end. ",this);
    	return 0;
    }

    /**
     * Update the management information of the merge destination file.
     * @return
     * <ul>
     * <li>0:Successfully ended.</li>
     * <li>-1:Table select/insert/update failed.</li>
     * <li>-3:The file isn't proper.</li>
     * </ul>
     */
    public int updateHMFile4End(){
		TraceLog.println(TraceLog.DEBUG_1,"#updateHMFile4End() start. ",this);
    	int rtn = 0;
		FdiFileKeyInfo keyInfo = sakiInfo.getFileKeyInfo();

		FdiScheduleInfo	schInfo = null;
		if( "C".equals(supportFM.infoFILE.getStrDrcKbn()) || this.isUseSky() ){
			try{
				schInfo = schTable.selectByPk4Update( keyInfo );
			}catch(JFTTableException e){
				this.exception = e;
				TraceLog.println(TraceLog.FATAL, "updateHMFile4End", e);
				this.writeULog("JFTPM011E" , keyInfo , e);
			    return -1;
			}
		}
		infoFILEMNG.clear();//hold information chunk clear.
		infoRESULT.clear();

		infoFILEMNG.setFileKeyInfo( keyInfo );
		infoRESULT.setFileKeyInfo( keyInfo );
		// "W" gives file status 030 and result status 30. All others give 110 and 40.
		if( "W".equals(sndkbn) ){
			infoFILEMNG.setFlSts( "030" );
			infoRESULT.setFlSts( "30" );
		}
		else{
			infoFILEMNG.setFlSts( "110" );
			infoRESULT.setFlSts( "40" );
		}
		// For a destination at status 152, the dates, priority and retry count come from the first
		// source instead of the destination.
		if( !"152".equals(sakiInfo.getFlSts()) ){
			infoFILEMNG.setSvYmdh( sakiInfo.getSvYmdh() );
			infoRESULT.setSvYmdh( sakiInfo.getSvYmdh() );
			infoFILEMNG.setWrnYmd( sakiInfo.getWrnYmd() );
			infoFILEMNG.setStrYmdhm( sakiInfo.getStrYmdhm() );
			infoRESULT.setStrYmdhm( sakiInfo.getStrYmdhm() );
			infoFILEMNG.setStrPrrt( sakiInfo.getStrPrrt() );
			infoRESULT.setStrPrrt( sakiInfo.getStrPrrt() );
			infoFILEMNG.setRetryLCnt( sakiInfo.getRetryLCnt() );
		}
		else{
			//Take the values of the first source file.
			infoFILEMNG.setSvYmdh( firstMotoInfo.getSvYmdh() );
			infoRESULT.setSvYmdh( firstMotoInfo.getSvYmdh() );
			infoFILEMNG.setWrnYmd( firstMotoInfo.getWrnYmd() );
			infoFILEMNG.setStrYmdhm( firstMotoInfo.getStrYmdhm() );
			infoRESULT.setStrYmdhm( firstMotoInfo.getStrYmdhm() );
			infoFILEMNG.setStrPrrt( firstMotoInfo.getStrPrrt() );
			infoRESULT.setStrPrrt( firstMotoInfo.getStrPrrt() );
			infoFILEMNG.setRetryLCnt( firstMotoInfo.getRetryLCnt() );			
		}
		// Counts and size come from sakiInfo as physicalMerge left them.
		infoFILEMNG.setMrgFlCnt( sakiInfo.getMrgFlCnt() );
		infoFILEMNG.setPhsRecCnt( sakiInfo.getPhsRecCnt() );
		infoFILEMNG.setDRecCnt( sakiInfo.getDRecCnt() );
		infoFILEMNG.setPrtRecSum( sakiInfo.getPrtRecSum() );
		infoFILEMNG.setFlSize( sakiInfo.getFlSize() );//Taken from the physical merge file size.
		try{
			// 0 rows updated gives -3, while a table error gives -1.
			if( tableFILEMNG.updateStrYmdhmPlusByPk( infoFILEMNG ) == 0 ){
				TraceLog.println(TraceLog.WARNER, "No such sakiInfo update. key="+infoFILEMNG , this);
				this.writeULog("JFTPM018E" , keyInfo );
				return -3;
			}
		}catch(JFTTableException e){
			this.exception = e;
			TraceLog.println(TraceLog.WARNER, "update sakiInfo failed. key="+infoFILEMNG, this, e);
			this.writeULog("JFTPM018E" , keyInfo , e);
			return -1;
		}
		//Result information update.
		try{
			if( tableRESULT.updateStrYmdhmPlusByPk( infoRESULT ) == 0 ){
				TraceLog.println(TraceLog.WARNER, "No such SakiResult. key="+infoRESULT , this);
				this.writeULog("JFTPM019E" , keyInfo );
				return -3;
			}
		}catch(JFTTableException e){
			this.exception = e;
			TraceLog.println(TraceLog.WARNER, "update SakiResult failed. key="+infoRESULT, this, e);
			this.writeULog("JFTPM019E" , keyInfo , e);
			return -1;
		}
		// History rows are written after both status updates. A failure here returns with those
		// updates already made.
		if((rtn=this.insertHaisinMergeTable()) != 0){
			TraceLog.println(TraceLog.WARNER, "insertHaisinMergeTable() break rtn="+rtn, this);
			return rtn;
		}

		// A wait destination ends here. addSchFlg is cleared so no scheduler addition follows.
		if( "W".equals(sndkbn) ){
			TraceLog.println(TraceLog.DEBUG_1,"#updateHMFile4End() end with sndkbn is WAIT. ",this);
			addSchFlg = false;
			return 0;
		}
		// Only term-started destinations get a term activation record and the completion steps
		// below.
		if("T".equals(sakiInfo.getStrDrcKbn())){
			if((rtn=updateTermKidoTable()) != 0){
				TraceLog.println(TraceLog.WARNER, "updateTermKidoTable() break rtn="+rtn, this);
				return rtn;
			}
			String sakiTermId = sakiInfo.getTermId();
			try{
				supportFM.load(sakiTermId, null, null, FaAOBase.DB_TERM);
			}catch(JFTTableException e){
				this.exception = e;
				TraceLog.println(TraceLog.WARNER, "select Term failed. with JFTTableException sakiTermId="+sakiTermId, this, e);
				this.writeULog("JFTPM020E" , sakiTermId+","+sakiInfo.getFileKeyInfo() , e);
				return -1;
			}catch(JFTAOMainException e){
				this.exception = e;
				TraceLog.println(TraceLog.WARNER, "select Term failed. with JFTAOMainException sakiTermId="+sakiTermId, this, e);
				this.writeULog("JFTPM020E" , sakiTermId+","+sakiInfo.getFileKeyInfo() , e);
				// A JFTAOMainException from loading the term gives -3; a table error gives -1.
				return -3;
			}
			if( !isUseSky() ){
				TraceLog.println(TraceLog.DEBUG_1,"#updateHMFile4End() sendMsg to proc manager. ",this);

				// One completion message is sent for each source merged in this pass.
				for( FdiFileMngInfo motoInfo : hMrgBfInfoList){
					supportProc.sendMsgFromHaisinPMergeKanryo( motoInfo , sakiInfo , infoFILEMNG , supportFM );
				}

				//Mail Send Flag
				if( isMailSend ){
					TraceLog.println(TraceLog.DEBUG_1,"#updateHMFile4End() sendMessage to MAILSEND. ",this);
					FmMngKeyMsg msg = new FmMngKeyMsg( sakiInfo.getFileKeyInfo() );
					try{
						((FaAOBase)this.getAO()).sendMessage( AONM_MAILSEND, msg );
					}catch(Exception e){
						this.exception = e;
						this.writeULog("JFTPM035E", sakiInfo.getFileKeyInfo());
						TraceLog.println(TraceLog.WARNER, "MailSend failed.", this, e);
						return -1;
					}
				}
				TraceLog.println(TraceLog.DEBUG_1,"#updateHMFile4End() end with UseSky. ",this);
				addSchFlg = false;
				return 0;
			}
		}
		// For center-started destinations, and for term-started ones over Sky, addSchFlg stays as
		// updateHMFile4start left it, for kickScheduler.
		TraceLog.println(TraceLog.DEBUG_1,"#updateHMFile4End() end. ",this);
    	return 0;
    }
    
    /**
     * Scheduler addition request send
     * @param fileMngInfo
     * @throws Exception
     */
    private void sendScheAddReq( FdiFileMngInfo fileMngInfo )throws Exception{
		TraceLog.println(TraceLog.DEBUG_1,"#sendScheAddReq() start. ",this);

		// Center-activated files go to the sending scheduler, all others to the receiving
		// scheduler.
		FmScheAddReq msg = new FmScheAddReq( fileMngInfo.getFileKeyInfo() );
		msg.setComplete( true );
		//Center-activated files go to the sending scheduler, others to the receiving scheduler.
		String sendAONm = fileMngInfo.isCenterActFile() ? AONM_HASSINSCH : AONM_TYAKUSINSCH;
		((FaAOBase)this.getAO()).sendMessage(sendAONm,msg);

		TraceLog.println(TraceLog.DEBUG_1,"#sendScheAddReq() end. ",this);
	}
    
    /**
     * Update or insert the TERM activation record of the merge destination file.
     * @return
     * <ul>
     * <li>0:Successfully ended.</li>
     * <li>-1:FdJFTTermActTable update failed.</li>
     * </ul>
     */
    private int updateTermKidoTable(){
		TraceLog.println(TraceLog.DEBUG_1,"#updateTermKidoTable() start. ",this);
    	FaAOBase ao = (FaAOBase) this.getAO();
		// A shared holder from the AO, cleared before use.
		FdiTermActInfo workTERMACT = (FdiTermActInfo) ao.getInfo( FaAOBase.DB_TERMACT );
		workTERMACT.clear();//hold information chunk clear.
		workTERMACT.setTermId( sakiInfo.getTermId() );
		workTERMACT.setUnyoId( sakiInfo.getUnyoId() );
		workTERMACT.setRegYmd( sakiInfo.getRegYmd() );
		workTERMACT.setLoadNo( sakiInfo.getLoadNo() );
		try{
			FdiTermActInfo temActInfo = actTable.selectByPk4Update( workTERMACT );
			if(temActInfo!=null){
				// An existing record keeps its resend distinction and takes the destination's
				// start time.
				workTERMACT.setStrYmdhm( sakiInfo.getStrYmdhm() );
				workTERMACT.setFlSts( "110" );
				workTERMACT.setRsndKbn( temActInfo.getRsndKbn() );
				actTable.updateStrYmdhmPlusByPk( workTERMACT ); 
			}
			else{
				workTERMACT.setUpdCnt( 1 );
				// A new record takes its start time from infoFILEMNG, which updateHMFile4End has
				// just filled.
				workTERMACT.setStrYmdhm( infoFILEMNG.getStrYmdhm() );
				workTERMACT.setTermId( sakiInfo.getTermId() );
				workTERMACT.setFlKbn( sakiInfo.getFlKbn() );
				workTERMACT.setGmId( sakiInfo.getGmId() );
				workTERMACT.setShGmKbn( sakiInfo.getShGmKbn() );
				workTERMACT.setHdSts( sakiInfo.getHdSts() );
				workTERMACT.setFlPrtKbn( sakiInfo.getFlPrtKbn() );
				workTERMACT.setPhsFlNm( sakiInfo.getPhsFlNm() );
				workTERMACT.setStrYmdhms( null );
				workTERMACT.setEndYmdhms( null );
				workTERMACT.setFlSts( "110" );
				workTERMACT.setRsndKbn( "0" );
				// 0 rows inserted gives -1.
				int inserted = actTable.insert( workTERMACT );
				if( inserted == 0 ){
					this.writeULog("JFTPM021E" , sakiInfo.getFileKeyInfo());
					TraceLog.println(TraceLog.WARNER, "Can not insert TermAct. key="+workTERMACT, this);
					return -1;
				}
			}
		}catch(JFTTableException e){
			this.exception = e;
			TraceLog.println(TraceLog.WARNER, "update TermAct failed. key="+workTERMACT, this, e);
			this.writeULog("JFTPM022E" , infoFILEMNG.getFileKeyInfo() , e);
			return -1;
		}
		TraceLog.println(TraceLog.DEBUG_1,"#updateTermKidoTable() end ",this);
    	return 0;
    }

    /**
     * Update a merge history table.
     * Insert a merge history record for each source file merged into the integration destination file.
     * @return
     * <ul>
     * <li>0:Successfully ended.</li>
     * <li>-1:FdJFTHMrgTable insert failed.</li>
     * </ul>
     */
    private int insertHaisinMergeTable(){
		TraceLog.println(TraceLog.DEBUG_1,"#insertHaisinMergeTable() start ",this);

		int bInfoCnt = hMrgBfInfoList.size();
		FdiHMrgInfo hMrgInfo = new FdiHMrgInfo();
		hMrgInfo.clear();//hold information chunk clear.
		hMrgInfo.setTermId( sakiInfo.getTermId() );
		hMrgInfo.setUnyoId( sakiInfo.getUnyoId() );
		hMrgInfo.setRegYmd( sakiInfo.getRegYmd() );
		hMrgInfo.setLoadNo( sakiInfo.getLoadNo() );
		//All integration object file registration.
		for( FdiFileMngInfo bInfo : hMrgBfInfoList ){
			hMrgInfo.setFlKbn( bInfo.getFlKbn() );
			hMrgInfo.setMrgTermId( bInfo.getTermId() );
			hMrgInfo.setMrgUnyoId( bInfo.getUnyoId() );
			hMrgInfo.setMrgRegYmd( bInfo.getRegYmd() );
			hMrgInfo.setMrgLoadNo( bInfo.getLoadNo() );
			hMrgInfo.setMrgPhsFlNm( bInfo.getPhsFlNm() );
			hMrgInfo.setMrgPhsRecCnt( bInfo.getPhsRecCnt() );
			hMrgInfo.setMrgDRecCnt( bInfo.getDRecCnt() );
			hMrgInfo.setMrgPrtRecCnt( bInfo.getPrtRecSum() );
			hMrgInfo.setMrgSndTermId( bInfo.getUsrTermId() );
			hMrgInfo.setSvYmd( null );
			hMrgInfo.setDltKbn( "1" );
			hMrgInfo.setGmId( bInfo.getGmId() );
			//Merge number counted back from the file integration number.
			hMrgInfo.setMrgNo( sakiInfo.getMrgFlCnt() - --bInfoCnt );
			hMrgInfo.setStrYmdhms( null );
			hMrgInfo.setEndYmdhms( null );
			hMrgInfo.setStrTxtNo( null );
			hMrgInfo.setStrBlkNo( null );
			hMrgInfo.setStrBlkAdj( null );
			hMrgInfo.setEndTxtNo( null );
			hMrgInfo.setEndBlkNo( null );
			hMrgInfo.setUsrInfo( bInfo.getUsrInfo() );
			try{
				if( mrgTable.insert( hMrgInfo )==0 ){
					TraceLog.println(TraceLog.WARNER, "Can not insert HMrg. key="+hMrgInfo, this);
					this.writeULog("JFTPM023E" ,bInfo.getFileKeyInfo()+","+ sakiInfo.getFileKeyInfo() );
					return -1;
				}
			}catch(JFTTableException e){
				this.exception = e;
				TraceLog.println(TraceLog.WARNER, "insert HMrg failed. key="+hMrgInfo, this, e);
				this.writeULog("JFTPM023E" ,bInfo.getFileKeyInfo()+","+ sakiInfo.getFileKeyInfo() );
				return -1;
			}
		}
		TraceLog.println(TraceLog.DEBUG_1,"#insertHaisinMergeTable() end ",this);
    	return 0;
    }

    /**
     * aquire onCommunication flag.
     * @return true = leaning communication.
     */
    public boolean isOnCommunication(){
        return onComFlg;
    }

    /**
     * Register the merge wait record with the Seq number of the first merge request as the lower limit.
     * @return
     * <ul>
     * <li>0:Successfully ended.</li>
     * <li>-1:FdJFTPMrgReqWaitTable insert failed.</li>
     * <li>-2:FdJFTPMrgReqWaitTable record not inserted.</li>
     * </ul>
     */
    public int registPMrgReqWait(){
		TraceLog.println(TraceLog.DEBUG_1,"#registPMrgReqWait() start ",this);
		// motoFileList must hold at least one request, since the first entry's sequence number
		// becomes the lower limit.
		String termId = mergeKey.getTermId();
		String unyoId = mergeKey.getUnyoId();
    	//Register
       	FdiPMrgReqWaitInfo pMrgReqWaitInfo = new FdiPMrgReqWaitInfo();
		pMrgReqWaitInfo.setTermId( termId );
		pMrgReqWaitInfo.setUnyoId( unyoId );
		//The Seq number of first file is shown to the minimum.
		pMrgReqWaitInfo.setMinReqSeq( motoFileList.get(0).getReqSeq() );
        try{
    		if( mrWaitTable.insert( pMrgReqWaitInfo ) == 0 ){
    			TraceLog.println(TraceLog.WARNER, "Can not insert PMRGREQWAIT. key="+termId+","+unyoId, this);
    			this.writeULog("JFTPM024E" , termId+","+unyoId );
    			return -2;
    		}
        }catch( JFTTableException e ){
            this.exception = e;
            TraceLog.println(TraceLog.WARNER, "insert PMRGREQWAIT failed. key="+termId+","+unyoId, this, e);
			this.writeULog("JFTPM024E" , termId+","+unyoId );
            return -1;
        }
		TraceLog.println(TraceLog.DEBUG_1,"#registPMrgReqWait() end ",this);
		return 0;
    }

    /**
     * Sets the status of the source files to merging and collects their file management information.
     * @return
     * <ul>
     * <li>0:Successfully ended.</li>
     * <li>-1:File management table select/update failed.</li>
     * </ul>
     */
    public int updateHKFiles4start(){
	TraceLog.println(TraceLog.DEBUG_1,"#updateHKFiles4start() start ",this);
    	// A new list on every call. On failure, the sources before the failing one are already at
    	// 121.
    	hMrgBfInfoList = new ArrayList<FdiFileMngInfo>();
		for( FdiPMrgReqInfo pMrgReqInfo : motoFileList ){
    		infoFILEMNG.clear();
    		infoFILEMNG.setFileKeyInfo( pMrgReqInfo.getFileKeyInfo() );
    		FdiFileMngInfo bInfo = null;
    		try{
    			// Each source is locked and set to 121 before it is added to the list.
    			bInfo = tableFILEMNG.selectByPk4Update( infoFILEMNG );
				if( bInfo==null ){//[JFTPM025E](motoFileList)select error
					this.writeULog("JFTPM025E" , pMrgReqInfo.getFileKeyInfo() );
		    		FaAOBase ao = (FaAOBase) this.ao;
		    		infoFILEMNG = (FdiFileMngInfo) ao.getInfo( FaAOBase.DB_FILEMNG );
					return -1;
				}
		    	bInfo.setFlSts( "121" );
		    	tableFILEMNG.updateFlStsByPk( bInfo );
		    }catch(JFTTableException e){
		    	this.exception = e;
				this.writeULog("JFTPM025E" , pMrgReqInfo.getFileKeyInfo() , e );
				return -1;
		    }
		    hMrgBfInfoList.add( bInfo );
		}
	TraceLog.println(TraceLog.DEBUG_1,"#updateHKFiles4start() end ",this);
    	return 0;
    }
    
    /**
     * Update the status of the merged source files and delete their merge requests.
     * @return
     * <ul>
     * <li>0:Successfully ended.</li>
     * <li>-1:Table select/delete/update failed.</li>
     * <li>-2:The merge request could not be deleted.</li>
     * </ul>
     */
    public int updateHKFiles4End(){
		TraceLog.println(TraceLog.DEBUG_1,"#updateHKFiles4End() start ",this);
    	// The loop assigns select results to the shared holder, which may leave it null. This
    	// check puts one back.
    	if(infoFILEMNG==null)infoFILEMNG = (FdiFileMngInfo)((FaAOBase)this.ao).getInfo(FaAOBase.DB_FILEMNG);
    	for( FdiPMrgReqInfo pMrgReqInfo : motoFileList ){
			FdiFileKeyInfo keyInfo = pMrgReqInfo.getFileKeyInfo();
			infoFILEMNG.clear();
			infoFILEMNG.setFileKeyInfo( keyInfo );
	    	try{
				infoFILEMNG = tableFILEMNG.selectByPk( infoFILEMNG );
				if(infoFILEMNG==null){
					TraceLog.println(TraceLog.WARNER, "can't select jftfilemng. "+keyInfo, this);
					this.writeULog("JFTPM029E", keyInfo);
					return -1;
				}

				// HdSts 2 or 3 stops the whole pass with -1. Sources earlier in the list are
				// already finished.
				String holdDeletedFlag = infoFILEMNG.getHdSts();
				//check holding info
				if("3".equals(holdDeletedFlag) || "2".equals(holdDeletedFlag)){
					TraceLog.println(TraceLog.WARNER, "motoInfo is hold or deleted. "+keyInfo, this);
					this.writeULog("JFTPM030E", keyInfo);
					return -1;
				}
	            
			}catch(JFTTableException e){
		    	this.exception = e;
				TraceLog.println(TraceLog.WARNER, "select jftfilemng failed. key="+keyInfo, this, e);
				this.writeULog("JFTPM029E", keyInfo, e);
		    	return -1;
		    }
	    	String saveDay = null;
			try {
				// The calculator is created once and reused for later sources and calls.
				if( cal==null )cal = new CalcSaveDate(getDBConnection());
				// The save day comes from the term calendar and the file's after-save day count,
				// so it is the same for every source.
				saveDay = cal.getAfterDay( supportFM.infoTERM.getCalId() , supportFM.infoFILE.getAftSvDCnt() );
			} catch (Exception e) {
				this.exception = e;
				TraceLog.println(TraceLog.WARNER, "getAfterDay failed. "+keyInfo, this, e);
				this.writeULog("JFTPM026E", keyInfo, e);
				return -1;
			}
			try {
				updateStatusAndDate( "122", saveDay );
			} catch (JFTTableException e) {
				this.exception = e;
				TraceLog.println(TraceLog.WARNER, "updateStatusAndDate failed. key="+keyInfo, this, e);
				this.writeULog("JFTPM027E", keyInfo, e);
				return -1;
			}catch(JFTAOMainException e){
				this.exception = e;
				TraceLog.println(TraceLog.WARNER, "updateStatusAndDate failed. key="+keyInfo, this, e);
				this.writeULog("JFTPM027E", keyInfo, e);
				return -1;
			}
			//Delete the merge request.
			try {
				// Exactly one merge request row must be deleted; any other count gives -2.
				if( mrTable.deleteByPk( pMrgReqInfo ) != 1 ){
					this.writeULog("JFTPM028E", keyInfo );
					TraceLog.println(TraceLog.WARNER, "can't delete JFTPMERGEREQ", this);
					return -2;
				}
			} catch (JFTTableException e) {
				this.exception = e;
				TraceLog.println(TraceLog.WARNER, "delete JFTPMERGEREQ failed. key="+keyInfo, this, e);
				this.writeULog("JFTPM028E", keyInfo, e);
				return -1;
			}
    	}
    	TraceLog.println(TraceLog.DEBUG_1,"#updateHKFiles4End() end ",this);
    	return 0;
    }

    /**
     * Physical merge.
     * Appends the source files to a work copy of the merge destination file and replaces the destination file with it.
     * The merge destination information is updated.
     * @return
     * <ul>
     * <li>0:Successfully ended.</li>
     * <li>-1:an I/O or table error has occurred.</li>
     * </ul>
     */
    public int physicalMerge(){
		TraceLog.println(TraceLog.INFORMATION, "#physicalMerge() start ",this);
    	// Kept only to log how many files this call added.
    	int fileCount = sakiInfo.getMrgFlCnt();
        FfMergeFileFactory mff = new FfMergeFileFactory();
		FfMergeFileOperator mfo = null;

		//Copy the existing destination file to the work file.
		int count = sakiInfo.getDRecCnt(); 
		File aFile = new File( sakiInfo.getPhsFlNm() );
		String workFilePath = sakiInfo.getPhsFlNm() + WK_MERGE_EXT;
		File aFileWork = new File( workFilePath );
		try{
			// A work file left by an earlier run is removed first. When the destination file does
			// not exist yet, nothing is copied into the work file.
			if( aFileWork.exists() ) aFileWork.delete();
			if( aFile.exists() ) copyFile( aFile, aFileWork );
		}catch(Exception e){
       		this.exception = e;
       		TraceLog.println(TraceLog.WARNER, "file copy failed.", this, e );
       		writeULog("JFTPM034E", sakiInfo+","+aFile);
       		return -1;
       	}
		FdiHMrgInfo hMrgInfo = new FdiHMrgInfo();
		hMrgInfo.clear();
		hMrgInfo.setTermId( sakiInfo.getTermId() );
		hMrgInfo.setUnyoId( sakiInfo.getUnyoId() );
		hMrgInfo.setRegYmd( sakiInfo.getRegYmd() );
		hMrgInfo.setLoadNo( sakiInfo.getLoadNo() );
		//All integration object file registration.
		int listSize = hMrgBfInfoList.size();
		TraceLog.println(TraceLog.INFORMATION, "#physicalMerge() hMrgBfInfoList.size = "+listSize,this);
		FdiFileMngInfo bInfo = null;
		for( int i=0; i<listSize; i++ ){
			bInfo = hMrgBfInfoList.get(i);
			hMrgInfo.setMrgTermId( bInfo.getTermId() );
			hMrgInfo.setMrgUnyoId( bInfo.getUnyoId() );
			hMrgInfo.setMrgRegYmd( bInfo.getRegYmd() );
			hMrgInfo.setMrgLoadNo( bInfo.getLoadNo() );
			try{
	       		if( mrgTable.selectByPk( hMrgInfo )!=null){
	     			writeULog("JFTPM031I" , bInfo.getFileKeyInfo()+","+ sakiInfo.getFileKeyInfo() );
	           		TraceLog.println(TraceLog.INFORMATION, "#physicalMerge() "+bInfo.getFileKeyInfo()+" are already merged to "+sakiInfo.getFileKeyInfo(),this);
	  				// A source that already has a history record for this destination is removed
	  				// from hMrgBfInfoList, not just skipped. insertHaisinMergeTable and the
	  				// completion messages then see only the files merged now. Stepping i and
	  				// listSize back keeps the index on the entry that has moved into this slot.
	  				hMrgBfInfoList.remove(i);
	  				i--;
	  				listSize--;
	  				continue;
	       		}
			}catch(JFTTableException e){
	       		this.exception = e;
	       		TraceLog.println(TraceLog.WARNER, "select JFTHMRG failed. key="+hMrgInfo.getFileKeyInfo(), this, e);
	       		writeULog("JFTPM032E", bInfo.getFileKeyInfo()+","+sakiInfo.getFileKeyInfo());
	       		return -1;
			}
			mff.clear();
			//getting file FileType from here, make object.
			String fxVrKubun = FuRecordType.convToCFVal(supportFM.infoFILE.getFxVrKbn());
			mff.setKey(fxVrKubun);

			TraceLog.println(TraceLog.USER_3,"#physicalMerge() Afile phsRecCnt = "+count,this);
			String bfullpath = bInfo.getPhsFlNm();
			sakiInfo.getPhsFlNm();
			int appendedByte = 0;
			try{
				// All appends go to the work file, so the file named by PhsFlNm stays as it was
				// until the renames after the loop.
				mfo = mff.getObject( workFilePath );
				mfo.setupTermId(supportFM.infoFILE.getTermId());
				// count starts at the destination's data record count and grows by each source's
				// dRecCnt after its append. Each merge call therefore gets the number of data
				// records already in the work file. With 100 records in the destination and
				// sources of 10 and 5, the calls get 100 and then 110.
				appendedByte = mfo.merge( bfullpath, count );
			}catch(final Exception e){
	       		this.exception = e;
	       		TraceLog.println(TraceLog.WARNER, "Merge error. BfrFile="+bInfo.getPhsFlNm()+",AfrFile="+sakiInfo.getPhsFlNm(), this, e);
	       		writeULog("JFTPM033E", bInfo.getFileKeyInfo()+","+bInfo.getPhsFlNm()+","+sakiInfo.getFileKeyInfo()+","+sakiInfo.getPhsFlNm(), e);
	       		return -1;
			}finally{
				// The operator is released after every source, also when the merge throws.
				if( mfo!=null )mfo.finalize();
			}
			// This point-in-time record count.
			count += bInfo.getDRecCnt();
			//Keep the latest save date.
			if( sakiInfo.getSvYmdh().compareTo( bInfo.getSvYmdh() ) < 0 ){
				// The latest save date is kept, together with its own warning date.
				sakiInfo.setSvYmdh( bInfo.getSvYmdh() );
				sakiInfo.setWrnYmd( bInfo.getWrnYmd() );
			}
			// With "S", every destination gets the fixed send start time chosen in selectHKFiles.
			// Otherwise the earliest start time among the destination and its sources wins.
			if( "S".equals(sndkbn) ) sakiInfo.setStrYmdhm( strymdhm );
			else{
				// send date when the oldest files
				if( bInfo.getStrYmdhm().compareTo(sakiInfo.getStrYmdhm()) < 0 )
						sakiInfo.setStrYmdhm( bInfo.getStrYmdhm() );
			}
			//Most high priority level.
			if( bInfo.getStrPrrt() > sakiInfo.getStrPrrt() )sakiInfo.setStrPrrt( bInfo.getStrPrrt() );
			//File integration number.
			sakiInfo.setMrgFlCnt( (short)(sakiInfo.getMrgFlCnt()+1) );
			//The first merged file takes the phsRecCnt of the source file.
			if( sakiInfo.getPhsRecCnt()==0 )sakiInfo.setPhsRecCnt( bInfo.getPhsRecCnt() );
			else sakiInfo.setPhsRecCnt( sakiInfo.getPhsRecCnt()+bInfo.getDRecCnt() );
			// The physical count set just above copies the first source's phsRecCnt whole while
			// the destination is still at 0, and afterwards adds only data records. The data and
			// part sums always add the source's full value. Sources with phsRecCnt 12 / dRecCnt 10
			// and then dRecCnt 5 give phsRecCnt 17 and dRecCnt 15.
			sakiInfo.setDRecCnt( sakiInfo.getDRecCnt()+bInfo.getDRecCnt() );
			sakiInfo.setPrtRecSum( sakiInfo.getPrtRecSum()+bInfo.getPrtRecSum() );
			// The size adds the source's recorded size plus the byte count the merge operator
			// reports for this append.
			sakiInfo.setFlSize( sakiInfo.getFlSize() + bInfo.getFlSize() + appendedByte );
		}
		TraceLog.println(TraceLog.USER_3, "#physicalMerge() merged file replace ",this);
		// Any older backup is removed so the old destination can take the backup name. That name
		// has to be free before the rename below.
		File bkfile = new File(sakiInfo.getPhsFlNm() + WK_MERGE_BACKUP_EXT);
		if(bkfile.exists())bkfile.delete();
		// The old destination must move away before the work file takes its name. The backup stays
		// until deleteBackUpFile or rollbackFile.
		aFile.renameTo(bkfile);//for deleting later.
		aFileWork.renameTo( new File(sakiInfo.getPhsFlNm()) );
		TraceLog.println(TraceLog.INFORMATION, "#physicalMerge() end. "+(sakiInfo.getMrgFlCnt()-fileCount)+" files has merged to "+sakiInfo.getFileKeyInfo(),this);
    	return 0;
    }

    /**
     * Backup file delete.
     */
    public void deleteBackUpFile(){
		TraceLog.println(TraceLog.DEBUG_1,"#deleteBackUpFile() start ",this);
		File bkfile = new File(sakiInfo.getPhsFlNm() + WK_MERGE_BACKUP_EXT);
		// A missing backup is not an error.
		bkfile.delete();
		TraceLog.println(TraceLog.DEBUG_1,"#deleteBackUpFile() end ",this);
    }

    /**
     * recover to before merge line work while abended.
     */
    public void rollbackFile(){
		TraceLog.println(TraceLog.DEBUG_1,"#rollbackFile() start ",this);
    	File mergedfile = new File(sakiInfo.getPhsFlNm());
    	File bkfile = new File(sakiInfo.getPhsFlNm() + WK_MERGE_BACKUP_EXT);
    	try{
	    	// The merged file is removed only when a backup exists. Without a backup, the current
	    	// file stays.
	    	if(mergedfile.exists()&&bkfile.exists())mergedfile.delete();
	        // Copied rather than renamed, so the backup stays until deleteBackUpFile.
	        if(bkfile.exists())copyFile( bkfile, mergedfile );
    	}catch(Exception e){
    		this.exception = e;
    		TraceLog.println(TraceLog.WARNER, "rollbackFile failed.", this, e );
    	}
		TraceLog.println(TraceLog.DEBUG_1,"#rollbackFile() end ",this);
    }

    /**
     * Copies a file.
     * @param src Source file.
     * @param wk Destination file.
     * @exception Exception
     */
     private void copyFile( File src, File wk )throws Exception{
		TraceLog.println(TraceLog.DEBUG_1,"#copyFile() start ",this);
		TraceLog.println(TraceLog.USER_3,"#copyFile() copy "+src.getPath()+"to "+wk.getPath(),this);
		FileInputStream fis = null;
        FileOutputStream fos = null;
        
        try{
            fis = new FileInputStream( src );
            // false truncates any existing destination file.
            fos = new FileOutputStream( wk, false );
            byte[] b = new byte[ BUF_SIZE ];
            // Copying stops when read reports end of stream.
            for( int size; ( size = fis.read( b ) ) > 0; )fos.write( b, 0 , size );
            fos.flush();
        }catch( Exception ex ){
            throw ex;
        }finally{
			// Output is closed before input. Close errors are ignored so that they do not hide an
			// error from the copy.
			if ( fos != null ) try{ fos.close(); } catch ( Exception e ){} 
			if ( fis != null ) try{ fis.close(); } catch ( Exception e ){} 
        }
		TraceLog.println(TraceLog.DEBUG_1,"#copyFile() end ",this);
     }

    /**
     * Exception get.
     * @return exception
     */
    public Exception getException(){
      return exception;
    }
       
    /**
     * Whether the Sky file transfer is used.
     * @return
     */
    private boolean isUseSky(){
		if( !this.supportFM.infoTERM.isUseSky() ){
			return false;
		}
		String flprt = supportFM.infoTERM.getFlShPrt();
		// With the WEB protocol, the result depends on whether the Sky server is reachable now.
		if( flprt.equals("WEB") ){
			return SkyFileOpr.isHookupSkyServer();
		}
		if( flprt.equals("JX_") ){
			// With JX_, term-started files and passes without a first source do not use Sky.
			if( this.firstMotoInfo==null || "T".equals(this.firstMotoInfo.getStrDrcKbn()) ){
				return false;
			}
		}
		return true;
    }

    /**
     *  cleared information.
     */
    public void clear(){
    	// Only the exception, the send start time and the start-wait support are reset. Key,
    	// destination and flags stay as they are.
    	exception = null;
    	strymdhm = null;
    	supportStartWait.clear();
    }

    /**
     * Clears sakiInfo when merging would exceed the file size or record count limits.
     */
    public void clearSakiInfoIfMergeRecCountOverflow(){
    	if(sakiInfo==null)return;

    	long ttl1 = 0;
    	long ttl2 = 0;
    	long ttl3 = 0;
		long flsize = 0;
    	
		// Sources that cannot be read, or that already have a history record, are left out of the
		// totals. Errors here are only logged and do not stop the check.
		for( FdiPMrgReqInfo pMrgReqInfo : motoFileList ){
			FdiFileMngInfo ffmi = new FdiFileMngInfo();
			ffmi.clear();
			ffmi.setFileKeyInfo( pMrgReqInfo.getFileKeyInfo() );
			FdiFileMngInfo bInfo = null;
			try{
				bInfo = tableFILEMNG.selectByPk( ffmi );
	    		if( bInfo==null ){//[JFTPM025E](motoFileList)select error
	    			writeULog("JFTPM025E" , pMrgReqInfo.getFileKeyInfo() );
	    			continue;
	    		}
				FdiHMrgInfo hMrgInfo = new FdiHMrgInfo();
				hMrgInfo.clear();
				hMrgInfo.setMrgTermId( bInfo.getTermId() );
				hMrgInfo.setMrgUnyoId( bInfo.getUnyoId() );
				hMrgInfo.setMrgRegYmd( bInfo.getRegYmd() );
				hMrgInfo.setMrgLoadNo( bInfo.getLoadNo() );
				try{
		       		if( mrgTable.selectByPk( hMrgInfo )!=null){
		     			writeULog("JFTPM031I" , bInfo.getFileKeyInfo()+","+ sakiInfo.getFileKeyInfo() );
		           		TraceLog.println(TraceLog.INFORMATION, "#physicalMerge() "+bInfo.getFileKeyInfo()+" are already merged to "+sakiInfo.getFileKeyInfo(),this);
		           		continue;
		       		}
				}catch(JFTTableException e){
		       		this.exception = e;
		       		TraceLog.println(TraceLog.WARNER, "select JFTHMRG failed. key="+hMrgInfo.getFileKeyInfo(), this, e);
		       		writeULog("JFTPM032E", bInfo.getFileKeyInfo()+","+sakiInfo.getFileKeyInfo());
		       		continue;
				}
				ttl1 += bInfo.getDRecCnt();
				ttl2 += bInfo.getPrtRecSum();
				ttl3 += bInfo.getPhsRecCnt();
				flsize += bInfo.getFlSize();
			}catch(Exception e){
	    		exception = e;
	    		writeULog("JFTPM025E" , pMrgReqInfo.getFileKeyInfo() , e );
			}
		}
		
		ttl1 += sakiInfo.getDRecCnt();
		ttl2 += sakiInfo.getPrtRecSum();
		ttl3 += sakiInfo.getPhsRecCnt();
		flsize += sakiInfo.getFlSize();
		
		// The destination's values are added to the source totals before the limits are tested.
		// For example, 6,000,000,000 bytes plus sources of 3,000,000,000 and 1,500,000,000 make
		// 10,500,000,000, which is over 9999999999, so sakiInfo is cleared.
		if(flsize > 9999999999L){
   			this.writeULog("JFTPM038W" , sakiInfo.getTermId()+","+ sakiInfo.getUnyoId() );
           	TraceLog.println(TraceLog.INFORMATION, "#physicalMerge() skipped due to file size overflow ,"+sakiInfo.getFileKeyInfo(),this);
           	// With sakiInfo null, updateHMFile4start inserts a new destination instead of adding
           	// to this one. savsakiInfo is not touched.
           	sakiInfo = null;
		}
		else if( ttl1 > infoFILEMNG.maxValueOf("dRecCnt")
			|| ttl2 > infoFILEMNG.maxValueOf("prtRecSum")
			|| ttl3 > infoFILEMNG.maxValueOf("phsRecCnt") ){
   			this.writeULog("JFTPM037W" , sakiInfo.getTermId()+","+ sakiInfo.getUnyoId() );
           	TraceLog.println(TraceLog.INFORMATION, "#physicalMerge() skipped due to record count overflow ,"+sakiInfo.getFileKeyInfo(),this);
           	sakiInfo = null;
		}
    }
    
    /**
     * Scheduler addition
     * @param info
     * @return 0 = successfully ended.
     * <ul>
     * <li>-1= failed.</li>
     * </ul>
     */
    public int kickScheduler(FdiFileMngInfo info){
    	try{
    		// The flag is cleared only after a successful send, so a repeated call for the same
    		// destination sends nothing. When the send throws, the flag stays set.
    		if( addSchFlg ){
				sendScheAddReq( info );
				addSchFlg = false;
				TraceLog.println(TraceLog.USER_1, "Schedule addcalled("+(addSchFlg?"TRUE":"FALSE")+") :"+info.toString(), this);
				}
    	}catch(Exception e){
    		this.exception = e;
    		this.writeULog("JFTPM036E", info.getFileKeyInfo());
			TraceLog.println(TraceLog.WARNER, "sendScheAddReq failed.", this, e);
			return -1;
    	}
    	return 0;
    }

    /**
     * Requests the schedule addition for the previous merge destination when the key changes.
     * @return 0 = successfully ended.
     * <ul>
     * <li>-1= failed.</li>
     * </ul>
     */
    public int kickSchedulerForKeyBreak(){
    	// Kicks the destination that was current before the last selectHMFile.
    	int ret = this.kickScheduler( savsakiInfo );
    	return ret;
    }

    /**
     * Requests the schedule addition for the last merge destination.
     * @return 0 = successfully ended.
     * <ul>
     * <li>-1= failed.</li>
     * </ul>
     */
    public int kickSchedulerForLast(){
    	int ret = this.kickScheduler( sakiInfo );
    	// Both are cleared, so the next key starts with no previous destination.
    	sakiInfo = null;
    	savsakiInfo = null;
    	return ret;
    }

    /**
     * Whether the merge destination differs from the previous one.
     * @return
     */
    public boolean isMergeToChanged(){
    	// No previous destination never counts as a change. A previous one with no current one
    	// always does.
    	if(savsakiInfo==null)return false;
    	if(sakiInfo==null)return true;
    	// Destinations are compared by their string form.
    	if(!savsakiInfo.toString().equals(sakiInfo.toString()))return true;
    	return false;
    }

}
