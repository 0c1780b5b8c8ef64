/*
 * Converts a received control file and its data file into a new internal data file and reports the
 * result as an FmFileConvRes sent through the output gate. executeFileConv drives the flow inside
 * one AO transaction: it parses the control file, resolves the source AS2 message for MDN control
 * files with selectSourceMessage and searchSourceMessage, and fills in the record type.
 * processFileConv then copies the data blocks into a newly numbered file, with getRecLen checking
 * block headers against file definitions. After a successful copy, the AS2 and JX_ protocols get
 * extra checks before the response is sent, the control file renamed and the transaction
 * committed. Most failures end in abendFileConv, and table errors also roll back and destroy the
 * AO.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.FdJFTFileAs2Table;
import vic.jft.db.FdJFTFileJxTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2SesMngFileMngInfo;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileJxInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.file.FfControlFile;
import vic.jft.file.FfExternalFileOperator;
import vic.jft.file.JftFileException;
import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiServiceHeader;
import vic.jft.message.FmFileConvReq;
import vic.jft.message.FmFileConvRes;
import vic.jft.message.info.FmiAs2SijiInfo;
import vic.jft.message.info.FmiExtMsgInfo;
import vic.jft.message.info.FmiUserInfo;
import vic.jft.resource.FrRes;
import vic.jft.util.ChkXMLSchema;
import vic.jft.util.FuPathName;
import vic.jft.util.FuRecordType;
import vic.jplan.apbase.AOMessage;
import vic.jplan.file.StreamFile;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

public class FamFileHenkan extends FamAOMainBase {

/**
 * Source kind passed to FmFileConvRes and the debug log when the control file reports itself as
 * external; internal is used otherwise.
 */
private static String external = "external" ;
private static String internal = "internal" ;

/**
 * Helper that supplies the file-definition table, the terminal lookup and new file numbers; it is
 * cleared by finalizeAO.
 */
private FamSupportFileMng supportFM = null ;
/**
 * Starts as true, so every conversion expands until setForceExpand(false) is called; after that,
 * expansion happens only for more than one data block.
 */
private boolean forceExpand = true ;
/**
 * Set by executeFileConv before processFileConv runs and read by both: it picks the file id used
 * for numbering and is returned in the response.
 */
boolean expand = false ;
/**
 * Scratch text for log messages, overwritten by several steps of one conversion.
 */
private String msg = "" ;

public FamFileHenkan( FaAOBase ao ) {
  super( ao ) ;
  supportFM = new FamSupportFileMng( ao, 2332864606977925958L ) ;
}

/**
 * Logs the old and the new setting as one comma-separated JFTEC003I entry, each shown as the ITIS
 * or NOTHING resource text.
 */
public synchronized void setForceExpand( boolean forceExpand ) {
  StringBuffer sb = new StringBuffer( 5 ) ;
  if( this.forceExpand == true ) sb.append( FrRes.getValue( "ao.File", "ITIS" ) + "," ) ;
  else sb.append( FrRes.getValue( "ao.File", "NOTHING" ) + "," ) ;

  // Assigned between the two appends so the message shows the value before and after the change.
  this.forceExpand = forceExpand ;

  if( forceExpand == true ) sb.append( FrRes.getValue( "ao.File", "ITIS" ) ) ;
  else sb.append( FrRes.getValue( "ao.File", "NOTHING" ) ) ;

  writeULog( "JFTEC003I", new String( sb ), null ) ;
}

/**
 * Releases the helper and the message text; conversions need supportFM, so none should run after
 * this call.
 */
public void finalizeAO() {
  supportFM = null ;
  msg = null ;
}

public void executeFileConv( FmFileConvReq req ) {
  if( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0 )
    TraceLog.println( TraceLog.DEBUG_1, "executeFileConv() " + req.getFileName(), this ) ;

  ( (FaAOBase)getAO() ).begin() ;
  // The transaction begun just above is closed on each return path, either by a commit (success or
  // abendFileConv) or by a rollback.
  FfControlFile cFile = null ;
  try {
    // Any failure while parsing the control file ends the conversion before a control-file object
    // exists, so abendFileConv gets null and the response carries no user info.
    cFile = new FfControlFile( req.getFileName() ) ;
  }
  catch( Exception e ) {
    Exception ex = e ;
    TraceLog.println( TraceLog.WARNER, "ControlFile check error. " + req.getFileName(), this, ex ) ;
    // For a DException, the wrapped detail is logged instead of the wrapper when it is present.
    if ( ex instanceof DException ) {
          Throwable th = ( (DException)ex ).getDetail() ;
          if ( th != null ) {
            ex = ( Exception ) th ;
          }
    }
    writeULog( "JFTEC001E", req.getFileName(), ex ) ;
    abendFileConv( req, null ) ;
    return ;
  }

  FmiAs2SijiInfo as2SijiInfo = null ;
  // MDN control files do not use their own file id: the source AS2 message is looked up, and the
  // MDN file id defined for it replaces the control file's id.
  if ( cFile.isMDN() ) {
      as2SijiInfo = new FmiAs2SijiInfo() ;
      as2SijiInfo.setDataType( "MDN" ) ;
      as2SijiInfo.setDataExeRslt( cFile.getDisposition() ) ;
      as2SijiInfo.setForceSend( cFile.isForceSend() ) ;
      as2SijiInfo.setAuto( cFile.getAuto() ) ;

      int rtn = 0 ;
      // Any non-zero code from selectSourceMessage (-1 for a lookup error, -2 when no eligible
      // message is found) aborts the conversion.
      if ( (rtn = selectSourceMessage( cFile, as2SijiInfo )) != 0 ) {
          TraceLog.println( TraceLog.WARNER, "selectSourceMessage() rtn =" + rtn, this ) ;
          abendFileConv( req, cFile ) ;
          return ;
      }
      cFile.setFileId(  as2SijiInfo.getUnyoId() ) ;
  }

  String recordType = null ;
  String fileId = cFile.getFileId() ;
  try {
    // The record type from the control file wins. Only when it is null or empty is it taken from
    // the file definition, converted to control-file form and stored back on cFile.
    if ( (recordType = cFile.getRecordType()) == null || recordType.length() == 0 ) {
        recordType = getRecordType( fileId ) ;
        if ( recordType == null || recordType.length() == 0 ) {
            // This generic exception lands in the last catch, which gives JFTEC001W.
            throw new Exception( "Record Type Not Found." ) ;
        }
        cFile.setRecordType(  recordType ) ;
    }
  }
  catch( JFTAOMainException aomex ) {
    TraceLog.println( TraceLog.WARNER, "Record Type get failed. fileId=" + fileId, this, aomex ) ;
    writeULog( "JFTEC002W", cFile.getControlFileName() + "," + fileId, aomex ) ;
    abendFileConv( req, cFile ) ;
    return ;
  }
  catch( JFTTableException tex ) {
    // Table errors are treated as fatal: after the abort response, the transaction is rolled back
    // and the AO destroyed.
    TraceLog.println( TraceLog.FATAL, "Record Type get failed. fileId=" + fileId, this, tex ) ;
    writeULog( "JFTEC002E", fileId, tex ) ;
    abendFileConv( req, cFile ) ;
    ( (FaAOBase)getAO() ).rollback() ;
    ( (FaAOBase)getAO() ).destroyAO( tex ) ;
    return ;
  }
  catch( Exception ex ) {
    TraceLog.println( TraceLog.WARNER, "Record Type get failed. fileId=" + fileId, this, ex ) ;
    writeULog( "JFTEC001W", "", ex ) ;
    abendFileConv( req, cFile ) ;
    return ;
  }

  FfExternalFileOperator operator = null ;
  try {
    operator = cFile.getDataObject();
  }
  catch( Exception ex ){
    String cFileName = cFile.getControlFileName() ;
    TraceLog.println( TraceLog.WARNER, "EFO.getDataObject() failed. " + cFileName, this, ex ) ;
    writeULog( "JFTEC003W", cFileName, ex ) ;
    abendFileConv( req, cFile ) ;
    return ;
  }

  // The block count decides expansion below and is logged together with the control and data file
  // names.
  int dataBlockCount = operator.countDataBlocks() ;

  msg = cFile.getControlFileName() + "," + cFile.getDataFileName() + "," + dataBlockCount ;
  writeDLog( "JFTEC001I", msg, null ) ;

  // Example: forceExpand false with one block gives expand false, so processFileConv numbers the
  // file under operator.getFileIdForNoExpand(). With three blocks, or with forceExpand true, the
  // request's registration id is used instead.
  expand = forceExpand || dataBlockCount > 1 ;
  msg = "ForceExpand=" + forceExpand + ",DataBlockCount=" + dataBlockCount ;
  // On false, processFileConv has already logged the cause and deleted the new file where one was
  // created; the else branch finalizes the operator and aborts.
  boolean result = processFileConv( operator, cFile, dataBlockCount, req ) ;

  if( result == true ) {
    FmiExtMsgInfo extMsgInfo = null;
    // Protocol checks run only when the control file, or the MDN lookup, produced a file id.
    if ( fileId != null ) {
        String flShPrt = null ;
        try {
          // The protocol comes from the file definition; a missing definition raises
          // JFTAOMainException and aborts with JFTEC002W.
          flShPrt = getFlShPrt( fileId ) ;
          if ( "AS2".equals( flShPrt ) ) {
              // Non-MDN AS2 files get a fresh info object here, while for MDN files the object
              // filled by selectSourceMessage is extended. Its data type becomes Data only when
              // the control file says so.
              if ( as2SijiInfo == null ) {
                  as2SijiInfo = new FmiAs2SijiInfo() ;
              }
              as2SijiInfo.setSubject( cFile.getSubject() ) ;
              as2SijiInfo.setMsgId( cFile.getMessageId() ) ;
              if ( cFile.isData() ) { as2SijiInfo.setDataType( "Data" ) ; }
              extMsgInfo = (FmiExtMsgInfo)as2SijiInfo ;
          }

          // JX手順のファイルはスキーマ検証を行う
          if( "JX_".equals( flShPrt ) && "H".equals( cFile.getDirection() ) ) {
            // The check applies only to direction H. The JX row is found by the terminal id from
            // getTermId together with the control file's id.
            FdJFTFileJxTable tbl = ( (FdJFTFileJxTable)( (FaAOBase)getAO() ).getTable( FaAOBase.DB_JX_FILE ) ) ;
            FdiFileKeyInfo fki = new FdiFileKeyInfo() ;
            String termId = getTermId( cFile ) ;
            fki.setTermId( termId ) ;
            fki.setUnyoId( cFile.getFileId() ) ;

            FdiFileJxInfo jxinfo = tbl.selectByPk( fki ) ;
            if( jxinfo != null ) {
              // A null compression value counts as "0". Validation runs when the flag is "1" and
              // the value is not a substring of "ZJTG", so "0" is validated while "Z" or "J" is
              // skipped.
              String sCompressType = (jxinfo.getComp() == null)? "0" : jxinfo.getComp() ;
              if( "1".equals( jxinfo.getChkSchema() ) && !"ZJTG".contains( sCompressType ) ) {
                try {
                  // The object is not kept; only an exception from the constructor counts as a
                  // validation failure.
                  new ChkXMLSchema( jxinfo.getSchemaver(), jxinfo.getFmtType(), jxinfo.getDocType(), cFile.getAbsoluteDataPath() ) ;
                }
                catch( Exception e ) {
                  TraceLog.println( TraceLog.WARNER, "Schema validation faield." + fileId, this, e ) ;
                  writeULog( "JFTJX002E", cFile.getControlFileName() + "," + fileId, e ) ;
                  // From here on the new data file exists, so failures use abendNewFile to delete
                  // it before aborting.
                  abendNewFile( operator, req, cFile ) ;
                  return ;
                }
              }
            }
          }

        }
        catch( JFTAOMainException aomex ) {
          TraceLog.println( TraceLog.WARNER, "File Protocol get failed. fileId=" + fileId, this, aomex ) ;
          writeULog( "JFTEC002W", cFile.getControlFileName() + "," + fileId, aomex ) ;
          abendNewFile( operator, req, cFile ) ;
          return ;
        }
        catch( JFTTableException tex ) {
          TraceLog.println( TraceLog.FATAL, "File Protocol get failed. fileId=" + fileId, this, tex ) ;
          writeULog( "JFTEC002E", fileId, tex ) ;
          abendNewFile( operator, req, cFile ) ;
          ( (FaAOBase)getAO() ).rollback() ;
          ( (FaAOBase)getAO() ).destroyAO( tex ) ;
          return ;
        }
        catch( Exception ex ) {
          TraceLog.println( TraceLog.WARNER, "File Protocol get failed. fileId=" + fileId, this, ex ) ;
          writeULog( "JFTEC001W", "", ex ) ;
          abendNewFile( operator, req, cFile ) ;
          return ;
        }

        try {
          // A second AS2 pass reads the AS2 file row. Without a row, the file id is rejected, and
          // a data control file is refused when the row defines an MDN file.
          if ( "AS2".equals( flShPrt ) ) {
              FaAOBase ao = (FaAOBase)getAO() ;
              FdJFTFileAs2Table fileAs2Table = (FdJFTFileAs2Table)ao.getTable( FaAOBase.DB_AS2FILE ) ;
              FdiFileAs2Info fileAs2Info = (FdiFileAs2Info)ao.getInfo( FaAOBase.DB_AS2FILE ) ;
              FdiFileKeyInfo fki = new FdiFileKeyInfo();
              String termId = getTermId( cFile );
              fki.setTermId( termId ) ;
              fki.setUnyoId( cFile.getFileId() ) ;

              fileAs2Info = fileAs2Table.selectByPk( fki );
              if ( fileAs2Info == null ) {
                  msg = "INVALID UNYOID. UNYOID=" + fileId;
                  TraceLog.println( TraceLog.WARNER, msg, this ) ;
                  writeULog( "JFTEC001W", msg ) ;
                  abendNewFile( operator, req, cFile ) ;
                  return ;
              }

              if ( cFile.isData() && FdiFileAs2Info.getConstantValue( "MDN" ).equals( fileAs2Info.getFileType() ) ) {
                  msg = "IT IS NOT POSSIBLE TO REGISTER THIS FILE BECAUSE IT IS MDN. FILEID=" + fileId;
                  TraceLog.println( TraceLog.WARNER, msg, this ) ;
                  writeULog( "JFTEC001W", msg ) ;
                  abendNewFile( operator, req, cFile ) ;
                  return ;
              }
          }
        }
        catch( JFTTableException tex ) {
          TraceLog.println( TraceLog.FATAL, "File Protocol get failed. fileId=" + fileId, this, tex ) ;
          writeULog( "JFTEC002E", fileId, tex ) ;
          abendNewFile( operator, req, cFile ) ;
          ( (FaAOBase)getAO() ).rollback() ;
          ( (FaAOBase)getAO() ).destroyAO( tex ) ;
          return ;
        }
        catch( Exception ex ) {
          TraceLog.println( TraceLog.WARNER, "File Protocol get failed. fileId=" + fileId, this, ex ) ;
          writeULog( "JFTEC001W", "", ex ) ;
          abendNewFile( operator, req, cFile ) ;
          return ;
        }
    }



    // Reached only after all checks pass.
    String srcKbn = cFile.isExternal() ? external : internal ;
    msg = cFile.getControlFileName() + "," + srcKbn ;
    writeDLog( "JFTEC002I", msg, null ) ;

    FmFileConvRes res = null ;
    try {
      // The record count and the EOF pointer come from the finished new file, and the operator is
      // cast to StreamFile for the latter. A failure here still deletes the new file.
      res = new FmFileConvRes(
          req.getFileKeyInfo()
          ,operator.getNewFileName()
          ,srcKbn
          ,req.getSStrYmdhmsm()
          ,expand
          ,operator.countRecordsOfNewFile()
          ,req.getRegUnyoId()
          ,cFile.getRecordType()
          ,new FmiUserInfo( null, null, cFile.getUserInfo() )
          ,( (StreamFile)operator).getEOFPointer()
          ,extMsgInfo
          ,cFile.getFileName()
      ) ;
    }
    catch( Exception ex ) {
      // At this point msg holds the control file name and source kind set just above.
      TraceLog.println( TraceLog.WARNER, "JFTEC004W Create FmFileConvRes failed. " + msg, this, ex ) ;
      writeULog( "JFTEC004W", req.getFileName(), ex ) ;
      abendNewFile( operator, req, cFile ) ;
      return ;
    }

    try {
      // Send, finalize, rename to the end name and commit run in this order. If any of them
      // throws, the transaction is rolled back and the AO destroyed, with no abort response and no
      // error rename.
      getOutputGate().send( new AOMessage( res ) ) ;
      operator.finalize();
      cFile.renameToEnd() ;
      ( (FaAOBase)getAO() ).commit() ;
    }
    catch( Exception ex ) {
      TraceLog.println( TraceLog.FATAL, "JFTXX004E send FmFileConvRes failed. ", this ) ;
      writeULog( "JFTXX004E", "", ex ) ;
      ( (FaAOBase)getAO() ).rollback() ;
      ( (FaAOBase)getAO() ).destroyAO( ex ) ;
      return ;
    }
  }
  else {
    // processFileConv failed, but the operator is still finalized before the abort, and
    // abendFileConv gets the parsed control file so its user info goes into the response.
    operator.finalize() ;
    abendFileConv( req, cFile ) ;
  }
}

/**
 * Looks up the definition by file id and converts its FxVrKbn value with FuRecordType.convToCFVal;
 * a missing row raises JFTAOMainException.
 */
private String getRecordType( String dRecUnyoId ) throws JFTAOMainException, JFTTableException {
    FdiFileInfo fInfo = supportFM.tableFILE.selectByUnyoId( dRecUnyoId ) ;
    if( fInfo == null ) {
        throw new JFTAOMainException( "USING FILE INFO NOT FOUND. FildId =" + dRecUnyoId ) ;
    }
    String recordType = fInfo.getFxVrKbn() ;
    return FuRecordType.convToCFVal( recordType ) ;
}

/**
 * Same lookup as getRecordType, but returns the definition's FlShPrt value, which the caller
 * compares with "AS2" and "JX_".
 */
private String getFlShPrt( String dRecUnyoId ) throws JFTAOMainException, JFTTableException {
    FdiFileInfo fInfo = supportFM.tableFILE.selectByUnyoId( dRecUnyoId ) ;
    if( fInfo == null ) {
        throw new JFTAOMainException( "USING FILE INFO NOT FOUND. FildId =" + dRecUnyoId ) ;
    }
    return fInfo.getFlShPrt() ;
}

/**
 * Creates the new data file and copies the data blocks into it, returning true on success. On
 * failure it logs, deletes the new file if it was already created, and returns false, leaving the
 * abort to the caller; table errors also roll back and destroy the AO here.
 */
private boolean processFileConv( FfExternalFileOperator operator, FfControlFile cFile, int dataBlockCount, FmFileConvReq req ) {
    String fileId = expand ? req.getRegUnyoId() : operator.getFileIdForNoExpand() ;
    String fullPath = null ;
    try {
      // Asks the helper for one new number under the chosen file id and creates the file at the
      // resulting absolute path. Failures in this step happen before the new file exists, so
      // nothing is deleted.
      FuPathName pathName = supportFM.getNumbers( fileId, null, FamSupportFileMng.LD_LDNOFLNO, 1 ) ;
      fullPath = pathName.getAbsolute() ;
      operator.createNewFile( fullPath ) ;
    }
    catch( JFTAOMainException aomex ) {
      TraceLog.println( TraceLog.WARNER, "JFTEC002W load PN_DATA failed. fileId=" + fileId, this, aomex ) ;
      writeULog( "JFTEC002W", cFile.getControlFileName() + "," + fileId, aomex ) ;
      return false ;
    }
    catch( JFTTableException tex ) {
      TraceLog.println( TraceLog.FATAL, "JFTEC002E load PN_DATA failed. fileId=" + fileId, this ) ;
      writeULog( "JFTEC002E", fileId, tex ) ;
      ( (FaAOBase)getAO() ).rollback() ;
      ( (FaAOBase)getAO() ).destroyAO( tex ) ;
      return false ;
    }
    catch( JftFileException fex ) {
      TraceLog.println( TraceLog.WARNER, "JFTEC003W load PN_DATA failed. fileId=" + fileId, this, fex ) ;
      writeULog( "JFTEC003W", cFile.getControlFileName(), fex ) ;
      return false ;
    }

    FdiFileKeyInfo info = null ;
    // External sources must arrive with file key info, whose terminal id goes into the info
    // header; internal sources write the literal "GM" instead.
    if ( cFile.isExternal() ) {
        info = req.getFileKeyInfo();
        if ( info == null ) {
            msg ="RECEIVED MESSAGE HAS NO INFORMATION . " ;
            writeULog( "JFTEC001W", msg, null ) ;
            operator.deleteNewFile() ;
            return false ;
        }
    }

    try {
      operator.writeInfoHeader( req.getRegUnyoId(), cFile.isExternal() ? info.getTermId() : "GM" ) ;
      String recordType = cFile.getRecordType() ;
      // getRecLen compares against the DB form of the record type, while the control file holds
      // the control-file form.
      String dbRecordType = FuRecordType.convToDBVal( recordType ) ;
      boolean normalFirstHeader = true ;
      int recLen = 0 ;
      // JFT-format files validate each block's service header, so the record length can change per
      // block. Other files validate only the first header and reuse its length for all later
      // blocks. A null header set ends the copy early as a success.
      while( operator.hasMoreBlocks() ) {
        FfiHeaders headers = operator.readHeaders() ;
        if( headers == null ) return true ;

        if ( cFile.isJftFormat() ) {
            recLen = getRecLen( headers.getServiceHeader(), dbRecordType, cFile ) ;
        }
        else {
            if ( normalFirstHeader ) {
                recLen = getRecLen( headers.getServiceHeader(), dbRecordType, cFile ) ;
                normalFirstHeader = false ;
            }
        }
        operator.writeDataBlock( headers, recLen ) ;
      }
      return true ;
    }
    catch( JFTAOMainException aomex ) {
      TraceLog.println( TraceLog.WARNER, "JFTEC002W FileConv failed. fileId=" + fileId, this, aomex ) ;
      writeULog( "JFTEC002W", cFile.getControlFileName() + "," + fileId, aomex ) ;
      operator.deleteNewFile() ;
      return false ;
    }
    catch( JFTTableException tex ) {
      TraceLog.println( TraceLog.FATAL, "JFTEC002E FileConv failed. fileId=" + fileId, this ) ;
      writeULog( "JFTEC002E", fileId, tex ) ;
      operator.deleteNewFile() ;
      ( (FaAOBase)getAO() ).rollback() ;
      ( (FaAOBase)getAO() ).destroyAO( tex ) ;
      return false ;
    }
    catch( JftFileException fex ) {
      TraceLog.println( TraceLog.WARNER, "JFTEC003W FileConv failed. fileId=" + fileId, this, fex ) ;
      writeULog( "JFTEC003W", cFile.getControlFileName(), fex ) ;
      operator.deleteNewFile() ;
      return false ;
    }
}

/**
 * Validates one service header and returns the record length from the definition of the file it
 * names. The definition must exist and match the record type. For non-JFT files its ShFlKbn must
 * equal the control file's direction, and for external sources the external file's definition must
 * also exist with the same record type. Each mismatch raises JFTAOMainException, which
 * processFileConv turns into JFTEC002W.
 */
private int getRecLen( FfiServiceHeader serviceHeader, String fxVrKbnValue, FfControlFile cFile ) throws JFTAOMainException, JFTTableException {
      String dRecUnyoId = serviceHeader.getUnyoFileId() ;
      FdiFileInfo fInfo = supportFM.tableFILE.selectByUnyoId( dRecUnyoId ) ;
      if( fInfo == null ) {
        String msg = "INVALID UNYOID. UNYOID=" + dRecUnyoId ;
        throw new JFTAOMainException( msg ) ;
      }

      if( !( fxVrKbnValue.equals( fInfo.getFxVrKbn() ) ) ) {
        String fxVrKbn = fInfo.getFxVrKbn() ;
        String msg = "INVALID RECORD TYPE. CONTROL FILE RECORD TYPE: " + fxVrKbnValue + " JFT FILE RECORD TYPE: " + fxVrKbn ;
        throw new JFTAOMainException( msg ) ;
      }

      if ( !cFile.isJftFormat() ) {
          if ( !fInfo.getShFlKbn().equals( cFile.getDirection() ) ) {
              String msg = "INVALID DIRECTION. CONTROL-FILE:" + cFile.getDirection() +
                           " FILE-RECORD:" +  fInfo.getShFlKbn() ;
              throw new JFTAOMainException( msg ) ;
          }
      }

      if( cFile.isExternal() ) {
          FdiFileInfo exInfo = supportFM.tableFILE.selectByUnyoId( cFile.getExtFileId() ) ;
          if( exInfo == null ) {
            throw new JFTAOMainException( "INVALID UNYOID. UNYOID=" + cFile.getExtFileId() ) ;
          }
          if( !( fxVrKbnValue.equals( exInfo.getFxVrKbn() ) ) ) {
            String fxVrKbn = exInfo.getFxVrKbn() ;
            String msg = "INVALID RECORD TYPE . CONTROL FILE RECORD TYPE: " + fxVrKbnValue + " EXTERNALFILE RECORD TYPE: " + fxVrKbn ;
            throw new JFTAOMainException( msg ) ;
          }
      }

      return fInfo.getRecLen() ;
}

/**
 * Deletes the new file, finalizes the operator and ends the conversion as failed.
 */
private void abendNewFile( FfExternalFileOperator operator, FmFileConvReq req, FfControlFile cFile ) {
    operator.deleteNewFile() ;
    operator.finalize() ;
    abendFileConv( req, cFile ) ;
}

/**
 * Builds a failure response with empty names, zero records, no expansion and a zero EOF pointer.
 * It carries the request's key info and start time and, when a control file was parsed, its user
 * info.
 */
private void abendFileConv( FmFileConvReq req, FfControlFile cFile ) {
    FmFileConvRes res = new FmFileConvRes(
        req.getFileKeyInfo()
        ,""
        ,""
        ,req.getSStrYmdhmsm()
        ,false
        ,0
        ,""
        ,""
        ,new FmiUserInfo( null, null, cFile == null ? null : cFile.getUserInfo() )
        ,(long)0
    ) ;
    res.setComplete( false ) ;

    try {
      // The response is sent only when the request has both key info and a start timestamp. The
      // control file is renamed to error by its name in every case, so this also works when
      // parsing failed.
      if( req.getFileKeyInfo() != null && req.getSStrYmdhmsm() != null ) {
        getOutputGate().send( new AOMessage( res ) ) ;
      }
      FfControlFile.renameToError( req.getFileName() ) ;
      ( (FaAOBase)getAO() ).commit() ;
    }
    catch( Exception ex ) {
      // Any failure in sending, renaming or committing rolls back the transaction and destroys the
      // AO.
      TraceLog.println( TraceLog.FATAL, "send abend FmFileConvRes failed.", this ) ;
      ( (FaAOBase)getAO() ).writeULog( "JFTXX004E", "", ex ) ;
      ( (FaAOBase)getAO() ).rollback() ;
      ( (FaAOBase)getAO() ).destroyAO( ex ) ;
    }
}

/**
 * Resolves the source AS2 message that an MDN control file answers and fills the S-prefixed fields
 * of asi. It then sets asi's UnyoId to the MDN file id from that message's AS2 definition. Returns
 * 0 on success, -1 on a lookup error or a missing AS2 row, and -2 when no eligible message is
 * found.
 */
protected int selectSourceMessage( FfControlFile cFile, FmiAs2SijiInfo asi )
{
    FaAOBase ao = (FaAOBase)getAO();
    FdJFTFileMngTable fileMngTable = (FdJFTFileMngTable)ao.getTable( FaAOBase.DB_FILEMNG );
    FdiFileMngInfo fileMngInfo = (FdiFileMngInfo)ao.getInfo( FaAOBase.DB_FILEMNG );
    FdJFTAs2SesMngTable as2SesMngTable = (FdJFTAs2SesMngTable)ao.getTable( FaAOBase.DB_AS2SESMNG );
    FdiAs2SesMngInfo as2SesMngInfo = (FdiAs2SesMngInfo)ao.getInfo( FaAOBase.DB_AS2SESMNG );
    FdJFTFileAs2Table fileAs2Table = (FdJFTFileAs2Table)ao.getTable( FaAOBase.DB_AS2FILE );
    FdiFileAs2Info fileAs2Info = (FdiFileAs2Info)ao.getInfo( FaAOBase.DB_AS2FILE );


    // Only the first destination id is used, and it serves as both term ids.
    String[] destinationId = cFile.getDestinationIds();
    asi.setTermId( destinationId[0]);
    asi.setSTermId( destinationId[0]);

    // With a file id, the message is found by its full file-management key; otherwise it is found
    // by the original message id in the AS2 session table.
    if ( cFile.getFileId() != null ) {
        FdiFileMngInfo findFileMngInfo = new FdiFileMngInfo();
        findFileMngInfo.setTermId( asi.getTermId() );
        findFileMngInfo.setUnyoId( cFile.getFileId() );
        findFileMngInfo.setRegYmd( cFile.getRegYmd() );
        findFileMngInfo.setLoadNo( cFile.getLoadNo() );
        try {
            fileMngInfo = fileMngTable.selectByPk( findFileMngInfo );
        } catch ( JFTTableException e ) {
            writeULog( "JFTEC009E" , findFileMngInfo.getFileKeyInfo(), e );
            TraceLog.println( TraceLog.WARNER, "JFTEC009E select failed. " + findFileMngInfo, this, e );
            return -1 ;
        }
        if ( fileMngInfo == null ) {
            writeULog( "JFTEC005W", findFileMngInfo.getFileKeyInfo() );
            TraceLog.println( TraceLog.WARNER, "JFTEC005W source message not found. " + findFileMngInfo, this );
            return -2;
        }
        // Parsed as (FlSts is neither "250" nor "253") or (HdSts is not "1"), and either case
        // rejects the source. Example: FlSts "253" with HdSts "1" passes, while FlSts "250" with
        // HdSts "0" fails.
        if ( !"250".equals( fileMngInfo.getFlSts() ) && !"253".equals( fileMngInfo.getFlSts() )
                || !"1".equals( fileMngInfo.getHdSts() ) ) {
            writeULog( "JFTEC007W", fileMngInfo.getFileKeyInfo() );
            TraceLog.println( TraceLog.WARNER, "JFTEC007W This message can not register MDN. " + fileMngInfo, this );
            return -2;
        }

        try {
            // The status filter is dropped for forced sends; otherwise only "270" qualifies.
            as2SesMngInfo = as2SesMngTable.selectByAs2StsPlus( fileMngInfo , "2",
                    asi.isForceSend ? null : "270", "D" );
        } catch ( JFTTableException e ) {
            writeULog( "JFTEC010E" , fileMngInfo.getFileKeyInfo(), e );
            TraceLog.println( TraceLog.WARNER, "JFTEC010E select failed. " + fileMngInfo, this, e );
            return -1 ;
        }
        if ( as2SesMngInfo == null ) {
            writeULog( "JFTEC007W", fileMngInfo.getFileKeyInfo() );
            TraceLog.println( TraceLog.WARNER, "JFTEC007W This message can not register MDN. " + fileMngInfo, this );
            return -2;
        }
        asi.setSMsgId( as2SesMngInfo.getMsgId() );
        asi.setSUnyoId( as2SesMngInfo.getUnyoId() );
        asi.setSRegYmd( as2SesMngInfo.getRegYmd() );
        asi.setSLoadNo( as2SesMngInfo.getLoadNo() );
    }
    else {
        // The info object obtained from the AO serves as a query template here.
        as2SesMngInfo.setTermId( asi.getTermId() );
        as2SesMngInfo.setMsgId( cFile.getSMessageId() );
        as2SesMngInfo.setMdnReq( "2" );
        as2SesMngInfo.setFileType( "D" );
        // Forced sends drop the status filter; otherwise both "270" and "253" are accepted.
        as2SesMngInfo.setAs2Sts( cFile.isForceSend() ? null : "270,253" );

        Vector sesData = null ;
        try {
            sesData = as2SesMngTable.selectAllByTermIDMsgIdMdnReqPlus(
                          as2SesMngInfo
                          , null
                          , "1" ) ;
        }
        catch ( JFTTableException e ) {
            writeULog( "JFTEC010E" , as2SesMngInfo.getFileKeyInfo(), e );
            TraceLog.println( TraceLog.WARNER, "JFTEC010E select failed. " + as2SesMngInfo, this, e );
            return -1 ;
        }

        FdiAs2SesMngFileMngInfo asmfmi = searchSourceMessage( asi, sesData );
        if ( asmfmi == null ) {
            writeULog( "JFTEC006W", asi.getTermId() + "," + cFile.getSMessageId() );
            TraceLog.println( TraceLog.WARNER, "JFTEC006W This message can not register MDN. "
                              + asi.getTermId() + "/" + cFile.getSMessageId(), this );
            return -2;
        }
        asi.setSMsgId( asmfmi.getMsgId() );
        asi.setSUnyoId( asmfmi.getUnyoId() );
        asi.setSRegYmd( asmfmi.getRegYmd() );
        asi.setSLoadNo( asmfmi.getLoadNo() );
    }

    String termId = null ;
    try {
        termId = getTermId( cFile );
        // The source message's AS2 data definition, found under the terminal id from getTermId,
        // supplies the MDN file id.
        fileAs2Info = fileAs2Table.selectByPkPlus( asi.getSUnyoId(), termId, FdiFileAs2Info.getConstantValue( "DATA" ) ) ;
    }
    catch ( JFTTableException e ) {
        writeULog( "JFTEC011E" , termId + "/" + asi.getSUnyoId() );
        TraceLog.println( TraceLog.WARNER, "JFTEC011E select failed. " + asi.getSTermId() + "/" + asi.getSUnyoId(), this );
        return -1 ;
    }
    catch ( JFTAOMainException e ) {
        writeULog( "JFTEC011E" , termId + "/" + asi.getSUnyoId() );
        TraceLog.println( TraceLog.WARNER, "JFTEC011E select failed. " + termId + "/" + asi.getSUnyoId(), this );
        return -1 ;
    }

    if ( fileAs2Info == null ) {
        writeULog( "JFTEC008W", asi.getSUnyoId() + "," + asi.getSTermId() );
        TraceLog.println( TraceLog.WARNER, "JFTEC008W MDN FileID not found. "
                          + asi.getSTermId() + "/" + asi.getSUnyoId(), this );
        return -1 ;
    }
    // This MDN file id becomes the control file's id back in executeFileConv.
    asi.setUnyoId( fileAs2Info.getMdnUnyoId() );

    return 0;
}

/**
 * Returns the first destination id, or a fixed asterisk string when the loaded terminal's FlRtrKbn
 * is "0". supportFM.load must run first because infoTERM is read from the helper afterward.
 */
private String getTermId( FfControlFile cFile )
    throws JFTTableException, JFTAOMainException
{
    String [] destinationId = cFile.getDestinationIds();
    String termid = destinationId[0];
    supportFM.load(termid, null, null, FaAOBase.DB_TERM );
    return "0".equals( supportFM.infoTERM.getFlRtrKbn() ) ? "************" : termid ;
}

/**
 * Picks one row from the session query. A single row is returned whatever its status. With several
 * rows, the oldest "270" row wins, then the oldest "253" row, then for forced sends the newest
 * 271/272/273 row; otherwise the result is null. Ages are compared as StrYmdhm strings, so rows
 * 270 at 0930, 270 at 0900 and 253 at 0800 give the 0900 row.
 */
private FdiAs2SesMngFileMngInfo searchSourceMessage( FmiAs2SijiInfo asi, Vector sesData )
{
    if ( sesData == null ) {
        return null;
    }
    FdiAs2SesMngFileMngInfo fai = null ;
    // [0] 最後に読んだメッセージ
    // [1] 状態 270 の最も古いメッセージ
    // [2] 状態 253 の最も古いメッセージ
    // [3] 強制送信時、状態 271/272/273 の最も新しいメッセージ
    FdiAs2SesMngFileMngInfo[] sMsg = new FdiAs2SesMngFileMngInfo[ 4 ] ;
    // cnt always ends equal to sesData.size(), and sMsg[0] is only used when it is 1.
    int cnt = 0 ;
    for ( int i=0 ; i<sesData.size() ; i++ ) {
        fai = (FdiAs2SesMngFileMngInfo) sesData.get(i);
        cnt++;
        sMsg[0] = fai;
        if ( "270".equals( fai.getAs2Sts()) ){
            if ( sMsg[1] == null ||
                 sMsg[1].getStrYmdhm().compareTo( fai.getStrYmdhm() ) > 0 ) {
                sMsg[1] = fai;
            }
        } else
        if ( "253".equals( fai.getAs2Sts()) ){
            if ( sMsg[2] == null ||
                 sMsg[2].getStrYmdhm().compareTo( fai.getStrYmdhm() ) > 0 ) {
                sMsg[2] = fai;
            }
        } else {
            if ( asi.isForceSend ) {
                if ( ("271".equals( fai.getAs2Sts()) ||
                      "272".equals( fai.getAs2Sts()) ||
                      "273".equals( fai.getAs2Sts()) )
                        && ( sMsg[3] == null ||
                      sMsg[3].getStrYmdhm().compareTo( fai.getStrYmdhm() ) < 0 )
                    ) {
                    sMsg[3] = fai;
                }
            }
        }
    }

    if ( cnt == 0 ) {
        return null;
    } else
    if ( cnt == 1 ) {
        return sMsg[ 0 ] ;
    }

    // Slot 0 is skipped, so the priority order is slots 1, 2 and 3.
    for ( int i=1; i<sMsg.length; i++ ) {
        if ( sMsg[i] != null ) {
            return sMsg[i];
        }
    }
    return null;
}

}
