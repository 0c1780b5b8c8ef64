/*
 * Creates the UST communication adapter by reflection through a one-argument constructor and hands
 * it to the base class through setAdapter. fComInitAdapter must then set the procedure type, IDs
 * and call-in mode. setTextLength extends the base-class text length setup with a deblocking.size
 * value. It reads that value from the file-level ETC table, falls back to the terminal-level
 * table, and applies it only when it parses as an integer from 5 to 4100. Construction failures
 * are logged rather than rethrown, which leaves the adapter reference null.
 */
package vic.jft.ao.main;

import java.lang.reflect.Constructor;

import vic.jft.ao.FaAOBase;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jplan.net.ZgkAdapter;
import vic.jplan.net.ZgkBsc;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * 全銀電文伝送業務メイン処理UST制御部です。
 * 全銀電文転送業務メイン処理が直接依存するクラスです。
 */
public class FamZgnUst extends FamZgnBase {

  //- global 変数
  private static String defaultAdapter = "vic.jplan.net2.ZgkUstAdapter2";

  /**
   * Typed reference to the adapter, kept so ZgkBsc-specific setters can be called; null if
   * construction failed and again after clearAdapter.
   */
  private ZgkBsc     zgkAdapter;

  //- コンストラクタ
  /**
   * コンストラクタ
   */
  public FamZgnUst(FaAOBase ao) {
    super(ao);

    //- 通信アダプタを生成。
    try {
      //- コンストラクタの種別を選択
      String cn = ao.getStringAOMProperty("AO","Adapter");
      if( cn == null) {
        cn = defaultAdapter;
      }

      Constructor cs[] = Class.forName(cn).getConstructors();
      Object args[] = new Object[1];
      String aoName = Sys.getAOName().toString();
      int pos = aoName.lastIndexOf(".")+1;
      // Example: an AO name "a.b.Xyz" gives pos 4 and args[0] "Xyz"; with no dot the whole name is
      // passed.
      args[0] = aoName.substring(pos,aoName.length());
      try{
        // Only a one-argument constructor is accepted; the first one found in the unordered
        // constructor list is used.
        for(int i=0;i<cs.length ; i++) {
          if( cs[i].getParameterTypes().length == 1) {
              zgkAdapter = (ZgkBsc)cs[i].newInstance(args);
              break;
          }
        }
        // A missing constructor and a class that is not a ZgkBsc both become the same
        // IllegalArgumentException, caught and logged below.
        if( zgkAdapter == null) {
          throw new IllegalArgumentException("Invalid Adapter:"+cn);
        }
      }catch( ClassCastException ccex) {
          throw new IllegalArgumentException("Invalid Adapter:"+cn);
      }

      //- 設定
      setAdapter((ZgkAdapter)zgkAdapter);
    } catch (Exception ex) {
      // Every construction exception is logged under JFTCM201E, so the object exists without an
      // adapter.
      ao.writeULog("JFTCM201E",null,ex);
    }
  }

  //- ZGKアダプタの初期設定
  /**
   * このフレーム独自のZGKアダプタの初期設定を実行する。
   */
  public void fComInitAdapter() {
    zgkAdapter.setProcedureType(0);
    // The tid comes from the port ID, and the pid is the adapter's own name.
    zgkAdapter.setTid(supportTM.infoPORT.getPrtId());
    zgkAdapter.setPid(zgkAdapter.getName());
    zgkAdapter.setCallIn(true);
  }

  /**
   * Clears the base-class adapter first, then this class's typed reference.
   */
  public void clearAdapter() {
    Sys.println("-*-* clearAdapter");
    super.clearAdapter();
    zgkAdapter = null;
  }

  /**
   * 手順固定モードの手順を取得
   */
  public boolean isPCProcedure() {
      // True only when the terminal flag is exactly "ZBP"; a null flag gives false.
      return "ZBP".equals(supportFM.infoTERM.getFlShPrt());
  }

  /**
   * ログ出力用の手順を取得
   */
  public String getProcedureName() {
      // Procedure type 0, set by fComInitAdapter, maps to "ZBH"; any other value maps to "ZBP".
      return (0==zgkAdapter.getProcedureType()) ? "ZBH" : "ZBP";
  }

  /**
   * Runs the base-class length setup first, then applies a deblocking size. It looks up the
   * file-level row by unyo ID and terminal ID, then the terminal-level row by terminal ID.
   */
  protected void setTextLength() throws JFTTableException {
      super.setTextLength();

      //- deblocking.size の設定
      FdiFileEtcInfo workFILEETC = new FdiFileEtcInfo();
      workFILEETC.setUnyoId(supportFM.infoFILE.getUnyoId());
      workFILEETC.setTermId(supportFM.infoFILE.getTermId());
      workFILEETC.setType("deblocking.size");
      // The lookup result overwrites the shared supportFM.infoFILEETC, so later readers see this
      // row or null.
      supportFM.infoFILEETC = supportFM.tableFILEETC.selectByPkPlus(workFILEETC);


      String v = null;
      if( supportFM.infoFILEETC != null){
          v = supportFM.infoFILEETC.getValue();
      }else{
          //- TERMETCを基準にして検索
          FdiTermEtcInfo workTERMETC = new FdiTermEtcInfo();
          workTERMETC.setTermId(supportFM.infoTERM.getTermId());
          workTERMETC.setType("deblocking.size");

          supportFM.infoTERMETC = supportFM.tableTERMETC.selectByPkPlus(workTERMETC);

          // The terminal row is used only if its type is again "deblocking.size"; otherwise the
          // method returns with no warning, unlike the empty-value case below.
          if( supportFM.infoTERMETC != null && supportFM.infoTERMETC.getType().equals("deblocking.size")){
              v = supportFM.infoTERMETC.getValue();
          }else{
              return;
          }
      }
      // Example: "4100" is applied; "4" or "4101" log out of range; "abc" or " 12" (parseInt does
      // not trim) log not a number; null or blank logs not set.
      if( v != null && v.trim().length()!=0 ) {
          try{
              //- size値の範囲は 5<=size<=4100
              int len = Integer.parseInt(v);
              if( 5 <= len && len <= 4100){
                  zgkAdapter.setDeblockingSize(len);
              }else{
                  TraceLog.println(TraceLog.WARNER,
                                   "deblocking.size is out of range (5<=deblocking.size<=4100). deblocking.size="+v+" "+Sys.getAOName().toString(),
                                   this);
              }
          }catch( Exception ex){
              TraceLog.println(TraceLog.WARNER,
                               "deblocking.size is not number. deblocking.size="+v+" "+Sys.getAOName().toString(),
                               this);
          }
      }else{
          TraceLog.println(TraceLog.WARNER,
                           "deblocking.size is not set. "+Sys.getAOName().toString(),
                           this);
      }
  }
}
