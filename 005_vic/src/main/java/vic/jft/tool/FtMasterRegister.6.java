package vic.jft.tool;

import java.io.File;
import java.text.MessageFormat;
import java.util.NoSuchElementException;
import vic.jft.db.info.FdiFileAs2Default;
import vic.jft.db.info.FdiFileFtpDefault;
import vic.jft.db.info.FdiFileHulDefault;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileJxDefault;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.FdiViewFileJxInfo;
import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jft.resource.FrRes;
import vic.jplan.util.DateTimeObject;
import vic.jplan.util.SystemManager;

/**
 * Builds one FdiFileInfo, or a view subtype chosen by the FlShPrt column, from one delimited
 * record of the transfer file master registration file. The record layout is fixed: 35 common
 * columns, 49 FTP, 31 HUL, 12 AS2 plus one compression column, then the JX columns. Each branch
 * skips the blocks before its own, so ftpFileColumns, hulFileColumns and as2FileColumns must
 * always equal the number of reads in the FTP, HUL and AS2 branches.
 */
public class FtMasterRegister {
  /**
   * FDJFTFILEFTP Table Column count.
   */
  private int ftpFileColumns = 49;
  /**
   * FDJFTFILEHUL Table Column count.
   */
  private int hulFileColumns = 31;
  /**
   * FDJFTFILEAS2 Table Column count.
   */
  private int as2FileColumns = 12;

  /**
   * レコードを区切り文字で分割するトークナイザ。空の項目は null を返す。
   */
  private class _DataRecTokenizer {
    /**
     * curPos runs from 0 up to maxPos + 1. Any value past maxPos means the end has already been
     * reported.
     */
    private int    curPos = 0;
    private int    maxPos;
    private String str;
    private String delim;
    
    /**
     * str must not be null, because its length is taken here and fixed for the life of the
     * tokenizer.
     */
    _DataRecTokenizer(String str, String delim) {
      maxPos = str.length();
      this.str   = str;
      this.delim = delim;
    }
  
    /**
     * Returns the next field, or null when it is empty or blank. Reaching the end of the string
     * yields one null and moves curPos past maxPos, so the next call throws
     * NoSuchElementException. With delimiter ",", "A,,B" gives "A", null, "B", then the exception.
     * "A,B," gives "A", "B", null, then the exception.
     */
    public String nextToken() {
      if (curPos > maxPos)
        throw new NoSuchElementException();
    
      int start = curPos;
      // Every character of delim is a separator on its own, so a delim of ",\t" splits on either
      // character.
      while ((curPos < maxPos) && (delim.indexOf(str.charAt(curPos)) < 0))  {
    	  curPos++;
      }
      // An empty field, or the end of the string, gives null. The increment steps over the
      // delimiter, or one past the end.
      if (start == curPos) {
    	  ++curPos;
        return null;
      }
      String rtnStr = str.substring(start, curPos).trim();
      ++curPos;
      // A field of blanks only trims to empty and is returned as null, the same as an empty field.
      if(rtnStr.length() == 0) {
        return null;
      }
      return rtnStr;
    }
  }
    
  /**
   * チェック正常の場合、FdiFileInfo型インスタンスに、
   * トランファイルマスター登録ファイルのレコードの値に変更する。<br>
   * @param cnt レコード番号
   * @param st トークン
   * @return info FdiFileInfo型インスタンス
   */
  private FdiFileInfo
      changeFileInfo(int cnt, _DataRecTokenizer st)
          throws Exception {
    FdiFileInfo info = new FdiFileInfo();

    try {
      // yyyyMMddHHmm 派生値 
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      
      // Creation and last update times both take the string from the same DateTimeObject, as 12
      // digits in yyyyMMddHHmm form. A new registration starts with an update count of 1.
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");
      
      // Common columns: 35 fields read in this fixed order before any kind-specific block. The
      // fourth one, FlShPrt, selects the branch below.
      info.setUnyoId(st.nextToken());       // 運用ID
      info.setTermId(st.nextToken());       // 端末ID
      info.setShFlKbn(st.nextToken());      // ファイル種別
      info.setFlShPrt(st.nextToken());      // ファイル種別詳細
      info.setZtPrtFlNm(st.nextToken());    // ZT_PRT_FL名
      info.setJcaCd(st.nextToken());        // JCAコード
      String priority = st.nextToken();
      // An empty priority leaves the value unset. Any other value must parse as a byte, from -128
      // to 127, so "200" or "A" marks info unchecked, prints the field error for this record and
      // leaves the method.
      if(priority != null) { 
        try {
          info.setPriority(Byte.parseByte(priority)); // 優先度
        }
        catch (NumberFormatException e) {
          info.offCheck();
          printAreaError(cnt, FrRes.getValue("db.FdJFTTermTable", "PRIORITY"));
          throw e;
        }
      }
      info.setFlPrtKbn(st.nextToken());     // ファイルパート区分
      info.setBfrSvDCnt(st.nextToken());    // 前世代保持数
      info.setAftSvDCnt(st.nextToken());    // 後世代保持数
      info.setStrDrcKbn(st.nextToken());    // 送受信方向区分
      info.setFxVrKbn(st.nextToken());      // 可変・固定区分
      info.setRecLen(st.nextToken());       // レコード長
      info.setFlAccKbn(st.nextToken());     // ファイルアクセス区分
      info.setFlAccKey(st.nextToken());     // ファイルアクセスキー
      info.setPrtInfo(st.nextToken());      // パート情報
      info.setCmpKbn(st.nextToken());       //  圧縮区分
      info.setHMrgMth(st.nextToken());      // 送信時ファイルマージ方式
      info.setHMrgKbn(st.nextToken());      // 送信時ファイルマージ区分
      info.setHMrgMd(st.nextToken());       // 送信時ファイルマージモード
      info.setHPMrgMth(st.nextToken());     // 送信時パートマージ方式
      info.setWStrSjKbn(st.nextToken());    //  ワイルドカード検索順序
      info.setSSjKbn(st.nextToken());       //  ファイル名並び替え区分
      info.setZeroSKbn(st.nextToken());     // ０件ファイル送信区分
      info.setFlNoKbn(st.nextToken());      // ファイル世代採番管理区分
      info.setClnWrnKbn(st.nextToken());    // クリーンアップ警告区分
      info.setWrnDCnt(st.nextToken());      // ワーニングファイル保持世代数
      info.setZeroHKbn(st.nextToken());     // ０件ファイル管理区分
      info.setCycMngKbn(st.nextToken());    // メッセージサイクル管理区分
      info.setSeqChkKbn(st.nextToken());    // シーケンスチェック区分
      info.setCycNoMin(st.nextToken());     // メッセージサイクル最小値
      info.setCycNoMax(st.nextToken());     // メッセージサイクル最大値
      info.setCNoCryMth(st.nextToken());    // メッセージサイクル繰上り方式
      info.setFNoCNoKbn(st.nextToken());    // ファイル世代サイクル区分
      info.setNtlaDCd(st.nextToken());      // ネットワークロケータ
    
      // Reads exactly 49 fields in this order, matching ftpFileColumns. Adding or removing a read
      // here means changing that count too, or the HUL, AS2 and JX fields shift. An empty field
      // takes the value from FdiFileFtpDefault for this file kind and direction.
      if ("FTP".equals(info.getFlShPrt())) {
        FdiViewFileFtpInfo viewFtpInfo = (FdiViewFileFtpInfo)makeViewFileFtpInfo(info);
        FdiViewFileFtpInfo infoDefault =
            new FdiFileFtpDefault().setDefault(info.getShFlKbn(),info.getStrDrcKbn());
        
        String exeid = st.nextToken();                                 // FTP:JOB_ID  
        if(exeid == null) {
        	viewFtpInfo.setExeId(infoDefault.getExeId());
        }else{
        	viewFtpInfo.setExeId(exeid);
        }

        String filepath = st.nextToken();                              // FTP:フォルダー名
        if(filepath == null) {
        	viewFtpInfo.setFilePath(infoDefault.getFilePath());
        }else{
        	viewFtpInfo.setFilePath(filepath);
        }

        String trnmode = st.nextToken();                               // FTP:転送区分
        if(trnmode == null) {
        	viewFtpInfo.setTrnMode(infoDefault.getTrnMode());
        }else{
        	viewFtpInfo.setTrnMode(trnmode);
        }

        String monsync = st.nextToken();                               // FTP:ジョブ待ち合わせ区分
        if(monsync == null) {
        	viewFtpInfo.setMonSync(infoDefault.getMonSync());
        }else{
        	viewFtpInfo.setMonSync(monsync);
        }

        String plcexeid = st.nextToken();                              // FTP:配置JOB名
        if(plcexeid == null) {
        	viewFtpInfo.setPlcExeId(infoDefault.getPlcExeId());
        }else{
        	viewFtpInfo.setPlcExeId(plcexeid);
        }

        String target = st.nextToken();                                // FTP:転送対象
        if(target == null) {
        	viewFtpInfo.setTarget(infoDefault.getTarget());
        }else{
        	viewFtpInfo.setTarget(target);
        }

        String treatFile = st.nextToken();                             // FTP:順次処理
        if(treatFile == null) {
        	viewFtpInfo.setTreatFile(infoDefault.getTreatFile());
        }else{
        	viewFtpInfo.setTreatFile(treatFile);
        }

        String name = st.nextToken();                                  // FTP:共通
        if(name == null) {
        	viewFtpInfo.setName(infoDefault.getName());
        }else{
        	viewFtpInfo.setName(name);
        }

        String flnmpfx = st.nextToken();                               // FTP:修飾文字
        if(flnmpfx == null) {
        	viewFtpInfo.setFlNmPfx(infoDefault.getFlNmPfx());
        }else{
        	viewFtpInfo.setFlNmPfx(flnmpfx);
        }

        String flnmptn = st.nextToken();                               // FTP:文字パターン
        if(flnmptn == null) {
        	viewFtpInfo.setFlNmPtn(infoDefault.getFlNmPtn());
        }else{
        	viewFtpInfo.setFlNmPtn(flnmptn);
        }

        String flnmext = st.nextToken();                               // FTP:拡張子
        if(flnmext == null) {
        	viewFtpInfo.setFlNmExt(infoDefault.getFlNmExt());
        }else{
        	viewFtpInfo.setFlNmExt(flnmext);
        }

        String relflnmpfx = st.nextToken();                            // FTP:停止修飾文字
        if(relflnmpfx == null) {
        	viewFtpInfo.setRelFlNmPfx(infoDefault.getRelFlNmPfx());
        }else{
        	viewFtpInfo.setRelFlNmPfx(relflnmpfx);
        }

        String relflnmptn = st.nextToken();                            // FTP:停止文字パターン
        if(relflnmptn == null) {
        	viewFtpInfo.setRelFlNmPtn(infoDefault.getRelFlNmPtn());
        }else{
        	viewFtpInfo.setRelFlNmPtn(relflnmptn);
        }

        String relflnmext = st.nextToken();                            // FTP:停止拡張子
        if(relflnmext == null) {
        	viewFtpInfo.setRelFlNmExt(infoDefault.getRelFlNmExt());
        }else{
        	viewFtpInfo.setRelFlNmExt(relflnmext);
        }

        String plcmode = st.nextToken();                               // FTP:配置イベントタイプ
        if(plcmode == null) {
        	viewFtpInfo.setPlcMode(infoDefault.getPlcMode());
        }else{
        	viewFtpInfo.setPlcMode(plcmode);
        }

        String monmode = st.nextToken();                               // FTP:モニターイベントタイプ
        if(monmode == null) {
        	viewFtpInfo.setMonMode(infoDefault.getMonMode());
        }else{
        	viewFtpInfo.setMonMode(monmode);
        }

        String synmode = st.nextToken();                               // FTP:同期起動イベントタイプ
        if(synmode == null) {
        	viewFtpInfo.setSynMode(infoDefault.getSynMode());
        }else{
        	viewFtpInfo.setSynMode(synmode);
        }

        String premode = st.nextToken();                               // FTP:転送前イベントタイプ
        if(premode == null) {
        	viewFtpInfo.setPreMode(infoDefault.getPreMode());
        }else{
        	viewFtpInfo.setPreMode(premode);
        }

        String relmode = st.nextToken();                               // FTP:停止イベントタイプ
        if(relmode == null) {
        	viewFtpInfo.setRelMode(infoDefault.getRelMode());
        }else{
        	viewFtpInfo.setRelMode(relmode);
        }

        String pstmode = st.nextToken();                               // FTP:転送後正常終了イベントタイプ
        if(pstmode == null) {
        	viewFtpInfo.setPstMode(infoDefault.getPstMode());
        }else{
        	viewFtpInfo.setPstMode(pstmode);
        }

        String cmpmode = st.nextToken();                               // FTP:転送後異常終了イベントタイプ
        if(cmpmode == null) {
        	viewFtpInfo.setCmpMode(infoDefault.getCmpMode());
        }else{
        	viewFtpInfo.setCmpMode(cmpmode);
        }

        String syntype = st.nextToken();                               // FTP:同期起動対象指定
        if(syntype == null) {
        	viewFtpInfo.setSynType(infoDefault.getSynType());
        }else{
        	viewFtpInfo.setSynType(syntype);
        }

        String syndir = st.nextToken();                                // FTP:同期起動対象ディレクトリ
        if(syndir == null) {
        	viewFtpInfo.setSynDir(infoDefault.getSynDir());
        }else{
        	viewFtpInfo.setSynDir(syndir);
        }

        String synflnm = st.nextToken();                               // FTP:同期起動対象ファイル名
        if(synflnm == null) {
        	viewFtpInfo.setSynFlNm(infoDefault.getSynFlNm());
        }else{
        	viewFtpInfo.setSynFlNm(synflnm);
        }

        String synsflnm = st.nextToken();                              // FTP:同期起動対象停止文字パターン
        if(synsflnm == null) {
        	viewFtpInfo.setSynSFlNm(infoDefault.getSynSFlNm());
        }else{
        	viewFtpInfo.setSynSFlNm(synsflnm);
        }

        String synrflnm = st.nextToken();                              // FTP:同期起動対象停止拡張子
        if(synrflnm == null) {
        	viewFtpInfo.setSynRFlNm(infoDefault.getSynRFlNm());
        }else{
        	viewFtpInfo.setSynRFlNm(synrflnm);
        }

        String synfllmt = st.nextToken();                              // FTP:同期起動対象上限（数値）
        
        // An empty limit takes the default. Any other value must parse as an int; otherwise info
        // is marked unchecked, the field error is printed for this record number, and the
        // exception leaves the method instead of falling back to the default.
        if(synfllmt == null) {
        	viewFtpInfo.setSynFlLmt(infoDefault.getSynFlLmt());
        }else{
            try{
                viewFtpInfo.setSynFlLmt(Integer.parseInt(synfllmt));
            }catch(NumberFormatException e) {
              info.offCheck();
              printAreaError(cnt, FrRes.getValue("db.FdJFTFileFtpTable", "SYNFLLMT"));
              throw e;
            }
        }
        String premvdir = st.nextToken();                              // FTP:転送前ファイル移動先
        if(premvdir == null) {
        	viewFtpInfo.setPreMvDir(infoDefault.getPreMvDir());
        }else{
        	viewFtpInfo.setPreMvDir(premvdir);
        }

        String preflnmptn = st.nextToken();                            // FTP:文字パターン
        if(preflnmptn == null) {
        	viewFtpInfo.setPreFlNmPtn(infoDefault.getPreFlNmPtn());
        }else{
        	viewFtpInfo.setPreFlNmPtn(preflnmptn);
        }

        String preflnmext = st.nextToken();                            // FTP:拡張子
        if(preflnmext == null) {
        	viewFtpInfo.setPreFlNmExt(infoDefault.getPreFlNmExt());
        }else{
        	viewFtpInfo.setPreFlNmExt(preflnmext);
        }

        String pstmvdir = st.nextToken();                              // FTP:転送後正常ファイル移動先
        if(pstmvdir == null) {
        	viewFtpInfo.setPstMvDir(infoDefault.getPstMvDir());
        }else{
        	viewFtpInfo.setPstMvDir(pstmvdir);
        }

        String pstflnmapd = st.nextToken();                            // FTP:転送後正常ファイル名修飾文字
        if(pstflnmapd == null) {
        	viewFtpInfo.setPstFlNmApd(infoDefault.getPstFlNmApd());
        }else{
        	viewFtpInfo.setPstFlNmApd(pstflnmapd);
        }

        String pstflnmptn = st.nextToken();                            // FTP:転送後正常ファイル名文字パターン
        if(pstflnmptn == null) {
        	viewFtpInfo.setPstFlNmPtn(infoDefault.getPstFlNmPtn());
        }else{
        	viewFtpInfo.setPstFlNmPtn(pstflnmptn);
        }

        String pstflnmid = st.nextToken();                             // FTP:転送後正常ファイル名ID文字列
        if(pstflnmid == null) {
        	viewFtpInfo.setPstFlNmId(infoDefault.getPstFlNmId());
        }else{
        	viewFtpInfo.setPstFlNmId(pstflnmid);
        }

        String relfltemp = st.nextToken();                             // FTP:停止ファイル一時移動ディレクトリ
        if(relfltemp == null) {
        	viewFtpInfo.setRelFlTemp(infoDefault.getRelFlTemp());
        }else{
        	viewFtpInfo.setRelFlTemp(relfltemp);
        }

        String relflenc = st.nextToken();                              // FTP:停止拡張子付加区分
        if(relflenc == null) {
        	viewFtpInfo.setRelFlEnc(infoDefault.getRelFlEnc());
        }else{
        	viewFtpInfo.setRelFlEnc(relflenc);
        }

        String relflbrk = st.nextToken();                              // FTP:転送中断資源削除用ジョブ実行許可区分
        if(relflbrk == null) {
        	viewFtpInfo.setRelFlBrk(infoDefault.getRelFlBrk());
        }else{
        	viewFtpInfo.setRelFlBrk(relflbrk);
        }

        String cmpmvdir = st.nextToken();                              // FTP:転送後異常ファイル移動先
        if(cmpmvdir == null) {
        	viewFtpInfo.setCmpMvDir(infoDefault.getCmpMvDir());
        }else{
        	viewFtpInfo.setCmpMvDir(cmpmvdir);
        }

        String cmpflnmapd = st.nextToken();                            // FTP:転送後異常ファイル名修飾文字
        if(cmpflnmapd == null) {
        	viewFtpInfo.setCmpFlNmApd(infoDefault.getCmpFlNmApd());
        }else{
        	viewFtpInfo.setCmpFlNmApd(cmpflnmapd);
        }

        String cmpflnmptn = st.nextToken();                            // FTP:転送後異常ファイル名文字パターン
        if(cmpflnmptn == null) {
        	viewFtpInfo.setCmpFlNmPtn(infoDefault.getCmpFlNmPtn());
        }else{
        	viewFtpInfo.setCmpFlNmPtn(cmpflnmptn);
        }

        String cmpflnmid = st.nextToken();                             // FTP:転送後異常ファイル名ID文字列
        if(cmpflnmid == null) {
        	viewFtpInfo.setCmpFlNmId(infoDefault.getCmpFlNmId());
        }else{
        	viewFtpInfo.setCmpFlNmId(cmpflnmid);
        }

        String plcmtd = st.nextToken();                                // FTP:配置方式
        if(plcmtd == null) {
        	viewFtpInfo.setPlcMtd(infoDefault.getPlcMtd());
        }else{
        	viewFtpInfo.setPlcMtd(plcmtd);
        }

        String plcname = st.nextToken();                               // FTP:配置ファイル名/パケット名
        if(plcname == null) {
        	viewFtpInfo.setPlcName(infoDefault.getPlcName());
        }else{
        	viewFtpInfo.setPlcName(plcname);
        }

        String plcflnmptn = st.nextToken();                            // FTP:配置ファイル名文字パターン
        if(plcflnmptn == null) {
        	viewFtpInfo.setPlcFlNmPtn(infoDefault.getPlcFlNmPtn());
        }else{
        	viewFtpInfo.setPlcFlNmPtn(plcflnmptn);
        }

        String plcflnmid = st.nextToken();                             // FTP:配置ファイル名ID文字列
        if(plcflnmid == null) {
        	viewFtpInfo.setPlcFlNmId(infoDefault.getPlcFlNmId());
        }else{
        	viewFtpInfo.setPlcFlNmId(plcflnmid);
        }

        String plcmvdir = st.nextToken();                              // FTP:配置先ホスト移動先
        if(plcmvdir == null) {
        	viewFtpInfo.setPlcMvDir(infoDefault.getPlcMvDir());
        }else{
        	viewFtpInfo.setPlcMvDir(plcmvdir);
        }
        
        String mltMode = st.nextToken();            // FTP:マルチホップ動作モード
        if(mltMode == null) {
          mltMode = infoDefault.getMltMode();
        }
        viewFtpInfo.setMltMode(mltMode);
        
        String mltDup = st.nextToken();             // FTP:マルチホップ多重度
        if(mltDup == null) {
          mltDup = infoDefault.getMltDup();
        }
        viewFtpInfo.setMltDup(mltDup);
        
        String trnsDir = st.nextToken();            // FTP:転送先ディレクトリ
        if(trnsDir == null) {
          trnsDir = infoDefault.getTrnsDir();
        }
        viewFtpInfo.setTrnsDir(trnsDir);
        
        return viewFtpInfo;
      }
      // WEB reads only two fields, taken from the positions of the first two FTP columns. No
      // defaults are applied, so empty fields stay null.
      if ("WEB".equals(info.getFlShPrt())) {
        FdiViewFileWebInfo viewWebInfo = makeViewFileWebInfo(info);
        
        viewWebInfo.setExeId(st.nextToken());   // WEB:JOB_ID
        viewWebInfo.setFilePath(st.nextToken()); // WEB:フォルダー名
        return viewWebInfo;
      }
      // Skips the 49 FTP columns, then reads exactly 31 fields, matching hulFileColumns. AS2 and
      // JX skip that many after the FTP block.
      if ("HUL".equals(info.getFlShPrt())) {
        FdiViewFileHulInfo viewHulInfo = (FdiViewFileHulInfo)makeViewFileHulInfo(info);
        FdiViewFileHulInfo infoDefault =
          new FdiFileHulDefault().setDefault(info.getShFlKbn(), info.getStrDrcKbn());
        
        for (int n = 0; n < ftpFileColumns; ++n) // FTP部
          st.nextToken();

        String exeId = st.nextToken();        // HULFT:JOB_ID
        if(exeId == null) {
          viewHulInfo.setExeId(infoDefault.getExeId());
        }else{
          viewHulInfo.setExeId(exeId);
        }

        String plcExeId = st.nextToken();     // HULFT:配置JOB_ID
        if(plcExeId == null) {
          viewHulInfo.setPlcExeId(infoDefault.getPlcExeId());
        }else{
          viewHulInfo.setPlcExeId(plcExeId);
        }

        String plcMode = st.nextToken();      // HULFT:配置イベントタイプ
        if(plcMode == null) {
          viewHulInfo.setPlcMode(infoDefault.getPlcMode());
        }else{
          viewHulInfo.setPlcMode(plcMode);
        }

        String hulRsndKbn = st.nextToken();   // HULFT:配信・段数
        if(hulRsndKbn == null) {
          viewHulInfo.setHulRsndKbn(infoDefault.getHulRsndKbn());
        }else{
          viewHulInfo.setHulRsndKbn(hulRsndKbn);
        }

        String syncWait = st.nextToken();     // HULFT:同期待ち合わせ時間
        if(syncWait == null) {
          viewHulInfo.setSyncWait(infoDefault.getSyncWaitByString());
        }else{
          viewHulInfo.setSyncWait(syncWait);
        }

        String fileId = st.nextToken();       // HULFT:ファイルID
        if(fileId == null) {
          viewHulInfo.setFileId(infoDefault.getFileId());
        }else{
          viewHulInfo.setFileId(fileId);
        }
        
        
        // The HULFT base directory comes from the property vic.<domain>.dir.hulft. The domain is
        // taken from DomainName, or from vic.aom.default.domain when DomainName is unset. For
        // domain d1 the key is vic.d1.dir.hulft. An H file adds TH and an S file adds SD. When
        // neither check holds, no subdirectory is added before the file ID.
        String domain = SystemManager.getProperty("DomainName");
        if(domain == null){
          domain = SystemManager.getProperty("vic.aom.default.domain");
        }
        String hulftDir = SystemManager.getProperty("vic." + domain
            + ".dir.hulft");
        if(info.isHFile())
          hulftDir += File.separator + "TH";
        else if(info.isSFile())
          hulftDir += File.separator + "SD";
        
        viewHulInfo.setFileName(hulftDir + File.separator + fileId);

        String commentStr = st.nextToken();   // HULFT:コメント文字列
        if(commentStr == null) {
          viewHulInfo.setCommentStr(infoDefault.getCommentStr());
        }else{
          viewHulInfo.setCommentStr(commentStr);
        }

        // This job ID, the error job ID and the pre job ID fall back to an empty string instead of
        // a value from FdiFileHulDefault.
        String jobId = st.nextToken();        // HULFT:JOB_ID
        if(jobId == null) {
          viewHulInfo.setJobId("");
        }else{
          viewHulInfo.setJobId(jobId);
        }

        String eJobId = st.nextToken();       // HULFT:エラー時JOB_ID
        if(eJobId == null) {
          viewHulInfo.setEJobId("");
        }else{
          viewHulInfo.setEJobId(eJobId);
        }

        String grpId = st.nextToken();        // HULFT:グループID
        if(grpId == null) {
          viewHulInfo.setGrpId(infoDefault.getGrpId());
        }else{
          viewHulInfo.setGrpId(grpId);
        }

        String codeSet = st.nextToken();      // HULFT:送信漢字コード
        if(codeSet == null) {
          viewHulInfo.setCodeSet(infoDefault.getCodeSet());
        }else{
          viewHulInfo.setCodeSet(codeSet);
        }

        String mailId = st.nextToken();       // HULFT:結果送信メールID
        if(mailId == null) {
          viewHulInfo.setMailId(infoDefault.getMailId());
        }else{
          viewHulInfo.setMailId(mailId);
        }

        String cryptPasswd = st.nextToken();  // HULFT:暗号化パスワード
        if(cryptPasswd == null) {
          viewHulInfo.setCryptPasswd(infoDefault.getCryptPasswd());
        }else{
          viewHulInfo.setCryptPasswd(cryptPasswd);
        }

        String exchange = st.nextToken();     // HULFT:Over Write指定
        if(exchange == null) {
          viewHulInfo.setExchange(infoDefault.getExchange());
        }else{
          viewHulInfo.setExchange(exchange);
        }

        String transType = st.nextToken();    // HULFT:伝送種別
        if(transType == null) {
          viewHulInfo.setTransType(infoDefault.getTransType());
        }else{
          viewHulInfo.setTransType(transType);
        }

        String comp = st.nextToken();         // HULFT:送信圧縮方式
        if(comp == null) {
          viewHulInfo.setComp(infoDefault.getComp());
        }else{
          viewHulInfo.setComp(comp);
        }

        String kjChange = st.nextToken();     // HULFT:漢字変換区分
        if(kjChange == null) {
          viewHulInfo.setKjChange(infoDefault.getKjChange());
        }else{
          viewHulInfo.setKjChange(kjChange);
        }

        String compSize = st.nextToken();     // HULFT:送信圧縮パケット長
        if(compSize == null) {
          viewHulInfo.setCompSize(infoDefault.getCompSizeByString());
        }else{
          viewHulInfo.setCompSize(compSize);
        }

        String preJobId = st.nextToken();     // HULFT:初期開始パケットJOB ID
        if(preJobId == null) {
          viewHulInfo.setPreJobId("");
        }else{
          viewHulInfo.setPreJobId(preJobId);
        }

        String dbId = st.nextToken();         // HULFT:送信DB ID
        if(dbId == null) {
          viewHulInfo.setDbId(infoDefault.getDbId());
        }else{
          viewHulInfo.setDbId(dbId);
        }

        String fmtId = st.nextToken();        // HULFT:フォーマット変換ID
        if(fmtId == null) {
          viewHulInfo.setFmtId(infoDefault.getFmtId());
        }else{
          viewHulInfo.setFmtId(fmtId);
        }

        String transIntval = st.nextToken();  //  HULFT:再転送間隔 
        if(transIntval == null) {
          viewHulInfo.setTransIntval(infoDefault.getTransIntvalByString());
        }else{
          viewHulInfo.setTransIntval(transIntval);
        }

        String blockLen = st.nextToken();     // HULFT:フォーム送信時ブロック長
        if(blockLen == null) {
          viewHulInfo.setBlockLen(infoDefault.getBlockLenByString());
        }else{
          viewHulInfo.setBlockLen(blockLen);
        }

        String blockCnt = st.nextToken();     // HULFT:フォーム送信時ブロック数
        if(blockCnt == null) {
          viewHulInfo.setBlockCnt(infoDefault.getBlockCntByString());
        }else{
          viewHulInfo.setBlockCnt(blockCnt);
        }

        String transPrty = st.nextToken();    // HULFT:再送順序
        if(transPrty == null) {
          viewHulInfo.setTransPrty(infoDefault.getTransPrtyByString());
        }else{
          viewHulInfo.setTransPrty(transPrty);
        }

        String shiftTransact = st.nextToken();// HULFT:JOBネット検出時シフト起動順序
        if(shiftTransact == null) {
          viewHulInfo.setShiftTransact(infoDefault.getShiftTransact());
        }else{
          viewHulInfo.setShiftTransact(shiftTransact);
        }

        String transMode = st.nextToken();    // HULFT:同時伝送モード
        if(transMode == null) {
          viewHulInfo.setTransMode(infoDefault.getTransMode());
        }else{
          viewHulInfo.setTransMode(transMode);
        }

        String abnormal = st.nextToken();     // HULFT:エラー発生時の再転送指示
        if(abnormal == null) {
          viewHulInfo.setAbnormal(infoDefault.getAbnormal());
        }else{
          viewHulInfo.setAbnormal(abnormal);
        }

        String jobWait = st.nextToken();      // HULFT:JOBネット検出後ファイル転送待ち区分
        if(jobWait == null) {
          viewHulInfo.setJobWait(infoDefault.getJobWait());
        }else{
          viewHulInfo.setJobWait(jobWait);
        }

        String deflateLevel = st.nextToken(); // HULFT:圧縮レベル
        if(deflateLevel == null) {
          viewHulInfo.setDeflateLevel(infoDefault.getDeflateLevel());
        }else{
          viewHulInfo.setDeflateLevel(deflateLevel);
        }

        String dataVerify = st.nextToken();   // HULFT:ファイル内容の重複検査有無
        if(dataVerify == null) {
          viewHulInfo.setDataVerify(infoDefault.getDataVerify());
        }else{
          viewHulInfo.setDataVerify(dataVerify);
        }

        return viewHulInfo;
      }
      // Skips 49 + 31 = 80 columns, so the AS2 fields start at the same position in every record.
      if ("AS2".equals(info.getFlShPrt())) {
        FdiViewFileAs2Info viewAs2Info = (FdiViewFileAs2Info)makeViewFileAs2Info(info);

        for (int n = 0; n < ftpFileColumns; ++n) // FTP部
          st.nextToken();
        for (int n = 0; n < hulFileColumns; ++n) // HUL部
          st.nextToken();
        
        viewAs2Info.setExeId(st.nextToken());                  // AS2:JOB_ID
        viewAs2Info.setFileType(st.nextToken());               // AS2:パケットタイプ 
        viewAs2Info.setMediaType(st.nextToken());              // AS2:メディアタイプ 
        viewAs2Info.setSubject(st.nextToken());                // AS2:サブジェクト
        viewAs2Info.setFlNmPfx(st.nextToken());                // AS2:プレフィックス
        viewAs2Info.setFlNmPtn(st.nextToken());                // AS2:文字パターン 
        viewAs2Info.setFlNmExt(st.nextToken());                // AS2:拡張子 
        viewAs2Info.setIdentifier(st.nextToken());             // AS2:識別子 
        viewAs2Info.setMdnUnyoId(st.nextToken());              // AS2:コネクションモード 
        viewAs2Info.setMsAplType(st.nextToken());              // AS2:MDN設定/転送後起動プログラム 
        viewAs2Info.setMsAplName(st.nextToken());              // AS2:転送後起動プログラム 
        viewAs2Info.setMsAplParam(st.nextToken());             // AS2:転送後起動引数 
        // The compression column follows the 12 counted AS2 columns and is not part of
        // as2FileColumns. A record that ends before it still parses and gets the default.
        String as2Cmp = null;
        try{
          as2Cmp = st.nextToken();
        }catch(NoSuchElementException e) {
          as2Cmp = null;
        }
        // The default is built only after the packet type has been read, because setDefault takes
        // that type as an argument.
        FdiViewFileAs2Info infoDefault =
          new FdiFileAs2Default().setDefault(info.getShFlKbn(), info.getStrDrcKbn(),viewAs2Info.getFileType());

        if(as2Cmp == null) {
          viewAs2Info.setAS2Cmp(infoDefault.getAS2Cmp());
        }else{
        viewAs2Info.setAS2Cmp(as2Cmp);
        }

        //パケットタイプが、「データ」の場合
        if(infoDefault.getRVal("DATA").equals(viewAs2Info.getFileType()))
        {
          // Data packets keep the values from the file and fill only these four fields from the
          // defaults when they are empty. A null packet type never equals the DATA value, so it
          // takes the else branch.
          if(viewAs2Info.getExeId() == null)
          {
            viewAs2Info.setExeId(infoDefault.getExeId());
          }
          if(viewAs2Info.getIdentifier() == null)
          {
            viewAs2Info.setIdentifier(infoDefault.getIdentifier());
          }
          if(viewAs2Info.getFlNmPtn() == null)
          {
            viewAs2Info.setFlNmPtn(infoDefault.getFlNmPtn());
          }
          if(viewAs2Info.getMsAplType() == null)
          {
            viewAs2Info.setMsAplType(infoDefault.getMsAplType());
          }
          return viewAs2Info;
        }
        else
        {
          // Other packet types keep the file's job ID, unyoId and subject when they are given.
          // FxVrKbn, RecLen, Priority, media type, file name pattern and application type are
          // always replaced by defaults, overriding any value read earlier, including the common
          // priority column.
          if(viewAs2Info.getExeId() == null)
          {
            viewAs2Info.setExeId(infoDefault.getExeId());
          }
          viewAs2Info.setFxVrKbn(infoDefault.getFxVrKbn());
          viewAs2Info.setRecLen(infoDefault.getRecLen());
          viewAs2Info.setPriority(infoDefault.getPriority());
          if(viewAs2Info.getUnyoId() == null)
          {
            viewAs2Info.setUnyoId(infoDefault.getUnyoId());
          }
          if(viewAs2Info.getSubject() == null)
          {
            viewAs2Info.setSubject(infoDefault.getSubject());
          }

          viewAs2Info.setMediaType(infoDefault.getMediaType());
          viewAs2Info.setFlNmPtn(infoDefault.getFlNmPtn());
          viewAs2Info.setMsAplType(infoDefault.getMsAplType());
          return viewAs2Info;
        }
      }
      // Skips 49 + 31 + 12 = 92 columns. Unlike the other kinds, the view is filled through
      // makeViewFileInfo rather than a dedicated factory.
      if ("JX_".equals(info.getFlShPrt())) {
        FdiViewFileJxInfo viewInfo = new FdiViewFileJxInfo();
        
        makeViewFileInfo(info, viewInfo);

        for (int n = 0; n < ftpFileColumns; ++n) // FTP部
          st.nextToken();
          for (int n = 0; n < hulFileColumns; ++n) // HUL部
          st.nextToken();
        for (int n = 0; n < as2FileColumns; ++n) // AS2部
          st.nextToken();
        // The value stored here is always replaced at the setExeId below. The read moves past the
        // column that follows the 12 skipped AS2 columns, which is the same position the AS2
        // branch reads as its compression field, so the reads after it line up with the JX
        // columns. This read has no catch, so a record that ends before this column fails as a
        // whole.
        viewInfo.setExeId(st.nextToken());    // JX_JOB_ID
        FdiViewFileJxInfo infoDefault =
          new FdiFileJxDefault().setDefault(info.getShFlKbn(),info.getStrDrcKbn());
        String exeId = null;
        try{
          // Each JX field catches any exception and falls back to the default. Once the tokenizer
          // has thrown, it keeps throwing, so every later JX field also takes its default. A
          // record may therefore end anywhere after the column read above.
          exeId = st.nextToken();               // JX_JOB_ID
        }catch(Exception e) {
          exeId = null;
        }
        viewInfo.setExeId(exeId == null ? infoDefault.getExeId() : exeId);
        String jxSpec = null;
        try{
          jxSpec = st.nextToken();              // JX_通信方式
        }catch(Exception e) {
          jxSpec = null;
        }
        viewInfo.setJxSpec(jxSpec == null ? infoDefault.getJxSpec() : jxSpec);
        String fmtType = null;
        try{
          fmtType = st.nextToken();             // JX_ファイル形式
        }catch(Exception e) {
          fmtType = null;
        }
        viewInfo.setFmtType(fmtType == null? infoDefault.getFmtType() : fmtType);
        String docType = null;
        try{
          docType = st.nextToken();             // JX_ワークフローの種類
        }catch(Exception e) {
          docType = null;
        }
        viewInfo.setDocType(docType == null? infoDefault.getDocType() : docType);
        String comp = null;
        try{
          comp = st.nextToken();               // JX_圧縮形式
        }catch(Exception e) {
          comp = null;
        }
        viewInfo.setComp(comp == null? infoDefault.getComp() : comp);
        String doComp = null;
        try{
          doComp = st.nextToken();             // JX_解凍要求
        }catch(Exception e) {
          doComp = null;
        }
        viewInfo.setDoComp(doComp == null? infoDefault.getDoComp() : doComp);
        String zipPasswd = null;
        try{
          zipPasswd = st.nextToken();          // JX_ZIP用パスワード
        }catch(Exception e) {
          zipPasswd = null;
        }
        viewInfo.setZipPasswd(zipPasswd == null? infoDefault.getZipPasswd() : zipPasswd);
        String chkSchema = null;
        try{
          chkSchema = st.nextToken();          // JX_データチェック
        }catch(Exception e) {
          chkSchema = null;
        }
        viewInfo.setChkSchema(chkSchema == null? infoDefault.getChkSchema() : chkSchema);
        String schemaver = null;
        try{
          schemaver = st.nextToken();          // JX_バージョン指定
        }catch(Exception e) {
          schemaver = null;
        }
        viewInfo.setSchemaver(schemaver == null? infoDefault.getSchemaver() : schemaver);
        String repGet = null;
        try{
          repGet = st.nextToken();          // JX_受領通知要求 
        }catch(Exception e) {
          repGet = null;
        }
        viewInfo.setRepGet(repGet == null? infoDefault.getRepGet() : repGet);
        
        return viewInfo;
      }
      
    } catch (NoSuchElementException e) {
      // Only a record with too few fields lands here. The message gets the record number and the
      // exception is rethrown. A NumberFormatException from the priority or SYNFLLMT column passes
      // through unchanged, after its own field error has been printed.
      Object x[] = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(x));
      throw e;
    }

    // Reached only when FlShPrt matches none of FTP, WEB, HUL, AS2 or JX_, including when it is
    // null. The plain FdiFileInfo then carries only the common columns.
    return info;
  }

}
