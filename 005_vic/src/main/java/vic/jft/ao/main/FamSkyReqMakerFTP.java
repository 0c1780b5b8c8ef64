/*
 * Builds the connection and file-transfer settings that a send or receive run is handed, as
 * ordered key/value PropertyType lists and ContextType groups. The two select methods load the
 * file view and the terminal view into infoVIEWFILE and infoVIEWTERM. The create methods read
 * those fields without a null check, so both selects must have succeeded first. Session state in
 * infoSESMNG decides which keys appear: center side or terminal side, and the HGyom or SGyom job
 * kind. The method that builds file info and its helpers also write the chosen directories and
 * file names into infoFLNMMNG. Paths are joined by createAbsolutePath, and name parts come from
 * "file.name.pattern.*" entries in properties. clearInfo drops both view records.
 */
package vic.jft.ao.main;

import java.util.StringTokenizer;
import java.util.Vector;

import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileExecInfoType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaSkyToroku;
import vic.jft.ao.main.com.JFTFTPEncryptModeError;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiTermFtpInfo;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SimpleTemplete;

/**
 *<PRE>
 *  FamSkyReqMaker FTP伝送用実装クラス
 *</PRE>
 */
public class FamSkyReqMakerFTP extends FamSkyReqMaker
{
    /** FTP_伝送ファイル_VIEW */
    protected FdiViewFileWebInfo        infoVIEWFILE;

    /** FTP_端末_VIEW */
    protected FdiViewTermWebInfo        infoVIEWTERM;

    /** スラッシュ */
    protected static final String       STR_SLASH     = "/";


    /** コンストラクタ */
    public FamSkyReqMakerFTP(FaAOBase ao)
    {
        // The ao passed here is what selectTERMVIEW later casts to FaSkyToroku to ask isFTPS(), so
        // only an FaSkyToroku instance works on the FTP path of that method.
        super(ao);     // 親クラスコンストラクタの実行
    }

    /**
     *<PRE>
     *  ＦＴＰ伝送ファイルVIEWレコードの取得を行う.
     *</PRE>
     */
    @Override
    public void selectFILEVIEW(FdiFileInfo pInfoFILE)
        throws JFTTableException, JFTAOMainException
    {
        // The view row is looked up by the key unyoId + termId + flShPrt and cast to the web view
        // type; FTP rows are later cast further to FdiViewFileFtpInfo by the FTP-only builders.
        // The stored record is what getExeId, createFileInfo, createFileInfoDetail and every
        // file-name helper read.
        infoVIEWFILE = (FdiViewFileWebInfo) tableFILEManager.
                        selectPrtViewByPk(pInfoFILE.getUnyoId(),
                                          pInfoFILE.getTermId(),
                                          pInfoFILE.getFlShPrt() );
        // A missing row is turned into JFTAOMainException at once, so later create calls never see
        // a null file view after a successful select; the message names the table, unyoId and
        // termId, but not the flShPrt that was part of the key.
        if( infoVIEWFILE == null ){
            String  tName = tableFILEManager.getTableName();
            String  msg  = "NO SUCH RECORD. TABLE=" + tName  +
                           " UNYOID=" + pInfoFILE.getUnyoId() + ", TERMID=" + pInfoFILE.getTermId();
            throw( new JFTAOMainException(msg) );
        }
    }

    /**
     *<PRE>
     *  ＦＴＰ端末VIEWレコードの取得を行う.
     *</PRE>
     */
    @Override
    public void selectTERMVIEW(String pTermId)
        throws JFTTableException, JFTAOMainException
    {
        /** ＦＴＰ端末VIEWレコードの取得 */
        infoVIEWTERM = (FdiViewTermWebInfo) tableTERMManager.
                                            selectPrtViewByPk( pTermId );
        // The terminal view is keyed by termId alone. On a miss the field stays null and the
        // exception stops the caller before any create method can dereference it.
        if( infoVIEWTERM == null ){
            String  tName = tableTERMManager.getTableName();
            String  msg   = "NO SUCH RECORD. TABLE=" + tName  +
                            " TERMID=" + pTermId;
            throw( new JFTAOMainException(msg) );
        }
        /** FTPS接続かつ暗号化方式の不整合をチェック */
        // 前提条件：FaAOBaseの実装はFaSkyTorokuのみである
        if ( "FTP".equals(infoVIEWTERM.getFlShPrt()) ) {
            // The encryption check runs only when the terminal's flShPrt is "FTP"; WEB terminals
            // and other values skip it. The cast to FdiViewTermFtpInfo relies on FTP rows being
            // returned as that subtype.
            FdiViewTermFtpInfo ftpInfo = (FdiViewTermFtpInfo) infoVIEWTERM;
            // 接続方法がFTPSなら処理しない
            if ( ((FaSkyToroku)ao).isFTPS() ){
                // When the run is FTPS, any secMode is accepted and the method returns with
                // infoVIEWTERM already set.
                return;
            }
            // 暗号化モードにEXPLICITまたはIMPLICITが設定された場合
            // は転送エラーとする。
            if (( FdiTermFtpInfo.getConstantValue("EXPLICIT").equals(ftpInfo.getSecMode()) ) ||
                ( FdiTermFtpInfo.getConstantValue("IMPLICIT").equals(ftpInfo.getSecMode()) )) {
                // For a plain FTP connection, a secMode of EXPLICIT or IMPLICIT is rejected. The
                // error carries the term-active and HGyom flags from the session so the caller can
                // report it on the right side. infoVIEWTERM stays assigned even though the call
                // fails.
                throw new JFTFTPEncryptModeError(infoSESMNG.isTermAct(), infoSESMNG.isHGyom());
            }
        }
    }
   

    //////////////////////////////////////////////////////////////////////////////
    // オーバーライドメソッド

    /**
     *<PRE>
     *  TERM.EXE_IDを取得する.
     *</PRE>
     */
    @Override
    public String getExeId()
    {
        // The exe id comes from the file view, so selectFILEVIEW must have run; infoVIEWFILE is
        // never null-checked here.
        String        exeId;

        // Only the pair FTP file and terminal-active session uses the PLC exe id. For example, an
        // FTP file on the center side, or a WEB file on either side, falls to the ordinary EXE_ID.
        if ( "FTP".equals(infoVIEWFILE.getFlShPrt()) &&
             infoSESMNG.isTermAct() ){
            exeId = ((FdiViewFileFtpInfo)infoVIEWFILE).getPlcExeId();
        }else{
            exeId = infoVIEWFILE.getExeId();
        }
        return( exeId );
    }

    /**
     *<PRE>
     *  CAW用実行情報の作成.
     *</PRE>
     */
    @Override
    public PropertyType[] createScriptInfo()
    {
        // Properties are collected in insertion order in a Vector and copied to an array at the
        // end; the termid entry is always first and is present on both sides.
        Vector                  propData = new Vector();
        PropertyType            prop     = new PropertyType();
        propData.addElement( prop );

        // 端末ID
        prop.setKey("termid");
        // On the terminal side the result holds only termid plus any terminal ETC entries, because
        // every connection key below is added only for a center-active session.
        prop.setValue( infoSESMNG.getTermId() );

        // 端末接続先情報のときのみ設定する
        if( infoSESMNG.isCenterAct() ){

            String                  ipAdr = null;
            StringTokenizer         ipPort;
            int                     tokenNum;

            // 接続先URLor接続先IP(プライマリ、セカンダリ)を設定する
            // データ取得
            int retryCnt = infoVIEWTERM.getMaxRetryCnt() - infoSESMNG.getRetryLCnt();
            // 奇数回は、プライマリの接続先を設定
            // 偶数回は、セカンダリの接続先を設定（セカンダリ任意）
            if ((retryCnt % 2) == 0){
                // Primary or secondary address is chosen from how many retries are used up:
                // maxRetryCnt − retryLCnt. Example: max 3, remaining 3 gives 0 (even), so the
                // primary getIpAdr is used. Remaining 2 gives 1 (odd), so getIpAdr2 is tried.
                ipAdr = infoVIEWTERM.getIpAdr();
            }else{
                // An unset secondary (null or empty) falls back to the primary address, so a
                // terminal with only one address keeps using it on every retry.
                ipAdr = infoVIEWTERM.getIpAdr2();
                if (ipAdr == null || ipAdr.length() == 0){
                    ipAdr = infoVIEWTERM.getIpAdr();
                }
            }
            // A null address becomes "" because StringTokenizer rejects a null string. An empty
            // string yields zero tokens, so neither ftp.server nor ftp.port is emitted.
            if (ipAdr == null){
                ipAdr = "";
            }

            // The address is split on ':' as host[:port]. Example: "host:2121" gives 2 tokens, so
            // ftp.server=host and ftp.port=2121. "host" gives only ftp.server. Tokens after the
            // second, as in "a:b:c", are ignored.
            ipPort = new StringTokenizer( ipAdr, ":" );
            tokenNum = ipPort.countTokens();

            if( tokenNum > 0 ){
                if( tokenNum >= 1 ){
                    // 接続先IP
                    prop              = new PropertyType();
                    propData.addElement( prop );
                    prop.setKey("ftp.server");
                    prop.setValue( ipPort.nextToken() );    // 接続先IP
                }
                // ftp.port is added only when a second token exists, so the port is passed on as
                // text exactly as written after the colon.
                if( tokenNum >= 2 ){
                    prop              = new PropertyType();          
                    propData.addElement( prop );
                    prop.setKey("ftp.port");
                    prop.setValue( ipPort.nextToken() );    // 指定ポート番号
                }
            }

            // ユーザID
            prop              = new PropertyType();
            // The following credential and mode keys are taken from the FTP terminal view, so a
            // center-side terminal must have an FdiViewTermFtpInfo row or the cast fails.
            propData.addElement( prop );
            prop.setKey("ftp.user");
            prop.setValue( ((FdiViewTermFtpInfo)infoVIEWTERM).getUserId() );

            // 端末ユーザパスワード
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("ftp.password");
            // The password value is passed into the property list as the view returns it.
            prop.setValue( ((FdiViewTermFtpInfo)infoVIEWTERM).getPassword() );

            // FTPのアクセスモード
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("conmode");
            prop.setValue( ((FdiViewTermFtpInfo)infoVIEWTERM).getConMode() );

            // カナ/漢字コード
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("os.type");
            // The same os type selects the remote path separator in getFileSeparator, via the
            // "file.separator.<os type>" properties.
            prop.setValue( ((FdiViewTermFtpInfo)infoVIEWTERM).getOsType() );

            // 特定会社Ｃｄ
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("companycd");
            prop.setValue( ((FdiViewTermFtpInfo)infoVIEWTERM).getCompanyCd() );

            // FTPSTLSモード
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("secmode");
            // After secmode, the TLS keys and then the FTPS keys are appended by the two helpers.
            // Both return the same Vector they were given, so ordering stays termid, address,
            // credentials, modes, TLS, FTPS.
            prop.setValue( ((FdiViewTermFtpInfo)infoVIEWTERM).getSecMode() );

            // TLS暗号化詳細設定
            propData          = this.createTLSDetail( propData );
            // FTPS暗号化詳細設定
            propData          = this.createFTPSDetail( propData );
        }

        // FDI_端末ETC情報分のデータ作成
        int                     dataNum;
        int                     dataIdx;
        FdiTermEtcInfo          info;
        // Each terminal ETC row adds one property, with its type as key and its value as value,
        // after all fixed keys and on both sides. A type equal to a fixed key is not merged; both
        // entries remain in the array.
        if( vecTERMETC != null ){
            dataNum = vecTERMETC.size();
            for( dataIdx=0; dataIdx<dataNum; dataIdx++ ){
                info              = (FdiTermEtcInfo) vecTERMETC.elementAt(dataIdx);
                prop              = new PropertyType();
                propData.addElement( prop );
                prop.setKey(info.getType());
                prop.setValue(info.getValue());
            }
        }

        // PropertyType配列としてresultに設定
        int                     propNum = propData.size();
        PropertyType[]          propTypes;
        // The array is sized from the Vector, so its length equals the number of properties added,
        // with no empty slots.
        propTypes = new PropertyType[ propNum ];
        for( int propIdx=0; propIdx<propNum; propIdx++ ){
            propTypes[propIdx] = (PropertyType) propData.elementAt( propIdx );
        }
        return( propTypes );
    }

    // ＴＬＳ暗号化詳細設定
    private Vector createTLSDetail(Vector propData)
    {
        // Appends seven TLS keys in a fixed order (secprot, jdktsc, comtsc, partsc, tidtsc, ksc,
        // ksc.password) to the caller's Vector and returns that same Vector.
        PropertyType            prop;

        // ＴＬＳプロトコル
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("secprot");
        prop.setValue( ((FdiViewTermFtpInfo)infoVIEWTERM).getSecProt() );

        // 既定の暗号スイート(JDK)
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("jdktsc");
        prop.setValue( ((FdiViewTermFtpInfo)infoVIEWTERM).getJdkTsC() );

        // 既定の暗号スイート(COM)
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("comtsc");
        prop.setValue( ((FdiViewTermFtpInfo)infoVIEWTERM).getComTsC() );

        // 既定の暗号スイート(PAR)
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("partsc");
        prop.setValue( ((FdiViewTermFtpInfo)infoVIEWTERM).getParTsC() );

        // 暗号スイート指定識別子
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("tidtsc");
        prop.setValue( ((FdiViewTermFtpInfo)infoVIEWTERM).getTidTsC() );

        // 暗号スイート
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("ksc");
        prop.setValue( ((FdiViewTermFtpInfo)infoVIEWTERM).getKsC() );

        // キーストアパスワード
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("ksc.password");
        prop.setValue( ((FdiViewTermFtpInfo)infoVIEWTERM).getKsCPw() );

        return( propData );
    }
    // ＦＴＰＳ暗号化詳細設定
    private Vector createFTPSDetail(Vector propData)
    {
        // Appends the protection buffer size and protection level keys. The numeric pbsz is turned
        // into text with String.valueOf, so a value of 0 is sent as "0".
        PropertyType            prop;

        // 保護バッファサイズ
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("pbsz");
        prop.setValue( String.valueOf(((FdiViewTermFtpInfo)infoVIEWTERM).getPbsz()) );

        // データ保護種別
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("prot");
        prop.setValue( ((FdiViewTermFtpInfo)infoVIEWTERM).getProt() );

        return( propData );
    }

    /**
     *<PRE>
     *  FileExecInfoを作成する.
     *  ・FileInfo作成
     *  ・FileInfoDetail作成する（複数あり）
     *</PRE>
     */
    @Override
    public FileExecInfoType createFileExecInfo()
    {
        // One timestamp is formatted here with "format.datetime" and passed to both builders. File
        // names built from date patterns in FileInfo and in FileInfoDetail therefore share the
        // same moment, unless a pattern defines its own "format.datetime.<pattern>".
        FileExecInfoType        execInfo = new FileExecInfoType();
        String                  dtFormat = properties.getValue("format.datetime");
        String                  datetime = DateTimeObject.getCurrentString(dtFormat);

        execInfo.setFileInfo( createFileInfo(datetime) );
        // FileInfoDetail is null for a WEB terminal, because createFileInfoDetail returns early in
        // that case.
        execInfo.setFileInfoDetail( createFileInfoDetail(datetime) );
        return( execInfo );
    }

    /**
     * Builds the FileInfo context: common session keys, then center-side or terminal-side location
     * and name keys, then file ETC rows. It also records the chosen directory and name in
     * infoFLNMMNG.
     */
    private ContextType createFileInfo(String pDateTime)
    {
        String                  fileName = null;
        String                  filePath = null;

        Vector                  propData = new Vector();
        PropertyType            prop = new PropertyType();
        propData.addElement( prop );

        // 運用ID
        prop.setKey("unyoid");
        // unyoid, regymd, loadno and usrinfo are written for every side and mode; loadno is
        // numeric and turned into text.
        prop.setValue( infoSESMNG.getUnyoId() );

        // 登録年月日
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("regymd");
        prop.setValue( infoSESMNG.getRegYmd() );

        // 業務別転送回数
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("loadno");
        prop.setValue( String.valueOf(infoSESMNG.getLoadNo()) );
        
        // 外部システム連携情報
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("usrinfo");
        prop.setValue( infoFILEMNG.getUsrInfo() );

        /*
         * ＜センター側＞
         */
        if( infoSESMNG.isCenterAct() ){

            // Center side: both views are cast to their FTP subtypes, so a WEB row here would fail
            // the cast. The remote home (RhomeDir) is used, not the local HomeDir.
            FdiViewTermFtpInfo  infoFTPTERM = (FdiViewTermFtpInfo) infoVIEWTERM;
            FdiViewFileFtpInfo  infoFTPFILE = (FdiViewFileFtpInfo) infoVIEWFILE;
            String              rHome = infoFTPTERM.getRhomeDir();
            String              fPath = infoFTPFILE.getFilePath();
        
            // FTP_端末_SSL.RHOMEDIR + FTP_伝送ファイル_SSL.FILEPATH
            prop = new PropertyType();
            propData.addElement(prop);
            prop.setKey("ftp.dir");
            // The remote directory is joined with the separator for the terminal's os type. An
            // absolute FilePath, or one starting with that separator, replaces the remote home
            // entirely.
            String  fldir = createAbsolutePath( rHome, fPath,
                                                getFileSeparator() );
            prop.setValue( fldir );
            // The same directory value is stored in infoFLNMMNG, so the manager and the ftp.dir
            // property always agree.
            infoFLNMMNG.setFlDir( fldir );

            // FaFileNameCreating
            fileName          = createFileNameBase( pDateTime );

            // 転送済みディレクトリ, 転送済みファイル名
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("ftp.file.name");
            prop.setValue( fileName );
            infoFLNMMNG.setFlNm( fileName );

            // バイナリモード／テキストモード : FTP_伝送ファイル_SSL.FLBINARY
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("ftp.binary.mode");
            // The binary flag is sent as the text "true" or "false".
            prop.setValue( String.valueOf(infoFTPFILE.isBinary()) );

            // データ加工方式 : FTP_伝送ファイル_SSL.RELMODE
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("rel.mode");
            prop.setValue( infoFTPFILE.getRelMode() );

            // 正規表現によるファイル名検索
            if ( infoSESMNG.isSGyom() ){
                // Only SGyom runs get regx.file.name. A null pattern from createFileNamePattern is
                // sent as "" so the key is always present in this branch.
                prop              = new PropertyType();
                propData.addElement( prop );
                prop.setKey("regx.file.name");
                String fnp = createFileNamePattern();
                if (fnp == null)
                    prop.setValue("");
                else
                    prop.setValue( fnp );

                // 転送ファイル名採番
                if ("2".equals(infoFTPFILE.getZeroSKbn()))
                {
                    // file.zero.mode and file.no.mode are added only when their kbn value equals
                    // "2"; any other value, null included, omits the key entirely.
                    prop              = new PropertyType();
                    propData.addElement( prop );
                    prop.setKey("file.zero.mode");
                    prop.setValue( infoFTPFILE.getZeroSKbn() );
                }

                // 転送ファイル名連番
                if ("2".equals(infoFTPFILE.getFlNoKbn()))
                {
                    prop              = new PropertyType();
                    propData.addElement( prop );
                    prop.setKey("file.no.mode");
                    prop.setValue( infoFTPFILE.getFlNoKbn() );
                }

            } else {
                // 転送ファイル形式 : FTP_伝送ファイル_SSL.FXVRKBN
                prop              = new PropertyType();
                // HGyom center runs send the record type instead of the regex and numbering keys.
                propData.addElement( prop );
                prop.setKey("file.record.type");
                prop.setValue( infoFTPFILE.getFxVrKbn() );
            }
        /*
         * ＜端末側＞
         */
        }else{
            // Terminal side: a WEB terminal takes path and name straight from the file view, while
            // any other protocol is handled as FTP/FTPS with pattern-built names.
            if( "WEB".equals(infoVIEWTERM.getFlShPrt()) ){
                // 転送ファイル形式
                prop = new PropertyType();
                propData.addElement( prop );
                prop.setKey("file.record.type");
                prop.setValue( infoVIEWFILE.getFxVrKbn() );

                // Index 0 of the returned array is the directory and index 1 is the file name. The
                // directory is joined to the local home with "/" regardless of OS.
                String[] filePathName = infoVIEWFILE.getFilePathAndName();
                // WEB_端末.HOMEDIR + WEB_伝送ファイル.FILEPATH
                String home  = infoVIEWTERM.getHomeDir();
                filePath = createAbsolutePath( home, filePathName[0], STR_SLASH );
                // 伝送ファイル.FNAME
                fileName = filePathName[1];
            }else{// ＦＴＰ、ＦＴＰＳサービス

                // FTP/FTPS terminal branch: both views must be FTP subtypes, or these casts fail.
                FdiViewTermFtpInfo    infoFTPTERM = (FdiViewTermFtpInfo)    infoVIEWTERM;
                FdiViewFileFtpInfo    infoFTPFILE = (FdiViewFileFtpInfo)    infoVIEWFILE;

                // 転送ファイル形式 : FTP_伝送ファイル.FXVRKBN
                prop = new PropertyType();
                propData.addElement( prop );
                prop.setKey("file.record.type");
                prop.setValue( infoFTPFILE.getFxVrKbn() );

                // 検索対象ファイル : FTP_伝送ファイル.TARGET
                prop              = new PropertyType();
                propData.addElement( prop );
                prop.setKey("mon.target.file");
                prop.setValue( infoFTPFILE.getTarget() );
    
                // 相対ファイル名正規表現
                String target = infoFTPFILE.getTarget();
                // The relative-name regex is sent only when the monitored target equals
                // TAR_CMP_FILE; for other targets the key is absent.
                if( FdiFileFtpInfo.
                    getConstantValue("TAR_CMP_FILE").equals(target) ){
                    String              relFlNmRegEx = createRelFileNameRegEx();
                    prop              = new PropertyType();
                    propData.addElement( prop );
                    prop.setKey("rel.file.name.regex");
                    prop.setValue( relFlNmRegEx );
                }
    
                // 監視モード : FTP_伝送ファイル.MONMODE
                prop              = new PropertyType();
                propData.addElement( prop );
                prop.setKey("mon.mode");
                prop.setValue( infoFTPFILE.getMonMode() );
    
    
                // FaFileNameCreating
                fileName = createFileNameBase( pDateTime );

                // FTP_端末SSL.HOMEDIR + FTP_伝送ファイルSSL.FILEPATH
                String    home  = infoFTPTERM.getHomeDir();
                String    fPath = infoFTPFILE.getFilePath();
                // The terminal side always uses the local HomeDir and "/", unlike the center
                // branch, which uses RhomeDir and the OS-dependent separator.
                filePath = createAbsolutePath( home, fPath, STR_SLASH );
            }

            // 転送対象ディレクトリ, 転送対象ファイル
            prop              = new PropertyType();
            // folder.path and file.name are written for both terminal branches and mirrored into
            // infoFLNMMNG, the same way the center branch mirrors ftp.dir and ftp.file.name.
            propData.addElement( prop );
            prop.setKey("folder.path");
            prop.setValue( filePath );
            infoFLNMMNG.setFlDir( filePath );
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("file.name");
            prop.setValue( fileName );
            infoFLNMMNG.setFlNm( fileName );

            // センターのファイルテーブルの履歴IDを作成するためのデータを設定する
            String strYmd      = DateTimeObject.getCurrentString("yyyyMMddHHmmss");
            // The session start time uses the fixed 14-digit yyyyMMddHHmmss format. It is taken
            // from a fresh clock read, not from pDateTime, so it can differ from the timestamp
            // used in file names. It is only sent on the terminal side.
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("session.start.datetime");
            prop.setValue(strYmd);
            infoFLNMMNG.setStrYmdhms(strYmd);
        }

        // FDI_ファイルETC情報分のデータ作成
        int                   dataNum;
        int                   dataIdx;
        FdiFileEtcInfo        info;
        // File ETC rows are appended last on both sides, with type as key, so their keys follow
        // every fixed key in the context.
        if( vecFILEETC != null ){
            dataNum = vecFILEETC.size();
            for( dataIdx=0; dataIdx<dataNum; dataIdx++ ){
                info              = (FdiFileEtcInfo) vecFILEETC.elementAt(dataIdx);
                prop              = new PropertyType();
                propData.addElement( prop );
                prop.setKey(info.getType());
                prop.setValue(info.getValue());
            }
        }

        //-----------------------------------------------------------------
        // resultに設定
        //-----------------------------------------------------------------
        PropertyType[]          propTypes = new PropertyType[propData.size()];
        // toArray fills the array sized to the Vector, so the context gets exactly the collected
        // properties in insertion order.
        ContextType            context   = new ContextType();
        context.setProperty((PropertyType[])propData.toArray(propTypes));
        return( context );
    }

    // 伝送ファイル名を設定します。
    // FDI_伝送ファイル_FTPより伝送ファイル名を設定してください。
    private String createFileNameBase(String pDateTime)
    {
        // Builds the base transfer file name from the FTP file view. Null prefix and extension
        // become "" and a null pattern becomes FLN_NOTHING, so the final join never produces
        // "null". A name taken from usrInfo or fileName is returned without prefix or extension.
        String                nameBase = null;
        FdiViewFileFtpInfo    infoFTPFILE = (FdiViewFileFtpInfo) infoVIEWFILE;

        // FDI_伝送ファイル_FTPのデータを取得
        String    pfx = infoFTPFILE.getFlNmPfx(); if(pfx==null){pfx="";}
        String    ptn = infoFTPFILE.getFlNmPtn(); if(ptn==null){ptn=FdiFileFtpInfo.getConstantValue("FLN_NOTHING");}
        String    ext = infoFTPFILE.getFlNmExt(); if(ext==null){ext="";}
        String    ptnStr = "";

        // HGYOMの場合
        if( infoSESMNG.isHGyom() ){
            // FdiFileInfo.getUsrInfo()を設定
            if( FdiFileFtpInfo.getConstantValue("NAM_INFO").
                equals(infoFTPFILE.getName()) ){
                // With the NAM_INFO name type, the external-link info is the whole name; null
                // becomes "".
                ptnStr = infoFILEMNG.getUsrInfo();
                if( ptnStr == null ){ ptnStr = ""; }
                return( ptnStr );
            // FdiFileInfo.getFileName()を設定
            }else if( FdiFileFtpInfo.getConstantValue("NAM_FLNM_H").
                      equals(infoFTPFILE.getName()) ){
                // For HGyom, NAM_FLNM_H uses the file record's own name. The SGyom branch checks
                // NAM_FLNM_S instead, so each job kind recognises only its own code.
                ptnStr = infoFILEMNG.getFileName();
                if( ptnStr == null ){ ptnStr = ""; }
                return( ptnStr );
            }else{
              // HGyom with any other name type expands the pattern template. Example: pfx "OUT_",
              // a pattern whose template gives "T01", ext ".dat" give "OUT_T01.dat". With
              // FLN_NOTHING the middle stays "", so the result is "OUT_.dat".
              if( !(FdiFileFtpInfo.getConstantValue("FLN_NOTHING").equals(ptn)) ){
                ptnStr = createPatternString(pDateTime, ptn);
              }
            }

        // SGYOMの場合
        }else{
            // FdiFileInfo.getFileName()を設定
            if( FdiFileFtpInfo.getConstantValue("NAM_FLNM_S").
                equals(infoFTPFILE.getName()) ){
                ptnStr = infoFILEMNG.getFileName();
                if( ptnStr == null ){ ptnStr = ""; }
                return( ptnStr );
            // FDI_伝送ファイル.USR_INFOを設定
            }else if( FdiFileFtpInfo.getConstantValue("NAM_INFO").
                      equals(infoFTPFILE.getName()) ){
                ptnStr = infoFILEMNG.getUsrInfo();
                if( ptnStr == null ){ ptnStr = ""; }
                return( ptnStr );
            }else{
                if( !(FdiFileFtpInfo.getConstantValue("FLN_NOTHING").equals(ptn)) ){
                  // SGyom does not expand the pattern; it uses a "*" wildcard. Example: pfx "IN_",
                  // ext ".csv" give "IN_*.csv". With FLN_NOTHING the result is "IN_.csv".
                  ptnStr = "*";
                }
            }
        }
        // 伝送ファイル名作成
        return( pfx + ptnStr + ext );
    }

    // 正規表現によるファイル名検索
    // TERMの場合は必要ない
    // TERMの場合設定しても使わないだけ
    private String createFileNamePattern()
    {
        // 端末側の場合はnullにする。
        if( !(infoSESMNG.isCenterAct()) ){
            // Returns a regex only for center-side SGyom runs whose name comes from a pattern; in
            // every other case it returns null, and createFileInfo sends that as "".
            return null;
        // SGYOM以外の場合nullにする。
        } else if ( !(infoSESMNG.isSGyom()) ) {
            return null;
        }

        // FDI_伝送ファイル.FILENMPTNをチェック
        FdiViewFileFtpInfo    infoFTPFILE = (FdiViewFileFtpInfo) infoVIEWFILE;
        // A null pattern id is treated as FLN_NOTHING, which then leads to the null return below.
        String    ptn = infoFTPFILE.getFlNmPtn(); if(ptn==null){ptn=FdiFileFtpInfo.getConstantValue("FLN_NOTHING");}

        // 正規表現してのみ設定
        // FDI_伝送ファイル.FILENAMENAME チェック
        // FDI_伝送ファイル.FILENMPTNをチェック
        if( FdiFileFtpInfo.getConstantValue("NAM_FLNM_S").equals(infoFTPFILE.getName()) ){
            // Fixed-name types (NAM_FLNM_S, NAM_INFO) and the no-pattern and asterisk ids have no
            // regex here, so null is returned for each.
            return null;
        } else if( FdiFileFtpInfo.getConstantValue("NAM_INFO").equals(infoFTPFILE.getName()) ){
            return null;
        } else if( FdiFileFtpInfo.getConstantValue("FLN_NOTHING").equals(ptn) ){
            return null;
        } else if( FdiFileFtpInfo.getConstantValue("FLN_ASTERISK").equals(ptn) ){
            return null;
        }
        // パターンID取得
        String  ptnStr = null;
        String  rf = null;
        try{ 
            // The regex comes from the property "file.name.pattern.regex.<pattern id>". An empty
            // value, an absent value, or any exception thrown by the lookup all leave ptnStr null.
            rf = properties.getValue("file.name.pattern.regex." + ptn);
            if( rf != null && rf.length() > 0 ) {
                ptnStr = rf; 
            }
        }catch (Exception e) {}
        // パターンIDに対応する正規表現が設定されていなければnullを返す。
        if( ptnStr == null ){
            // A pattern id with no configured regex yields null rather than a partial expression.
            return null;
        }

        String  pfx = infoFTPFILE.getFlNmPfx(); if(pfx==null){pfx="";}
        String  ext = infoFTPFILE.getFlNmExt(); if(ext==null){ext="";}

        // Prefix and extension are concatenated around the regex text as they are. Example: pfx
        // "IN_", regex "[0-9]{8}", ext ".csv" give "IN_[0-9]{8}.csv".
        return( pfx + ptnStr + ext );
    }    

    // FileInfoDetailを作成する
    private ContextType[] createFileInfoDetail(String pDateTime)
    {
        if( "WEB".equals(infoVIEWTERM.getFlShPrt()) ){
            // WEB terminals have no detail contexts, so createFileExecInfo receives null for
            // FileInfoDetail.
            return null;
        }
        
        FdiViewTermFtpInfo infoFTPTERM = (FdiViewTermFtpInfo) infoVIEWTERM;
        FdiViewFileFtpInfo infoFTPFILE = (FdiViewFileFtpInfo) infoVIEWFILE;
        // The base file name is built once and shared by the pre, post and PLC helpers, so their
        // rename values all start from the same name.
        String             fileName    = createFileNameBase( pDateTime );

        ContextType                contDetail = new ContextType();
        Vector                  contData = new Vector();


        // 同期転送方式
        String syncMode = infoFTPFILE.getSynMode();
        // SYN_TERM_INFO takes the sync settings from the terminal view; any other value takes them
        // from the file view. Exactly one sync context is always added, and it comes first.
        if( FdiFileFtpInfo.getConstantValue("SYN_TERM_INFO").equals(syncMode) ){
            contData.add( createTermSyncDetail() );
        }else{
            // 同期転送設定
            contData.add( createFileSyncDetail() );
        }

        // センターのみ
        if( infoSESMNG.isCenterAct() ){
            // HGYOMの場合は前処理設定をする。
            if (infoSESMNG.isHGyom()){
                // Center HGyom adds the pre-process context. Center SGyom adds the multi-mode
                // context instead, so the two never appear together.
                contData.add( createPreExecDetail(fileName, pDateTime) );
            } else {
                // マルチモード設定
                contData.add( createFileMultiMode() );
            }
            // 後処理設定
            contData.add( createPstExecDetail(fileName, pDateTime) );
            // 圧縮処理設定
            // 圧縮処理はSGYOM、HGYOM両方設定
            String pstMode = infoFTPFILE.getPstMode();
            // The compression context is added only when the post mode equals PST_FILE_SEND, for
            // both job kinds; it must come after createPstExecDetail.
            if( FdiFileFtpInfo.getConstantValue("PST_FILE_SEND").
                                              equals(pstMode) ){
                contData.add( createCmpExceDetail(fileName, pDateTime) );
            }
        // 端末用の場合設定
        }else{
            // プレ連携設定
            contData.add( createPlcExecDetail(fileName, pDateTime) );
        }
        // ContextType配列としてresultに設定
        ContextType[]             contTypes;
        // Resulting order examples: center HGyom with PST_FILE_SEND gives 4 contexts (sync, pre,
        // post, compression); center SGyom without it gives 3 (sync, multi, post); terminal gives
        // 2 (sync, PLC).
        contTypes = new ContextType[contData.size()];
        return( (ContextType[])contData.toArray(contTypes) );
    }

    // マルチモード設定
    private ContextType createFileMultiMode()
    {
        // Builds the multi-transfer context; multi.mode is always the first key.
        FdiViewFileFtpInfo infoFTPFILE = (FdiViewFileFtpInfo) infoVIEWFILE;

        Vector                  propData = new Vector();
        PropertyType            prop     = null;

        //-----------------------------------------------------------------
        // マルチ転送方式:FTP_伝送ファイル.MLTMODE
        //-----------------------------------------------------------------
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("multi.mode");
        String mltMode = infoFTPFILE.getMltMode();

        if( FdiFileFtpInfo.getConstantValue("MLT_MULTIPLE").equals(mltMode) ){
            // Only MLT_MULTIPLE keeps its own value and adds the duplicate rule and trans.dir.
            // Every other value, null included, is sent as MLT_SINGLE with no further keys.
            prop.setValue( mltMode );

            //-----------------------------------------------------------------
            // ファイル管理方式 : FTP_伝送ファイル.MLTDUP
            //-----------------------------------------------------------------
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("multi.duplicate");
            prop.setValue( infoFTPFILE.getMltDup() );

            //-----------------------------------------------------------------
            // 転送済みディレクトリ : FTP_伝送ファイル.TRNSDIR
            //-----------------------------------------------------------------

            // FDI_TERM_SSL
            FdiViewTermFtpInfo    infoFTPTERM = (FdiViewTermFtpInfo)    infoVIEWTERM;

            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("trans.dir");

            // FTP_端末_SSL.HOMEDIR + FTP_伝送ファイル_SSL.TRNSDIR
            String  home  = infoFTPTERM.getHomeDir();
            String  trsDir= infoFTPFILE.getTrnsDir();
            // The transferred-files directory is joined to the local HomeDir with "/", not the
            // remote home.
            String  trnsdir = createAbsolutePath( home, trsDir,
                                                  STR_SLASH );
            prop.setValue( trnsdir );

        } else {
            prop.setValue( FdiFileFtpInfo.getConstantValue("MLT_SINGLE") );
        }

        //-----------------------------------------------------------------
        // resultに設定
        //-----------------------------------------------------------------
        ContextType            context   = new ContextType();
        int                     size = propData.size();
        context.setProperty((PropertyType[])propData.toArray(new PropertyType[size]));
        return( context );
    }

    // 同期転送設定（端末指定）
    private ContextType createTermSyncDetail()
    {
        // Builds the sync context from the terminal view. Only sync.mode is sent when there is no
        // sync; otherwise it sends type, dir, file, local and remote names, and the limit.
        FdiViewTermFtpInfo    infoFTPTERM = (FdiViewTermFtpInfo)    infoVIEWTERM;

        Vector                  propData   = new Vector();

        //-----------------------------------------------------------------
        // センター、端末共通の設定
        //-----------------------------------------------------------------

        // 同期転送対象: FTP_端末.SYNMODE
        String syncMode = infoFTPTERM.getSynMode();

        // 端末側でリモート同期の場合は同期転送なし（NOT_SYNMODE）とする
        if (infoSESMNG.isTermAct() && FdiTermFtpInfo.getConstantValue("REMOTE").equals(syncMode)) {
            // On the terminal side a REMOTE sync mode is sent as NOT_SYNMODE, so the terminal
            // never performs remote sync and the block below is skipped.
            syncMode = FdiTermFtpInfo.getConstantValue("NOT_SYNMODE");
        }

        PropertyType prop = new PropertyType();
        propData.addElement( prop );
        prop.setKey("sync.mode");
        prop.setValue( syncMode );
        // 同期転送対象が（NOT_SYNMODE）のとき同期転送設定を行わない。
        if (FdiTermFtpInfo.getConstantValue("NOT_SYNMODE").equals(syncMode)) {
            // 処理なし
        }else{
            //-----------------------------------------------------------------
            // 同期転送方法: FTP_端末.SYNTYPE
            //-----------------------------------------------------------------
            String syncType = infoFTPTERM.getSynType();
            // These keys are written only when sync is active; with NOT_SYNMODE the context holds
            // the single sync.mode property.
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("sync.type");
            prop.setValue( syncType );

            //-----------------------------------------------------------------
            // 同期転送ディレクトリ
            //   同期転送種別:ローカル
            //       FTP_端末.HOMEDIR + FTP_端末.SYNDIR
            //   同期転送種別:リモート
            //       FTP_端末.RHOMEDIR + FTP_端末.SYNDIR
            //-----------------------------------------------------------------
            String home = null, sp = null, fPath = infoFTPTERM.getSynDir();
            if ( FdiTermFtpInfo.getConstantValue("REMOTE").equals(syncMode) ){
                // REMOTE joins with the remote home and the OS-dependent separator; any other
                // active mode joins with the local home and "/".
                home  = infoFTPTERM.getRhomeDir();
                // リモートはOS依存：getFileSeparator
                sp = getFileSeparator();
            } else {
                home  = infoFTPTERM.getHomeDir();
                // ローカルはOS非依存：スラッシュ
                sp = STR_SLASH;
            }
            // SynDir is resolved through createAbsolutePath, so an absolute SynDir is used
            // unchanged and a null SynDir yields the home directory alone.
            String syncDir = createAbsolutePath( home, fPath, sp );
            prop = new PropertyType();
            propData.addElement( prop );
            prop.setKey("sync.dir");
            prop.setValue( syncDir );
    
            //-----------------------------------------------------------------
            // 同期転送ファイル:FTP_端末.SYNFLNM
            //-----------------------------------------------------------------
            prop = new PropertyType();
            propData.addElement( prop );
            prop.setKey("sync.file");
            prop.setValue( infoFTPTERM.getSynFlNm() );

            //-----------------------------------------------------------------
            // 同期転送詳細
            //   同期転送方法:リネーム
            //       同期転送ファイル（ローカル）:FTP_端末.SYNSFLNM
            //       同期転送ファイル（リモート）:FTP_端末.SYNRFLNM
            //   同期転送方法:リネーム以外
            //       同期転送ファイル（ローカル）:FTP_端末.SYNFLNM
            //       同期転送ファイル（リモート）:FTP_端末.SYNFLNM
            //-----------------------------------------------------------------
            if( FdiTermFtpInfo.getConstantValue("RENAME").equals(syncType) ){
                // 同期転送ファイル（ローカル）
                prop              = new PropertyType();
                propData.addElement( prop );
                prop.setKey("sync.file.local");
                // With RENAME, the local and remote names are two separate columns. Otherwise both
                // keys repeat SynFlNm, so the receiver always finds both keys present.
                prop.setValue( infoFTPTERM.getSynSFlNm() );
                // 同期転送ファイル（リモート）
                prop              = new PropertyType();
                propData.addElement( prop );
                prop.setKey("sync.file.remote");
                prop.setValue( infoFTPTERM.getSynRFlNm() );

            } else {
                // 同期転送ファイル（ローカル）
                prop              = new PropertyType();
                propData.addElement( prop );
                prop.setKey("sync.file.local");
                prop.setValue( infoFTPTERM.getSynFlNm() );
                // 同期転送ファイル（リモート）
                prop              = new PropertyType();
                propData.addElement( prop );
                prop.setKey("sync.file.remote");
                prop.setValue( infoFTPTERM.getSynFlNm() );
            }

            //-----------------------------------------------------------------
            // 同期転送ファイル件数 : FTP_端末.SYNFLLMT
            //-----------------------------------------------------------------
            prop = new PropertyType();
            propData.addElement( prop );
            prop.setKey("sync.file.limit");
            // The numeric limit is turned into text; 0 is sent as "0".
            prop.setValue( String.valueOf(infoFTPTERM.getSynFlLmt()) );
        }
        //-----------------------------------------------------------------
        // resultに設定
        //-----------------------------------------------------------------
        ContextType            context   = new ContextType();
        int                     size = propData.size();
        context.setProperty((PropertyType[])propData.toArray(new PropertyType[size]));
        return( context );
    }

    // 同期転送設定（伝送ファイル指定）
    private ContextType createFileSyncDetail()
    {
        // Same key set as the terminal-based sync, but from the file view and without the
        // NOT_SYNMODE short cut, so seven keys are always written whatever the mode.
        FdiViewTermFtpInfo    infoFTPTERM = (FdiViewTermFtpInfo)    infoVIEWTERM;
        FdiViewFileFtpInfo    infoFTPFILE = (FdiViewFileFtpInfo)    infoVIEWFILE;

        Vector                  propData   = new Vector();

        //-----------------------------------------------------------------
        // センター、端末共通の設定
        //-----------------------------------------------------------------
        // 同期転送対象: FTP_伝送ファイル.SYNMODE
        String syncMode = infoFTPFILE.getSynMode();
        PropertyType prop = new PropertyType();
        propData.addElement( prop );
        prop.setKey("sync.mode");
        prop.setValue( syncMode );

        //-----------------------------------------------------------------
        // 同期転送方法: FTP_伝送ファイル.SYNTYPE
        //-----------------------------------------------------------------
        String syncType = infoFTPFILE.getSynType();
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("sync.type");
        prop.setValue( syncType );

        //-----------------------------------------------------------------
        // 同期転送ディレクトリ 
        //   同期転送種別:ローカル
        //       FTP_端末.HOMEDIR + FTP_伝送ファイル.SYNDIR
        //   同期転送種別:リモート
        //       FTP_端末.RHOMEDIR + FTP_伝送ファイル.SYNDIR
        //-----------------------------------------------------------------
        String home = null, sp = null, fPath = infoFTPFILE.getSynDir();

        // Only SYN_REMOTE selects the remote home and OS separator; any other mode, null included,
        // uses the local home and "/".
        if ( FdiFileFtpInfo.getConstantValue("SYN_REMOTE").equals(syncMode) ){
            home  = infoFTPTERM.getRhomeDir();
            // リモートはOS依存：getFileSeparator
            sp = getFileSeparator();
        } else {
            home  = infoFTPTERM.getHomeDir();
            // ローカルはOS非依存：スラッシュ
            sp = STR_SLASH;
        }
        String syncDir = createAbsolutePath( home, fPath, sp );
        prop = new PropertyType();
        propData.addElement( prop );
        prop.setKey("sync.dir");
        prop.setValue( syncDir );

        //-----------------------------------------------------------------
        // 同期転送ファイル:FTP_伝送ファイル.SYNFLNM
        //-----------------------------------------------------------------
        prop = new PropertyType();
        propData.addElement( prop );
        prop.setKey("sync.file");
        prop.setValue( infoFTPFILE.getSynFlNm() );

        //-----------------------------------------------------------------
        // 同期転送詳細
        //   同期転送方法:リネーム
        //       同期転送ファイル（ローカル）:FTP_伝送ファイル.SYNSFLNM
        //       同期転送ファイル（リモート）:FTP_伝送ファイル.SYNRFLNM
        //   同期転送方法:リネーム以外
        //       同期転送ファイル（ローカル）:FTP_伝送ファイル.SYNFLNM
        //       同期転送ファイル（リモート）:FTP_伝送ファイル.SYNFLNM
        //-----------------------------------------------------------------
        if( FdiFileFtpInfo.getConstantValue("SYN_RENAME").equals(syncType) ){
            // 同期転送ファイル（ローカル）
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("sync.file.local");
            prop.setValue( infoFTPFILE.getSynSFlNm() );
            // 同期転送ファイル（リモート）
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("sync.file.remote");
            prop.setValue( infoFTPFILE.getSynRFlNm() );
        } else {
            // 同期転送ファイル（ローカル）
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("sync.file.local");
            prop.setValue( infoFTPFILE.getSynFlNm() );
            // 同期転送ファイル（リモート）
            prop              = new PropertyType();
            propData.addElement( prop );
            prop.setKey("sync.file.remote");
            prop.setValue( infoFTPFILE.getSynFlNm() );
        }

        //-----------------------------------------------------------------
        // 同期転送ファイル件数 : FTP_伝送ファイル.SYNFLLMT
        //-----------------------------------------------------------------
        prop = new PropertyType();
        propData.addElement( prop );
        prop.setKey("sync.file.limit");
        prop.setValue( String.valueOf(infoFTPFILE.getSynFlLmt()) );

        //-----------------------------------------------------------------
        // resultに設定
        //-----------------------------------------------------------------
        ContextType            context   = new ContextType();
        int                     size = propData.size();
        context.setProperty((PropertyType[])propData.toArray(new PropertyType[size]));
        return( context );
    }

    // FaFtpPreCreator
    // 前処理設定(正規表現)
    private ContextType createPreExecDetail(String fileName, String pDateTime)
    {
        // TERM
        FdiViewTermFtpInfo    infoFTPTERM = (FdiViewTermFtpInfo)    infoVIEWTERM;
        // FILE
        FdiViewFileFtpInfo    infoFTPFILE = (FdiViewFileFtpInfo)    infoVIEWFILE;

        // result
        Vector                  propData   = new Vector();
        // Builds the HGyom pre-process context: mode, the name the file is renamed to, and the
        // directory it is moved to, all on the remote host.
        PropertyType            prop       = null;

        //-----------------------------------------------------------------
        // 前処理対象: FTP_伝送ファイル.PREMODE
        //-----------------------------------------------------------------
        String preMode = infoFTPFILE.getPreMode();
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("pre.mode");
        prop.setValue( preMode );

        //-----------------------------------------------------------------
        // 前処理対象ファイル名: FTP_伝送ファイル.PREFLNMPTN
        //-----------------------------------------------------------------
        prop = new PropertyType();
        propData.addElement( prop );
        prop.setKey("pre.mode.file.rename");

        // Only PRE_RENAME builds a new name; any other mode sends the base name unchanged as the
        // target name.
        if( FdiFileFtpInfo.getConstantValue("PRE_RENAME").equals(preMode) ){
            String flnm = createPreModeRenameString(fileName, pDateTime);
            prop.setValue( flnm );
        } else {
            prop.setValue( fileName );
        }

        //-----------------------------------------------------------------
        // 前処理移動先ディレクトリ: FTP_端末.RHOMEDIR + FTP_伝送ファイル.PREMVDIR
        //-----------------------------------------------------------------
        prop = new PropertyType();
        propData.addElement( prop );
        prop.setKey("pre.mode.move.dir");

        // Pre-processing happens on the remote host, so the remote home and the OS separator are
        // used.
        String home = infoFTPTERM.getRhomeDir();
        // リモートはOS依存
        String sp = getFileSeparator();
        // 前処理移動のとき、もしくは前処理リネームでFDI_伝送ファイル.PREMVDIRが
        // 設定されている場合はFDI_伝送ファイル.PREMVDIRを使う。
        // それ以外はFDI_伝送ファイル.FILEPATHを使う。
        String fPath = null;
        // Directory choice: PRE_MOVE uses PreMvDir; PRE_RENAME with a non-null PreMvDir uses it;
        // every other case uses FilePath. With PRE_MOVE and a null PreMvDir, createAbsolutePath
        // returns the remote home alone.
        if( !FdiFileFtpInfo.getConstantValue("PRE_MOVE").equals(preMode) &&
            (!FdiFileFtpInfo.getConstantValue("PRE_RENAME").equals(preMode) ||
             infoFTPFILE.getPreMvDir() == null)){
            fPath = infoFTPFILE.getFilePath();
        } else {
            fPath = infoFTPFILE.getPreMvDir();
        }
        String mvdir = createAbsolutePath( home, fPath, sp );
        prop.setValue( mvdir );

        //-----------------------------------------------------------------
        // resultに設定
        //-----------------------------------------------------------------
        ContextType            context   = new ContextType();
        int                     size = propData.size();
        context.setProperty((PropertyType[])propData.toArray(new PropertyType[size]));
        return( context );
    }

    // 前処理対象ファイル名リネーム
    private String createPreModeRenameString(String fileName, String pDateTime)
    {
        // Null pattern becomes PRE_NOTHING and null extension becomes "". The pattern text is
        // always appended after the base name, never placed before it.
        FdiViewFileFtpInfo    infoFTPFILE = (FdiViewFileFtpInfo) infoVIEWFILE;
        String    ptn = infoFTPFILE.getPreFlNmPtn(); if(ptn==null){ptn=FdiFileFtpInfo.getConstantValue("PRE_NOTHING");}
        String    ext = infoFTPFILE.getPreFlNmExt(); if(ext==null){ext="";}
        String    ptnStr = "";

        if( !(FdiFileFtpInfo.getConstantValue("PRE_NOTHING").equals(ptn)) ){
            ptnStr = createPatternString(pDateTime, ptn);
        }

        // Example: base "OUT_A.dat", a pattern that expands to "_01", ext ".bak" give
        // "OUT_A.dat_01.bak".
        String flnm = fileName + ptnStr + ext;

        // リネーム後ファイル名 = ［前処理転送ファイル名］ + ［前処理対象ファイル名要素］ + NVL（ ［前処理対象ファイル名拡張子］ , "" ）
        // リネーム後ファイル名長が 100 桁を超えた場合は 100 桁で切り捨てます。
        if( flnm.length() > 100 ){
            // Names longer than 100 characters are cut to the first 100. Example: a 97-character
            // base plus ".bak" gives 101, so the last "k" is dropped.
            flnm = flnm.substring(0,100);
        }
        return ( flnm );
    }

    // 後処理設定(正規表現)
    private ContextType createPstExecDetail(String fileName, String pDateTime)
    {
        // Builds the post-process context and mirrors the chosen name and directory into
        // infoFLNMMNG (StyFlNm, StyFlDir).
        FdiViewTermFtpInfo    infoFTPTERM = (FdiViewTermFtpInfo)    infoVIEWTERM;
        FdiViewFileFtpInfo    infoFTPFILE = (FdiViewFileFtpInfo)    infoVIEWFILE;
        Vector                  propData   = new Vector();
        PropertyType            prop       = null;

        //-----------------------------------------------------------------
        // 後処理対象: FTP_伝送ファイル.PSTMODE
        //-----------------------------------------------------------------
        String pstMode = infoFTPFILE.getPstMode();
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("pst.mode");
        prop.setValue( pstMode );

        //-----------------------------------------------------------------
        // 後処理対象ファイル名: FTP_伝送ファイル.PSTFLNMPTN
        //-----------------------------------------------------------------
        prop = new PropertyType();
        propData.addElement( prop );
        prop.setKey("pst.mode.file.rename");

        // PST_RENAME builds the renamed name; every other mode sends the base name. In both cases
        // the value sent and the value stored in infoFLNMMNG are the same string.
        if( FdiFileFtpInfo.getConstantValue("PST_RENAME").equals(pstMode) ){
            String flnm = createPstModeRenameString(fileName, pDateTime);
            prop.setValue( flnm );
            infoFLNMMNG.setStyFlNm( flnm );
        } else {
            prop.setValue( fileName );
            infoFLNMMNG.setStyFlNm( fileName );
        }

        //-----------------------------------------------------------------
        // 後処理移動先ディレクトリ: FTP_端末.RHOMEDIR + FTP_伝送ファイル.PSTMVDIR
        //-----------------------------------------------------------------
        prop = new PropertyType();
        propData.addElement( prop );
        prop.setKey("pst.mode.move.dir");

        String home = infoFTPTERM.getRhomeDir();
        // リモートはOS依存
        String sp = getFileSeparator();
        // 後処理移動のとき、もしくは後処理リネームでFDI_伝送ファイル.PSTMVDIRが
        // 設定されている場合はFDI_伝送ファイル.PSTMVDIRを使う。
        // それ以外はFDI_伝送ファイル.FILEPATHを使う。
        String fPath = null;
        // Same directory rule as pre-processing: PST_MOVE, or PST_RENAME with a non-null PstMvDir,
        // uses PstMvDir; anything else uses FilePath.
        if( !FdiFileFtpInfo.getConstantValue("PST_MOVE").equals(pstMode) &&
            (!FdiFileFtpInfo.getConstantValue("PST_RENAME").equals(pstMode) ||
             infoFTPFILE.getPstMvDir() == null)){
            fPath = infoFTPFILE.getFilePath();
        } else {
            fPath = infoFTPFILE.getPstMvDir();
        }
        String mvdir = createAbsolutePath( home, fPath, sp );
        prop.setValue( mvdir );
        infoFLNMMNG.setStyFlDir( mvdir );

        //-----------------------------------------------------------------
        // resultに設定
        //-----------------------------------------------------------------
        ContextType            context   = new ContextType();
        int                     size = propData.size();
        context.setProperty((PropertyType[])propData.toArray(new PropertyType[size]));
        return( context );
    }

    // 後処理対象ファイル名設定
    private String createPstModeRenameString(String fileName, String pDateTime)
    {
        // The identifier is read from PstFlNmId and placed next to the pattern text. The append
        // rule decides whether both go before or after the base name.
        FdiViewFileFtpInfo    infoFTPFILE = (FdiViewFileFtpInfo) infoVIEWFILE;
        String    ptn = infoFTPFILE.getPstFlNmPtn(); if(ptn==null){ptn=FdiFileFtpInfo.getConstantValue("PST_NOTHING");}
        String    ext = infoFTPFILE.getPstFlNmId();  if(ext==null){ext="";}
        String    ptnStr = "";
        String    flnm = fileName;

        if( !(FdiFileFtpInfo.getConstantValue("PST_NOTHING").equals(ptn)) ){
            ptnStr = createPatternString(pDateTime, ptn);
        }

        // 後処理ファイル名識別子付加方法により
        // 前方付加または後方付加する
        if( FdiFileFtpInfo.getConstantValue("PST_GIVING_FRONT").equals(infoFTPFILE.getPstFlNmApd()) ){
            // Example: base "A.dat", pattern "_01", id ".old". PST_GIVING_FRONT gives
            // "_01.oldA.dat" and PST_GIVING_BACK gives "A.dat_01.old". Any other append value
            // leaves "A.dat" unchanged.
            flnm = ptnStr + ext + fileName;
        } else if( FdiFileFtpInfo.getConstantValue("PST_GIVING_BACK").equals(infoFTPFILE.getPstFlNmApd()) ) {
            flnm = fileName + ptnStr + ext;
        }

        // リネーム後ファイル名長が 100 桁を超えた場合は 100 桁で切り捨てます。
        if( flnm.length() > 100 ){
            // Truncation to 100 characters applies after either placement, so a front-added
            // identifier can push the end of the base name out.
            flnm = flnm.substring(0,100);
        }
        return( flnm );
    }

    // 圧縮処理
    private ContextType createCmpExceDetail(String fileName, String pDateTime)
    {
        // Builds the compression context. It stores the name sent on the relay side (RelFlNm) and
        // the renamed name and directory (StyRelFlNm, StyRelFlDir) in infoFLNMMNG.
        FdiViewTermFtpInfo    infoFTPTERM = (FdiViewTermFtpInfo)    infoVIEWTERM;
        FdiViewFileFtpInfo    infoFTPFILE = (FdiViewFileFtpInfo)    infoVIEWFILE;
        Vector                  propData   = new Vector();
        PropertyType            prop       = null;

        //-----------------------------------------------------------------
        // 圧縮処理の設定
        //-----------------------------------------------------------------
        String cmpFlg = infoFTPFILE.getCmpMode();
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("cmp.mode");
        prop.setValue( cmpFlg );

        //-----------------------------------------------------------------
        // 送信するファイル名
        //-----------------------------------------------------------------
        String relflNm = createCmpFileName(pDateTime);
        // The relay file name comes from the REL_* columns, not from the base transfer name passed
        // in, so fileName is not used by this method.
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("rel.mode.file.name");
        prop.setValue( relflNm );
        infoFLNMMNG.setRelFlNm( relflNm );

        //-----------------------------------------------------------------
        // 圧縮処理対象ファイル名
        //-----------------------------------------------------------------
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("cmp.mode.file.rename");

        // 圧縮処理対象: FdiFileFtpInfo.CMPMODE
        if( FdiFileFtpInfo.getConstantValue("CMP_RENAME").equals(cmpFlg) ){
            // CMP_RENAME renames the relay name; any other mode keeps it. Either value is stored
            // as StyRelFlNm.
            String rflnm = createCmpModeRenameString(relflNm, pDateTime);
            prop.setValue( rflnm );
            infoFLNMMNG.setStyRelFlNm( rflnm );
        } else {
            prop.setValue( relflNm );
            infoFLNMMNG.setStyRelFlNm( relflNm );
        }

        //-----------------------------------------------------------------
        // 圧縮処理対象移動先ディレクトリ
        //-----------------------------------------------------------------
        String home = infoFTPTERM.getRhomeDir();
        // リモートはOS依存
        String sp = getFileSeparator();
        // 圧縮移動のとき、もしくは圧縮リネームで圧縮移動先ディレクトリが
        // 設定されている場合は圧縮移動先ディレクトリを使う。
        // それ以外はFDI_伝送ファイル.FILEPATHを使う。
        String fPath = null;
        // Same directory rule: CMP_MOVE, or CMP_RENAME with a non-null CmpMvDir, uses CmpMvDir;
        // every other case uses FilePath, joined to the remote home with the OS separator.
        if( !FdiFileFtpInfo.getConstantValue("CMP_MOVE").equals(cmpFlg) &&
            (!FdiFileFtpInfo.getConstantValue("CMP_RENAME").equals(cmpFlg) ||
             infoFTPFILE.getCmpMvDir() == null)){
            fPath = infoFTPFILE.getFilePath();
        } else {
            fPath = infoFTPFILE.getCmpMvDir();
        }
        String mvdir = createAbsolutePath( home, fPath, sp );

        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("cmp.mode.move.dir");
        prop.setValue( mvdir );
        infoFLNMMNG.setStyRelFlDir( mvdir );

        //-----------------------------------------------------------------
        // テンプレートファイル名[FDI_伝送ファイル.RELFLTEMP]
        //-----------------------------------------------------------------
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("cmp.mode.file.templete");
        // Template, encoding and line-break values are passed through as stored, with no defaults,
        // so null view values reach the property unchanged.
        prop.setValue( infoFTPFILE.getRelFlTemp() );

        //-----------------------------------------------------------------
        // 圧縮対象文字エンコーディング[FDI_伝送ファイル.RELFLENC]
        //-----------------------------------------------------------------
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("cmp.mode.file.encode");
        prop.setValue( infoFTPFILE.getRelFlEnc() );

        //-----------------------------------------------------------------
        // 圧縮改行コード[FDI_伝送ファイル.RELFLBRK]
        //-----------------------------------------------------------------
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("cmp.mode.file.break");
        prop.setValue( infoFTPFILE.getRelFlBrk() );

        //-----------------------------------------------------------------
        // resultに設定
        //-----------------------------------------------------------------
        ContextType            context   = new ContextType();
        int                     size = propData.size();
        context.setProperty((PropertyType[])propData.toArray(new PropertyType[size]));
        return( context );
    }

    // 送信するファイル名取得
    private String createCmpFileName(String pDateTime)
    {
        // Builds the relay file name as RelFlNmPfx + middle + RelFlNmExt. The middle is filled
        // only when RelFlNmPtn equals REL_FLNMPTN; otherwise the result is the prefix and
        // extension alone.
        String                nameBase = null;
        FdiViewTermFtpInfo    infoFTPTERM = (FdiViewTermFtpInfo) infoVIEWTERM;
        FdiViewFileFtpInfo    infoFTPFILE = (FdiViewFileFtpInfo) infoVIEWFILE;

        // FDI_伝送ファイル_FTPのデータを取得
        String    pfx    = infoFTPFILE.getRelFlNmPfx();  if(pfx==null){pfx="";}
        String    ptn    = infoFTPFILE.getRelFlNmPtn();  if(ptn==null){ptn=FdiFileFtpInfo.getConstantValue("REL_NOTHING");}
        String    ext    = infoFTPFILE.getRelFlNmExt();  if(ext==null){ext="";}
        String    ptnStr = "";

        // REL_FLNMPTN : ［ファイル名種別］＋［ファイル名パターン］の場合
        if( FdiFileFtpInfo.getConstantValue("REL_FLNMPTN").equals(infoFTPFILE.getRelFlNmPtn()) ){
            // HGYOMの場合
            if( infoSESMNG.isHGyom() ){
                // FdiFileInfo.getUsrInfo()を設定
                if( FdiFileFtpInfo.
                    getConstantValue("NAM_INFO").equals(((FdiViewFileFtpInfo)infoVIEWFILE).getName()) ){
                    // As in createFileNameBase, NAM_INFO uses usrInfo, but here NAM_FLNM_H/S use
                    // getSendFlNm instead of getFileName, and the prefix and extension are still
                    // added around it.
                    ptnStr = infoFILEMNG.getUsrInfo();
                    if( ptnStr == null ){ ptnStr = ""; }
                // FdiFileInfo.getSendFlNm()を設定
                }else if( FdiFileFtpInfo.
                          getConstantValue("NAM_FLNM_H").equals(((FdiViewFileFtpInfo)infoVIEWFILE).getName()) ){
                    ptnStr = infoFILEMNG.getSendFlNm();
                    if( ptnStr == null ){ ptnStr = ""; }
                }else{
                    // When ptn is not FLN_NOTHING, the pattern id is switched to the file view's
                    // FlNmPtn before expansion, so the REL pattern column only selects this branch
                    // and is not itself expanded.
                    if( !(FdiFileFtpInfo.getConstantValue("FLN_NOTHING").equals(ptn)) ){
                        // FDI_伝送ファイル.FLNMPTNをチェック
                        ptn = infoFTPFILE.getFlNmPtn();
                        ptnStr = createPatternString(pDateTime, ptn);
                    }
                }
            // SGYOMの場合
            } else {
                // FDI_伝送ファイル.USR_INFOを設定
                if( FdiFileFtpInfo.
                    getConstantValue("NAM_INFO").equals(((FdiViewFileFtpInfo)infoVIEWFILE).getName()) ){
                    ptnStr = infoFILEMNG.getUsrInfo();
                    if( ptnStr == null ){ ptnStr = ""; }
                // FdiFileInfo.getSendFlNm()を設定
                }else if( FdiFileFtpInfo.
                          getConstantValue("NAM_FLNM_S").equals(((FdiViewFileFtpInfo)infoVIEWFILE).getName()) ){
                    ptnStr = infoFILEMNG.getSendFlNm();
                    if( ptnStr == null ){ ptnStr = ""; }
                }else{
                    // SGyom puts "*" as the middle, the same wildcard rule as the base name.
                    // Example: pfx "R_", ext ".zip" give "R_*.zip".
                    if( !(FdiFileFtpInfo.getConstantValue("FLN_NOTHING").equals(ptn)) ){
                        // パターンIDをチェック
                        ptnStr = "*";
                    }
                }
            }
        }
        // 送信するファイル名
        return( pfx + ptnStr + ext );
    }

    // 圧縮処理対象ファイル設定
    private String createCmpModeRenameString(String fileName, String pDateTime)
    {
        // Same front/back rule as the post-process rename, using the CMP columns; there is no
        // 100-character limit here, so the name can be any length.
        FdiViewFileFtpInfo    infoFTPFILE = (FdiViewFileFtpInfo) infoVIEWFILE;
        String ptn = infoFTPFILE.getCmpFlNmPtn(); if(ptn==null){ptn=FdiFileFtpInfo.getConstantValue("CMP_NOTHING");}
        String ext = infoFTPFILE.getCmpFlNmId();  if(ext==null){ext="";}
        String ptnStr = "";
        String flnm = fileName;

        if( !(FdiFileFtpInfo.getConstantValue("CMP_NOTHING").equals(ptn)) ){
            ptnStr = createPatternString(pDateTime, ptn);
        }

        // 圧縮処理ファイル名識別子付加方法により
        // 前方付加または後方付加する
        if( FdiFileFtpInfo.getConstantValue("CMP_GIVING_FRONT").equals(infoFTPFILE.getCmpFlNmApd()) ){
            flnm = ptnStr + ext + fileName;
        } else if( FdiFileFtpInfo.getConstantValue("CMP_GIVING_BACK").equals(infoFTPFILE.getCmpFlNmApd()) ) {
            flnm = fileName + ptnStr + ext;
        }
        return( flnm );
    }

    // プレ連携処理
    private ContextType createPlcExecDetail(String fileName, String pDateTime)
    {
        // Builds the terminal-side PLC context: mode, method, the rename target, the move
        // directory on the local side, and the name to append.
        FdiViewTermFtpInfo    infoFTPTERM = (FdiViewTermFtpInfo)    infoVIEWTERM;
        FdiViewFileFtpInfo    infoFTPFILE = (FdiViewFileFtpInfo)    infoVIEWFILE;
        Vector                  propData   = new Vector();
        PropertyType            prop       = null;

        //-----------------------------------------------------------------
        // プレ連携抑止
        //-----------------------------------------------------------------
        String plcMode = infoFTPFILE.getPlcMode();
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("plc.mode");
        prop.setValue( plcMode );

        //-----------------------------------------------------------------
        // プレ連携方法
        //-----------------------------------------------------------------
        String plcMtd = infoFTPFILE.getPlcMtd();
        prop              = new PropertyType();
        propData.addElement( prop );
        prop.setKey("plc.method");
        prop.setValue( plcMtd );

        //-----------------------------------------------------------------
        // プレ連携対象ファイル名 
        //-----------------------------------------------------------------
        prop = new PropertyType();
        propData.addElement( prop );
        prop.setKey("plc.mode.file.rename");

        // Only PLC_RENAME builds a new name; any other method sends the base name as the target.
        if( FdiFileFtpInfo.getConstantValue("PLC_RENAME").equals(plcMtd) ){
            String flnm = createPlcModeRenameString(fileName, pDateTime);
            prop.setValue( flnm );
        } else {
            prop.setValue( fileName );
        }

        //-----------------------------------------------------------------
        // プレ連携対象ディレクトリ 
        //-----------------------------------------------------------------
        prop = new PropertyType();
        propData.addElement( prop );
        prop.setKey("plc.mode.move.dir");

        String home = infoFTPTERM.getHomeDir();

        // プレ連携移動のとき、もしくはプレ連携リネームでプレ連携移動先ディレクトリが
        // 設定されている場合はプレ連携移動先ディレクトリを使う。
        // それ以外はFDI_伝送ファイル.FILEPATHを使う。
        String fPath = null;
        // PLC_MOVE, or PLC_RENAME with a non-null PlcMvDir, uses PlcMvDir; everything else uses
        // FilePath. The join is to the local HomeDir with "/".
        if( !FdiFileFtpInfo.getConstantValue("PLC_MOVE").equals(plcMtd) &&
            (!FdiFileFtpInfo.getConstantValue("PLC_RENAME").equals(plcMtd) ||
             infoFTPFILE.getPlcMvDir() == null)){
            fPath = infoFTPFILE.getFilePath();
        } else {
            fPath = infoFTPFILE.getPlcMvDir();
        }
        String mvdir = createAbsolutePath( home, fPath, STR_SLASH );
        prop.setValue( mvdir );

        //-----------------------------------------------------------------
        // プレ連携対象付加ファイル名 
        //-----------------------------------------------------------------
        String rPlcName = infoFTPFILE.getRPlcName();
        // RPlcName is sent as stored, including null.
        prop = new PropertyType();
        propData.addElement( prop );
        prop.setKey("plc.mode.rename.append");
        prop.setValue( rPlcName );

        //-----------------------------------------------------------------
        // resultに設定
        //-----------------------------------------------------------------
        ContextType            context   = new ContextType();
        int                     size = propData.size();
        context.setProperty((PropertyType[])propData.toArray(new PropertyType[size]));
        return( context );
    }

    // 相対ファイル名正規表現
    private String createRelFileNameRegEx()
    {
        // Builds the relative-name regex as RelFlNmPfx + pattern regex + RelFlNmExt. The middle
        // regex is read from "file.name.pattern.regex.<id>" properties, and missing parts become
        // "".
        FdiViewFileFtpInfo    infoFTPFILE = (FdiViewFileFtpInfo) infoVIEWFILE;

        String    flNmPfx = infoFTPFILE.getRelFlNmPfx();
        if( flNmPfx == null ){ flNmPfx = ""; }

        String    flNmPtn = null;

        String    flNmExt = infoFTPFILE.getRelFlNmExt();
        if( flNmExt == null ){ flNmExt = ""; }

        // NAM_INFO : 外部システム連携情報によるファイル名称
        // REL_NOTHING : なし
        if( FdiFileFtpInfo.getConstantValue("NAM_INFO").equals(infoFTPFILE.getName()) ){
            // For the NAM_INFO name type, REL_NOTHING gives no middle part, and any other REL
            // value uses the asterisk pattern's regex.
            if( FdiFileFtpInfo.getConstantValue("REL_NOTHING").
                equals(infoFTPFILE.getRelFlNmPtn()) ){
                flNmPtn = "";
            }else{
                flNmPtn =
                    properties.getValue( "file.name.pattern.regex." +
                                       FdiFileFtpInfo.getConstantValue("FLN_ASTERISK") );
            }
        } else if( FdiFileFtpInfo.getConstantValue("REL_NOTHING").
                   equals(infoFTPFILE.getRelFlNmPtn()) ){
            flNmPtn = "";
        } else if( FdiFileFtpInfo.getConstantValue("REL_FLNMPTN").
                   equals(infoFTPFILE.getRelFlNmPtn()) ){
            // REL_FLNMPTN reuses the regex of the file's own FlNmPtn. REL_ASTERISK uses the
            // asterisk regex. An unrecognised REL value leaves the middle null, and it becomes ""
            // below.
            flNmPtn = properties.getValue( "file.name.pattern.regex." + infoFTPFILE.getFlNmPtn() );
        } else if( FdiFileFtpInfo.getConstantValue("REL_ASTERISK").
                   equals(infoFTPFILE.getRelFlNmPtn()) ){
            flNmPtn = properties.getValue( "file.name.pattern.regex." +
                                         FdiFileFtpInfo.getConstantValue("FLN_ASTERISK") );
        }
        // flNmPtnがnullの場合""にする。（セッティング食い違い）
        if( flNmPtn == null ){ flNmPtn = ""; }

        // Example: pfx "R_", a regex ".*", ext ".zip" give "R_.*.zip". With REL_NOTHING the result
        // is "R_.zip".
        return( flNmPfx + flNmPtn + flNmExt );
    }

    // プレ連携対象ファイル設定
    private String createPlcModeRenameString(String fileName, String pDateTime)
    {
        FdiViewFileFtpInfo    infoFTPFILE = (FdiViewFileFtpInfo) infoVIEWFILE;

        String ptn = infoFTPFILE.getPlcFlNmPtn(); if(ptn==null){ptn=FdiFileFtpInfo.getConstantValue("PLC_NOTHING");}
        String ext = infoFTPFILE.getPlcFlNmId();  if(ext==null){ext="";}
        String ptnStr = "";
        String flnm = fileName;

        if( !(FdiFileFtpInfo.getConstantValue("PLC_NOTHING").equals(ptn)) ){
            ptnStr = createPatternString(pDateTime, ptn);
        }

        // プレ連携ファイル名識別子付加方法により
        // 前方付加または後方付加する
        if( FdiFileFtpInfo.getConstantValue("PLC_GIVING_FRONT").equals(infoFTPFILE.getPlcName()) ){
            flnm = ptnStr + ext + fileName;
        } else if( FdiFileFtpInfo.getConstantValue("PLC_GIVING_BACK").equals(infoFTPFILE.getPlcName()) ) {
            flnm = fileName + ptnStr + ext;
        }
        return( flnm );
    }


    // OSの種別を元にリモートで使用する区切り文字を返す。
    private String getFileSeparator()
    {
        // FDI_端末.OSTYPE をキーに対応する区切り文字を返す
        // データが見つからない場合はスラッシュを返す
        String key = "file.separator." + ((FdiViewTermFtpInfo)infoVIEWTERM).getOsType();
        // The separator for a remote path comes from "file.separator.<os type>", with "/" passed
        // as the fallback when the property is not found. A null os type simply forms the key with
        // "null".
        return( properties.getValue(key, STR_SLASH) );
    }

    // 絶対パスを作成する。
    // Windows形式の絶対パスは区切り文字に関係なく絶対パスとして扱う
    private String createAbsolutePath( String parent, String child, String sp )
    {
        // Null parent, child or separator are replaced by "", "" and "/", so the result is never
        // null.
        String                    dName = null;
        if( parent == null ){
            parent = "";
        }
        if( child == null ){
            child = "";
        }
        if( sp == null ){
            sp = STR_SLASH;
        }
        
        // An absolute child wins outright. With sp "/": parent "/home/u", child "data" gives
        // "/home/u/data"; child "/data" gives "/data"; child "C:\x" gives "C:\x". An empty parent
        // gives the child, and an empty child gives the parent.
        if( child.startsWith(sp) || chkWinAbsPath(child) ){
            dName = child;
        }else{
            if( parent.length() == 0 ){
                dName = child;
            }else if( child.length() == 0 ){
                dName = parent;
            }else{
                dName = parent + sp + child;
            }
        }
        return( dName );
    }
    
    /**
     * True when the second character is ':' and the third is '/' or '\'. Example: "C:/work" gives
     * true, "C:work" gives false, and "C:" (under 3 characters) or null gives false. The drive
     * letter itself is not checked.
     */
    private boolean chkWinAbsPath( String dirPtn )
    {
        // dirPtnの長さが2文字以下の場合はfalse
        if( dirPtn != null && dirPtn.length() >= 3 ){
            boolean isDrive = (dirPtn.charAt(1) == ':');
            char    fs      = dirPtn.charAt(2);
            boolean isFS    = (fs == '/' || fs == '\\');
            return( isDrive && isFS );
        }else{
            return( false );
        }
    }

    // 年月日時分秒パターンを変換します。
    // 日付部分は, settingよりデータを取得しJavaSDKパターン変換再作成します
    private String createPatternString( String pDateTime, String pattern )
    {
        // Expands the template in the "file.name.pattern.<id>" property. A missing or all-blank
        // template returns "", so callers then add nothing between prefix and extension.
        FdiViewTermFtpInfo    infoFTPTERM = (FdiViewTermFtpInfo)  infoVIEWTERM;

        // パターンより文字列取得
        String str   = properties.getValue("file.name.pattern." + pattern);
        String ptnStr = "";

        // Each placeholder is bound only when its text appears in the template, so the session or
        // view getter is called only for placeholders that are used.
        if( str != null && str.trim().length() > 0 ){
            // テンプレート処理開始
            SimpleTemplete    st = new SimpleTemplete( str );
            if( str.indexOf("${datetime}") != -1 ){
                // 日付用フォーマットの設定
                String    rdt = pDateTime;
                String    rf;
                try{ 
                    // A pattern-specific "format.datetime.<id>" formats a fresh current time. If
                    // it is absent, empty or its lookup throws, the shared pDateTime is used, so
                    // only such patterns can differ from other names in the same request.
                    rf = properties.getValue("format.datetime." + pattern);
                    if( rf != null && rf.length() > 0 ) {
                        rdt = DateTimeObject.getCurrentString(rf);
                    }
                }catch (Exception e) {}
                st.putReplaceString("datetime", rdt);
            }
            if( str.indexOf("${termid}") != -1 ){
                // termid and unyoid come from the session, userinfo from the file record and
                // userid from the FTP terminal view. The last one makes a WEB terminal row fail
                // the cast at the start of the method even when ${userid} is not used.
                st.putReplaceString("termid",  infoSESMNG.getTermId());
            }
            if( str.indexOf("${unyoid}") != -1 ){
                st.putReplaceString("unyoid",  infoSESMNG.getUnyoId());
            }
            if( str.indexOf("${userinfo}") != -1 ){
                st.putReplaceString("userinfo", infoFILEMNG.getUsrInfo());
            }
            if( str.indexOf("${userid}") != -1 ){
                st.putReplaceString("userid", infoFTPTERM.getUserId() );
            }
            // ファイル名文字列作成
            ptnStr = st.getString();
        }

        // The result is whatever the template produces with those values; names that are
        // concatenated around it are not cut here.
        return( ptnStr );
    }
    
    /**
     *<PRE>
     *  本クラスが持つテーブル情報をクリアする。<BR>
     *</PRE>
     */
    @Override
    protected void clearInfo()
    {
        // それぞれの情報クラスを初期化します。
        infoVIEWFILE     = null;
        // Both view records are dropped before the parent state is cleared. A create method called
        // afterwards, without new selects, would hit a null view.
        infoVIEWTERM     = null;
        
        // スーパークラスの情報を初期化させます
        super.clearInfo();
    }

    /**
     * 終了処理
     */
    @Override
    protected void finalize()
    {
        // それぞれの情報クラスを解放します。
        infoVIEWFILE     = null;
        infoVIEWTERM     = null;
        
        // The view references are nulled, then the parent's finalize runs.
        super.finalize();
    }
}
