/*
 * Creates the TCP/IP communication adapter by reflection, configures it from AO properties and
 * system properties, and hands it to the base class through setAdapter. The adapter class comes
 * from the AO/Adapter property, or ZgkTcpAdapter2 when that property is absent. A constructor is
 * chosen by how many parameters it takes. fComInitAdapter must run after construction to set the
 * procedure type, extension mode, window size and port. Any exception during construction is
 * logged rather than rethrown, which leaves the adapter reference null.
 */
package vic.jft.ao.main;

import java.lang.reflect.Constructor;

import vic.jft.ao.FaAOBase;
import vic.jplan.net.ZgkAdapter;
import vic.jplan.net.ZgkTcp;
import vic.jplan.net2.ZgkTcpAdapter2;
import vic.jplan.sys.Sys;
import vic.jplan.util.SystemManager;

/**
 * 全銀電文伝送業務メイン処理TCP/IP通信制御部です。
 * 全銀電文転送業務メイン処理が直接依存するクラスです。
 */
public class FamZgnTcp extends FamZgnBase {

  //- global 変数
  private static String defaultAdapter = "vic.jplan.net2.ZgkTcpAdapter2";

  /**
   * Typed reference to the same object passed to setAdapter, kept so TCP-specific setters can be
   * called; null if construction failed and again after clearAdapter.
   */
  private ZgkTcp zgkAdapter;

  //- コンストラクタ
  /**
    * コンストラクタ
    */
  public FamZgnTcp(FaAOBase ao) {
    super(ao);

    //- TCP/IP通信アダプタを生成。
    try {
      //- コンストラクタの種別を選択
      String cn = getStringAOMProperty("AO","Adapter");
      if( cn == null) {
        cn = defaultAdapter;
      }

      Constructor cs[] = Class.forName(cn).getConstructors();
      // When isSstmUse() is true, a two-argument constructor (name, listen address) is required;
      // otherwise a one-argument constructor (name only).
      int typeLen = isSstmUse() ? 2 : 1;
      Object args[] = new Object[typeLen];
      String aoName = Sys.getAOName().toString();
      // Example: an AO name "a.b.Xyz" gives pos 4 and args[0] "Xyz"; a name with no dot gives pos
      // 0 and the whole name.
      int pos = aoName.lastIndexOf(".")+1;
      args[0] = aoName.substring(pos,aoName.length());
      if( typeLen==2)args[1] = getListenAddress();
      try{
        // The first public constructor with the matching parameter count is used; getConstructors
        // returns them in no fixed order.
        for(int i=0;i<cs.length ; i++) {
          if( cs[i].getParameterTypes().length == typeLen) {
              zgkAdapter = (ZgkTcp)cs[i].newInstance(args);
              break;
          }
        }
        // No constructor of the right arity leaves the field null; that case and a class that is
        // not a ZgkTcp both become the same IllegalArgumentException, which the outer catch logs.
        if( zgkAdapter == null) {
          throw new IllegalArgumentException("Invalid Adapter:"+cn);
        }
      }catch( ClassCastException ccex) {
          throw new IllegalArgumentException("Invalid Adapter:"+cn);
      }

      //- バインデンドするアドレスの設定
      String bind = getStringAOMProperty("AO","BindAddress");
      if( bind != null) zgkAdapter.setBindAddress(bind);

      //- ZG Tcp リトライカウントの設定
      String rtrycntStr = SystemManager.getProperty("vic.JFT.sse.zt_rtrycnt");
      // Retry count and interval apply only to ZgkTcpAdapter2 instances; a non-numeric value is
      // ignored and the adapter keeps its own setting.
      if( rtrycntStr != null && zgkAdapter instanceof ZgkTcpAdapter2) {
          try{
              ((ZgkTcpAdapter2)zgkAdapter).setSSERertyCount(Integer.parseInt(rtrycntStr));
          }catch( Exception e) {}
      }

      //- ZG Tcp リトライ間隔の設定
      String rtryintStr = SystemManager.getProperty("vic.JFT.sse.zt_rtryint");
      if( rtryintStr != null && zgkAdapter instanceof ZgkTcpAdapter2) {
          try{
              ((ZgkTcpAdapter2)zgkAdapter).setSSERertyInterval(Integer.parseInt(rtryintStr));
          }catch( Exception e) {}
      }
      //- 設定
      setAdapter((ZgkAdapter)zgkAdapter);
    } catch (Exception ex) {
      // Every exception from construction ends here under JFTCM200E, so the object still exists
      // but has no adapter.
      ao.writeULog("JFTCM200E",null,ex);
    }
  }

  //- ZGKアダプタの初期設定
  /**
   * このフレーム独自のZGKアダプタの初期設定を実行する。
   */
  public void fComInitAdapter() {
    //- モードを設定
    zgkAdapter.setProcedureType(0);

    //- 拡張モードの設定
    if(supportTM.infoPORT.isZgkExtension()) {
      //- 拡張モードで受信受付を行う。
      zgkAdapter.setExtensionMode(true);
      // Window size is taken from the port's receive count and is set only in extension mode.
      zgkAdapter.setWindowSize(supportTM.infoPORT.getCntRcvCnt());
    }else {
      zgkAdapter.setExtensionMode(false);
    }

    //- ポート番号設定
    zgkAdapter.setPort(5020);
  }

  /**
   * Clears the base-class adapter first, then this class's typed reference, so neither view keeps
   * the old adapter.
   */
  public  void   clearAdapter() {
    Sys.println("-*-* clearAdapter");
    super.clearAdapter();
    zgkAdapter = null;
  }

  /**
   * 手順固定モードの手順を取得
   */
  public boolean isPCProcedure() {
      // True only when the terminal flag is exactly "ZTP"; a null flag gives false.
      return "ZTP".equals(supportFM.infoTERM.getFlShPrt());
  }

  /**
   * ログ出力用の手順を取得
   */
  public String getProcedureName() {
      // Procedure type 0, which fComInitAdapter sets, maps to "ZTH"; any other value maps to
      // "ZTP".
      return (0==zgkAdapter.getProcedureType()) ? "ZTH" : "ZTP";
  }

}
