package vic.jplan.net2.jca;
import java.io.UnsupportedEncodingException;

import vic.jplan.net.DisconnectException;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.InsufficientPropertiesException;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageCheckException;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.ResultCode;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.jca.TransferMode;
import vic.jplan.net.jca.result.NoFile;
import vic.jplan.net.jca.result.OtherError;
import vic.jplan.net.ust.ReverseInterruptException;
import vic.jplan.net2.CtrlDisconnectException;
import vic.jplan.net2.DataDisconnectException;
import vic.jplan.net2.MessageExchangeLayer2;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.WaitDisconnectException;
import vic.jplan.net2.jca.internal._JCEd;
import vic.jplan.net2.jca.internal._JCEdAns;
import vic.jplan.net2.jca.internal._JCEdReq;
import vic.jplan.net2.jca.internal._JCMsg;
import vic.jplan.net2.jca.internal._JCRsReq;
import vic.jplan.net2.jca.internal._JCStAns;
import vic.jplan.net2.jca.internal._JCStReq;
import vic.jplan.net2.jca.internal._JMsg;
import vic.jplan.net2.jca.resources.Log;
import vic.jplan.net2.ust.UstLayer2;
import vic.jplan.util.Code;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * The <code>JcaLayer2</code> class is a class of JCA.
 */
public class JcaLayer2 extends FileTransferLayer implements MessageExchangeListener, ProtocolMachineRunner2
{

	/**
	 * A text count strictly above this value fails the transfer.
	 */
	private static int MAX_DATA_COUNT = 999999;

	/**
	 * <code>ProtocolMachine</code>.
	 */
	public ProtocolMachine2 pm = null;


	/**
	 * Indicates that CLOSE is executed.
	 */
	private boolean closeExec = false;
	private boolean denyExec = false;
	/**
	 * Indicates that EDREQ is accepted.
	 */
	private boolean edReq = true;
	/**
	 * indicates that there is need to use END exchange.
	 */
	private boolean requireEnd = false;

	/**
	 * indicates current transfer mode.
	 */
	private TransferMode mode = null;

	/**
	 * indicates that text count is checked.
	 */
	private boolean dataCount2Check = false;

	/**
	 * last-sent or received message (for get SEG)
	 */
	private byte[] lastMsg = null;

	/**
	 * indicates com Text SIZE.
	 */
	private int comTextSize = -1;

	/**
	 * Only traces the call; the machine's status and event are left unchanged.
	 */
	class sDWAIT_eDT implements ProtocolMatrix {
		public sDWAIT_eDT() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// 0x800000 equals 8388608, the level that is traced.
			if( (TraceLog.getMask() & 0x800000) == 0 ) return;
			TraceLog.println(8388608,"CALLED:"+JcaLayer2.this.getName(),this);
		}

	}

	public void dumpMessage(byte[] b,int mask,String type) {
		if( b==null ) return;
		int size = b.length;
		// At most 46 bytes are dumped. A 120-byte message logs size 120 but only its first 46
		// bytes.
		int dumpSize = (size < 46) ? size : 46;
		TraceLog.println(mask,getName()+":"+type+
			"-DUMP("+size+")="+Code.parseHexString(b,0,dumpSize),
			this);
	}

	/**
	 * Sends Message.
	 * @return <code>-1</code>:fail, <code>0</code>:success
	 */
	private int sendMessage(_JCMsg msg) {

		try{

			byte[] b = msg.encode(this);

			// Every control message must encode to exactly the com text size; otherwise nothing is
			// sent and lastMsg keeps its previous value.
			if( b.length != getComTextSize() ) {
				error(new DataLengthException(Log.get("S02")+b.length+" Layer="+getMaxTextSize()+")",String.valueOf(b.length)));
				return -1;
			}

			// lastMsg is stored before sending, so getLastMsgSeg can name this segment when the
			// send itself fails.
			setLastMsg(b);

			// EDREQ is handed down with send type 5, other control messages with 1; data text uses
			// 0.
			if( msg instanceof _JCEdReq ) {
				((MessageExchangeLayer2)getNext()).send(b,5);
			} else {
				((MessageExchangeLayer2)getNext()).send(b,1);
			}

			// 0x200000 equals 2097152.
			if( (TraceLog.getMask() & 0x200000) != 0 ) {
				dumpMessage(b,2097152,"SEND");
			}

		}catch(WaitDisconnectException wde){
			return -1;
		}catch(DisconnectException dce){

			// For a TYPE=4 failure, wait briefly to see whether the lower layer has already disconnected.
			boolean isDisconnectHappened = false;
			// For a TYPE=4 failure the lower layer is polled up to 10 times, 50 ms apart (about
			// 500 ms at most). If it is by then unconnected and its machine is in sINIT or s99,
			// the failure is reported as a plain Exception even while CLOSE is executing.
			// Otherwise it becomes a CtrlDisconnectException carrying the last segment, and only
			// when CLOSE is not executing.
			if( dce.getMessage()!=null && dce.getMessage().contains("TYPE=4")) {
				for( int n=0; n<10; n++ ) {
					if( !((UstLayer2)getNext()).isConnected() ) {
						ProtocolMachine2 _pm = ((UstLayer2)getNext()).pm;
						if( "sINIT".equals(_pm.getStatus())||"s99".equals(_pm.getStatus()) ) {
							isDisconnectHappened = true;
							break;
						} 
					}
					try{Thread.sleep(50L);}catch(InterruptedException ex){}
				}
			}

			if( isDisconnectHappened ) {
				error(new Exception(dce.getMessage()));

			}else if(!closeExec) {
				error(new CtrlDisconnectException(dce.getMessage(),getLastMsgSeg()));
			}
			return -1;

		}catch(Exception e){

			if(!closeExec) error(e);
			return -1;
		}

		return 0;
	}


	/**
	 * Sends Data Text.
	 */
	private void send1DataText(ProtocolMachineInfo pmi) {
		if(checkInfo(3))return;

		FileInfoContainer fic = getCurrentFile();

		// Reads Text-records from file.
		byte[] buf = null;
		try{
			buf = fic.readText();
		}catch(FileTransferException fte) {
			error(fte);
			return;
		}

		// A null read means no more text: the machine moves to sDTSD with an immediate "None"
		// event, before the count check.
		if( buf==null ) {
			pm.setStatus("sDTSD");
			pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
			return;
		}

		// check textCount
		if( fic.getTextCounter().getTextCount() > MAX_DATA_COUNT ) {
			error(new DataCountMaxOverException("TextCount is over.",""));
			return;
		}

		try{

			// Text longer than the max text size is rejected; shorter text is padded up to it, so
			// every data text leaves with the same length.
			if( buf.length > getMaxTextSize() ) {
				error(new MessageExchangeException(Log.get("S02")+buf.length+" Layer="+getMaxTextSize()+")"));
				return;
			}

			if( buf.length < getMaxTextSize() ) {
				buf = _JMsg.encode(buf, getMaxTextSize()); // PADDING
			}

			setLastMsg(buf);
			((MessageExchangeLayer2)getNext()).send(buf,0);

		} catch(ReverseInterruptException ex) {
			return;

		} catch(WaitDisconnectException e) {
			dumpMessage(buf,268435456,"SEND");
			TraceLog.println(268435456,"send data canceled by disconnecting.",this);

			pm.setStatus("sDTSING");
			return;

		} catch(DisconnectException e) {
			error(new DataDisconnectException(e.getMessage()));
			return;

		} catch(Exception e) {
			error(e);
			return;
		}

		if( (TraceLog.getMask() & 0x200000) != 0  ) {
			dumpMessage(buf,1048576,"SEND");
		}

		TraceLog.println(1048576,getName()+"**>> DataText COUNT="+
			fic.getTextCounter().getTextCount()+",REC="+fic.getCurrentTextObject().count(),this);
		pm.setStatus("sDTSING");
		pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
	}


	/**
	 * Receives Data Text.
	 */
	private void receive1DataText(ProtocolMachineInfo pmi) {

		// The status is set before any check, so a failed check still leaves the machine in
		// sDTRING.
		pm.setStatus("sDTRING");

		if(checkInfo(3))return;

		_JMsg msg = (_JMsg)pmi.getExtensionInfo();

		FileInfoContainer fic = getCurrentFile();

		// check textCount
		if( fic.getTextCounter().getTextCount() > MAX_DATA_COUNT ) {
			error(new DataCountMaxOverException("TextCount is over.",""));
			return;
		}

		// Writes received data to buffer.
		try {
			fic.writeText(msg.getData());
		}catch(FileTransferException fte) {
			error(fte);
			return;
		}

		if( (TraceLog.getMask() & 0x100000) != 0 ) {
			TraceLog.println(1048576,getName()+"<<** DataText COUNT="+
				fic.getTextCounter().getTextCount()+",REC="+fic.getCurrentTextObject().count(),this);
		}
	}


	/**
	 * Receives a message from the lower layer.
	 * @throws Exception The receiving or decoding fails.
	 */
	private void receiveMessage()
		throws Exception {

		byte[] wb = ((MessageExchangeLayer2)getNext()).receive();
		// When the lower layer has no data, no event is posted and lastMsg stays unchanged.
		if( wb==null ) {
			TraceLog.println(268435456,getName()+":excute receive() for under LAYER, but no data.",this);
			return;
		}

		setLastMsg(wb);

		// Receives message
		_JMsg msg = _JMsg.decode(wb,this);

		// Provides pm with ProtocolEvent
		pm.setEvent(new ProtocolEvent(msg.getEvent(this), ProtocolEvent.NO_WAIT , msg));
	}


	/**
	 * Checks transfer information.
	 * @return <code>false</code>: normal, <code>true</code>:Exception occurs
	 */
	private boolean checkInfo(int type) {

		// Checks are cumulative. Any type needs certification info, type 2 or more also needs a
		// current file, and type 3 also needs a text container.
		if(!hasCertificationInfo()) {
			error(new InsufficientPropertiesException(Log.get("J05")));
			return true;
		}

		if(type<2)return false;

		FileInfoContainer fic = getCurrentFile();
		if(fic==null){
			error(new InsufficientPropertiesException(Log.get("J06")));
			return true;
		}

		if(type<3)return false;

		if(!fic.hasTextContainer()){
			error(new InsufficientPropertiesException(Log.get("J07")));
			return true;
		}
		return false;
	}


	/**
	 * sets the forceClose() to <code>ProtocolMachine</code>.
	 * @throws DException
	 */
	private void forceClose()
		throws DException {

		// The server waits in sDWAIT and the client goes to sDISCING. The lower layer is reset
		// before eLS2 is posted.
		if (isServer())pm.setStatus("sDWAIT");
		else pm.setStatus("sDISCING");

		getNext().reset();

		pm.setEvent(new ProtocolEvent("eLS2", ProtocolEvent.NO_WAIT));
	}


	/**
	 * <code>JcaSession</code> is closed.
	 */
	private void closeSession(ProtocolMachineInfo pmi) {

		// Clears all per-session state so the layer can be reused. pmi is not read, so finalize
		// passes null.
		setStatus("normal");

		// removeFiles
		removeFiles();

		MessageExchangeLayer next = (MessageExchangeLayer)getNext();
		if( next instanceof UstLayer2 )
			next.setAssemblyEnabled(false,0,0);

		setSessionDateTime(null);
		setStationCode(null);
		setPassword(null);
		setCurrentMode(null);


		pm.clear();
		denyExec = false;

		closeExec = false;

		requireEnd = false;
		comTextSize = -1;
		dataCount2Check = false;
		setLastMsg(null);


	}


	/**
	 * <code><JcaSession/code> is aborted.
	 *	Throws <code>InvalidCallingException</code>.
	 */
	private void invalidCall() throws DException{

		TraceLog.println(268435456, "CALLED invalidCall():"+getName(), this);

		throw new InvalidCallingException("Invalid method calling."
			+ "status=" + pm.getStatus()
			+ " event=" + (pm.lookEvent()));
	}

	/**
	 *	Reports an invalid message.
	 */
	private void invalidMessage() {

		TraceLog.println(268435456, "CALLED invalidMessage():"+getName(), this);

		FileInfoContainer fic = getCurrentFile();

		if (fic != null){
			fic.setResultCode(new OtherError("InvalidMessage"));
		}

		error(new InvalidMessageException("Invalid event."
			+ "status=" + pm.getStatus()
			+ " event=" + (pm.lookEvent())));
	}

	/**
	 * Marks the layer in error and fires a session error. A DException is passed as is; any other
	 * exception is wrapped as the detail of a SessionException.
	 */
	@Override
	public void error(Exception e) {

		TraceLog.println(268435456,getName()+":***ERROR["+e+"]",this);
		TraceLog.println(268435456,getName(),this,e);

		setStatus("error");
		SessionEvent se = null;
		if( e instanceof DException )
			se = new SessionEvent(this, (DException)e);
		else {
			SessionException sex = new SessionException();
			sex.setDetail(e);
			se = new SessionEvent(this, sex);
		}
		fireSessionError(se);

	}

	/**
	 * <code><JcaSession/code> is normal.
	 *
	 * @return <code>true</code>:normal, <code>false</code>:abnormal
	 */
	private boolean isNormalStatus() {
		return "normal".equals(getStatus());
	}


	public void setErrorStatus() {
		setStatus("error");
	}

	/**
	 * Sets error-status, and an error result code on <code>fic</code> if it is still normal.
	 * @param fic FileInfoContainer
	 */
	private void setErrorResultCode(FileInfoContainer fic){
		setStatus("error");
		// Only the first error result code is kept on fic.
		if(fic.isNormal())fic.setResultCode(new OtherError());
	}



	/**
	 * Sends STREQ.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int streqSend(FileInfoContainer fic) {

		_JCStReq msg = new _JCStReq();

		try {
			msg.edit(this, fic);
		}catch(Exception e) {
			error(e);
			return -1;
		}

		//Sends the message.
		if (sendMessage(msg)<0)return -1;

		// Remove effect from another sub-layer
		MessageExchangeLayer next = (MessageExchangeLayer)getNext();
		// Assembly in the UST layer is turned off only when the max text size differs from the com
		// text size.
		if( next instanceof UstLayer2 && getMaxTextSize()!=getComTextSize() )
			next.setAssemblyEnabled(false,0,0);

		// Sets status as <code>s01SD</code>.
		pm.setStatus("s01SD");

		if( (TraceLog.getMask() & 0x200000) != 0 ) {
			TraceLog.println(2097152, ">>> STREQ sent >>>", this);
		}
		return 0;
	}


	/**
     *	Receives STREQ. End processing when received failure respose.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int streqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi) {

		_JCStReq msg = (_JCStReq)pmi.getExtensionInfo();

		// Failures to register the file are ignored. check runs even when validate fails, so its
		// effect on fic happens on both paths before the error is reported.
		try{
			addFile(fic);
		}catch(Exception e){}

		try {
			msg.validate(this);
		}catch(Exception ex){
			msg.check(this, fic);
			error(ex);
			return -1;
		}

		if (!msg.check(this, fic).isNormal()) {
			error(new MessageCheckException(Log.get("M01")));
			return -1;
		}

        //Checks transfer mode.
		if( !canReceive() && getCurrentMode().isReceive() ){
			fic.setResultCode(new OtherError("Mode is invaild."));
			error(new FileTransferException(Log.get("J03")));
			return -1;
		}
		if( !canSend() && getCurrentMode().isSend() ){
			fic.setResultCode(new OtherError("Mode is invalid."));
			error(new FileTransferException(Log.get("J04")));
			return -1;
		}

		return 0;
	}


	/**
     * Sends STANS.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int stansSend(FileInfoContainer fic) {

        //Sets status as <code>s10SD</code>.
		pm.setStatus("s10SD");

		_JCStAns msg = new _JCStAns();

		try {
			msg.edit(this, fic);
		}catch(Exception e) {
			error(e);
			return -1;
		}

		//Sends the message.
		if (sendMessage(msg)<0)return -1;

		// Remove effect from another sub-layer
		MessageExchangeLayer next = (MessageExchangeLayer)getNext();
		if( next instanceof UstLayer2 && getMaxTextSize()!=getComTextSize() )
			next.setAssemblyEnabled(false,0,0);

		if( (TraceLog.getMask() & 0x200000) != 0 ) {
			TraceLog.println(2097152, ">>> STANS sent >>>", this);
		}
		return 0;
	}
	/**
	 * Receives STANS
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int stansReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){

		_JCStAns msg = (_JCStAns)pmi.getExtensionInfo();

		try {
			msg.validate(this);
		}catch(Exception ex){
			error(ex);
			return -1;
		}

		ResultCode result = msg.getResultCode();
		if (!result.isNormal()) {
			fic.setResultCode(result);
			error(new ResultCodeException(Log.get("R10")));
			return -1;
		}

		if (!msg.check(this, fic).isNormal()) {
			error(new MessageCheckException(Log.get("M10")));
			return -1;
		}
		return 0;
	}



	/**
     * Sends EDREQ.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int edreqSend(FileInfoContainer fic)
		throws DException {
		_JCEdReq msg = new _JCEdReq();

        //Sets status as <code>s03SD</code>.
		pm.setStatus("s03SD");

		try {
			msg.edit(this, fic);
		}catch(Exception e) {
			error(e);
			return -1;
		}

		//Sends the message.
		if (sendMessage(msg)<0)return -1;

		if( (TraceLog.getMask() & 0x200000) != 0 ) {
			TraceLog.println(2097152, ">>> EDREQ sent >>>", this);
		}
		return 0;
	}

	/**
	 * Receives EDREQ
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int edreqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi) {

		if( (TraceLog.getMask() & 0x8000000) != 0  )
			TraceLog.println(134217728,"enabled = " + edReq, this);

		_JCEdReq msg = (_JCEdReq)pmi.getExtensionInfo();

		if (!msg.check(this, fic).isNormal()) {
			error(new MessageCheckException(Log.get("M03")));
			return -1;
		}
		// The message check runs before the EDREQ-accepted flag is tested.
		if(!edReq){
			invalidMessage();
			return -1;
		}
		return 0;
	}

	/**
     * Sends EDANS.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int edansSend(FileInfoContainer fic) {
		_JCEdAns msg = new _JCEdAns();


        //Sets status as <code>s20SD</code>.
		pm.setStatus("s20SD");

		try {
			msg.edit(this, fic);
		}catch(Exception e) {
			error(e);
			return -1;
		}

		//Sends the message.
		if (sendMessage(msg)<0)return -1;

		if( (TraceLog.getMask() & 0x200000) != 0 ) {
			TraceLog.println(2097152, ">>> EDANS sent >>>", this);
		}
		return 0;
	}
	/**
	 * Receives EDANS
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int edansReceive(FileInfoContainer fic, ProtocolMachineInfo pmi) {

		_JCEdAns msg = (_JCEdAns)pmi.getExtensionInfo();

		try {
			msg.validate(this);
		}catch(Exception ex){
			error(ex);
			return -1;
		}

		if (!msg.check(this, fic).isNormal()) {
			error(new MessageCheckException(Log.get("M20")));
			return -1;
		}
		return 0;
	}


	/**
	 * Sends RSREQ.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int rsreqSend(FileInfoContainer fic) {
		_JCRsReq msg = new _JCRsReq();

		try {
			msg.edit(this, fic);
		}catch(Exception e) {
			error(e);
			return -1;
		}

		//Sends the message.
		if (sendMessage(msg)<0)return -1;

        //Sets status as <code>s02SD</code>.
		pm.setStatus("s02SD");

		if( (TraceLog.getMask() & 0x200000) != 0 ) {
			TraceLog.println(2097152, ">>> RSREQ sent >>>", this);
		}
		return 0;
	}


	/**
	 * Receives RSREQ. When received failure respose, the process is ended.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int rsreqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi) {

		_JCRsReq msg = (_JCRsReq)pmi.getExtensionInfo();

		try{
			addFile(fic);
		}catch(Exception e){}

		try {
			msg.validate(this);
		}catch(Exception ex){
			msg.check(this, fic);
			error(ex);
			return -1;
		}

		if (!msg.check(this, fic).isNormal()) {
			error(new MessageCheckException(Log.get("M02")));
			return -1;
		}

        //Confirms that transfer mode is correct.
		if( !canReceive() && getCurrentMode().isReceive() ){
			fic.setResultCode(new OtherError("Mode is invaild."));
			error(new FileTransferException(Log.get("J03")));
			return -1;
		}
		if( !canSend() && getCurrentMode().isSend() ){
			fic.setResultCode(new OtherError("Mode is invalid."));
			error(new FileTransferException(Log.get("J04")));
			return -1;
		}


        //Fires <code>RetransmitEventListner</code>.
		try {
			fireRetransmitEventListner(fic.getRetransmitProperty());
		}catch(Exception ex) {
			error(ex);
			return -1;
		}
		return 0;
	}


	/**
     * Sends END.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int endSend(FileInfoContainer fic) {
		_JCEd msg = new _JCEd();

		try {
			msg.edit(this, fic);
		}catch(Exception e) {
			error(e);
			return -1;
		}

		// Counts are saved before END is sent, so they are kept even when the send fails.
		fic.getTextCounter().saveAllCount();
        //Sets status as <code>s90SD</code>.
		pm.setStatus("s90SD");

		//Sends the message.
		if (sendMessage(msg)<0)return -1;

		if( (TraceLog.getMask() & 0x200000) != 0 ) {
			TraceLog.println(2097152, ">>> END   sent >>>", this);
		}
		return 0;
	}


	/**
	 * Receives END.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success, <code>1</code>: no file
	 */
	private int endReceive(FileInfoContainer fic, ProtocolMachineInfo pmi) {

		_JCEd msg = (_JCEd)pmi.getExtensionInfo();

		try {
			msg.validate(this);
		}catch(Exception ex){
			error(ex);
			return -1;
		}

		ResultCode result = msg.getResultCode();
		// Only the client acts on a non-normal END result. NoFile returns 1 without reporting an
		// error; the server ignores the result code and goes on to check.
		if (!result.isNormal() && !isServer()){
			fic.setResultCode(result);
			if (result instanceof NoFile){
				return 1;
			}
			error(new ResultCodeException(Log.get("R90")));
			return -1;
		}

		if (!msg.check(this, fic).isNormal()) {
			error(new MessageCheckException(Log.get("M90")));
			return -1;
		}

		return 0;
	}


	/**
	 * get last-sending message seg
	 */
	public String getLastMsgSeg() {

		// Returns "UK" when there is no message, it is shorter than 4 bytes, or the encoding is
		// unsupported. Bytes 0-1 other than "AA"/"BB" mean "DT"; otherwise bytes 2-3 are returned
		// when they are a known type. For example, "AA10..." gives "10" and "BB55..." gives "UK".
		if( lastMsg==null ) return "UK";
		if( lastMsg.length < 4 ) return "UK";

		byte[] msgSeg = new byte[4];
		System.arraycopy(lastMsg,0,msgSeg,0,4);

		String seg = null;
		try {
			seg = new String(msgSeg, MessageItem.getUnifiedEncodeType());
		}catch(UnsupportedEncodingException uee) {
			return "UK";
		}

		String appId = seg.substring(0,2);
		String reqType = seg.substring(2,4);
		if( !"AA".equals(appId) && !"BB".equals(appId) ) return "DT";

		if(
			!"01".equals(reqType)
			&& !"02".equals(reqType)
			&& !"03".equals(reqType)
			&& !"10".equals(reqType)
			&& !"20".equals(reqType)
			&& !"90".equals(reqType)
		) return "UK";

		return reqType;
	}

	/**
	 *	Resets the lower layer, closes the session and releases the protocol machine.
	 */
	@Override
	public void finalize() {
		// Each step is guarded separately so one failure does not stop the rest. The lower layer
		// is reset before the session is closed.
		TraceLog.println(1073741824,"START finalize.",this);

		try{
			getNext().reset();
		}catch(Exception e){}
		try{
			closeSession(null);
		}catch(Exception e){}

		try{
			if(pm!=null)pm.finalize();
			pm = null;
		}catch(Exception e){}
		try{
			super.finalize();
		}catch(Throwable e){}
		TraceLog.println(1073741824,"FINISHED finalize.",this);
	}

	/**
	 * <code>toString</code>
	 */
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer(255);
		sb.append(super.toString());
		sb.append("\nJcaLayer2[status=");
		sb.append(pm.getStatus());
		sb.append(" event=");
		sb.append(pm.lookEvent());
		sb.append(" currentMode=");
		sb.append(mode);
		sb.append("]");

		return new String(sb);
	}

//=========SessionEv Methods====================

	@Override
	public void sessionOpening(SessionEvent se) {
	}
}
