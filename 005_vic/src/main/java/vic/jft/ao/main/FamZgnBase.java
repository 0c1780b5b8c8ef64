/*
 * Drives a zgn file transfer over a ZgkAdapter. On the outgoing side it loads the adapter with
 * station codes, password, TLS and proxy settings from the term record and with file name, access
 * key and text size from the file record. On the incoming side it checks the peer's values against
 * the database, sets a protocol result code on the current file and throws a JFTZGK error on a
 * mismatch. It also opens send or receive files as text containers, turns result codes and
 * protocol exceptions into JFTZGK errors, checks retransmit ranges and keeps cycle numbers.
 * initialize must run before the configure and confirm methods because they use the helpers it
 * creates, and every adapter call needs setAdapter first.
 */
package vic.jft.ao.main;

import java.util.Locale;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.com.FamSupportLogicalMerge;
import vic.jft.ao.main.com.FamSupportZgnCycleNo;
import vic.jft.ao.main.com.FamSupportZgnFileName;
import vic.jft.ao.main.com.FamSupportZgnTermAct;
import vic.jft.ao.main.com.JFTCOMAOMainMessage;
import vic.jft.ao.main.com.JFTZGKAccessKeyError;
import vic.jft.ao.main.com.JFTZGKAccessKeySettingError;
import vic.jft.ao.main.com.JFTZGKAppIdError;
import vic.jft.ao.main.com.JFTZGKAppIdInvalidError;
import vic.jft.ao.main.com.JFTZGKCompIdError;
import vic.jft.ao.main.com.JFTZGKControlSeqNoError;
import vic.jft.ao.main.com.JFTZGKCtrlDisconnectError;
import vic.jft.ao.main.com.JFTZGKDataDisconnectError;
import vic.jft.ao.main.com.JFTZGKDataLengthError;
import vic.jft.ao.main.com.JFTZGKDataSeqNoError;
import vic.jft.ao.main.com.JFTZGKDuplicateFileError;
import vic.jft.ao.main.com.JFTZGKFileNameCertificationError;
import vic.jft.ao.main.com.JFTZGKFileNameInfoSettingError;
import vic.jft.ao.main.com.JFTZGKFileNameSettingError;
import vic.jft.ao.main.com.JFTZGKInvalidSequenceError;
import vic.jft.ao.main.com.JFTZGKModeError;
import vic.jft.ao.main.com.JFTZGKModeInvalidError;
import vic.jft.ao.main.com.JFTZGKMsgSegmentError;
import vic.jft.ao.main.com.JFTZGKOtherError;
import vic.jft.ao.main.com.JFTZGKOutOfServiceError;
import vic.jft.ao.main.com.JFTZGKPasswordError;
import vic.jft.ao.main.com.JFTZGKRecordCountError;
import vic.jft.ao.main.com.JFTZGKRecordIdError;
import vic.jft.ao.main.com.JFTZGKRecordSizeError;
import vic.jft.ao.main.com.JFTZGKRemoteStationCodeError;
import vic.jft.ao.main.com.JFTZGKResendKbnError;
import vic.jft.ao.main.com.JFTZGKRsKbnError;
import vic.jft.ao.main.com.JFTZGKSequenceOverError;
import vic.jft.ao.main.com.JFTZGKStationCodeError;
import vic.jft.ao.main.com.JFTZGKTTCDecodeError;
import vic.jft.ao.main.com.JFTZGKTTCTextLengthError;
import vic.jft.ao.main.com.JFTZGKTextCountError;
import vic.jft.ao.main.com.JFTZGKUnableChangeModeError;
import vic.jft.db.FdJFTCycNoMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.file.FfHaisinFileFactory;
import vic.jft.file.FfHaisinFileOperator;
import vic.jft.file.FfSyusinFileFactory;
import vic.jft.file.FfSyusinFileOperator;
import vic.jft.util.FuPropertiesResource;
import vic.jplan.file.AccessFile;
import vic.jplan.net.FileFolderContainer;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.MessageItem;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.ResultCode;
import vic.jplan.net.RetransmitEventListener;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.TextContainer;
import vic.jplan.net.TextCounter;
import vic.jplan.net.ZgkAdapter;
import vic.jplan.net.file.GenericTextContainer;
import vic.jplan.net.zgk.AccessKey;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.FileName;
import vic.jplan.net.zgk.FileNameInfo;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net.zgk.result.AccessKeyError;
import vic.jplan.net.zgk.result.AppIdError;
import vic.jplan.net.zgk.result.CompIdError;
import vic.jplan.net.zgk.result.DuplicateFile;
import vic.jplan.net.zgk.result.FileNameError;
import vic.jplan.net.zgk.result.ModeError;
import vic.jplan.net.zgk.result.MsgSegmentError;
import vic.jplan.net.zgk.result.NoFile;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.OutOfService;
import vic.jplan.net.zgk.result.PasswordError;
import vic.jplan.net.zgk.result.RecordCountError;
import vic.jplan.net.zgk.result.RecordIdError;
import vic.jplan.net.zgk.result.RecordSizeError;
import vic.jplan.net.zgk.result.RemoteStationCodeError;
import vic.jplan.net.zgk.result.StationCodeError;
import vic.jplan.net.zgk.result.TextCountError;
import vic.jplan.net.zgk.result.UnableChangeMode;
import vic.jplan.net.zgk.result.ZResultCode;
import vic.jplan.net2.CtrlDisconnectException;
import vic.jplan.net2.DataDisconnectException;
import vic.jplan.net2.zgk.ControlSeqNoException;
import vic.jplan.net2.zgk.DataLengthException;
import vic.jplan.net2.zgk.DataSeqNoException;
import vic.jplan.net2.zgk.InvalidSequenceException;
import vic.jplan.net2.zgk.ModeInvalidException;
import vic.jplan.net2.zgk.SequenceOverException;
import vic.jplan.net2.zgk.TTCDecodeException;
import vic.jplan.net2.zgk.TTCTextLengthException;
import vic.jplan.net2.zgk.resources.Log;
import vic.jplan.sys.Sys;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 *  The base class of zgn protocol.
 */

public abstract class FamZgnBase extends FamCommunication
   implements RetransmitEventListener {

  /**
   * Holds the same object passed to setAdapter, cast to ZgkAdapter. It is null after clearAdapter,
   * so any method that uses it must run between setAdapter and clearAdapter.
   */
  private ZgkAdapter zgkAdapter;
  /**
   * Both factories are reused across calls; createTextContainer clears the one it uses before
   * setting its key and mode.
   */
  private FfHaisinFileFactory hff = new FfHaisinFileFactory();
  private FfSyusinFileFactory sff = new FfSyusinFileFactory();

  /**
   * supportZFN and supportTA stay null until initialize runs. supportCN is built lazily by
   * getSupportCN, because it needs the cycle-number table.
   */
  private FamSupportZgnFileName supportZFN = null;
  private FamSupportZgnCycleNo supportCN = null;
  private FamSupportZgnTermAct supportTA = null;

  /**
   *  constructor.
   * 
   *  @param ao Jft AO
   */
  public FamZgnBase(FaAOBase ao) {
    super(ao);
    // Locale.JAPAN is ja_JP, so a default locale of plain "ja" or any other locale selects
    // language 1.
    if (Locale.JAPAN.equals(Locale.getDefault())) {
      vic.jplan.net.ResultCode.setLanguage(0);
    } else {
      vic.jplan.net.ResultCode.setLanguage(1);
    }
    // This is a class-level call, as is setLanguage above, so each construction re-applies the
    // setting for the whole class, not just for this instance.
    MessageItem.unifyEncodeType("Cp930");
  }

  public void initialize() throws JFTTableException, JFTAOMainException {
    super.initialize();
    // This runs after super.initialize() so that supportFM and tableTERMACT are available to the
    // two helpers. getTermAct and both file configure/confirm methods depend on them.
    supportZFN = new FamSupportZgnFileName(supportFM);
    supportTA  = new FamSupportZgnTermAct(supportFM,tableTERMACT);
  }

  /**
   *  set adapter.
   */
  public void setAdapter(FileTransferAdapter ftAdapter) {
    super.setAdapter(ftAdapter);
    // The cast fails with ClassCastException for any adapter that is not a ZgkAdapter. The
    // superclass keeps its own reference through the call above.
    this.zgkAdapter = (ZgkAdapter) ftAdapter;
  }


  /**
   *  通信手順で引き継いでいく業務単位管理情報(TERM／FA)
   *  を取得します。
   *
   */
  public int getTermAct() throws JFTTableException, JFTAOMainException {
    // Files under cycle management take the cycle-aware term-act lookup; all others take the plain
    // lookup.
    if (supportFM.infoFILE.isCycManage()) {
      return supportTA.getCycleTermAct(this);
    } else {
      return supportTA.getTermAct(this);
    }
  }

  
  /**
   *  clear adapter.
   */
  public void clearAdapter() {
    // Only the local reference is cleared; the reference passed to super.setAdapter is left as it
    // is.
    this.zgkAdapter = null;
  }


  /**
   *  configure adapter term.
   */
  public void fComConfigureAdapterTerm() throws JFTAOMainException {

    // Procedure Type
    zgkAdapter.setProcedureType(isPCProcedure()
                               ? 1
                               : 0); 

    // Remote Station Code
    if (supportFM.infoTERM.getCntpCntrCd() == null) {
      // The remote code, own code and password each get the same two checks: a null value, and a
      // value the wrapper or setter rejects. Both cases raise the same error type, built from
      // supportFM.
      throw new JFTZGKRemoteStationCodeError(supportFM);
    }
    try {
      zgkAdapter.setRemoteStationCode(
                           new StationCode(supportFM.infoTERM.getCntpCntrCd(),true));
    } catch (Exception ex) {
      throw new JFTZGKRemoteStationCodeError(supportFM);
    }

    // Station Code
    if (supportFM.infoTERM.getThisCntrCd() == null) {
      throw new JFTZGKStationCodeError(supportFM);
    }
    try {
      zgkAdapter.setStationCode(
                new StationCode(supportFM.infoTERM.getThisCntrCd(),true));
    } catch (Exception ex) {
      throw new JFTZGKStationCodeError(supportFM);
    }

    // Password
    if (supportFM.infoTERM.getSndPswd() == null) {
      throw new JFTZGKPasswordError(supportFM);
    }
    try {
      zgkAdapter.setPassword(
                new Password(supportFM.infoTERM.getSndPswd(),true));
    } catch (Exception ex) {
      throw new JFTZGKPasswordError(supportFM);
    }

    // Application Id
    zgkAdapter.setApplicationId(new ApplicationId("0"));

    // These defaults reach the adapter whenever a properties file fails to load: null suites, null
    // proxy values and port 0.
    String st=null;
    String[] suites=null;
    String proxyHost=null;
    int proxyPort=0;
    String proxyUser=null;
    String proxyPassword=null;

      if (supportFM.infoTERM != null) {
        // TLS is turned on only when ZgnSecMode is exactly "1". Any other value, including null,
        // goes to the else branch and disables it.
        if ("1".equals(supportFM.infoTERM.getZgnSecMode())) { // TLS使用（常時）の場合
          zgkAdapter.setSSLEnabled(true);

          // 暗号スイートの設定（ファイルから読み込む）
          try {
            // Both properties files are resolved under the directory in the system property
            // vic.aom.dir.lib. A load failure is only logged, and configuration goes on with the
            // defaults.
            String dirLib = SystemManager.getProperty("vic.aom.dir.lib");
            FuPropertiesResource properties =
              new FuPropertiesResource(dirLib + "/resource/zgntls.properties");
            st = properties.getValue("zgn.cipher.suites");
          }catch(Exception e){
            TraceLog.println(TraceLog.WARNER,
                             "zgntls.properties load error. " + e, this);
          }
          if(st!=null && st.length()>0) {
            // For example, "A,B" gives ["A","B"]. Spaces around commas are kept as part of each
            // name, and a missing or empty value leaves suites null.
            suites=st.split(",");
          }

          // プロキシ関連情報の設定（ファイルから読み込む）
          try {
            String dirLib = SystemManager.getProperty("vic.aom.dir.lib");
            FuPropertiesResource properties =
              new FuPropertiesResource(dirLib + "/resource/tlsclient.properties");
            //プロキシホストアドレスの設定
            proxyHost = properties.getValue("ProxyAddress");
            // Empty strings are turned into null so the adapter sees the same value for a missing
            // key and a blank one.
            if (proxyHost == null || proxyHost.equals("")) proxyHost = null;
            //プロキシポートの設定
            String pp = properties.getValue("ProxyPort");
            if (pp == null || pp.equals("")) pp = null;
            if (pp != null) {
              // A non-numeric port throws NumberFormatException into the catch below. That also
              // skips the user and password lookups that follow, so both stay null.
              proxyPort = Integer.parseInt(pp);
            }

            //プロキシユーザIDの設定
            proxyUser = properties.getValue("ProxyUserID");
            if (proxyUser == null || proxyUser.equals("")) proxyUser = null;
            //プロキシパスワードの設定
            proxyPassword = properties.getValue("ProxyPassword");
            if (proxyPassword == null || proxyPassword.equals("")) proxyPassword = null;
          }catch(Exception e){
            TraceLog.println(TraceLog.WARNER,
                             "tlsclient.properties load error. " + e, this);
          }
          if(st!=null && st.length()>0) {
            suites=st.split(",");
          }

          // The TLS keystore, truststore, password and host-check fields below are taken from the
          // term record without checks.
          zgkAdapter.setSuites(suites);

          zgkAdapter.setProxyHost(proxyHost);
          zgkAdapter.setProxyPort(proxyPort);
          zgkAdapter.setProxyUser(proxyUser);
          zgkAdapter.setProxyPassword(proxyPassword);
          zgkAdapter.setZgnSecProt(supportFM.infoTERM.getZgnSecProt());
          zgkAdapter.setKsZgnSsl(supportFM.infoTERM.getKsZgnSsl());
          zgkAdapter.setClKsPw(supportFM.infoTERM.getClKsPw());
          zgkAdapter.setZgnSslVldHst(supportFM.infoTERM.getZgnSslVldHst());
          zgkAdapter.setTsZgnSsl(supportFM.infoTERM.getTsZgnSsl());
          zgkAdapter.setSrvKsPw(supportFM.infoTERM.getSrvKsPw());
          zgkAdapter.setTermId(supportFM.infoTERM.getTermId());
          zgkAdapter.setCompanyCd(supportFM.infoTERM.getCompanyCd());
        } else {
          zgkAdapter.setSSLEnabled(false);
        }
      } else {
        zgkAdapter.setSSLEnabled(false);
      }
  }

  /**
   *  configure adapter file.
   */
  public void fComConfigureAdapterFile(FileInfoContainer fic)
                                      throws JFTAOMainException,JFTTableException {

    // File Name
    String fileName = supportZFN.getFileName(this);
    try {
      // The name comes from supportZFN. Any exception from the FileName constructor or the setter
      // is reported as a file-name setting error carrying that name.
      fic.setFileName(new FileName(fileName, true));
    } catch (Exception ex) {
      throw new JFTZGKFileNameSettingError(fileName, false);
    }

    // File Name Info
    if (isPCProcedure()) {
      // File-name info is sent only by the PC procedure, and its value comes from the file
      // record's PrtInfo.
      String fileNameInfo = supportFM.infoFILE.getPrtInfo();
      try {
        fic.setFileNameInfo(new FileNameInfo(fileNameInfo, true));
      } catch (Exception ex) {
        throw new JFTZGKFileNameInfoSettingError(fileNameInfo);
      }
    }

    // Access Key
    String accessKey = supportFM.infoFILE.getFlAccKey();
    try {
      // The configured access key is wrapped here. A value AccessKey rejects becomes
      // JFTZGKAccessKeySettingError carrying that value.
      fic.setAccessKey(new AccessKey(accessKey, true));
    } catch (Exception ex) {
      throw new JFTZGKAccessKeySettingError(accessKey);
    }

    // Registering this object makes retransmitReceived run for retransmit requests on this
    // transfer.
    zgkAdapter.addRetransmitEventListener(this);

    // This runs last so the maximum text size follows the block.len setting or the term's block
    // length.
    setTextLength();
  }

  /**
   *  confirm adapter term.
   */
  public void fComConfirmAdapterTerm() throws JFTTableException, JFTAOMainException {
    // Remote Station Code
    String remote = zgkAdapter.getRemoteStationCode().getHexString();
    // Station code
    String station = zgkAdapter.getStationCode().getHexString();
    // The term row is looked up for update by both hex station codes, so the matched row is locked
    // for the rest of the step.
    supportFM.infoTERM
      = supportFM.tableTERM.selectByCntpCntrCd4Update(remote,station);

    // When no row matches, a second lookup by remote code alone tells the two errors apart. No row
    // at all means the remote code is unknown. A row that exists means the caller's own code is
    // wrong, and that row supplies the expected code.
    if (supportFM.infoTERM == null) {

      // Remote station code error
      supportFM.infoTERM
        = supportFM.tableTERM.selectByCntpCntrCd4Update(remote);
      if (supportFM.infoTERM == null) {
        zgkAdapter.getCurrentFile().setResultCode(new RemoteStationCodeError());
        throw new JFTZGKRemoteStationCodeError(remote);
      }

      // Station code error
      String tStation=supportFM.infoTERM.getThisCntrCd();
      zgkAdapter.getCurrentFile().setResultCode(new StationCodeError());
      throw new JFTZGKStationCodeError(tStation,station);
    }

    // Password error
    String passwd = zgkAdapter.getPassword().getHexString();
    // The received password's hex string must equal RcvPswd exactly, case included. A null RcvPswd
    // always counts as a mismatch.
    String tPasswd = supportFM.infoTERM.getRcvPswd();
    if (!passwd.equals(tPasswd)) {
      zgkAdapter.getCurrentFile().setResultCode(new PasswordError());
      throw new JFTZGKPasswordError(tPasswd,passwd);
    }

    // Mode error
    TransferMode mode = zgkAdapter.getCurrentMode();
    // A contact-mode request needs canSGyom on the term row and a reference-mode request needs
    // canHGyom. A mode that is neither passes this check.
    if (  (mode.isContact()   && !supportFM.infoTERM.canSGyom())
       || (mode.isReference() && !supportFM.infoTERM.canHGyom()) ) {
      zgkAdapter.getCurrentFile().setResultCode(new ModeError());
      throw new JFTZGKModeError(mode,true);
    }

    // Mode change support
    zgkAdapter.setModeChangeSupport("0".equals(supportFM.infoTERM.getMdChgKbn()));

    // Application Id
    String appId =  zgkAdapter.getApplicationId().getStringTrim();
    // The peer's trimmed application id must be "0", the same value fComConfigureAdapterTerm
    // sends. The error text joins the Log entry keyed by "D" plus the last message segment with
    // the received id.
    if (!"0".equals(appId)) {
      zgkAdapter.getCurrentFile().setResultCode(new AppIdError());
      throw new JFTZGKAppIdInvalidError(Log.get("D" +
                  zgkAdapter.getLastMsgSeg()) + "," + appId);
    }

  }

  /**
   *  confirm adapter file.
   */
  public void fComConfirmAdapterFile()
              throws JFTTableException, JFTAOMainException {
    FileInfoContainer fic = zgkAdapter.getCurrentFile();
    // supportFM.infoFILE is read below only after this lookup, so the checks run against the file
    // record it selects.
    supportZFN.selectFileInfo(this);

    // The access key is compared only when the file record says one is in use; otherwise any
    // received key is accepted.
    if (supportFM.infoFILE.isAccessKeyUsed()) {
      String accessKey=fic.getAccessKey().getHexString();
      String tAccessKey=supportFM.infoFILE.getFlAccKey();
      if (!accessKey.equals(tAccessKey)) {
        fic.setResultCode(new AccessKeyError());
        throw new JFTZGKAccessKeyError(fic, tAccessKey, accessKey);
      }
    }
    RecordProperty rp = fic.getRecordProperty();
    String fxVrKbn = supportFM.infoFILE.getFxVrKbn();

    // Record type error
    if (rp.isFixed()) {
      // Fixed-length records accept FxVrKbn "0" or "5", and their size must match RecLen. For
      // example, a 120-byte record against RecLen 128 sets RecordSizeError.
      if (!"0".equals(fxVrKbn) && !"5".equals(fxVrKbn)) {
        fic.setResultCode(new RecordIdError());
        throw new JFTZGKRecordIdError(fic,fxVrKbn);
      }

      // Bytes of record error
      if (rp.getSize() != supportFM.infoFILE.getRecLen()) {
        fic.setResultCode(new RecordSizeError());
        throw new JFTZGKRecordSizeError(fic,supportFM.infoFILE.getRecLen());
      }
    } else if (!"1".equals(fxVrKbn) && !"2".equals(fxVrKbn)
                 || "5".equals(fxVrKbn) ) {
      fic.setResultCode(new RecordIdError());
      throw new JFTZGKRecordIdError(fic,fxVrKbn);
    }

    // The listener is added only on a first transfer, not while a retransmit is already under way.
    if (!fic.isRetransmitting()) {
      zgkAdapter.addRetransmitEventListener(this);
    }

    setTextLength();
  }

  /**
   *  create text container.
   */
  public TextContainer createTextContainer(FileInfoContainer fic)
             throws Exception {

    if (Sys.isTraceConsoleActive()) {
      Sys.println("-*-* createTextContainer");
    }

    // The physical file path comes from the current file-management row; the protocol file name is
    // set separately below.
    String pName = currFILEMNG.getPhsFlNm();
    TextContainer tc = null;

    int recLen = supportFM.infoFILE.getRecLen();

    /*
     * Send (haisin) file
     */

    if (supportFM.infoFILE.isHFile()) {
      String fxVrKbn = supportFM.infoFILE.getFxVrKbn();
      // FxVrKbn "5" reads the send data through loadDBAccess. Its argument is the FILEETC value of
      // type "DBAccess" for this UnyoId and TermId, instead of a file.
      if ("5".equals(fxVrKbn)) {
        FdiFileEtcInfo workFILEETC = new FdiFileEtcInfo();
        workFILEETC.setUnyoId(supportFM.infoFILE.getUnyoId());
        workFILEETC.setTermId(supportFM.infoFILE.getTermId());
        workFILEETC.setType("DBAccess");
        // This overwrites supportFM.infoFILEETC, the same field setTextLength fills, so the field
        // holds whichever lookup ran last.
        supportFM.infoFILEETC =
          supportFM.tableFILEETC.selectByPkPlus(workFILEETC);
        if(supportFM.infoFILEETC==null){
          throw new IllegalArgumentException("DBAccess value does not set.");
        }
        tc=loadDBAccess(supportFM.infoFILEETC.getValue());
        // Only a GenericTextContainer gets the negotiated record property copied onto it.
        if(tc instanceof GenericTextContainer){
          ((GenericTextContainer)tc).setRecordProperty(fic.getRecordProperty());
        }
      }
      else {
        hff.clear();
        FfHaisinFileOperator hfo = null;
        try {
          hff.setKey(fxVrKbn);
          hfo = hff.getObject(pName);
          // Record size is set only for FxVrKbn "0" and "1". The end-of-data marker comes from
          // DRecCnt in every case.
          if ("0".equals(fxVrKbn) || "1".equals(fxVrKbn)) {
            hfo.setRecordSize(recLen);
          }
          hfo.setEndOfDataRecord(currFILEMNG.getDRecCnt());
          tc = hfo;
        } catch (Exception ex) {
          // If setup fails partway, finalize is called on the operator before the exception is
          // rethrown.
          if(hfo!=null){
            hfo.finalize();
          }
          throw ex;
        }
      }
      try {
        tc.setAccessKey(fic.getAccessKey());
        tc.setProtocolFileName(fic.getFileName());
        tc.setProtocolFileNameInfo(fic.getFileNameInfo());
      } catch (Exception ex) {
        // On a metadata failure only a file operator is finalized; a container from loadDBAccess
        // is left as it is.
        if (tc!=null && tc instanceof FfHaisinFileOperator) {
          ((FfHaisinFileOperator)tc).finalize();
        }
        throw ex;
      }
    }

    /*
     * Receive (syusin) file
     */

    else {
      sff.clear();
      FfSyusinFileOperator sfo = null;
      try {
        // A FromTxtNo of 0 means reception starts from the beginning, so the file is opened with
        // TRUNCATE. Any other value, for example 5, opens it with CREATE alone, which keeps the
        // data already received.
        if (currFILEMNG.getFromTxtNo()==0) {
          TraceLog.println(TraceLog.INFORMATION,
            "OPEN RECEIVE FILE AS TRUNCATE MODE",this);
          sff.setMode(AccessFile.CREATE|AccessFile.TRUNCATE);
        } else {
          TraceLog.println(TraceLog.INFORMATION,
            "OPEN RECEIVE FILE AS CREATE MODE("+
            currFILEMNG.getFromTxtNo()+")",this);
          sff.setMode(AccessFile.CREATE);
        }
        sff.setKey(supportFM.infoFILE.getFxVrKbn());
        sfo = sff.getObject(pName);
        if ( supportFM.infoFILE.getFxVrKbn().equals("0") ||
             supportFM.infoFILE.getFxVrKbn().equals("1") ) {
          // As on the send side, only FxVrKbn "0" and "1" get an explicit record size.
          sfo.setRecordSize(recLen);
        }
        sfo.setAccessKey(fic.getAccessKey());
        sfo.setProtocolFileName(fic.getFileName());
        sfo.setProtocolFileNameInfo(fic.getFileNameInfo());
        tc = sfo;
      } catch (Exception ex) {
        if (sfo!=null) {
          sfo.finalize();
        }
        throw ex;
      }
    }
    return tc;
  }
  /**
   *  set result by reason term work out.
   */
  public void setResultByReasonTermWorkOut() {
    // A term that is out of its working hours is reported to the peer as OutOfService on the
    // current file.
    zgkAdapter.getCurrentFile().setResultCode(new OutOfService());
  }
  /**
   *  set result by reason business service out.
   */
  public void setResultByReasonBusinessServiceOut() {
    // Do nothing.
  }
  /**
   *  Is no file?
   */
  public boolean isNoFile(ResultCode rc) {
    return rc instanceof NoFile;
  }

  /**
   *  is file result code error?
   */
  public boolean isFileResultCodeError(ResultCode rc) {
    // The cast throws ClassCastException for a result code that is not a ZResultCode.
    return ((ZResultCode)rc).isFCResult();
  }

  /**
   *  PC procedure?
   */
  public abstract boolean isPCProcedure();


  /**
   *  get procedure name.
   */
  public abstract String getProcedureName();

  /**
   *  get support cycle no.
   */
  public FamSupportZgnCycleNo getSupportCN(){
    // The first call asks the AO to create the cycle-number table and builds the helper from it.
    // Later calls return the same instance.
    if(supportCN==null){
      FaAOBase ao=(FaAOBase)this.getAO();
      ao.setTableMask(FaAOBase.DB_CYCNOMNG);
      ao.createTable();
      supportCN=new FamSupportZgnCycleNo(tableFILEMNG,
        (FdJFTCycNoMngTable)ao.getTable(FaAOBase.DB_CYCNOMNG));
    }
    return supportCN;
  }

  /**
   *  initialize termact cycle manage
   */
  public void initializeTermActCycleManage(boolean inserted)
         throws JFTTableException {
    // A newly inserted row takes the requested cycle number and today's business date. An existing
    // row copies both from TERMACT and saves both rows, and an update count below 1 means no row
    // matched, which throws.
    if(inserted){
      infoFILEMNG.setCycNo(getSupportCN().getRequestedCycleNo());
      infoFILEMNG.setCycMngYmd(supportFM.infoBUSINESS.getMngYmd());
    }else{
      infoFILEMNG.setCycNo(infoTERMACT.getCycNo());
      infoFILEMNG.setCycMngYmd(infoTERMACT.getCycMngYmd());
      if(tableFILEMNG.updateCycleByPk(infoFILEMNG)<1){
        throw new JFTTableException("update Cycle-no for FILEMNG failed.");
      }
      if(tableTERMACT.updateRsndKbnPlusByPk(infoTERMACT)<1){
        throw new JFTTableException("update Cycle-no for TERMACT failed.");
      }
    }
  }

  /**
   *  count up cycle no.
   */
  public void countUpCycleNo(boolean isNoFile) throws JFTTableException {
    String mngYmd=supportFM.infoBUSINESS.getMngYmd();
    // By precedence this reads (same date and (a real file or counting enabled for no-file)) or in
    // progress. For example, a matching date with isNoFile true, counting off and nothing in
    // progress skips the count-up.
    if (mngYmd.equals(infoFILEMNG.getCycMngYmd())
        &&(!isNoFile||supportFM.infoFILE.isCycNoCount())
        || getSupportCN().isInprs()) {
      getSupportCN().loadCycleMng(supportFM);
      getSupportCN().checkCountUp(infoFILEMNG.getCycNo());
    }
  }

  /**
   *  get result code details.
   */
  protected void getResultCodeDetails(Exception ex, ResultCode rc)
               throws JFTCOMAOMainMessage {

    // The checks run in order and the first match throws. Session-level codes come first, then
    // file-level codes read against the current file. A code that matches none returns normally,
    // and the caller continues.
    boolean isServer = zgkAdapter.isServer();

    if (rc instanceof MsgSegmentError ) {
      throw new JFTZGKMsgSegmentError(getProcedureName(),supportFM,isServer);
    }

    if (rc instanceof OtherError	) {
      throw new JFTZGKOtherError(getProcedureName(),supportFM,isServer,ex,rc);
    }

    if (rc instanceof StationCodeError) {
      throw new JFTZGKStationCodeError(zgkAdapter.getRemoteStationCode());
    }

    if (rc instanceof RemoteStationCodeError) {
      throw new JFTZGKRemoteStationCodeError(zgkAdapter.getStationCode());
    }

    if (rc instanceof PasswordError) {
      throw new JFTZGKPasswordError(zgkAdapter.getPassword());
    }

    if (rc instanceof ModeError) {
      throw new JFTZGKModeError(zgkAdapter.getCurrentMode(),isServer);
    }

    if (rc instanceof UnableChangeMode) {
      throw new JFTZGKUnableChangeModeError(zgkAdapter.getCurrentMode(),isServer);
    }

    if (rc instanceof AppIdError) {
      throw new JFTZGKAppIdError();
    }

    if (rc instanceof OutOfService) {
      throw new JFTZGKOutOfServiceError();
    }

    FileInfoContainer fic = zgkAdapter.getCurrentFile();

    if (rc instanceof FileNameError) {
      throw new JFTZGKFileNameCertificationError(fic,isServer);
    }

    if (rc instanceof DuplicateFile) {
      throw new JFTZGKDuplicateFileError(fic);
    }

    if (rc instanceof AccessKeyError) {
      throw new JFTZGKAccessKeyError(fic,isServer);
    }

    if (rc instanceof CompIdError) {
      throw new JFTZGKCompIdError(fic,isServer);
    }

    if (rc instanceof TextCountError) {
      throw new JFTZGKTextCountError(fic,isServer);
    }

    if (rc instanceof RecordCountError) {
      throw new JFTZGKRecordCountError(fic,isServer);
    }

    if (rc instanceof RecordSizeError) {
      throw new JFTZGKRecordSizeError(fic,isServer);
    }

    if (rc instanceof RecordIdError) {
      throw new JFTZGKRecordIdError(getProcedureName(),fic,
                                    supportFM.infoFILE,isServer);
    }
  }

  /**
   *  Returns the flag whether to need resend
   */
  private boolean isRetransmitReceive() {
    // A receive retransmit is requested only for a receive file whose term allows retransmit and
    // whose session RsndKbn is "R".
    if(!supportFM.infoFILE.isSFile()) return false;
    if(!supportFM.infoTERM.isRetransmitable()) return false;
    if(!"R".equals(infoSESMNG.getRsndKbn())) return false;
    return true;
  }

  /**
   *  Returns true if a logical merged file is valid
   */
  public boolean isLogicalMergeableFile() {
    if (supportFM.infoFILE.isCycManage()) {
      // A cycle-managed file can be merged only while its cycle is neither in progress nor ending;
      // a file outside cycle management always can.
      return !getSupportCN().isInprs() && !getSupportCN().isEndInprs();  
    } else {
      return true;
    }
  }

  /**
   *  set text count.
   */
  public void setTextCount(FileInfoContainer fic) throws JFTAOMainException {
    if(fic.isSendFile()) {
      // On the send side, only a server checks an incoming retransmit range; a client, or a first
      // transfer, goes straight to the counters.
      if (!zgkAdapter.isServer())  return;
      if (!fic.isRetransmitting()) return;

      RetransmitProperty rProp = fic.getRetransmitProperty();
      int from = rProp.getFrom();
      int to   = rProp.getTo();

      // from must be at least 1, and to must be at least 1 or exactly -1. A stored FromTxtNo of 0
      // is treated as text 1.
      if (from < 1) {
        throw new JFTZGKRsKbnError("JFTCM600W",from+","+to);
      }
      if (to   < 1 && to != -1) {
        throw new JFTZGKRsKbnError("JFTCM602W",from+","+to);
      }
      int fromTxtNo = infoFILEMNG.getFromTxtNo();
      if(fromTxtNo==0) fromTxtNo = 1;

      // For the PC procedure, from must be 1 and to must be -1 or the adapter's text limit.
      if (isPCProcedure()) {
        if (from != 1) {
          throw new JFTZGKRsKbnError("JFTCM601W",from+","+to);
        }
        if (to  != -1 && to != zgkAdapter.getLimitTextCount()) {
          throw new JFTZGKRsKbnError("JFTCM606W",from+","+to);
        }
      } else {
        // Without the PC procedure, the request cannot start beyond the stored start text. For
        // example, FromTxtNo 10 with from 12 gives JFTCM601W. A com-file send also needs from <=
        // to and to within CmLTxtSum unless to is -1 or the limit.
        if (fromTxtNo < from) {
          throw new JFTZGKRsKbnError("JFTCM601W",from+","+to);
        }
        if (infoSESMNG.isComFileSend()) {
          if (to != -1 && from > to) {
            throw new JFTZGKRsKbnError("JFTCM605W",from+","+to);
          }
          if (to != -1 && to != zgkAdapter.getLimitTextCount()
              && to > infoFILEMNG.getCmLTxtSum()) {
            throw new JFTZGKRsKbnError("JFTCM603W",from+","+to);
          }
        } else {
          if (to != -1 && to != zgkAdapter.getLimitTextCount()) {
            throw new JFTZGKRsKbnError("JFTCM604W",from+","+to);
          }
        }
      }
    } else {
      if(!isRetransmitReceive())return;
      RetransmitProperty rProp = new RetransmitProperty();
      rProp.setEnabled(true);
      // RsndUntKbn "1" asks for the whole file. Otherwise from is FromTxtNo clamped to 1..65535,
      // and above 65535 a com-file receive uses ToTxtNo instead. For example, FromTxtNo 0 on a
      // plain receive asks for texts 1 to 65535.
      if ("1".equals(supportFM.infoTERM.getRsndUntKbn())) {
        rProp.setAllText();
      } else {
        int from = infoFILEMNG.getFromTxtNo();
        if(from<1)     from = 1;
        if(from>65535) from = infoSESMNG.isComFileReceive()?
					     infoFILEMNG.getToTxtNo():65535;
        rProp.setFrom(from);
        if (infoSESMNG.isComFileReceive()) {
          rProp.setTo(infoFILEMNG.getToTxtNo());
        } else {
          rProp.setTo(65535);
        }
      }
      fic.setRetransmitProperty(rProp);
    }
    // Seeding the counter with the finished text and record totals lets counting resume from the
    // earlier partial transfer instead of from zero.
    TextCounter tc = fic.getTextCounter();
    tc.setFinishedTextCount(infoFILEMNG.getCmLTxtSum());
    tc.setFinishedRecordCount(infoFILEMNG.getPrtRecSum());
  }

  /**
   * Map from TTP Exception to ResultCode Details
   * @param ex TTP Exception
   */
  protected void mappingException(Exception ex)  throws JFTCOMAOMainMessage {
    // Only the listed protocol exceptions are turned into JFTZGK errors, and the first match
    // throws. Any other exception returns normally and is left to the caller.
    if(ex instanceof TTCDecodeException) {
      throw new JFTZGKTTCDecodeError((TTCDecodeException) ex);
    }
    if(ex instanceof ControlSeqNoException) {
      throw new JFTZGKControlSeqNoError((ControlSeqNoException) ex);
    }
    if(ex instanceof DataSeqNoException) {
      throw new JFTZGKDataSeqNoError((DataSeqNoException) ex);
    }
    if(ex instanceof ModeInvalidException) {
      throw new JFTZGKModeInvalidError((ModeInvalidException) ex);
    }
    if(ex instanceof InvalidSequenceException) {
      throw new JFTZGKInvalidSequenceError((InvalidSequenceException) ex);
    }
    if(ex instanceof CtrlDisconnectException) {
      throw new JFTZGKCtrlDisconnectError((CtrlDisconnectException) ex);
    }
    if(ex instanceof DataDisconnectException) {
      throw new JFTZGKDataDisconnectError();
    }
    if(ex instanceof SequenceOverException) {
      throw new JFTZGKSequenceOverError();
    }
    if(ex instanceof TTCTextLengthException) {
      throw new JFTZGKTTCTextLengthError((TTCTextLengthException) ex);
    }
    if(ex instanceof DataLengthException) {
      throw new JFTZGKDataLengthError((DataLengthException) ex);
    }
  }

	/**
	 * Called when a retransmit request is received.
	 * In a term-act session the logical merge is restarted from the
	 * requested text; otherwise the requested range is validated.
	 * @param rp the <i>RetransmitProperty</i> of the retransmit request.
	 */
	public void retransmitReceived(RetransmitProperty rp) throws Exception {
    // In a term-act session, stamping stops first. In logical-merge mode the folder is reset and a
    // new merge starts at the requested text with the session start time, then the file is
    // reopened. Outside merge mode nothing else happens.
    if (infoSESMNG.isTermAct()) {
      TraceLog.println(TraceLog.INFORMATION,
        "REQUIRED SESSION RESEND",this);
      FileFolderContainer ffc = (FileFolderContainer)zgkAdapter.getCurrentFile();
      ffc.stopStamp();
      if (ffc.isLogicalMergeMode()) {
        ffc.reset();
        supportLM = new FamSupportLogicalMerge(this);
        supportLM.start(infoTERMACT,getSessStartTime(),rp.getFrom(), false);
        openFile();
      }
    } else {
      // A session with RsndKbn "0" refuses every retransmit request.
      if ("0".equals(infoSESMNG.getRsndKbn())) {
        throw new JFTZGKResendKbnError();
      }
      int from = rp.getFrom();
      int to   = rp.getTo();
  
      if (from < 1) {
        throw new JFTZGKRsKbnError("JFTCM600W",from+","+to);
      }
      if (to   < 1 && to != -1) {
        throw new JFTZGKRsKbnError("JFTCM602W",from+","+to);
      }
      int fromTxtNo = infoFILEMNG.getFromTxtNo();
      if(fromTxtNo==0) fromTxtNo = 1;
  
      if (isPCProcedure()) {
        if (from != 1) {
          throw new JFTZGKRsKbnError("JFTCM601W",from+","+to);
        }
        // Unlike setTextCount, the PC procedure here needs to to equal the text limit exactly, so
        // -1 is rejected. The non-PC path has no com-file bound on to.
        if (to  != zgkAdapter.getLimitTextCount()) {
          throw new JFTZGKRsKbnError("JFTCM606W",from+","+to);
        }
      } else {
        if (fromTxtNo < from) {
          throw new JFTZGKRsKbnError("JFTCM601W",from+","+to);
        }
        // The non-PC procedure requires from to be at most FromTxtNo and at most to, unless to is -1.
        if (to != -1 && from > to) {
          throw new JFTZGKRsKbnError("JFTCM605W",from+","+to);
        }
      }
    }
	}

  /**
   *  set text length.
   */
  protected void setTextLength() throws JFTTableException{

    // check TABLE(INI-FILEETC)
    FdiFileEtcInfo workFILEETC = new FdiFileEtcInfo();
    // A FILEETC row of type "block.len" for this UnyoId and TermId overrides the term's BlockLen.
    // The method also overwrites supportFM.infoFILEETC.
    workFILEETC.setUnyoId(supportFM.infoFILE.getUnyoId());
    workFILEETC.setTermId(supportFM.infoFILE.getTermId());
    workFILEETC.setType("block.len");
    supportFM.infoFILEETC =
    supportFM.tableFILEETC.selectByPkPlus(workFILEETC);

    // default value
    if (supportFM.infoFILEETC == null){
      zgkAdapter.setMaxTextSize(supportFM.infoTERM.getBlockLen());
      return;
    }

    String v = supportFM.infoFILEETC.getValue();

    // A blank value falls back to the term's block length after a warning.
    if (v==null || v.trim().length()==0) {
      TraceLog.println(TraceLog.WARNER,
                       "block.len is not set. " +
                       Sys.getAOName().toString(), this);
      zgkAdapter.setMaxTextSize(supportFM.infoTERM.getBlockLen());
      return;
    }

    try {
      int len2 = Integer.parseInt(v);

      // Only values from 1 to 32767 are used. For example, "2048" sets 2048, while "40000" logs a
      // warning and uses BlockLen.
      if ( (1 <= len2) && (len2 <= 32767) ) {
        zgkAdapter.setMaxTextSize(len2);
      }
      else {
        TraceLog.println(TraceLog.WARNER,
                         "block.len is out of range " +
                         "(1<=block.len<=32767). " +
                         "block.len=" + v + " " +
                         Sys.getAOName().toString(), this);
        zgkAdapter.setMaxTextSize(supportFM.infoTERM.getBlockLen());
      }
    } catch (Exception e) {
      // A non-numeric value such as "abc" gives NumberFormatException, which is logged, and the
      // term's block length is used.
      TraceLog.println(TraceLog.WARNER,
                       "block.len is not number. " +
                       "block.len=" + v + " " +
                       Sys.getAOName().toString(), this);
      zgkAdapter.setMaxTextSize(supportFM.infoTERM.getBlockLen());
    }
  }

}
