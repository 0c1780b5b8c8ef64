/*
 * Sets up external file watching through FamEFileKansi and routes its messages. At init the
 * T1Timer value is read, defaulting to 30 when absent, and given to the helper. It is also
 * registered as an AOM property, so runtime edits come back through faobPropertiesChanged. The
 * watched directory comes from FileDir or a data-directory default, and watching starts once it is
 * known. Conversion start confirmations and MDN registration requests go to the helper; anything
 * else is logged.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamEFileKansi;
import vic.jft.message.FmFileConvStartCnf;
import vic.jft.message.FmMDNRegReq;
import vic.jft.util.FuPathName;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.SystemManager;

/**
 * 外部ファイル監視処理ＡＯクラス。
 * 
 * 初期処理でＴ１タイマーの初期値と監視ディレクトリを設定し、
 * 受信メッセージの処理はアービュークラスに移す。
 */
public class FaEFileKansi extends FaAOBase{


    /** 外部ファイル監視処理のアービュークラス */
    private FamEFileKansi eFileKansiM = null;

    /** T1タイマープロパティ名 */
    private static final String PN_T1_TIMER = "T1Timer";


    /** 監視ディレクトリプロパティ名 */
    private static final String PN_FILE_DIR = "FileDir";

    /** T1タイマー初期値 */
    private static final int DEFAULT_T1_TIMER = 30;

    /** デフォルト監視ディレクトリ名 */
    private static final String DEFAULT_FILE_DIR =  "external";




    /**
     * フック処理用 AO 初期化メソッド<br>
     * <p>
     * アービュークラスを生成し、T1タイマープロパティを登録して、
     * 監視ディレクトリのファイル監視を開始します。
     *
     */
    @Override
    public void faobInit() {
    	this.eFileKansiM = new FamEFileKansi(this);
    	Integer t1tp = this.getNumberAOMProperty("AO", FaEFileKansi.PN_T1_TIMER);
        // An absent T1Timer property falls back to DEFAULT_T1_TIMER, which is 30.
        int t1Timer = t1tp==null ? FaEFileKansi.DEFAULT_T1_TIMER : t1tp.intValue();

        this.eFileKansiM.setT1Timer( t1Timer );

        AOMProperty pT1Timer = new AOMProperty(FaEFileKansi.PN_T1_TIMER, AOMProperty.Number);
        pT1Timer.setProperty(t1Timer);
        this.addProperty(pT1Timer);

        String fileDir = this.getStringAOMProperty("AO", FaEFileKansi.PN_FILE_DIR);
        // An empty or missing FileDir is built from system properties. With DomainName unset the
        // domain is jft, so the path is the value of vic.jft.dir.data, then the platform file
        // separator, then external.
        if(fileDir==null||"".equals(fileDir)){
        	String domain = SystemManager.getProperty( "DomainName" );
            if( domain == null )
            {
                domain = "jft";
            }
            fileDir = SystemManager.getProperty("vic." + domain +".dir.data") +
                SystemManager.getProperty("file.separator") + FaEFileKansi.DEFAULT_FILE_DIR;
        }
        // The path is decoded by FuPathName before watching starts. Watching is set up only here,
        // so a later FileDir change has no effect.
        this.eFileKansiM.startWatching(FuPathName.decode(fileDir));
    }
    
    /**
     * 何もしない。
     */
    public void faobStart() {
    	{return;}
    }

    /**
     * フック処理用 AO メッセージ受信時実行メソッド<br>
     *
     * @param aoMsg AO メッセージ
     */
    @Override
    public void faobRecv(AOMessage aoMsg) {
        Object obj = aoMsg.getBody();
        //外部ファイル変換開始確認の場合
        if (obj instanceof FmFileConvStartCnf) {
            this.eFileKansiM.executeFileConv((FmFileConvStartCnf) obj);
        }
        //MDN登録要求の場合
        else if(obj instanceof FmMDNRegReq) {
        	this.eFileKansiM.executeMdnRegist((FmMDNRegReq)obj);
        }
        else {
            this.writeULog( "JFTXX001W", obj );
        }
    }

    /**
     * フック処理用 AO ＳＴＯＰ要求時実行メソッド<br>
     * <p>
     * 無条件に、FAOを自己消滅させます。
     *
     */
    @Override
    public void faobStop() {
      this.destroyAO(null);
    }

    /**
     * フック処理用 AO ﾌｧｼﾘﾃｨ破棄メソッド<br>
     * <p>
     * 外部ファイル監視アービュークラスのﾌｧｼﾘﾃｨを破棄します。<br>
     */
    @Override
    public void faobDestroy() {
        this.eFileKansiM.finalizeAO();
        this.eFileKansiM = null;
    }

    /**
     * フック処理用 AO プロパティ変更時実行メソッド<br>
     * <p>
     * プロパティの変更された項目を抽出<br>
     * T1タイマープロパティのタイマー値を変更<br>
     * @param aoPpty 変更後 AOM プロパティ
     */
    @Override
    public void faobPropertiesChanged( AOMProperty[] aoPpty ){
      String propName = "";
      int count = aoPpty.length;
      // Only T1Timer is applied at runtime, and its new value goes straight to the helper.
      for(int i=0;i<count;i++){
        propName = aoPpty[i].getPropertyName();
        if(FaEFileKansi.PN_T1_TIMER.equals(propName)){
          this.eFileKansiM.setT1Timer( aoPpty[i].getIntValue() );
        }
      }
    }
}
