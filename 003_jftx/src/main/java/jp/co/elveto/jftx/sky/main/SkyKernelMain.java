/*
 * Starts and stops the SKY kernel process. main installs the RMI socket factory, loads properties
 * and logging (optionally also to the console), and opens an RMI registry on the port taken from
 * the kernel RMI URL. It then builds a SkyKernelMain, registers it with AppBase and calls init.
 * The constructor creates the five managers from class names and wires them to each other; init
 * starts them in a fixed order and turns the service flag on. Stop requests arrive through the two
 * destroy methods, which record a normal or force stop and hand the work to a ProcessStopThread.
 * stopProcessInForceMode and stopProcessInNormalMode shut the managers down in order and end with
 * System.exit using the stored exit code.
 */
package jp.co.elveto.jftx.sky.main;

import java.net.URI;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Hashtable;

import jp.co.elveto.jftx.sky.ant.AntEngine;
import jp.co.elveto.jftx.sky.antctrl.AntExecCtrl;
import jp.co.elveto.jftx.sky.base.HexDump;
import jp.co.elveto.jftx.sky.base.Manager;
import jp.co.elveto.jftx.sky.base.PropertyControlByAnt;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.folder.FolderMng;
import jp.co.elveto.jftx.sky.logging.LoggerManager;
import jp.co.elveto.jftx.sky.schedule.ScheduleMng;
import jp.co.elveto.jftx.sky.schedule.ScheduleRunner;
import jp.co.elveto.jftx.sky.schedule.ScheduleRunnerMng;
import jp.co.elveto.jftx.sky.service.ServiceMng;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.PatternLayout;

/**
 * SKYのKernel Process のメインクラスです。<BR>
 */
public class SkyKernelMain
  implements SkyKernelMainControl
{
  /**
   * コンソール出力用の既定レイアウトです。<BR>
   */
  private static String LAYOUT_PATTERN = "%nlog4j: %d{mm:ss.SSS} %-5p %C#%M%n%m";

  /**
   * Kernel プロセス用のRMI Registry です。<BR>
   */
  private static Registry reg = null;

  /**
   * このKernelプロセスが NORMAL mode の停止動作に入っているか否か。<BR>
   * もし、この値が　true の場合、　force に変更する選択以外のnormal-stopはできない。<BR>
   */
  private boolean stepInNormalStop = false;

  /**
   * このKernelプロセスが FORCE mode の停止動作に入っているか否か。<BR>
   * もし、この値が　true の場合、　どんな種類の停止動作もできない。<BR>
   */
  private boolean stepInForceStop = false;


  /**
   * commStop() が稼動開始したか否か。<BR>
   */
  private boolean commStopRunned = false;


  /**
   * init() の処理に入ったか否か。<BR>
   */
  private boolean steppedInInit = false;

  /**
   * プロセス終了時の exit code。<BR>
   */
  private int exitcode = 0;

  /**
   * ログ管理制御です。<BR>
   */
  private Manager loggerMgr;

  /**
   * Ant-エンジンのクラス名です。<BR>
   */
  private String antEngineClassName = "jp.co.elveto.jftx.sky.ant.AntEngineImpl";

  /**
   * Ant-エンジンです。<BR>
   */
  private AntEngine antEngine = null;

  /**
   * サービス管理クラス名です。<BR>
   */
  private String serviceMgrClassName = "jp.co.elveto.jftx.sky.service.ServiceMngImpl";

  /**
   * サービス管理です。<BR>
   */
  private ServiceMng serviceMgr = null;

  /**
   * Folder管理用のクラス名です。<BR>
   */
  private String folderMgrClassName = "jp.co.elveto.jftx.sky.folder.FolderMngImpl";

  /**
   * スケジュール管理です。<BR>
   */
  private ScheduleMng scheduleMgr = null;

  /**
   * スケジュール管理用のクラス名です。<BR>
   */
  private String scheduleMgrClassName = "jp.co.elveto.jftx.sky.schedule.ScheduleMngImpl";

  /**
   * Folder管理です。<BR>
   */
  private FolderMng folderMgr = null;

  /**
   * Ant実行管理クラス名です。<BR>
   */
  private String antExecCtrlClassName = "jp.co.elveto.jftx.sky.antctrl.AntExecCtrlImpl";

  /**
   * スケジュール-ランナーの実クラス名です。<BR>
   */
  private String scheduleRunnerClassName = "jp.co.elveto.jftx.sky.schedule.SkyScheduleRunner";

  /**
   * Ant実行管理です。<BR>
   */
  private AntExecCtrl antCtrl = null;

  /**
   * 各管理クラスをプロパティで指定されたクラス名で生成し、相互に関連付けます。<BR>
   * @param loggerMgr 使用するLog-Manager
   * @throws Exception any errors.
   */
  SkyKernelMain(Manager loggerMgr) throws Exception
  {
    // プロパティを設定します。
    this.loggerMgr = loggerMgr;

    // Each override is taken only when its property is non-null and non-empty. For example, if
    // "AntEngineImpl" is unset or "", the default class name in the field stays.
    String clsName = null;
    clsName = AppBase.getProperty("AntEngineImpl");
    if(clsName != null && !clsName.equals("")){
      this.antEngineClassName = clsName;
    }

    clsName = AppBase.getProperty("ServiceMngImpl");
    if(clsName != null && !clsName.equals("")){
      this.serviceMgrClassName = clsName;
    }

    clsName = AppBase.getProperty("FolderMngImpl");
    if(clsName != null && !clsName.equals("")){
      this.folderMgrClassName = clsName;
    }

    clsName = AppBase.getProperty("AntExecCtrlImpl");
    if(clsName != null && !clsName.equals("")){
      this.antExecCtrlClassName = clsName;
    }

    clsName = AppBase.getProperty("ScheduleMngImpl");
    if(clsName != null && !clsName.equals("")){
      this.scheduleMgrClassName = clsName;
    }

    // Each class is created by reflection, so it needs an accessible no-arg constructor and must
    // implement the cast interface. Any failure here propagates out of the constructor, and main
    // then exits with the init error code.
    antEngine = (AntEngine)Class.forName(antEngineClassName).newInstance();
    serviceMgr = (ServiceMng)Class.forName(serviceMgrClassName).newInstance();
    folderMgr = (FolderMng)Class.forName(folderMgrClassName).newInstance();
    antCtrl = (AntExecCtrl)Class.forName(antExecCtrlClassName).newInstance();
    scheduleMgr = (ScheduleMng)Class.forName(scheduleMgrClassName).newInstance();

    // Wiring must be done before init. The service manager is given all the others, so it is
    // linked last.
    antEngine.setMsgListener(new SkyAntLogger());
    antCtrl.setAntEngine(antEngine);
    folderMgr.setAntExecCtrl(antCtrl);
    folderMgr.setAntEngine(antEngine);
    serviceMgr.setFolderMng(folderMgr);
    serviceMgr.setAntCtrl(antCtrl);
    serviceMgr.setAntEngine(antEngine);
    serviceMgr.setScheduleMng(scheduleMgr);

    // 規定のスケジューラーランナーの設定と登録
    try
    {
      // Unlike the managers, the runner class name has no property override here.
      Class schec = Class.forName(this.scheduleRunnerClassName);
      ScheduleRunner runner = (ScheduleRunner)schec.newInstance();
      @SuppressWarnings("unchecked")
      Hashtable<String, Object> runner_prop = new Hashtable();
      // The runner receives the Ant execution control under the key "sky.ant.exec"; the table is
      // emptied once setup has read it.
      runner_prop.put("sky.ant.exec", this.antCtrl);
      runner.setup(runner_prop);

      // システム系で使用させるScheduleRunnerを設定します。
      ScheduleRunnerMng.setDefaultRunner(runner);
      runner_prop.clear();
      runner_prop = null;
    }
    catch (Exception e)
    {
      // A runner failure only logs a warning. Construction still succeeds, just without a default
      // runner.
      AppBase.warn("we failed to set default-schedule-runner.", e);
    }
  }


  /**
   * 初期化を行います。<BR>
   */
  void init() throws Exception
  {
    // Set before the lock and before any manager starts, so it is already true even if init later
    // throws.
    this.steppedInInit = true;

    synchronized (this) {

      // Managers start in the order engine, folder, Ant control, service, schedule. Holding the
      // lock means a synchronized destroy arriving meanwhile waits until all of them have been
      // initialised.
      antEngine.init();
      folderMgr.init();
      antCtrl.init();
      serviceMgr.init();
      scheduleMgr.init();
    }

    // 他と同期のとれる所
    this.serviceMgr.setServiceFlag(true);

    // メモリー監視スレッドの登録
    new SkyGcThread();

    // The started message is logged only after every manager is up and the service flag is on.
    AppBase.log("SKYMN002I","");
  }

  /**
   * このKernel-Process が停止するコマンドを受け取った時に呼び出すメソッドです。<BR>
   * RMI-Clientが外部から呼び出します。<BR>
   */
  @Override
  public synchronized void destroy(boolean force)
  {
    // Rules: once a force stop has begun, every request is refused; during a normal stop, only a
    // force request is accepted. That force request starts a second stop thread alongside the
    // normal one.
    AppBase.info("SKY kernel process is received stop's command from RMI client by " + (force ? "FORCE mode." : "NORMAL mode."));

    if(this.stepInForceStop){
      AppBase.warn("refuse the process stop command. because SKY kernel process is stepped in FORCE stop mode.");
      return;
    }

    if(this.stepInNormalStop && !force){
      AppBase.warn("refuse the process stop command. because SKY kernel process is stepped in NORMAL stop mode.");
      return;
    }

    // Example: a normal stop is running and destroy(true) arrives, so stepInForceStop becomes true
    // and a force-mode thread is created.
    if(force){
      this.stepInForceStop = true;
      new ProcessStopThread(this, true);
    }
    else{
      this.stepInNormalStop = true;
      new ProcessStopThread(this, false);
    }
  }

  /**
   * このKernel-Process が停止するコマンドを受け取った時に呼び出すメソッドです。<BR>
   * 内部（Kernel-Processからのコール）でこのメソッドを呼び出すのであれば、exit-codeを<BR>
   * 指定できるこのバージョンを使用して下さい。<BR>
   * このメソッドは呼び出し元に戻りません。<BR>
   * @param force trueは強制停止(FORCE-Mode)で、falseは通常停止（NORMAL-Mode）
   * @param exitcode ProcessをExitする際のexit codeです。
   */
  @Override
  public void destroy(boolean force, int exitcode)
  {
    // Same accept rules as destroy(boolean), except that a refused request is ignored silently.
    // The exit code is stored even when the request is refused, so the latest caller's value is
    // the one used by System.exit.
    synchronized (this) {

    AppBase.info("SKY kernel process is received stop's command from  self in " + (force ? "FORCE mode." : "NORMAL mode.") + "exit_code is " + exitcode + ".");
    this.exitcode = exitcode;

    boolean noAction = false;

    if(this.stepInForceStop){
      noAction = true;
    }

    if(this.stepInNormalStop && !force){
      noAction = true;
    }

    if (!noAction) {
      if (force) {
        this.stepInForceStop = true;
        new ProcessStopThread(this, true);
      }
      else {
        this.stepInNormalStop = true;
        new ProcessStopThread(this, false);
      }
    }
    }

   // 呼び出し元には戻らず、スレッドの無制限スリープとして処理を維持する。
   while(true){
     // The caller never returns, because exceptions from sleep are swallowed and the loop repeats
     // hourly. The loop sits outside the synchronized block, so the stop thread can still enter
     // the synchronized commStop and reach System.exit.
     try{
       Thread.sleep(1000 * 60 * 60);
     }catch(Exception otakk){}
   }

  }


  /**
   * <p>Kernel プロセスです。</P><BR><BR>
   * MainThread in Kernel-Process.<BR><BR>
   * このプロセスの開始のみの機能を実装します。<BR><BR>
   * <pre>
   * -console           ログをコンソールにも出力します。
   * </pre><BR>
   * @param args コマンドラインパラメータがわたります。
   */
  public static void main(String[] args)
  {
    // Names the main thread; the stop methods log the current thread name.
    Thread.currentThread().setName("SkyKernel-Thread");

    // MainThread に対しての一意のHexDumpの属性を保証します。
    HexDump.StartCR = true;
    // These static HexDump flags are set once on the main thread before anything else runs.
    HexDump.EndCR = false;

    // 標準ログもファイルだけにするか、コンソールにも出力するか
    boolean toConsole = false;

    // Only "-console" is recognised; any other argument is ignored.
    for(int i = 0 ; i < args.length ; i++){

      if(args[i].equals("-console")){
        toConsole = true;
      }
    }

    // ここで rmi-socket factory を設定する。
    SkyRMISocketFactory.setFactory();

    // プロパティを設定します。
    if(!PropertyControlByAnt.loadPropertyFromAntBuildScript()){
      // Every startup failure here and below exits with EXIT_INIT_ERROR.
      System.err.println("bad property file");
      System.exit(AppBase.EXIT_INIT_ERROR);
    }

    // ログの設定
    LoggerManager loggerMgr = new LoggerManager();

    try{
      // Logging must be up before the console appenders and any AppBase logging below.
      loggerMgr.init();
    }catch(Exception e){
      System.err.println("bad log file.");
      System.exit(AppBase.EXIT_INIT_ERROR);
    }

    // The logger and the tracer each get their own appender and layout. The pattern comes from
    // "console.layout" if set, otherwise from LAYOUT_PATTERN.
    if(toConsole){
      // コンソールへの出力は、ログ設定が正常に終ってから追加する。
      PatternLayout pl = new PatternLayout(AppBase.getProperty("console.layout", LAYOUT_PATTERN));
      ConsoleAppender ca = new ConsoleAppender(pl);
      LoggerManager.getLogger().addAppender(ca);

      PatternLayout pl1 = new PatternLayout(AppBase.getProperty("console.layout", LAYOUT_PATTERN));
      ConsoleAppender ca1 = new ConsoleAppender(pl1);
      LoggerManager.getTracer().addAppender(ca1);
    }

    // RMI-Registry の起動
    try{
      String url_s = SkyUtils.getSkyKernelRMIUrl();
      URI uri = new URI(url_s);
      int port = uri.getPort();
      if(port <= 0){
        port = 1099;
      }

      // Kept in a static field so the registry created in this JVM stays referenced for the life
      // of the process.
      reg = LocateRegistry.createRegistry(port);
      AppBase.info("SKY Kernel process start RMI registry on port " + port + ".");

    }
    catch(Exception e)
    {
      AppBase.log("SKYMN001E","");
      AppBase.fatal("SKY Kernel process init error.", e);

      // ログ関係を閉じます。
      try{ loggerMgr.destroy(false); }catch(Exception e2){}

      // プロセス停止
      System.exit(AppBase.EXIT_INIT_ERROR);
    }

    // The control is registered with AppBase before init, so it is already reachable while the
    // managers initialise.
    try
    {
      // Kernel-Process の初期化を行います。
      SkyKernelMain cm = new SkyKernelMain(loggerMgr);

      // 制御インタフェースとして登録する。
      AppBase.setSkyKernelMainControl(cm);
      cm.init();

    }
    catch(Exception e)
    {
      AppBase.log("SKYMN001E","");
      AppBase.fatal("SKY Kernel process init error.", e);

      // ログ関係を閉じます。
      try{ loggerMgr.destroy(false); }catch(Exception e2){}

      // プロセス停止
      System.exit(AppBase.EXIT_INIT_ERROR);
    }
  }




  /**
   * サービス停止指示を出します。
   * @return force modeに切り替えるならtrueを返す。<BR>
   *         trueを返す場合は、このCommmStopのメソッドを呼び出した方は<BR>
   *         次の実行として、wait-for-all-thread-endを skip してください。<BR>
   */
  private synchronized boolean commStop()
  {
    // Only the first call turns the service flag off; later calls return at once. chgToForce stays
    // false on both paths, so callers continue with their own stop sequence.
    boolean chgToForce = false;

    if(this.commStopRunned){

      return chgToForce;
    }

    commStopRunned = true;

    // service-mng にサービス停止指示
    AppBase.info("set service manager service off.");
    this.serviceMgr.setServiceFlag(false);

    return chgToForce;
  }


  /**
   * <p>このKernel-Process の強制停止を開始します。<BR><BR></p>
   *
   * 内部的な流れ<BR><BR>
   *
   * Folder Manager                        ->  停止中・停止完了(間もなく完了)<BR>
   * Schedule Manager                      ->  停止中・停止完了(間もなく完了)<BR>
   * Ant Exec Manager                      ->  停止中・停止完了(間もなく完了)<BR>
   * Ant Engine                            ->  停止中・停止完了(間もなく完了)<BR>
   * Service-Manager                       ->  停止中・停止完了(間もなく完了)<BR>
   * System.Exit　実行<BR>
   */
  void stopProcessInForceMode()
  {
    // Each destroy runs in its own try block so that a failing manager does not skip the rest. The
    // order is folder, schedule, Ant control, engine, service, then exit.
    commStop();

    // Folder Manager。強制停止の指示
    try{
      this.folderMgr.destroy(true);
    }catch(Exception otakk){
      AppBase.warn("Folder-Manager is error in forced-stop.", otakk);
    }

    // スケジュール Manager。強制停止の指示
    try{
      this.scheduleMgr.destroy(true);
    }catch(Exception otakk){
      AppBase.warn("Schedule-Manager is error in forced-stop.", otakk);
    }

    // Ant Exec Manager。強制停止の指示
    try{
      this.antCtrl.destroy(true);
    }catch(Exception otakk){
      AppBase.warn("AntExec-Manager is error in forced-stop.", otakk);
    }

    // Ant Engine。強制停止の指示
    try{
      this.antEngine.destroy(true);
    }catch(Exception otakk){
      AppBase.warn("Ant-Engine is error in forced-stop.", otakk);
    }

    // Service
    try{
      this.serviceMgr.destroy(true);
    }catch(Exception otakk){
      AppBase.warn("Service-Manager is error in forced-stop.", otakk);
    }

    // real stopper.
    AppBase.info("Thread:" + Thread.currentThread().getName() + "run System.exit(" + exitcode +").");
    // exitcode is 0 unless destroy(force, exitcode) stored another value.
    System.exit(this.exitcode);
  }


  /**
   * <p>このKernel-Process の通常停止を開始します。<BR><BR></p>
   *
   * 内部的な流れ<BR><BR>
   *
   * Folder Manager                        ->  停止中・停止完了(間もなく完了)<BR>
   * Schedule Manager                      ->  停止中・停止完了(間もなく完了)<BR>
   * ant-script-monitor                    ->  ant-exec-ctrlで実行しているScriptがなくなるまで待つ<BR>
   * Ant Exec Manager                      ->  停止中・停止完了(間もなく完了)<BR>
   * Ant Engine                            ->  停止中・停止完了(間もなく完了)<BR>
   * Service-Manager                       ->  停止中・停止完了(間もなく完了)<BR>
   * System.Exit　実行<BR>
   *
   *
   * <p>ant-script-monitor は、１秒に一回ANT-Scriptの数をチェックします。<br></p>
   */
  void stopProcessInNormalMode()
  {
    // commStop runs first so the service flag is off before any manager is destroyed.
    if(commStop()){

      // force-stopへ移行する。
      try {

        // 強制的なforced stop-mode に切り替えた印
        ((ProcessStopThread)Thread.currentThread()).changeToForceMode();

      }
      catch (Exception otakk) {
      }


      // forced-mode で, stop し直す。
      stopProcessInForceMode();

      // unreachable point.
      return;
    }

    // Folder Manager。通常停止指示
    try{
      // Folder and schedule managers stop first, so no new work is started while running scripts
      // are drained below.
      this.folderMgr.destroy(false);
    }catch(Exception otakk){
      AppBase.warn("Folder-Manager is error in normal-stop.", otakk);
    }

    // スケジュール Manager。通常停止指示
    try{
      this.scheduleMgr.destroy(false);
    }catch(Exception otakk){
      AppBase.warn("Schedule-Manager is error in normal-stop.", otakk);
    }

    // antCtrl.getAntScriptCountが０のところまで粘る
    boolean allScriptEnd = false;

    AppBase.info("Thread:" + Thread.currentThread().getName() + "start ant script monitor.");

    // Polls once a second until the Ant control reports zero running scripts, with no timeout. For
    // example, with 3 scripts running it keeps sleeping until the count reaches 0. A force stop
    // requested meanwhile can still end the process from its own thread.
    while(!allScriptEnd){

      if(this.antCtrl.getAntScriptCount() == 0){
        allScriptEnd = true;
      }

      if(!allScriptEnd){
        try{Thread.sleep(1000);}catch(Exception otakk){}
      }
    }

    // Ant Exec Manager。通常停止指示
    try{
      this.antCtrl.destroy(false);
    }catch(Exception otakk){
      AppBase.warn("AntExec-Manager is error in normal-stop.", otakk);
    }

    // Ant Engine。通常停止指示
    try{
      this.antEngine.destroy(false);
    }catch(Exception otakk){
      AppBase.warn("Ant-Engine is error in normal-stop.", otakk);
    }

    // Service
    try{
      this.serviceMgr.destroy(false);
    }catch(Exception otakk){
      AppBase.warn("Service-Manager is error in normal-stop.", otakk);
    }

    // If a force stop began while this thread was draining scripts, that thread performs the exit,
    // so this one must not.
    if(this.stepInForceStop){
      // 強制停止指示が出ている場合、System.Exit()は
      // 強制停止モードで動いているスレッドで行われるので、
      // ここでは実行しない。
    }
    else{
      // real stopper.
      AppBase.info("Thread:" + Thread.currentThread().getName() + "run System.exit(" + exitcode + ").");
      System.exit(this.exitcode);
    }
  }

  /**
   * システムのフォルダ管理を返します。
   */
  @Override
  public FolderMng getFolderManager()
  {
    return this.folderMgr;
  }

  /**
   * AntEngine を返します。
   */
  @Override
  public AntEngine getAntEngine()
  {
    return this.antEngine;
  }

}
