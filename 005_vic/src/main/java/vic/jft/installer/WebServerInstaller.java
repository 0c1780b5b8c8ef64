/*
 * Builds and drives a five-step installer that runs either in a Swing window or on the console,
 * with every step sharing one InstallProperties object and one JftPropertiesFile. The constructor
 * loads the system properties file, creating it if absent, then loads env.properties into the
 * shared properties, opens the install log and creates the steps. Navigation walks an int array of
 * step indices, and the zone edit mode chosen in step 1 picks which array is active, so some steps
 * are skipped. install() then calls each step's exec in order, moves a progress bar in window mode
 * and saves the properties file.
 */
package vic.jft.installer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

import vic.jft.installer.step.ConfirmStep;
import vic.jft.installer.step.EnvPropertiesFile;
import vic.jft.installer.step.SelectZoneStep;
import vic.jft.installer.step.ServletZoneWebStep;
import vic.jft.installer.step.SetWebServerStep;
import vic.jft.installer.step.WebServerConfirmStep;
import vic.jft.installer.step.ZoneEditModeStep;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.StepInstallConsole;
import vic.jplan.installer.StepInstallFrame;
import vic.jplan.installer.StepInstallerBase;
import vic.jplan.installer.step.Step;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.OptPane;
import vic.jplan.util.LogFileOut;
import vic.jplan.util.command.CommandBase;

public class WebServerInstaller extends StepInstallerBase {
 private int mode=0;
 private  String logfile=null;
 /**
  * Step indices in the order next() and previous() visit them; it starts as {0,1} and is replaced
  * by initialize() or next() with one of the arrays below, all of which end at step 4.
  */
 private int[] stepList={0,1};
 /**
  * Used when env.properties has no zone id map: step 0 leads straight to 3 and then 4, skipping
  * zone edit mode and zone selection.
  */
 private int[] newInsertList={0,3,4};
 private int[] insertList={0,1,3,4};
 private int[] updateList={0,1,2,3,4};
 private int[] deleteList={0,1,2,4};
 private int[] onlyCommonList={0,1,4};
 private boolean isFirst=false;
 /**
  * Set only by main() in Swing mode; a null value is how the other methods tell that they run on
  * the console.
  */
 private static JFrame frame;
 private JProgressBar progress=null;
 private JftPropertiesFile jpf=null;
 private InstallProperties ipro=null;
 private EnvPropertiesFile envfile=null;
 private static LogFileOut log=null;

 /**
  * インストーラのコンストラクタ
  * Create Steps.
  */
 public  WebServerInstaller() throws Exception{
   super();

   //インストール情報オブジェクト作成
   ipro=new InstallProperties();

   //システム定義プロパティフィイルの読み込み対策
   try{	  
      // Must run before anything else here, because jpf is read just below to build the
      // env.properties and log paths.
      setPropertyFile();	  
   }catch(Exception e){
      System.out.println(
      FrRes.getValue("installer.LocalStrings","ERR_PROPERTY"));
      throw e;
   }
   String envdir=null;
   String FS=jpf.getFS();
   // The resource directory is lib/resource on Windows and docroot/classes/resource elsewhere.
   if(ipro.isWindows()){
	  envdir = jpf.getProperty("vic.aom.dir.lib");
   }else {
      envdir=jpf.getProperty("vic.aom.dir.docroot")+FS+"classes";
   }
   envdir=envdir+FS+"resource";
   //環境定義ファイルの読み込み
   try{
      envfile=new EnvPropertiesFile(envdir,"env.properties");
      // Stored under "EnvFile" so that the steps, which all receive ipro, can reach the same
      // parsed file.
      ipro.put("EnvFile",envfile);
   }catch(IOException ie){
      System.out.println("env.properties "+
      FrRes.getValue("installer.LocalStrings","ERR_ENV_PROPERTY"));	  
      throw ie;
   }	  
   //ログ出力の準備
   logfile=jpf.get("vic.aom.dir.inst")+FS+"tmp"+FS+"install.log";	  
   // The same log path is appended to the error message that install() shows when a step fails.
   LogFileOut.setFile(logfile,LogFileOut.FULL,false);
   LogFileOut.println("-----------------------------------",this); 
   LogFileOut.println(FrRes.getValue("installer.LocalStrings","LOG_INSTALL_START"),this);	  
   //ステップの生成
   createSteps();	  
   LogFileOut.println("point createSteps ok",this);
   LogFileOut.println("env.properties dir = "+envdir,this);
  }

  /**
   * 必要なステップを生成する.
   * 
   * @exception Exception
   */
  private void createSteps() throws Exception{
    // The array index of each step is the number used in the step lists, so the order here must
    // match them.
    steps = new Step[5];
    steps[0]=new SetWebServerStep(ipro,jpf);
    steps[1]=new ZoneEditModeStep(ipro,jpf);
    steps[2]=new SelectZoneStep(ipro,jpf);
    steps[3]=new ServletZoneWebStep(ipro,jpf);
    steps[4]=new WebServerConfirmStep(ipro,jpf);
  }


  /**
   * 最初のステップに情報をセットし、ゾーンが未登録の場合は
   * 新規登録用のステップリストを使用する。
   */
  @Override  
  public void initialize(){
    super.initialize();
	try{
      LogFileOut.println("steps[0].setInformation",this);	  
      //SetWebServerStepにパラメータをセット
      steps[0].setInformation(null);
	  // A null zone id map means no zone is registered yet, so the shortened new-insert path
	  // replaces the initial list.
	  if(envfile.getZoneIdMap() == null){ 
        //新規登録の場合、ZoneEditModeStepと SelectZoneStepをスキップ
        LogFileOut.println(FrRes.getValue("installer.LocalStrings","LOG_NEW_INSERT"),this); 
		stepList=newInsertList;
	  }
	}catch(StepException e){
      // A StepException with a null message is swallowed silently; otherwise frame decides between
      // a dialog and the blocking console prompt.
      if(e.getMessage() != null){
         printException(e);
         if(frame != null){
            showWarningDialog(e.getMessage());
	     }else{
            printError(e.getMessage(),e.getStep());
		 }		 
	  }	 
    }catch(Exception e){
      LogFileOut.println("Error",this,e);
    }
  }

  /**
   * ロケールに従って装飾された現在のステップの説明を返す.
   * 
   * @return String
   */
  @Override
  public String getExplanation(){
    // Shows the step index, not the position in the list; on the new-insert path the second screen
    // reads as step 3.
    return FrRes.getValue("installer.LocalStrings","STEP")+" "+nowStepNo+"  : "+
           steps[nowStepNo].getExplanation();
  }

  /**
   * 次のステップに進む.
   * 
   * @exception Exception
   */
  @Override  
  public void next() throws Exception{
    String zoneId=null;
    Step nowStep=steps[nowStepNo];  
	try{ 
      if(nowStep instanceof SetWebServerStep){
		 //現在WebServerStepより情報取得
         if(stepList != newInsertList){
           stepList=insertList;
         }else{
           // ZoneEditModeStep is skipped, so its mode (insert after initialize) is read here.
           steps[1].getInformation();
         }
		 nowStep.getInformation();
      }else if(nowStep instanceof ZoneEditModeStep){
		 //現在ZoneEditModeStepより情報取得
		 mode=Integer.parseInt((String)nowStep.getInformation());
		 LogFileOut.println("mode="+mode,this);
		 // The four checks run in sequence and each overwrites stepList, so if several flags are
		 // true the last one wins: common over delete, delete over update, update over insert.
		 if(ipro.isNew()){
           //新規登録
           LogFileOut.println(FrRes.getValue("installer.LocalStrings","LOG_INSERT")+" ",this);		 
           stepList=insertList;//逆戻り用のステップリスト作成
		 }
		 if(ipro.isUpdate()){
		   //更新
           LogFileOut.println(FrRes.getValue("installer.LocalStrings","LOG_UPDATE")+" ",this);		 
		   stepList=updateList;//逆戻り用のステップリスト作成
		 }
		 if(ipro.isDelete()){
		   //削除
           LogFileOut.println(FrRes.getValue("installer.LocalStrings","LOG_DELETE")+" ",this);		 
		   stepList=deleteList;//逆戻り用のステップリスト作成
		 }
		 if(ipro.isCommon()){
           //共通項目の処理のみ
           LogFileOut.println(FrRes.getValue("installer.LocalStrings","LOG_COMMON_PROCESS")+" ",this);
		   stepList=onlyCommonList;//逆戻り用のステップリスト作成
        }	 
      }else if(nowStep instanceof SelectZoneStep){
		 //現在SelectZoneStepより情報取得
		 zoneId=(String)nowStep.getInformation();	
		 LogFileOut.println("zoneId="+zoneId,this);		 
      }else if(nowStep instanceof ServletZoneWebStep){
         //現在のサーブレットゾーンステップより情報取得
	     nowStep.getInformation();
	  }	 
  	  //次のステップを決定
	  setNextStepNo();
	  LogFileOut.println("next step NO= "+nowStepNo, this);
	  //次のステップに進む
      nowStep=steps[nowStepNo];  
	  if(nowStep instanceof SetWebServerStep){
		 //WebServerStepへパラメータをセット
         nowStep.setInformation(null);
      }else if(nowStep instanceof ZoneEditModeStep){
		 //ZoneEditModeStepへパラメータをセット
         nowStep.setInformation(null);
      }else if(nowStep instanceof SelectZoneStep){
		 //SelectZoneStepへパラメータをセット
         nowStep.setInformation(null);
      }else if(nowStep instanceof ServletZoneWebStep){
	     //サーブレットゾーンステップにパラメータセット
         nowStep.setInformation(zoneId);
      }else if(nowStep instanceof ConfirmStep){
         // The delete path {0,1,2,4} never shows step 3, so that step is fed the selected zone
         // here, just after leaving step 2 where zoneId was set.
         if(ipro.isDelete()){
           //削除の場合
           LogFileOut.println("zoneId="+zoneId,this); 
           steps[3].setInformation(zoneId);	//削除するゾーンをセット	 	 
		   steps[3].getInformation();	//削除するゾーンを取得
         }
		 //ConfirmStepへパラメータをセット
         nowStep.setInformation(null);
	  }	 
     }catch(StepException e){
       if(e.getMessage() != null){
          printException(e);
          if(frame != null){
             showWarningDialog(e.getMessage());
		  }else{
             printError(e.getMessage(),e.getStep());
		  }		 
	   }
	   LogFileOut.println("nowStepNo="+nowStepNo,this);
	   LogFileOut.println("isFirst()?"+isFirst(),this);
       // Rethrown after reporting so the caller can see the failure.
       throw e;
     }catch(Exception e){
       LogFileOut.println("Error",this,e);
	   throw e;	
     }	
  }
	 
  /**
   * 前のステップに戻る.
   */
  @Override  
  public void previous(){
      Step nowStep=steps[nowStepNo];
      setPreviousStepNo();   
  }

  private void setNextStepNo(){
     // Moves to the next entry after the current index; the ++i skips the entry just assigned, so
     // the loop cannot advance twice. For example, with {0,1,3,4} and step 1, i=1 matches and
     // nowStepNo becomes 3, then i=3 holds 4, which does not match. The current step must have a
     // later entry in the list.
     for(int i=0;i<stepList.length;i++) {
       if(nowStepNo == stepList[i]){ 
         nowStepNo=stepList[++i]; 	    
       }	 
     }
  }

  private void setPreviousStepNo(){
     // --i assigns the earlier entry, and because every list ascends, the remaining entries are
     // larger and cannot match again. For example, with {0,1,3,4} and step 3, nowStepNo becomes 1.
     // The current step must have an earlier entry.
     for(int i=0;i<stepList.length;i++) {
       if(nowStepNo == stepList[i]){ 
         nowStepNo=stepList[--i];
       }	 
     }
  }
  /**
   * 現在のステップが、一連のステップの最後のステップであるかどうかを返す.
   * 
   * @return boolean 現在のステップが、一連のステップの最後のステップの場合、true
   */
  @Override  
  public boolean isLast(){
	int lastStepNo=steps.length-1;
    // The last step is the final entry of the active list; under the initial {0,1}, step 1 would
    // count as last.
    lastStepNo=stepList[stepList.length-1];
	return (nowStepNo==lastStepNo);
  }

  @Override  
  public boolean isContinue(){
	return false;
  }

  /**
   * インストールを実行する.
   * 
   * @return int
   */
  @Override
  public int install(){
    int rtn=0;
	int count=0;
    try{
      // The progress bar belongs to the confirm step and is touched only in window mode.
      if(frame != null){
        //プログレスバー準備
        progress=((WebServerConfirmStep)steps[4]).getProgressBar();
        progress.setMaximum(1000);
        progress.setMinimum(0);
        progress.setValue(0);
        LogFileOut.println("progress.Value = "+progress.getValue(),this);
      }
      if(ipro.isCommon()){
        //共通処理のみの場合 	   
        LogFileOut.println(FrRes.getValue("installer.LocalStrings","LOG_IS_COMON"),this);	   
        // Each of the three common steps adds 1000/3 = 333, so the bar ends at 999 before it is
        // filled below.
        for(int i=0;i<onlyCommonList.length;i++){
           rtn=steps[onlyCommonList[i]].exec();
 	       // The first step whose exec returns nonzero stops the run, and its code is returned.
 	       if(rtn != 0){
	         break;
	       }
           if(frame != null){
             count += 1000/onlyCommonList.length;			 
 	         if(count > 1000) count=1000;
             LogFileOut.println("progress setValue:"+count,this);			 
             progress.setValue(count);			
	       }
        }
     }else{		
       // All five steps run in index order, each adding 1000/5 = 200, which reaches exactly 1000.
       for(int i=0;i<steps.length;i++){
           rtn=steps[i].exec();
 	       if(rtn != 0){
	         break;
	       }
           count += 1000/steps.length;
	       if(count > 1000)count=1000;
           if(frame != null){
             LogFileOut.println("progress setValue:"+count,this);			 
			 progress.setValue(count);
		   }
	   }  	 
     }
     // Reached whenever no exception was thrown, including when a step returned a nonzero code.
     jpf.save();
	 if(frame != null){
       progress.setValue(progress.getMaximum());
       progress.setValue(0);	 
     }
     count=0;
   }catch(Exception e){
      if(e instanceof StepException){
           StepException ex=(StepException)e;
		   if(ex.getMessage() != null){
              // Points the user at the install log for details.
              String str="\n"+FrRes.getValue("installer.LocalStrings","ERR_INSTALL_ERR")+
			             "\n"+logfile;
              printException(ex);
              if(frame != null){
                 showWarningDialog(ex.getMessage()+str);
			  }else{
                 printError(ex.getMessage()+str,ex.getStep());
		   }		 		   
		 }
       }else{
           LogFileOut.println("ERROR:"+FrRes.getValue("installer.LocalStrings","OTHER_ERROR"),this,e);
       }
       count=0;
	   // Any exception turns into a return code of -1.
	   rtn=-1;
   }
   return rtn;
  }

  /**
   * Installerのメイン メソッド
   * "-c" 指定時はコンソール、それ以外はSWINGで実行する。
   * 
   * @param args
   */
   public static void main(String[] args) {
    try{
       WebServerInstaller installer=null;
       // Only "-c" as the first argument selects console mode; no arguments or any other argument
       // opens the Swing window.
       if(args.length != 0 && args[0].equals("-c")){
          //コンソールで実行
          installer =new WebServerInstaller();
          new StepInstallConsole(
          FrRes.getValue("installer.LocalStrings","LOG_WEB_INSTALL"),installer);
	   }else{
          //SWINGで実行	
          setPlaf();
          installer =new WebServerInstaller();
          // Assigning the static frame here switches the error reporting in the other methods to
          // dialogs.
          frame=new StepInstallFrame(
	      FrRes.getValue("installer.LocalStrings","LOG_WEB_INSTALL"),installer,550,400);
       }	
    }catch(Exception e){
       e.printStackTrace();
       System.out.println(e.getMessage());		
       System.exit(1);		
    }
  }
	
  /**
   * 注意メッセージをコンソールに出力する。
   */
  public void printCaution(){
    StringBuffer str=new StringBuffer(
    "[ CAUTION!! ] "+FrRes.getValue("installer.LocalStrings","STR_INSTALL_CAUTION"));
    System.out.println(str.toString());
  }

  /**
   * コンソールにエラーを表示し、"P" が入力されるまで繰り返す。
   * 
   * @param str
   * @param step
   */
  private void printError(String str,Step step){
  while(true){  
    System.out.println("------------------------<< "+
    FrRes.getValue("installer.LocalStrings","OUT_ERR")+
    " >>------------------------");	  
    System.out.println(str);
	System.out.println("                        "+
    FrRes.getValue("installer.LocalStrings","OUT_ERR_PREV"));
	System.out.println("------------------------------------------------------------");
    // The failing step must be a CommandBase to read the user's reply, given ">" as the prompt.
    String cmd=((CommandBase)step).getCmd(">");  
	// Upper-cased so that either "p" or "P" ends the loop.
	cmd=cmd.toUpperCase();
    if("P".equals(cmd)){
		break;
	}  
    printCaution();
  }
 }
  
  /**
   * エラーダイアログを表示する。
   * 
   * @param str
   * @return int
   */
  private int showWarningDialog(String str){
    MultiLineLabel multi = new MultiLineLabel(str);
    return OptPane.showObject(frame,multi,
	FrRes.getValue("installer.LocalStrings","OUT_ERR"),-1,2);
  }

  /**
   * システム定義プロパティファイルを読み込む。
   * ファイルが存在しない場合は初期化し、jftドメインのキーを削除して保存する。
   * 
   * @exception Exception
   */
  private void setPropertyFile() throws Exception{
    jpf=new JftPropertiesFile();
    // Runs only when the file is missing; a fresh file is initialized and its jft-domain keys are
    // dropped.
    if(!jpf.exists()){
       LogFileOut.println(FrRes.getValue("installer.LocalStrings","LOG_INIT_PROPERTY"),this);
       jpf.initialize();
	   ArrayList list=new ArrayList();
       for(Iterator itr=jpf.keySet().iterator();itr.hasNext();){
         String key=(String)itr.next();	
         String domain=null;
		 // The domain is the second dot-separated token, so "vic.jft.x" yields "jft" and is
		 // removed, while "vic.aom.next.domain" yields "aom" and is kept.
		 StringTokenizer st = new StringTokenizer(key,".");;
         int counter=0;
         while (st.hasMoreTokens()){
           counter++;
           String subVal=st.nextToken(); 		
           if(counter == 2){
             domain=subVal;
             break;
		   }
		 }
         if(domain.equals("jft")){
           LogFileOut.println("key="+key,this);
		   list.add(key);
         }
       }		   
       // Keys are collected first and removed afterwards so the key set is not changed while it is
       // being iterated.
       for(int i=0;i < list.size();i++){
           jpf.remove((String)list.get(i));			   
       }
       jpf.setProperty("vic.aom.next.domain","1");	   
       jpf.save();
       // Marks that the property file was created during this run.
       isFirst=true;		  
    }
  }  	  
}
