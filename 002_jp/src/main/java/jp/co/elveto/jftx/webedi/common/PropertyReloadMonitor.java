/*
 * Runs a background thread that, every interval, asks the shared ServiceManager for its property
 * files. It reloads each file whose modification time differs from the time ServiceManager holds.
 * The thread starts inside the constructor, so setServiceManager and any interval change should
 * come first; both are static and shared by all monitors.
 */
package jp.co.elveto.jftx.webedi.common;

import java.io.File;

/**
 * PropertyReloadMonitor<br>
 * プロパティファイルの変更を監視する
 *
 */
public class PropertyReloadMonitor extends Thread 
{
    private static long intervalTime = 60000;

    private static ServiceManager manager;

    /**
     * プロパティファイル変更監視スレッド起動
     */    
    public PropertyReloadMonitor() {
      super();
      start();
    }

    /**
     * ServiceManagerリファレンス
     * @param sManager ServiceManagerのリファレンス
     */
    public static void setServiceManager(ServiceManager sManager) {
      manager = sManager;
    }

    /**
     * プロパティファイルの監視間隔を設定する
     * @param 間隔ミリ秒
     */
    public static void setIntervalTime(long time) {
        intervalTime = time;
    }
    
    /**
     * プロパティファイルの監視間隔を1分とする
     */
    public static void setDefaultIntervalTime() {
        intervalTime = 60*1000;
    }


    private boolean isSTOP = false;
    
    /**
     * プロパティファイル監視スレッドを終了する
     */
    public void STOP() {
        isSTOP = true;
        // The interrupt cuts a pending sleep short; the catch below absorbs it, and the loop then
        // sees isSTOP and exits.
        this.interrupt();
    }

    /**
     * プロパティファイルの変更を監視する。
     * プロパティファイルが変更されていた場合はプロパティを再読み込みする。
     */
    public void run() {
        String msg = "start watch property thread.(file check time ="+intervalTime+"ms)";
        LoggerManager.getTracer().info(
            LoggerManager.createMessage(
                null, "PropertyReloadMonitor", msg));

        while (!isSTOP) {
            try {
                // Sleeping first means the first check comes one full interval after start.
                // intervalTime is read again on each cycle, so a change applies from the next
                // sleep.
                sleep(intervalTime);
                // If manager is still null, this throws NullPointerException, which is swallowed,
                // and the loop tries again after the next sleep.
                File[] files = manager.getFiles();
                for(int j=0; j<files.length; j++){
                    if(files[j]!=null){
                        long lm0 = manager.getLastModifiedTime(files[j]);
                        long lm1 = files[j].lastModified();
                        // Any difference in time, older or newer, triggers a reload.
                        if (lm0!=lm1){
                            manager.reload(files[j]);
                            msg = "load property file.";
                            LoggerManager.getTracer().info(
                                LoggerManager.createMessage(
                                    null, "PropertyReloadMonitor", msg));
                        }
                    }//プロパティファイルチェック
                }//プロパティループ
            } catch(Exception ex) {
                //エラーは無視する(次回リトライ)
            }
        }
        msg = "End watch .";
        LoggerManager.getTracer().info(
            LoggerManager.createMessage(
                null, "PropertyReloadMonitor", msg));
    }
}
