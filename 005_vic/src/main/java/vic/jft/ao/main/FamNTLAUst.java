/*
 * Connects file transfers to an NTLA user-side adapter by overriding the communication hooks of
 * FamCommunication. The constructor builds one NTLAUstAdapter and registers it; every later hook
 * reads or writes that adapter together with the shared supportFM table rows. The configure
 * methods push term and file settings from supportFM into the adapter. The confirm methods do the
 * reverse: they look up the TERM and FILE rows that match what the adapter carries.
 * fComConfirmAdapterFile reads supportFM.infoTERM, so fComConfirmAdapterTerm has to run first, and
 * after clearAdapter no method that uses the adapter may be called.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.com.JFTCOMAOMainMessage;
import vic.jft.ao.main.com.JFTNTLAError;
import vic.jft.ao.main.com.JFTNTLAIdCodeError;
import vic.jft.ao.main.com.JFTNTLAModeError;
import vic.jft.ao.main.com.JFTNTLARecordIdError;
import vic.jft.ao.main.com.JFTNTLARecordSizeError;
import vic.jft.ao.main.com.JFTNTLAStationCodeError;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.file.FfHaisinFileFactory;
import vic.jft.file.FfHaisinFileOperator;
import vic.jft.file.FfSyusinFileFactory;
import vic.jft.file.FfSyusinFileOperator;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ResultCode;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net.TextContainer;
import vic.jplan.net.file.GenericTextContainer;
import vic.jplan.net2.NTLAUstAdapter;
import vic.jplan.net2.ntla.FileName;
import vic.jplan.net2.ntla.StationCode;
import vic.jplan.net2.ntla.idcode.NoData;
import vic.jplan.net2.ntla.idcode.TermIdCodeError;
import vic.jplan.sys.Sys;

public class FamNTLAUst extends FamCommunication {
  private NTLAUstAdapter adapter = null;
  private FaAOBase ao = null;
  private FfHaisinFileFactory hff = new FfHaisinFileFactory(); // created hsfile factory.
  private FfSyusinFileFactory sff = new FfSyusinFileFactory(); // created syfile factory.

  public FamNTLAUst(FaAOBase ao) throws Throwable {
    super(ao);
    this.ao = ao;    
    String aoName = Sys.getAOName().toString();
    // The adapter is named after the segment following the last dot of the AO name, so "a.b.Name"
    // gives "Name"; with no dot, lastIndexOf gives -1, pos becomes 0 and the whole name is used.
    int pos = aoName.lastIndexOf(".") + 1;
    adapter = new NTLAUstAdapter(aoName.substring(pos, aoName.length()));
    setAdapter(adapter);

    // Result code language and message item encoding are set before any traffic, and every message
    // item is unified to the Cp037 encoding.
    ResultCode.setLanguage(0);
    MessageItem.unifyEncodeType("Cp037");

    // Call-in is enabled on the adapter before any other hook runs.
    adapter.setCallIn(true);
  }
  
  // 終端実行情報を更新用に選択する。
  // 配信ファイルで該当が無い場合は、NoData を設定して 1 を返す。
  // それ以外は 0 を返す。
  @Override
  public int getTermAct() throws JFTTableException, JFTAOMainException {
    FdiTermActInfo workTERMACT = new FdiTermActInfo();
    workTERMACT.setTermId(supportFM.infoTERM.getTermId()); // 終端識別
    workTERMACT.setUnyoId(supportFM.infoFILE.getUnyoId()); // 運用識別

    // The hold status is set to "1" for both lookups below.
    workTERMACT.setHdSts("1");

    // For an H file, a missing TERMACT row marks the adapter's current file with NoData and
    // returns 1; isNoFile and logTermActStart later react to that result.
    if (supportFM.infoFILE.isHFile()) {
      Sys.println("-*-* TERMACT.selectMultiTransfer4Update(false)");
      infoTERMACT = tableTERMACT.selectMultiTransfer4Update(workTERMACT, false);
      if ( infoTERMACT == null ) {
        adapter.getCurrentFile().setResultCode( new NoData() );
        return 1;      
      }
    }
    else {
      Sys.println("-*-* TERMACT.selectByRsndKbnPlus4Update [253/R]");
      // For other files, status 253 is tried first with resend class "R" and then with "0"; the
      // first row found is kept in infoTERMACT.
      workTERMACT.setFlSts("253");
      workTERMACT.setRsndKbn("R"); // 再送対象区分
      infoTERMACT = tableTERMACT.selectByRsndKbnPlus4Update(workTERMACT);
      if (infoTERMACT != null){
        return 0;
      }
      Sys.println("-*-* TERMACT.selectByRsndKbnPlus4Update [253/0]");
      workTERMACT.setRsndKbn("0");
      infoTERMACT = tableTERMACT.selectByRsndKbnPlus4Update(workTERMACT);
      if (infoTERMACT != null){
        return 0;
      }
      else{
        Sys.println("-*-* Status 253 was not selected in TERMACT");
      }
    }

    // Reached only after both S-file lookups fail; infoTERMACT is then null, yet 0 is returned, so
    // only the log line marks the miss.
    return 0;
  }

  // TID/PIDを設定する。
  @Override
  public void fComInitAdapter() {
    // The adapter's TID comes from the port id and its PID from the device's equipment id.
    adapter.setTid(supportTM.infoPORT.getPrtId());
    adapter.setPid(supportTM.infoDEVICE.getEquipId());
  }

  // NTLAUstAdapter を無効にする。
  @Override
  public void clearAdapter() {
    Sys.println("-*-* clearAdapter");
    // After this the adapter field is null, and any later hook that dereferences it throws
    // NullPointerException.
    adapter = null;
  }

  // 終端情報の局コードをアダプタに設定する。
  // 局コードがnullの場合には局コードエラーとする。
  @Override
  public void fComConfigureAdapterTerm() throws JFTAOMainException {
    // The station code comes from the term's NTLA code; when it is null, the adapter is left
    // unconfigured and a station code error is thrown.
    String termIdCd = supportFM.infoTERM.getNtlaCd();
    if (termIdCd == null){
      throw new JFTNTLAStationCodeError();
    }
    adapter.setStationCode(new StationCode(termIdCd));
    adapter.setServerMultiFileEnabled(supportFM.infoTERM.isMultiFileSupported());
  }

  // ファイル情報のデータセットコードをファイル名に設定し、
  // レコード形式とレコード長を検査する。
  @Override
  public void fComConfigureAdapterFile(FileInfoContainer fic) throws JFTAOMainException {
    // The file's NTLA dataset code becomes the protocol file name; when it is null, an id code
    // error is thrown before the name is set.
    String idCd = supportFM.infoFILE.getNtlaDCd();
    if (idCd == null){
      throw new JFTNTLAIdCodeError();
    }
    fic.setFileName(new FileName(idCd));

    String fxVrKbn = supportFM.infoFILE.getFxVrKbn();
    // When configuring, only record form "0" is accepted, while fComConfirmAdapterFile also allows
    // "5".
    if (!"0".equals(fxVrKbn)){
      throw new JFTNTLARecordIdError(false,fxVrKbn,idCd);
    }

    int bLen = supportFM.infoTERM.getBlockLen();
    int rLen = supportFM.infoFILE.getRecLen();
    // An S file needs a block exactly 4 bytes longer than its record, for example block 256 with
    // record 252.
    if (supportFM.infoFILE.isSFile()){
      if (bLen - 4 != rLen){
        throw new JFTNTLARecordSizeError(false, false, supportFM);
      }
    }
    else{
      //extract the value which may be 4 bytes difference.
      boolean isAppendSendHeader = (bLen != rLen);
      // For other files, equal lengths mean no send header is added; any other difference must be
      // exactly 4 and turns the header on. For example, 256/256 gives no header, 256/252 gives a
      // header, and 256/250 is an error.
      if (isAppendSendHeader && (bLen - 4) != rLen){
        throw new JFTNTLARecordSizeError( false, true, supportFM);
      }

      //Adapter
      adapter.setAppendSendHeader(isAppendSendHeader);
    }
  }

  // 局コードを取得する（adapter.getStationCode）。
  // テーブルTERMを更新用に検索し、取得できなかった場合には局コードエラーとする。
  @Override
  public void fComConfirmAdapterTerm()
      throws JFTTableException, JFTAOMainException {
    // The trimmed station code received by the adapter selects the TERM row for update; a miss
    // raises a station code error that carries the code.
    String termIdCd = adapter.getStationCode().getStringTrim();

    supportFM.infoTERM = supportFM.tableTERM.selectByNtlaCd4Update(termIdCd);

    if (supportFM.infoTERM == null){
      throw new JFTNTLAStationCodeError(termIdCd);
    }
    // The multi-file flag is set from the row just read, replacing the setting made in
    // fComConfigureAdapterTerm.
    adapter.setServerMultiFileEnabled(supportFM.infoTERM.isMultiFileSupported());    
  }

  // 終端の業務許可を確認し、ファイル名を基にテーブルFILEを検索する。
  // 該当が無い場合、レコード形式またはレコード長が合わない場合はエラーとする。
  @Override
  public void fComConfirmAdapterFile()
      throws JFTTableException, JFTAOMainException {
    FdiFileInfo workFILE = new FdiFileInfo();

    /***** Find H/S file by shim *****/

    FileInfoContainer fic = adapter.getCurrentFile();
    // A receive file is looked up as an S file and needs S business permission; any other file is
    // looked up as an H file and needs H permission, each with its own mode error.
    if(fic.isReceiveFile()) {
      if(!supportFM.infoTERM.canSGyom()) throw new JFTNTLAModeError(false);
      workFILE.setShFlKbn("S");
    }
    else {
      if(!supportFM.infoTERM.canHGyom()) throw new JFTNTLAModeError(true);
      workFILE.setShFlKbn("H");
    }
    // With FlRtrKbn "1", the lookup is keyed by this terminal's id; otherwise the fixed
    // all-asterisk term id is set.
    if("1".equals(supportFM.infoTERM.getFlRtrKbn())) {
        workFILE.setTermId(supportFM.infoTERM.getTermId());
    }
    else {
        workFILE.setTermId("************");
    }
    /***** filename as ntla *****/
    String idCd = fic.getFileName().getStringTrim();
    workFILE.setNtlaDCd(idCd);

    /***** search H/S file info *****/
    supportFM.infoFILE = supportFM.tableFILE.selectByNtlaDCdPlus(workFILE);
    // No FILE row for the received dataset name raises an id code error that carries the name.
    if (supportFM.infoFILE  == null){
      throw new JFTNTLAIdCodeError(idCd);
    }

    String fxVrKbn = supportFM.infoFILE.getFxVrKbn();
    // Here both record form "0" and "5" pass; "5" selects the DB access path in
    // createTextContainer.
    if (!"0".equals(fxVrKbn)
        && !"5".equals(fxVrKbn)){
      throw new JFTNTLARecordIdError(true,fxVrKbn,idCd);
    }
    int bLen = supportFM.infoTERM.getBlockLen();
    int rLen = supportFM.infoFILE.getRecLen();
    // The same block and record length rules as in fComConfigureAdapterFile apply, but against the
    // rows just looked up.
    if (supportFM.infoFILE.isSFile()){
      if (bLen - 4 != rLen){
        throw new JFTNTLARecordSizeError(true, true, supportFM);
      }
    }
    else{
      //extract the value which may be 4 bytes difference.
      boolean isAppendSendHeader = (bLen != rLen);
      if (isAppendSendHeader && (bLen - 4) != rLen){
        throw new JFTNTLARecordSizeError( false, true, supportFM);
      }

      //Adapter
      adapter.setAppendSendHeader(isAppendSendHeader);
    }
  }

  // ファイル情報に合わせた TextContainer を作成する。
  // 配信ファイルで形式が'5'の場合はDBアクセス定義から、それ以外は実ファイルから作成する。
  @Override
  public TextContainer createTextContainer(FileInfoContainer fic) throws Exception {
    Sys.println("-*-* createTextContainer");
    // The physical file name comes from currFILEMNG, so that record has to be set before this
    // call.
    String pName = currFILEMNG.getPhsFlNm();

    // TextContainer generation
    TextContainer tc = null;
    String fxVrKbn = supportFM.infoFILE.getFxVrKbn();
    if (supportFM.infoFILE.isHFile()){
      // For an H file with form "5", the FILEETC row of type "DBAccess" is read by the file's unyo
      // id and term id, and its value is passed to loadDBAccess. A missing row throws
      // IllegalArgumentException.
      if ("5".equals(fxVrKbn)){
        FdiFileEtcInfo workFILEETC = new FdiFileEtcInfo();
        workFILEETC.setUnyoId(supportFM.infoFILE.getUnyoId());
        workFILEETC.setTermId(supportFM.infoFILE.getTermId());
        workFILEETC.setType("DBAccess");
        supportFM.infoFILEETC = supportFM.tableFILEETC.selectByPkPlus(workFILEETC);
        if (supportFM.infoFILEETC == null){
          throw new IllegalArgumentException("DBAccess value does not set.");
        }
        tc = loadDBAccess(supportFM.infoFILEETC.getValue());

        // Only a GenericTextContainer receives the protocol's record property.
        if (tc instanceof GenericTextContainer){
          ((GenericTextContainer)tc).setRecordProperty(fic.getRecordProperty());
        }
      }
      else {
        // The factory is cleared and keyed with "0" before each getObject, so no state carries
        // over from an earlier call.
        hff.clear();

        hff.setKey("0");

        FfHaisinFileOperator hfo = null;
        try{
          hfo = hff.getObject(pName);
          hfo.setRecordSize(supportFM.infoFILE.getRecLen());
          // The data record count from currFILEMNG marks where the data records end.
          hfo.setEndOfDataRecord(currFILEMNG.getDRecCnt());
          tc = hfo;
        }
        catch(Exception ex){
          if (hfo != null){
            hfo.finalize();
          }
          throw ex;
        }
      }

      // The protocol file name is set on both H-file containers; on failure, only a
      // FfHaisinFileOperator is finalized.
      try{
        tc.setProtocolFileName(fic.getFileName());
      }
      catch (Exception ex){
        if (tc != null && tc instanceof FfHaisinFileOperator){
          ((FfHaisinFileOperator)tc).finalize();
        }
        throw ex;
      }
    }
    // SFileの場合
    else {
      // An S file always reads from the physical file and sets the protocol name inside the same
      // guarded block.
      sff.clear();

      sff.setKey("0");

      FfSyusinFileOperator sfo = null;
      try{
        sfo = sff.getObject(pName);
        sfo.setRecordSize(supportFM.infoFILE.getRecLen());
        sfo.setProtocolFileName(fic.getFileName());
        tc = sfo;
      }
      catch(Exception ex){
        if (sfo != null){
          sfo.finalize();
        }
        throw ex;
      }
    }

    return tc;
  }

  
  @Override
  public boolean isNoFile( ResultCode rc ){
    // Only NoData counts as "no file"; getTermAct sets NoData when no H-file row is found.
    return ( rc instanceof NoData );
  }
  
  @Override
  public boolean isFileResultCodeError( ResultCode rc ){
    // Every result code is reported as a file error, whatever its type.
    return true;
  }

  @Override
  public void logTermActStart( int returnCode ) throws Exception {
    // When getTermAct returned 1 and the adapter holds more than one file, the start log is
    // skipped; otherwise the parent writes it.
    if ( returnCode == 1
        && adapter.countFiles() > 1 ) {
          return;
     }
    super.logTermActStart(returnCode);
  }

  /**
   * ResultCode による例外を詳細エラーに変換する。
   * 局コードエラーの場合は局コードエラーとし、それ以外はNTLA通信エラーとする。
   */
  @Override
  protected void getResultCodeDetails(Exception ex, ResultCode rc)
    throws JFTCOMAOMainMessage {
      // Only a ResultCodeException is translated; any other exception returns without throwing. A
      // TermIdCodeError becomes a station code error, and every other result code becomes an NTLA
      // error with the adapter's server and send-file flags.
      if (ex instanceof ResultCodeException) {
        if (rc instanceof TermIdCodeError) {
          throw new JFTNTLAStationCodeError(adapter.getStationCode());
        }
          throw new JFTNTLAError(adapter.isServer(),
                                 adapter.getCurrentFile().isSendFile(),
                                 ex, rc);
      }
  }
}
