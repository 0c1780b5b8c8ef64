/*
 * Implements the JCA-protocol side of a file-transfer communication manager, on top of the common
 * communication base. On the client side, fComConfigureAdapterTerm and fComConfigureAdapterFile
 * fill the Jca adapter from the fTERM and fFILE records. On the server side,
 * fComConfirmAdapterTerm and then fComConfirmAdapterFile check the values the peer sent against
 * those records. getTermAct picks and locks the fTERMACT transfer record for the current send or
 * receive, normal or re-transmission, including parent/child cases. The class also builds the text
 * container over the physical file or a DB source, primes the text counter, and turns JCA result
 * codes and protocol exceptions into application errors. jcaAdapter, supportDC and the supportFM
 * info records are shared by all of these methods, so initialize and setAdapter must run before
 * the rest.
 */
package vic.jft.ao.main;

import java.util.Locale;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.com.FamSupportJcaDataCountMng;
import vic.jft.ao.main.com.JFTCOMAOMainMessage;
import vic.jft.ao.main.com.JFTCOMInPrsNoFileError;
import vic.jft.ao.main.com.JFTCOMInPrsNoResendError;
import vic.jft.ao.main.com.JFTJCAApplicationIdError;
import vic.jft.ao.main.com.JFTJCACtrlDisconnectError;
import vic.jft.ao.main.com.JFTJCACtrlSeqError;
import vic.jft.ao.main.com.JFTJCADataCount1InvalidError;
import vic.jft.ao.main.com.JFTJCADataCount1ValueError;
import vic.jft.ao.main.com.JFTJCADataCount2InvalidError;
import vic.jft.ao.main.com.JFTJCADataCount2ValueError;
import vic.jft.ao.main.com.JFTJCADataCountMaxOverError;
import vic.jft.ao.main.com.JFTJCADataDisconnectError;
import vic.jft.ao.main.com.JFTJCADataItemError;
import vic.jft.ao.main.com.JFTJCADataLengthError;
import vic.jft.ao.main.com.JFTJCAModeError;
import vic.jft.ao.main.com.JFTJCAPasswordError;
import vic.jft.ao.main.com.JFTJCARecordIdError;
import vic.jft.ao.main.com.JFTJCARemoteStationCodeError;
import vic.jft.ao.main.com.JFTJCARequestTypeError;
import vic.jft.ao.main.com.JFTJCAResendFileExistsError;
import vic.jft.ao.main.com.JFTJCAResendFileNotFoundError;
import vic.jft.ao.main.com.JFTJCAResendFileProtectedError;
import vic.jft.ao.main.com.JFTJCAResultCodeError;
import vic.jft.ao.main.com.JFTJCAStationCodeError;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.file.FfHaisinFileFactory;
import vic.jft.file.FfHaisinFileOperator;
import vic.jft.file.FfSyusinFileFactory;
import vic.jft.file.FfSyusinFileOperator;
import vic.jft.resource.FrRes;
import vic.jplan.file.AccessFile;
import vic.jplan.net.FileFolderContainer;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.Jca;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ResultCode;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.TextContainer;
import vic.jplan.net.TextCounter;
import vic.jplan.net.file.GenericTextContainer;
import vic.jplan.net.jca.FileName;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.TransferMode;
import vic.jplan.net.jca.result.NoFile;
import vic.jplan.net.jca.result.OtherError;
import vic.jplan.net.jca.result.PasswordError;
import vic.jplan.net2.CtrlDisconnectException;
import vic.jplan.net2.DataDisconnectException;
import vic.jplan.net2.jca.ApplicationIdException;
import vic.jplan.net2.jca.CtrlSeqException;
import vic.jplan.net2.jca.DataCount1InvalidException;
import vic.jplan.net2.jca.DataCount1ValueException;
import vic.jplan.net2.jca.DataCount2InvalidException;
import vic.jplan.net2.jca.DataCount2ValueException;
import vic.jplan.net2.jca.DataCountMaxOverException;
import vic.jplan.net2.jca.DataLengthException;
import vic.jplan.net2.jca.JResultCodeException;
import vic.jplan.net2.jca.RequestTypeException;
import vic.jplan.net2.jca.resources.Log;
import vic.jplan.net2.jca.result.ApplicationIdError;
import vic.jplan.net2.jca.result.CenterCodeError;
import vic.jplan.net2.jca.result.DataCount1Error;
import vic.jplan.net2.jca.result.DataCount2Error;
import vic.jplan.net2.jca.result.FileNameError;
import vic.jplan.net2.jca.result.IdentifierError;
import vic.jplan.net2.jca.result.RequestTypeError;
import vic.jplan.net2.jca.result.StationCodeError;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * @class		FamJcaBase
 * @description	This is a base of the manager for JCA-Protocol.
 */

public abstract class FamJcaBase extends FamCommunication {

/**
 * Holds the same adapter object given to the base class, already cast to Jca. It is null until
 * setAdapter runs and again after clearAdapter, and most methods below dereference it without a
 * null check.
 */
private Jca jcaAdapter;
/**
 * Reused across transfers; createTextContainer calls clear() before each use.
 */
private FfHaisinFileFactory hff = new FfHaisinFileFactory();
private FfSyusinFileFactory sff = new FfSyusinFileFactory();

private String beforeFlSts	= "150";

/**
 * Stays null until initialize() runs, so initAdapter, getTermAct and the count methods must only
 * be called after initialize().
 */
private FamSupportJcaDataCountMng supportDC = null;

// Constructor
public FamJcaBase(FaAOBase ao) {
				// The base constructor has to run first; the locale and encoding settings below
				// are static calls on library classes and do not depend on it.
				super(ao);

				// Result code messages: 0 in a Japanese locale, 1 otherwise
				if(Locale.JAPAN.equals(Locale.getDefault())){
						ResultCode.setLanguage(0);
				} else {
						ResultCode.setLanguage(1);
				}
				// A static call on MessageItem, so the encoding setting is not tied to this
				// manager instance.
				MessageItem.unifyEncodeType("Cp930");
}



// Initialization
public void initialize()
	throws JFTTableException, JFTAOMainException
{
	super.initialize();
	// Built only after super.initialize() and given the same supportFM, so the data-count manager
	// reads and updates the same info and table objects as this class.
	supportDC = new FamSupportJcaDataCountMng((FaAOBase)getAO(), supportFM);

	// Disable trimming (fTERM)
	supportFM.tableTERM.getDBContainer().setTrimEnabled(false);
}


public void setAdapter(FileTransferAdapter  jcaAdapter)
{
	super.setAdapter(jcaAdapter);
	// The base class has already stored the adapter when this cast runs, so an adapter that is not
	// a Jca raises ClassCastException with the base holding it and this field unchanged.
	this.jcaAdapter = (Jca)jcaAdapter;
}


public void clearAdapter()
{
	Sys.println("-*-* clearAdapter");
	// Only this subclass reference is dropped; any later call that uses jcaAdapter fails until
	// setAdapter is called again.
	jcaAdapter = null;
}


public void initAdapter()
{
	super.initAdapter();
	// Runs after the base reset, so the data-count state starts empty for the next transfer.
	supportDC.clear();			// Initialize the data count manager
}



/**
 * Retrieve transfer file information, contract information.
 */
public int getTermAct()
	throws JFTTableException, JFTAOMainException
{
	// Picks the fTERMACT record for the current transfer and stores it in infoTERMACT (and
	// multiTERMACT in the day-managed finished-file cases). It returns 1 only when a normal send
	// finds no request file, after setting a NoFile result code; every other outcome returns 0 or
	// throws. Each error path sets an OtherError result code on the current file before throwing,
	// so the peer receives a code. A normal receive can return 0 with infoTERMACT null.
	FdiTermActInfo workTERMACT = new FdiTermActInfo();

	workTERMACT.setTermId(supportFM.infoTERM.getTermId());	// From information retrieved from fTERM
	workTERMACT.setUnyoId(supportFM.infoFILE.getUnyoId());	// From information retrieved from fFILE

	// HdSts "1" is part of the search key for every select in this method.
	workTERMACT.setHdSts("1");

	FileInfoContainer fic = jcaAdapter.getCurrentFile();
	boolean	isRetrans = fic.isRetransmitting();

	boolean isSend = supportFM.infoFILE.isHFile();

	int from;
	// The in-progress parent/child state from the data-count manager is checked before anything
	// else, so it takes priority over the normal send and receive flows.
	if(supportDC.isInprs()){
		///////////////////////////////////////////////////////
		// During parent/child transmitting.
		//
		boolean	isRetransmitable = supportFM.infoTERM.isRetransmitable();
		// For a terminal that allows re-transmission, only a re-transmission request is accepted
		// while the parent/child transfer is still in progress.
		if(!isRetrans && isRetransmitable) {
			// ERROR -- Transfer is not a re-transmission.
			fic.setResultCode(new OtherError());
			throw new JFTCOMInPrsNoResendError();
		}

		// The key comes from the in-progress management data, not from a status search, so only
		// that exact row can be selected.
		supportDC.setInProgressMngInfo(workTERMACT);
		infoTERMACT = tableTERMACT.selectByPk(workTERMACT);
		if (infoTERMACT == null) {
			// Not yet registered in the control table.
			fic.setResultCode(new OtherError());
			throw new JFTCOMInPrsNoFileError();
		}

		if(isSend && isRetrans && supportDC.isDayMng()) {
			// In the case of retransmission for day managed file,
			// compare requested number with returned number.
			from = fic.getRetransmitProperty().getFrom();

			// A day-managed re-send may not start before the count already delivered. For example,
			// with a total count of 120 and a requested from of 100, the check fails and the
			// message becomes "<data count name>,120,100".
			if(from < supportDC.getTotalCnt()){
				fic.setResultCode(new OtherError());
				supportFM.infoTERM.onCheck();
				// onCheck/offCheck wrap the getDataCntByName lookup that supplies the resource key
				// for the data count name; the error mappers below use the same pattern.
				FrRes frT = FrRes.get("db.info.FdiTermInfo");
				String msg = frT.getValue(supportFM.infoTERM.getDataCntByName()) +","+
							 supportDC.getTotalCnt() +","+ from;
				supportFM.infoTERM.offCheck();
				throw new JFTJCADataCount1ValueError(msg);
			}
		}
	} else {
		/////////////////////////////////////////////////////////
		// Parent/child transmission has ended.
		//
		if(isRetrans && isSend && supportDC.isEndInprs()) {
			if(supportDC.isDayMng()) {
				from = fic.getRetransmitProperty().getFrom();
				String msgSeg = getAdapter().getLastMsgSeg();

				try {
					// The finished records are rebuilt from the requested start count and the last
					// message segment. A failure is re-thrown after the result code is set, so the
					// peer still gets OtherError.
					multiTERMACT = supportDC.getFinishedTermAct(tableTERMACT, from, fic, msgSeg);
				} catch(JFTCOMAOMainMessage ex) {
					fic.setResultCode(new OtherError());
					throw ex;
				}

				// The first of the finished records becomes the current one; multi-transfer mode
				// tells later steps that more records follow.
				this.infoTERMACT = multiTERMACT.getTermActAt(0);

				if("1".equals(infoTERMACT.getFlPrtKbn())){
					// ERROR -- The request file exists in the protection mode.
					fic.setResultCode(new OtherError());
					throw new JFTJCAResendFileProtectedError(isSend);
				}

				setMultiTransMode(true);
			} else {
				supportDC.setInProgressMngInfo(workTERMACT);
				this.infoTERMACT = tableTERMACT.selectByPk(workTERMACT);

				if (this.infoTERMACT == null) {
					// Selection failed
					fic.setResultCode(new OtherError());
					throw new JFTCOMInPrsNoFileError();
				}

				if("1".equals(infoTERMACT.getFlPrtKbn())){
					// ERROR -- The request file exists in the protection mode.
					fic.setResultCode(new OtherError());
					throw new JFTJCAResendFileProtectedError(isSend);
				}
			}
			return 0;
		}

		if(fic.isSendFile()){
			//////////////////////////////////////////////////
			// SEND FILE FLOW
			//////////////////////////////////////////////////
			if(fic.isRetransmitting()) {
				///////////////////////////////////////////
				// Handling of re-transmission
				///////////////////////////////////////////
				if(supportDC.isDayMng()) {
					from = fic.getRetransmitProperty().getFrom();

					// A from value below the finished total means the peer wants data that was
					// already delivered, so the finished records are rebuilt. Otherwise the active
					// record is selected and must belong to today's management date.
					if(from < supportDC.getTotalCnt()){
						String msgSeg = getAdapter().getLastMsgSeg();
						try {
							multiTERMACT = supportDC.getFinishedTermAct(tableTERMACT, from, fic, msgSeg);
						} catch(JFTCOMAOMainMessage ex) {
							fic.setResultCode(new OtherError());
							throw ex;
						}

						this.infoTERMACT = multiTERMACT.getTermActAt(0);
						setMultiTransMode(true);
					} else {
						this.infoTERMACT = tableTERMACT.selectMultiTransfer4Update(workTERMACT, true);
						if(this.infoTERMACT == null) {
							// Selection failed
							fic.setResultCode(new OtherError());
							throw new JFTJCAResendFileNotFoundError(true);
						}

						String today = supportFM.infoBUSINESS.getMngYmd();
						if(!today.equals(this.infoTERMACT.getCycMngYmd())) {
							// The date of calculation is different.
							fic.setResultCode(new OtherError());
							throw new JFTJCAResendFileNotFoundError(true);
						}
					}
				} else {

					Sys.println("-*-* TERMACT.selectMultiTransfer4Update(true)");
					this.infoTERMACT = tableTERMACT.selectMultiTransfer4Update(workTERMACT, true);

					// When no re-transmission candidate exists, the code falls back to the top
					// undelivered record with status 150 and RsndKbn "0".
					if(this.infoTERMACT == null){
						// Fall back to an undelivered file (status 150)
						Sys.println("-*-* TERMACT.selectTopByHdStsPlus4Update [150]");
						workTERMACT.setRsndKbn("0");
						workTERMACT.setFlSts("150");
						this.infoTERMACT = tableTERMACT.selectTopByHdStsPlus4Update(workTERMACT);
						if(this.infoTERMACT == null) {
							// Selection failed
							fic.setResultCode(new OtherError());
							throw new JFTJCAResendFileNotFoundError(true);
						}
					}

					// The date check applies to both sources above, so a record from another
					// management day is rejected as not found.
					String today = supportFM.infoBUSINESS.getMngYmd();
					if(!today.equals(this.infoTERMACT.getCycMngYmd())) {
						// The date of calculation is different.
						fic.setResultCode(new OtherError());
						throw new JFTJCAResendFileNotFoundError(true);
					}

					// An undelivered file in protection mode cannot be re-sent
					if("150".equals(infoTERMACT.getFlSts()) &&
					   "1".equals(infoTERMACT.getFlPrtKbn())) {
						fic.setResultCode(new OtherError());
						throw new JFTJCAResendFileProtectedError();
					}
				}

			} else {
				///////////////////////////////////////////
				// Transmission flow
				///////////////////////////////////////////
				Sys.println("-*-* TERMACT.selectMultiTransfer4Update(false)");
				this.infoTERMACT = tableTERMACT.selectMultiTransfer4Update(workTERMACT, false);
				if(this.infoTERMACT == null){
					// ERROR -- No request file.
					jcaAdapter.getCurrentFile().setResultCode(new NoFile());
					// No request file is not treated as an error: the NoFile result code is
					// returned to the peer and 1 tells the caller nothing is sent.
					return 1;
				}

				// Error if a file is already being re-sent for a re-delivery user
				if(supportFM.infoTERM.isRetransmitable()){
					// For a terminal that allows re-transmission, a normal send is refused while a
					// row with RsndKbn "R" and status 153 exists.
					if( "R".equals(infoTERMACT.getRsndKbn()) && "153".equals(infoTERMACT.getFlSts())) {
						// ERROR -- The faction file during the re-transmission exists
						fic.setResultCode(new OtherError());
						throw new JFTJCAResendFileExistsError(true);
					}
				}
			}
		} else {
			//////////////////////////////////////////////////
			// RECEIVE FILE FLOW
			//////////////////////////////////////////////////
			if(jcaAdapter.getCurrentFile().isRetransmitting()){
				///////////////////////////////////////////
				// Receive re-transmission flow
				///////////////////////////////////////////
				Sys.println("-*-* TERMACT.selectByRsndKbnPlus4Update [253/R]");
				// Three sources are tried in order: status 253 with RsndKbn "R", then 253 with
				// "0", then the finished day-managed records or the top 250/"R" record. The first
				// two return only if the locked row is from today's management date; otherwise the
				// search falls through.
				String today = supportFM.infoBUSINESS.getMngYmd();
				workTERMACT.setFlSts("253");
				workTERMACT.setRsndKbn("R");
				// The first select finds the candidate without a lock. The row is then selected
				// again by its full key (terminal, operation, load number, registration date) with
				// the update lock.
				FdiTermActInfo tmpTERMACT = tableTERMACT.selectByRsndKbnPlus(workTERMACT);

				// Select 253 of Re-transmission status
				if(tmpTERMACT != null){
					FdiFileKeyInfo keyObj = new FdiFileKeyInfo();
					keyObj.setTermId(tmpTERMACT.getTermId());
					keyObj.setUnyoId(tmpTERMACT.getUnyoId());
					keyObj.setLoadNo(tmpTERMACT.getLoadNoByString());
					keyObj.setRegYmd(tmpTERMACT.getRegYmd());
					this.infoTERMACT = tableTERMACT.selectByPk4Update(keyObj);
					if(this.infoTERMACT != null){
						// Accept only an entry of the current management day
						if(today.equals(this.infoTERMACT.getCycMngYmd())) {
							return 0;
						}
					}
				}

				Sys.println("-*-* TERMACT.selectByRsndKbnPlus4Update [253/0]");
				workTERMACT.setRsndKbn("0");
				// Cleared so that a locked row from the previous attempt with a different date is
				// not kept as the result.
				this.infoTERMACT = null;
				tmpTERMACT = tableTERMACT.selectByRsndKbnPlus(workTERMACT);

				// Select 253 status of general transmission
				if(tmpTERMACT != null){
					FdiFileKeyInfo keyObj = new FdiFileKeyInfo();
					keyObj.setTermId(tmpTERMACT.getTermId());
					keyObj.setUnyoId(tmpTERMACT.getUnyoId());
					keyObj.setLoadNo(tmpTERMACT.getLoadNoByString());
					keyObj.setRegYmd(tmpTERMACT.getRegYmd());
					this.infoTERMACT = tableTERMACT.selectByPk4Update(keyObj);
					if(this.infoTERMACT != null){
						// Accept only an entry of the current management day
						if(today.equals(this.infoTERMACT.getCycMngYmd())) {
							return 0;
						}
					}
				}


				// Look up a finished file for re-transmission.
				//
				if(supportDC.isDayMng()) {
					from = fic.getRetransmitProperty().getFrom();
					String msgSeg = getAdapter().getLastMsgSeg();

					try {
						// Unlike the send paths, no FileInfoContainer is passed here.
						multiTERMACT = supportDC.getFinishedTermAct(tableTERMACT, from, null, msgSeg);
					} catch(JFTCOMAOMainMessage ex) {
						fic.setResultCode(new OtherError());
						throw ex;
					}

					this.infoTERMACT = multiTERMACT.getTermActAt(0);
					// The list is cleared after the first record is taken, and multi-transfer mode
					// is not set, so a receive re-transmission works on a single record.
					multiTERMACT.clear();
				} else {
					workTERMACT.setFlSts("250");
					workTERMACT.setRsndKbn("R");
					this.infoTERMACT = tableTERMACT.selectTopByHdStsPlus4Update(workTERMACT);
					if(this.infoTERMACT == null) {
						fic.setResultCode(new OtherError());
						throw new JFTJCAResendFileNotFoundError(false);
					}
				}

				// Applies to whichever of the last two sources filled infoTERMACT, since both
				// branches above end with a non-null record or an exception.
				if(!today.equals(this.infoTERMACT.getCycMngYmd())) {
					// Day change
					fic.setResultCode(new OtherError());
					throw new JFTJCAResendFileNotFoundError(false);
				}
				if("1".equals(infoTERMACT.getFlPrtKbn())) {
					fic.setResultCode(new OtherError());
					throw new JFTJCAResendFileProtectedError(false);
				}

			} else {
				///////////////////////////////////////////
				// Receive flow
				///////////////////////////////////////////

				Sys.println("-*-* TERMACT.selectByRsndKbnPlus4Update [253/R]");
				workTERMACT.setFlSts("253");
				workTERMACT.setRsndKbn("R");
				FdiTermActInfo tmpTERMACT = tableTERMACT.selectByRsndKbnPlus(workTERMACT);

				// Select 253 status of re-transmission
				if(tmpTERMACT != null){
					FdiFileKeyInfo keyObj = new FdiFileKeyInfo();
					keyObj.setTermId(tmpTERMACT.getTermId());
					keyObj.setUnyoId(tmpTERMACT.getUnyoId());
					keyObj.setLoadNo(tmpTERMACT.getLoadNoByString());
					keyObj.setRegYmd(tmpTERMACT.getRegYmd());
					this.infoTERMACT = tableTERMACT.selectByPk4Update(keyObj);
					if(this.infoTERMACT != null){
						if(supportFM.infoTERM.isRetransmitable()){
							// ERROR -- There is re-transmission where general transmission is
							// impossible.
							fic.setResultCode(new OtherError());
							throw new JFTJCAResendFileExistsError(false);
						}
						return 0;
					}
				}


				Sys.println("-*-* TERMACT.selectTopByRsndPlus4Update [253/0]");
				workTERMACT.setFlSts("253");
				workTERMACT.setRsndKbn("0");
				// A missing 253/"0" row is only logged. The method then returns 0 with infoTERMACT
				// null, which getMinFrom treats as a normal transfer.
				this.infoTERMACT = tableTERMACT.selectTopByRsndKbnPlus4Update(workTERMACT);
				if(this.infoTERMACT == null) {
					Sys.println("-*-* Status 253 was not selected in TERMACT");
				}
			}
		}
	}
	return 0;
}


/**
 * Set a re-transmission request.
 */
public void setRetransmitMode(FileInfoContainer fic){
	// Always builds a new property, so any from value or state from an earlier property on this
	// container is replaced. It is called from fComConfigureAdapterFile when the session record is
	// marked "R".
	RetransmitProperty rProp = new RetransmitProperty();

	// As JCA, re-transmission mode is set.
	//
	rProp.setJca();

	rProp.setEnabled(true);

	fic.setRetransmitProperty(rProp);
	fic.setRetransmitting();
}


public void fComConfigureAdapterTerm()
		throws JFTAOMainException
{
	// Client-side setup from the fTERM record. Each null code or password throws before the
	// adapter is changed any further, so a partly configured adapter can remain after an error.
	String cntpCd = supportFM.infoTERM.getCntpCd();
	if(cntpCd == null) {
		throw new JFTJCARemoteStationCodeError();	// Request code is not set.
	}
	// Only the remote station code is cut to 6 characters: "ABCDEFGH" becomes "ABCDEF", and "ABC"
	// is used as is. The own code and the password are passed unchanged.
	StationCode dealCd = new StationCode(cntpCd.length()<6?cntpCd:cntpCd.substring(0, 6));
	jcaAdapter.setRemoteStationCode(dealCd);

	if(supportFM.infoTERM.getCntrCd() == null) {
		throw new JFTJCAStationCodeError();	// Own code is not set.
	}
	StationCode centerCd = new StationCode(supportFM.infoTERM.getCntrCd());
	jcaAdapter.setStationCode(centerCd);

	if(supportFM.infoTERM.getSndPswd() == null) {
		throw new JFTJCAPasswordError();	// Transmission password is not set.
	}
	Password passwd = new Password(supportFM.infoTERM.getSndPswd());
	jcaAdapter.setPassword(passwd);

	String edreq = supportFM.infoTERM.getEdReqKbn();
	// End request is enabled only for "1", and the data count 2 check only for "0"; null or any
	// other value turns each one off.
	jcaAdapter.setEdReqEnabled("1".equals(edreq));

	String dc2 = supportFM.infoTERM.getDataCnt2();
	jcaAdapter.setDataCount2Check("0".equals(dc2));
}


public void fComConfigureAdapterFile(FileInfoContainer fic)
		throws JFTAOMainException, JFTTableException
{

	if(supportFM.infoFILE.getJcaCd() == null) {
		throw new JFTJCADataItemError();	// File classification information is not set.
	}
	fic.setFileName(new FileName(supportFM.infoFILE.getJcaCd()));

	// The re-transmission request is made only when the terminal allows it and the session record
	// is marked "R"; in every other case the file is requested as a normal transfer.
	if(supportFM.infoTERM.isRetransmitable()) {
		// Set re-transmission request.
		if("R".equals(infoSESMNG.getRsndKbn())) {
			setRetransmitMode(fic);
		}
	}

	// Both lengths read the current infoFILE and infoTERM, so they must run after those records
	// are set.
	setComTextLength();
	setDataTextLength();
}


public void fComConfirmAdapterTerm()
		throws JFTTableException, JFTAOMainException
{
	// Server-side check of the peer's values. The own code is cut to 6 characters to match the
	// 6-character codes that fComConfigureAdapterTerm sends.
	String remote = jcaAdapter.getRemoteStationCode().getString();
	String center = jcaAdapter.getStationCode().getString();
	if(center != null &&
	   center.length() > 6){
		center = center.substring(0, 6);
	}
	// The combined lookup decides success. On failure, a second lookup by remote code alone only
	// chooses which error to report, and a PasswordError result code is set in either case.
	supportFM.infoTERM = supportFM.tableTERM.selectByCntpCd4Update(remote, center);
	if (supportFM.infoTERM == null) {
		// Password error
		jcaAdapter.getCurrentFile().setResultCode(new PasswordError());
		supportFM.infoTERM = supportFM.tableTERM.selectByCntpCd4Update(remote);
		if (supportFM.infoTERM == null) {
			throw new JFTJCARemoteStationCodeError(remote);	// Request code is not searched.
		} else {
			throw new JFTJCAStationCodeError(remote, center);	// Own code is not searched.
		}
	}
	//  When the password length of fTERM is more than 6 digits
	String pwd = null;
	// Stored passwords longer than 6 characters are cut in the in-memory record before the
	// compare, so a stored "ABCDEFG" matches a received "ABCDEF".
	pwd = supportFM.infoTERM.getSndPswd();
	if(pwd != null && pwd.length() > 6)	supportFM.infoTERM.setSndPswd(pwd.substring(0, 6));
	pwd = supportFM.infoTERM.getRcvPswd();
	if(pwd != null && pwd.length() > 6)	supportFM.infoTERM.setRcvPswd(pwd.substring(0, 6));
	String passwd = jcaAdapter.getPassword().getString();
	// A null received password becomes an empty string so the compare below cannot throw. A null
	// stored receive password never matches and raises the password error.
	String rPasswd = (passwd == null)? new String() : passwd;
	String tPasswd = supportFM.infoTERM.getRcvPswd();
	if(!rPasswd.equals(tPasswd)) {
		jcaAdapter.getCurrentFile().setResultCode(new PasswordError());
		throw new JFTJCAPasswordError(tPasswd, rPasswd);	// Receive password does not match.
	}

	TransferMode mode = jcaAdapter.getCurrentMode();
	// && binds tighter than ||, so this reads as (receive and not allowed to receive) or (send and
	// not allowed to send).
	if(mode.isReceive() && !supportFM.infoTERM.canSGyom() || // Receive operation
	   mode.isSend()    && !supportFM.infoTERM.canHGyom() ) { // Send operation
		jcaAdapter.getCurrentFile().setResultCode(new OtherError());
		throw new JFTJCAModeError(mode.isSend());		// Send/receive operation is not possible.
	}

	String edreq = supportFM.infoTERM.getEdReqKbn();
	jcaAdapter.setEdReqEnabled("1".equals(edreq));

	String dc2 = supportFM.infoTERM.getDataCnt2();
	jcaAdapter.setDataCount2Check("0".equals(dc2));
}


public void fComConfirmAdapterFile()
		throws JFTTableException, JFTAOMainException
{
	// Reuses the AO's shared fFILE info object as the search key, overwriting its terminal,
	// direction and JCA code fields.
	FdiFileInfo fInfo =
		(FdiFileInfo)((FaAOBase)getAO()).getInfo(FaAOBase.DB_FILE);

	FileInfoContainer fic = jcaAdapter.getCurrentFile();

	// fFILE is checked after termID,shflKbn,jcaCode set.
	if("1".equals(supportFM.infoTERM.getFlRtrKbn())) {
		fInfo.setTermId(supportFM.infoTERM.getTermId());
	} else {
		// When FlRtrKbn is not "1", the fixed asterisk terminal value is used instead of this
		// terminal's ID, so fFILE is searched under that common key.
		fInfo.setTermId("************");
	}
	// Direction is taken from the container: "S" for a receive file, "H" for everything else.
	if(fic.isReceiveFile()) {
		fInfo.setShFlKbn("S");
	} else {
		fInfo.setShFlKbn("H");
	}
	String dataItem = fic.getFileName().getStringTrim();
	fInfo.setJcaCd((dataItem == null)? new String() : dataItem);
	supportFM.infoFILE = supportFM.tableFILE.selectByJcaCdPlus(fInfo);
	if(supportFM.infoFILE == null) {
		jcaAdapter.getCurrentFile().setResultCode(new OtherError());
		throw new JFTJCADataItemError(dataItem);	// Setting data record classification is failed.
	}

	String fxVrKbn = supportFM.infoFILE.getFxVrKbn();
	// Only record types "0" and "5" are accepted; createTextContainer treats "5" as a DB-access
	// source and everything else as a plain file.
	if(! "0".equals(fxVrKbn) && ! "5".equals(fxVrKbn)) {
		fic.setResultCode(new OtherError());
		throw new JFTJCARecordIdError(fxVrKbn, dataItem);
	}

	setComTextLength();
	setDataTextLength();

	//////////////////////////////////////////////////////////////
	// Search period control table.
	//////////////////////////////////////////////////////////////
	// If a day manages, lock.

	lockTableForDayMng();

	supportDC.loadCycNoMng(fic.isRetransmitting());
}


/**
 * JCA Interface subclasses
 */
public TextContainer createTextContainer(FileInfoContainer fic)
		throws Exception
{
	Sys.println("-*-* createTextContainer");
	// The physical file name comes from the current fFILEMNG record, so that record must be loaded
	// before this call.
	String pName = currFILEMNG.getPhsFlNm();
	TextContainer tc = null;

	String fxVrKbn = supportFM.infoFILE.getFxVrKbn();
	if(supportFM.infoFILE.isHFile()) {
		// Type "5" send files read through a DB-access container whose setting comes from the
		// fFILEETC "DBAccess" entry; a missing entry throws IllegalArgumentException.
		if( "5".equals(fxVrKbn) ) {
			FdiFileEtcInfo workFILEETC = new FdiFileEtcInfo();
			workFILEETC.setUnyoId(supportFM.infoFILE.getUnyoId());
			workFILEETC.setTermId(supportFM.infoFILE.getTermId());
			workFILEETC.setType("DBAccess");
			supportFM.infoFILEETC = supportFM.tableFILEETC.selectByPkPlus(workFILEETC);
			if(supportFM.infoFILEETC == null){
				throw new IllegalArgumentException("DBAccess value does not set.");
			}

			tc = loadDBAccess(supportFM.infoFILEETC.getValue());
			if ( tc instanceof GenericTextContainer ) {
				((GenericTextContainer)tc).setRecordProperty(fic.getRecordProperty());
			}

		} else {
			hff.clear();
			FfHaisinFileOperator hfo = null;
			try {
				hff.setKey("0");
				hfo = hff.getObject(pName);
				// The end-of-data record is the record count stored in fFILEMNG, so the operator
				// stops there rather than at the physical end of the file.
				hfo.setRecordSize(supportFM.infoFILE.getRecLen());
				hfo.setEndOfDataRecord(currFILEMNG.getDRecCnt());
				tc = hfo;
			} catch(Exception ex) {
				if(hfo != null){
					// The operator is finalized before the exception is re-thrown, so a partly
					// built operator is released on failure; the same applies to the protocol file
					// name step below.
					hfo.finalize();
				}
				throw ex;
			}
		}

		try {
			tc.setProtocolFileName(fic.getFileName());
		} catch(Exception ex) {
			if(tc != null){
				if(tc instanceof FfHaisinFileOperator) {
					((FfHaisinFileOperator)tc).finalize();
				}
			}
			throw ex;
		}

	} else {
		sff.clear();
		sff.setKey("0");
		FfSyusinFileOperator sfo = null;
		try {
			// A from text number of 0 means a fresh receive, so the file is truncated. Any other
			// value opens it without truncation, so data already received is kept for the resumed
			// transfer.
			if(currFILEMNG.getFromTxtNo() == 0) {
				TraceLog.println(TraceLog.INFORMATION,
								 "OPEN RECEIVE FILE AS TRUNCATE MODE", this);
				sff.setMode(AccessFile.CREATE | AccessFile.TRUNCATE);
			} else {
				TraceLog.println(TraceLog.INFORMATION,
								 "OPEN RECEIVE FILE AS CREATE MODE("+currFILEMNG.getFromTxtNo()+")",
								 this);
				sff.setMode(AccessFile.CREATE);
			}
			sfo = sff.getObject(pName);
			sfo.setDirtyCountMode(true);
			sfo.setRecordSize(supportFM.infoFILE.getRecLen());
			sfo.setProtocolFileName(fic.getFileName());
			tc = sfo;
		} catch(Exception ex) {
			if(sfo != null){
				sfo.finalize();
			}
			throw ex;
		}
	}

	return tc;
}


public boolean isNoFile(ResultCode rc) {
	return ( rc instanceof NoFile );
}


public boolean isFileResultCodeError(ResultCode rc) {
	// Returns true for every result code, including null.
	return true;
}


public void setTextCount(FileInfoContainer fic)
		throws JFTAOMainException, JFTTableException
{
	// Primes the counter with the JCA mode, the finished day total and the finished count before
	// the transfer runs.
	TextCounter tc = fic.getTextCounter();
	tc.setType("Jca");

	tc.setJcaDataCountMode(supportDC.getDataCntMngType());

	tc.setFinishedDayTextCount(supportDC.getTotalCnt());

	FdiFileMngInfo lastFILEMNG =
				multiFILEMNG.getFileMngAt(multiFILEMNG.getCount()-1);
	int count = supportDC.getFinishedDataCount(
					fic, getAdapter().getLastMsgSeg(), infoSESMNG, lastFILEMNG);
	tc.setFinishedTextCount(count);

	// With more than one fFILEMNG entry the container counts text from zero.
	if(multiFILEMNG.getCount() > 1){
		((FileFolderContainer)fic).setCountTextFromZero(true);
	}

	if(fic.isRetransmitting()) {
			// The from value is computed before the branch. It is applied only on the second path;
			// for a send by this side only the completion flag is set.
			int from = supportDC.getFrom(fic, infoSESMNG, infoFILEMNG);
			// Mark whether the file was committed.
			if(infoSESMNG.isTermAct() && infoSESMNG.isHGyom()){
				fic.setComplete(infoSESMNG.isComFileSend());
			} else {
				fic.getRetransmitProperty().setFrom(from);
				fic.setComplete(infoSESMNG.isComFileReceive());
			}
	} else {
		if(infoSESMNG.isTermAct()&&infoSESMNG.isHGyom() && supportDC.isDayMng()) {
			// In case of day managed file and committed send, the committed text number
			//  is the start offset in order to send the file successively.
			// Otherwise the minimum start offset is used.
			if(infoSESMNG.isComFileSend()){
				// A committed day-managed send resumes after the last committed text. For example,
				// StrTxtNo 51 gives an adjustment of 50.
				fic.setFromAdjustmentValue(infoFILEMNG.getStrTxtNo()-1);
			} else {
				fic.setFromAdjustmentValue(infoFILEMNG.getMinFrom());
			}
		}
	}
}


public int getMinFrom()
	throws JFTTableException
{
	String rsndKbn = null;
	// As server, the re-send flag comes from the selected fTERMACT row (null counts as normal). As
	// client, it comes from the session record, and the cycle counts are reloaded here because
	// fComConfirmAdapterFile runs only on the server side.
	if(jcaAdapter.isServer()) {
		if(infoTERMACT != null){
			rsndKbn = infoTERMACT.getRsndKbn();
		} else {
			// No transfer record: treat as a normal transfer
			rsndKbn = "0";
		}
	} else {
		rsndKbn = infoSESMNG.getRsndKbn();
	}
	boolean isResend = "R".equals(rsndKbn) ;

	if(!jcaAdapter.isServer()) {
		supportDC.loadCycNoMng(isResend);
	}
	// Non-day-managed files always start at 0. Day-managed files start at the fFILEMNG minimum for
	// a re-send with a loaded record, and at the finished total otherwise.
	if(supportDC.isDayMng()) {
		if(isResend && infoFILEMNG != null){
			return infoFILEMNG.getMinFrom();
		}
		return supportDC.getTotalCnt();
	}
	return 0;
}


// Count up the resend values unless the file transfer was committed.
public void setResendValues()
	throws JFTTableException
{
	// A committed send or receive is not counted again as a re-send.
	if(!infoSESMNG.isComFileSend() &&
			!infoSESMNG.isComFileReceive()) {
		supportDC.checkCountUp(infoSESMNG);
	}
}


// During or after a parent/child transmission,
//  the file cannot be merged logically.
public boolean isLogicalMergeableFile()
{
	// Returns false while the parent/child transfer is in progress and after it has ended.
	return !supportDC.isInprs() && !supportDC.isEndInprs();
}


/**
 * Initializes the period mangement in 'fTERMACT' table.
 */
public void initializeTermActCycleManage(boolean inserted)
	throws JFTTableException
{
	// It does not renew at a file unit during or after
	// a parent/child transmission.
	if (!supportDC.isInprs() && !supportDC.isEndInprs()) {
		// Only the file-management date is skipped during or after a parent/child transfer; the
		// fTERMACT update below still runs.
		infoFILEMNG.setCycMngYmd(supportFM.infoBUSINESS.getMngYmd());
	}

	if (infoTERMACT != null && supportFM.infoBUSINESS.isHGyom()) {

		infoTERMACT.setCycMngYmd(supportFM.infoBUSINESS.getMngYmd());
		// A return below 1 means no row was updated, which is treated as a table error rather than
		// ignored.
		int rc = tableTERMACT.updateRsndKbnPlusByPk(infoTERMACT);
		if (rc < 1) {
			throw new JFTTableException("update Cycle-Mng-Day for TERMACT failed.");
		}
	}
}









// ===============================================================
// Methods for Error handling.
// ===============================================================

/**
 * Maps a JCA result code to the matching error.
 */
protected	void getResultCodeDetails(Exception ex, ResultCode rc)
	throws JFTCOMAOMainMessage
{
	// The result code classes are tested in order, and each match throws. A code that matches none
	// of them returns normally, so the caller continues with its own handling.
	if(rc instanceof ApplicationIdError) {	// JCA only
		String er = ((ApplicationIdError)rc).getErrorResult();
		throw new JFTJCAApplicationIdError(er);

	} else
	if(rc instanceof RequestTypeError) {	// JCA only
		// The error value is looked up in the log resources under "D" plus the value; a null or
		// empty result is reported as "UNKNOWN".
		String er = Log.get("D"+((RequestTypeError)rc).getErrorResult());
		er = (er == null || er.length() == 0)? "UNKNOWN": er;
		throw new JFTJCARequestTypeError(er);
	} else

	if(rc instanceof CenterCodeError) {
		String er = ((CenterCodeError)rc).getErrorResult();
		throw new JFTJCAStationCodeError(jcaAdapter.getStationCode().getString(), er);

	} else
	if(rc instanceof StationCodeError) {
		String er = ((StationCodeError)rc).getErrorResult();
		throw new JFTJCARemoteStationCodeError(er);

	} else
	if(rc instanceof IdentifierError) {
		String er = ((IdentifierError)rc).getErrorResult();
		throw new JFTJCAPasswordError(jcaAdapter.getPassword().getString(), er);

	} else
	if(rc instanceof FileNameError) {
		String er = ((FileNameError)rc).getErrorResult();
		throw new JFTJCADataItemError(er);

	} else
	if(rc instanceof DataCount1Error) {
		TextCounter tCnt = ((DataCount1Error)rc).getTextCounter();
		String dataCntNm = "UNKNOWN";
		// Without a loaded fTERM record the data count name stays "UNKNOWN", so this mapping also
		// works before the terminal is confirmed.
		if(supportFM.infoTERM != null) {
			supportFM.infoTERM.onCheck();
			FrRes frT = FrRes.get("db.info.FdiTermInfo");
			dataCntNm = frT.getValue(supportFM.infoTERM.getDataCntByName());
			supportFM.infoTERM.offCheck();
		}

		String cdc1	= ((DataCount1Error)rc).getErrorResult();
		cdc1 = (cdc1 == null)? "UNKNOWN": cdc1;
		String mdc1	= String.valueOf(tCnt.getTextCount());
		String msgSeg = Log.get("D"+getAdapter().getLastMsgSeg());
		// The message is comma-joined as name, value from the result code, counter value and the
		// resolved last message segment, for example "<name>,120,118,<segment text>".
		throw new JFTJCADataCount1ValueError(
								dataCntNm +","+ cdc1 +","+ mdc1 +","+ msgSeg);

	} else
	if(rc instanceof DataCount2Error) {
		TextCounter tCnt = ((DataCount2Error)rc).getTextCounter();
		String dataCntNm = "UNKNOWN";
		if(supportFM.infoTERM != null) {
			supportFM.infoTERM.onCheck();
			FrRes frT = FrRes.get("db.info.FdiTermInfo");
			dataCntNm = frT.getValue(supportFM.infoTERM.getDataCntByName());
			supportFM.infoTERM.offCheck();
		}

		String cdc2	= ((DataCount2Error)rc).getErrorResult();
		cdc2 = (cdc2 == null)? "UNKNOWN": cdc2;
		String mdc2	= String.valueOf(tCnt.getTextCount2());
		String msgSeg = Log.get("D"+getAdapter().getLastMsgSeg());
		throw new JFTJCADataCount2ValueError(
								dataCntNm +","+ cdc2 +","+ mdc2 +","+ msgSeg);
	}
}


/**
 * Maps a JCA protocol exception to the matching error.
 */
protected void mappingException(Exception ex)
	throws JFTCOMAOMainMessage
{
	// Same pattern as getResultCodeDetails: each matching exception type throws its application
	// error, and an unmatched exception returns normally.
	if(ex instanceof ApplicationIdException) {
		String er = ((ApplicationIdException)ex).getErrInfo();
		throw new JFTJCAApplicationIdError(er);

	} else
	if(ex instanceof RequestTypeException) {
		String er = ((RequestTypeException)ex).getErrInfo();
		throw new JFTJCARequestTypeError(er);

	} else
	if(ex instanceof JResultCodeException) {
		String er = ((JResultCodeException)ex).getErrInfo();
		throw new JFTJCAResultCodeError(er);

	} else
	if(ex instanceof CtrlSeqException) {
		// The control sequence info is resolved through the "D"-prefixed log resource; a missing
		// or empty entry becomes "UNKNOWN".
		String er = Log.get("D"+((CtrlSeqException)ex).getErrInfo());
		er = (er == null || er.length() == 0)? "UNKNOWN": er;
		throw new JFTJCACtrlSeqError(er);

	} else
	if(ex instanceof DataCount1InvalidException) {
		String dataCntNm = "UNKNOWN";
		if(supportFM.infoTERM != null) {
			supportFM.infoTERM.onCheck();
			FrRes frT = FrRes.get("db.info.FdiTermInfo");
			dataCntNm = frT.getValue(supportFM.infoTERM.getDataCntByName());
			supportFM.infoTERM.offCheck();
		}

		// Both data counts are included in the message so that the invalid value can be seen next
		// to the other one.
		String dc1	= ((DataCount1InvalidException)ex).getDataCount1();
		String dc2	= ((DataCount1InvalidException)ex).getDataCount2();
		String msgSeg = Log.get("D"+getAdapter().getLastMsgSeg());
		throw new JFTJCADataCount1InvalidError(
								dataCntNm +","+ dc1 +","+ dc2 +","+ msgSeg);

	} else
	if(ex instanceof DataCount1ValueException) {
		String dataCntNm = "UNKNOWN";
		if(supportFM.infoTERM != null) {
			supportFM.infoTERM.onCheck();
			FrRes frT = FrRes.get("db.info.FdiTermInfo");
			dataCntNm = frT.getValue(supportFM.infoTERM.getDataCntByName());
			supportFM.infoTERM.offCheck();
		}

		String cdc1	= ((DataCount1ValueException)ex).getCenterDataCount1();
		String mdc1	= ((DataCount1ValueException)ex).getMsgDataCount1();
		String msgSeg = Log.get("D"+getAdapter().getLastMsgSeg());
		throw new JFTJCADataCount1ValueError(
								dataCntNm +","+ cdc1 +","+ mdc1 +","+ msgSeg);

	} else
	if(ex instanceof DataCount2InvalidException) {
		String dataCntNm = "UNKNOWN";
		if(supportFM.infoTERM != null) {
			supportFM.infoTERM.onCheck();
			FrRes frT = FrRes.get("db.info.FdiTermInfo");
			dataCntNm = frT.getValue(supportFM.infoTERM.getDataCntByName());
			supportFM.infoTERM.offCheck();
		}

		String dc1	= ((DataCount2InvalidException)ex).getDataCount1();
		String dc2	= ((DataCount2InvalidException)ex).getDataCount2();
		String msgSeg = Log.get("D"+getAdapter().getLastMsgSeg());
		throw new JFTJCADataCount2InvalidError(
								dataCntNm +","+ dc1 +","+ dc2 +","+ msgSeg);

	} else
	if(ex instanceof DataCount2ValueException) {
		String dataCntNm = "UNKNOWN";
		if(supportFM.infoTERM != null) {
			supportFM.infoTERM.onCheck();
			FrRes frT = FrRes.get("db.info.FdiTermInfo");
			dataCntNm = frT.getValue(supportFM.infoTERM.getDataCntByName());
			supportFM.infoTERM.offCheck();
		}

		String cdc2	= ((DataCount2ValueException)ex).getCenterDataCount2();
		String mdc2	= ((DataCount2ValueException)ex).getMsgDataCount2();
		String msgSeg = Log.get("D"+getAdapter().getLastMsgSeg());
		throw new JFTJCADataCount2ValueError(
								dataCntNm +","+ cdc2 +","+ mdc2 +","+ msgSeg);

	} else
	if(ex instanceof DataCountMaxOverException) {
		String er = ((DataCountMaxOverException)ex).getErrInfo();
		throw new JFTJCADataCountMaxOverError(er);

	} else
	if(ex instanceof DataLengthException) {
		String er = ((DataLengthException)ex).getErrInfo();
		throw new JFTJCADataLengthError(er);

	} else
	if(ex instanceof CtrlDisconnectException) {
		// Resolved from the message segment in the same way as the control sequence error, with
		// "UNKNOWN" when no entry exists.
		String er = Log.get("D"+((CtrlDisconnectException)ex).getMsgSeg());
		er = (er == null || er.length() == 0)? "UNKNOWN": er;
		throw new JFTJCACtrlDisconnectError(er);

	} else
	if(ex instanceof DataDisconnectException) {
		// No detail is available for a data-side disconnect, so the error is thrown without a
		// message.
		throw new JFTJCADataDisconnectError();
	}
}






/**
 * Set the communication text size from 'fFILEETC', or from 'fTERM' as default.
 */
private void setComTextLength()
	throws	JFTTableException
{
	// The fFILEETC "com.block.len" entry overrides the fTERM block length. This overwrites
	// supportFM.infoFILEETC, so later readers see this entry or null.
	FdiFileEtcInfo workFILEETC = new FdiFileEtcInfo();
	workFILEETC.setUnyoId(supportFM.infoFILE.getUnyoId());
	workFILEETC.setTermId(supportFM.infoFILE.getTermId());
	workFILEETC.setType("com.block.len");
	supportFM.infoFILEETC = supportFM.tableFILEETC.selectByPkPlus(workFILEETC);
	if(supportFM.infoFILEETC == null){
		jcaAdapter.setComTextSize(supportFM.infoTERM.getBlockLen());
	} else {
		int comTxtSize = 0;
		try {
			// If parsing fails, comTxtSize stays 0. The block length is then set here and set
			// again by the check below, which logs "WRONG" with 0. For example, "abc" gives the
			// fTERM block length.
			comTxtSize = Integer.parseInt(supportFM.infoFILEETC.getValue());
		} catch (Exception e) {
			// SET JFTTERM BlockSize
			TraceLog.println(TraceLog.WARNER,
							"COM.LENGTH IS NOT NUMBER." + supportFM.infoFILEETC.getValue(),
							this);
			TraceLog.println(TraceLog.WARNER,
							"SET JFTTERM MAXTEXTSIZE." + supportFM.infoTERM.getBlockLen(),
							this);
			jcaAdapter.setComTextSize(supportFM.infoTERM.getBlockLen());
		}
		// Values below 46 fall back to the fTERM block length: "40" gives the block length, while
		// "2048" is used as given.
		if(comTxtSize < 46){
			// SET JFTTERM BlockSize
			TraceLog.println(TraceLog.WARNER,
							"COM.LENGTH IS WRONG." + comTxtSize,
							this);
			TraceLog.println(TraceLog.WARNER,
							"SET JFTTERM BLOCKLEN." + supportFM.infoTERM.getBlockLen(),
							this);
			jcaAdapter.setComTextSize(supportFM.infoTERM.getBlockLen());
		} else {
			// SET original value
			TraceLog.println(TraceLog.INFORMATION,
							"COM.LENGTH IS SETTING." + comTxtSize,
							this);
			jcaAdapter.setComTextSize(comTxtSize);
		}
	}
}


private void setDataTextLength()
	throws	JFTTableException
{
	// The fFILEETC "data.block.len" entry overwrites supportFM.infoFILEETC as well. With no entry
	// the adapter's data size is left unchanged.
	FdiFileEtcInfo workFILEETC = new FdiFileEtcInfo();
	workFILEETC.setUnyoId(supportFM.infoFILE.getUnyoId());
	workFILEETC.setTermId(supportFM.infoFILE.getTermId());
	workFILEETC.setType("data.block.len");
	supportFM.infoFILEETC = supportFM.tableFILEETC.selectByPkPlus(workFILEETC);
	if(supportFM.infoFILEETC != null){
		int dataTxtSize = 0;
		try {
			dataTxtSize = Integer.parseInt(supportFM.infoFILEETC.getValue());
		} catch (Exception e) {
			// SET Jca Default.
			TraceLog.println(TraceLog.WARNER,
							"DATA.LENGTH IS NOT NUMBER.",
							this);
		}
		// A non-numeric value leaves dataTxtSize at 0, so it lands here too; only values of 46 or
		// more change the adapter, and otherwise its current data size is kept.
		if(dataTxtSize < 46){
			// SET Jca Default.
			TraceLog.println(TraceLog.WARNER,
							"DATA.LENGTH IS WRONG." + dataTxtSize,
							this);
		} else {
			// SET original value
			TraceLog.println(TraceLog.INFORMATION,
							"DATA.LENGTH IS SETTING." + dataTxtSize,
							this);
			jcaAdapter.setDataTextSize(dataTxtSize);
		}
	}
}
}
