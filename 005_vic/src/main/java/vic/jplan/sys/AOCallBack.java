/*
 * Runs queued CallRequests one at a time on its own non-daemon thread, which is placed in the
 * given AORuntime group at that group's maximum priority and started by the constructor. Requests
 * enter through addCallRequest or addCallRequestFirst, and run takes them from the AOMQueue and
 * invokes each through callMethod. A syncCallRequest gets its result back, while the results of
 * other requests are dropped. shutdown, called from another thread, shuts the queue down, and
 * cleanup answers each pending syncCallRequest with null, drops the queue and sets stopped, which
 * ends the loop.
 */
package vic.jplan.sys;

import java.lang.reflect.InvocationTargetException;

final class AOCallBack extends Thread
{
    /**
     * Read once per loop pass into a local in run, so a concurrent cleanup that sets it to null
     * ends the loop at the next pass.
     */
    private volatile AOMQueue CallBackQueue;
    /**
     * Counts loop passes, including a final pass that breaks, and toString reports it as rc.
     */
    private int runCount = 0;
    /**
     * Set by cleanup and checked after a request is taken, so a request taken after cleanup is not
     * invoked.
     */
    private boolean stopped = false;

    /**
     * コンストラクタ
     * ＣａｌｌＢａｃｋキュー
     */
    protected AOCallBack(AORuntime grp)
    {
        super(grp,AOM.AO_MAIN_THREAD_NAME);
        setPriority(grp.getMaxPriority());
        CallBackQueue = new AOMQueue();
        setDaemon(false);
        // The thread starts here, after the queue is assigned, so run always sees a queue unless
        // cleanup has already run.
        start();
    }

    /**
     * 非同期メッセージ要求を登録
     * @return int 常に 0
     */
    protected int addCallRequest(CallRequest req)
    {
      CallBackQueue.putMessage(req);
      return 0;
    }

    /**
     * 非同期メッセージ要求を削除
     */
    protected void removeCallRequest(CallRequest req)
    {
        CallBackQueue.removeMessage(req);
    }

    /**
     * 非同期メッセージ要求を前から登録
     * syncCallRequest の削除されたメッセージを作りなおす場合のため。
     * @return int 常に 0
     */
    protected int addCallRequestFirst(CallRequest req)
    {
        // The request goes to the head of the queue, so it runs before any request already
        // waiting.
        CallBackQueue.putMessageAtFirst(req);
        return 0;
    }

    /**
     * run
     */
    public void run()
    {
        while(true)
        {
            runCount ++;

            AOMQueue queue = CallBackQueue;
            if(queue == null) break;

            // A null message ends the loop, as a null queue does.
            CallRequest req = (CallRequest)queue.getMessage();

            if(req == null) break;
            if(stopped) break;

            /*CallRequest が順番に次の順番へ */
            Object result = callMethod(req);

            // Only synchronous callers receive the value, and the results of asynchronous requests
            // are discarded.
            if(req instanceof syncCallRequest)
            {
              ((syncCallRequest)req).returnResult(result);
            }

            req = null;
            Thread.yield();
        }
    }

    /**
     * ShotDown 要求
     */
    protected void shutdown()
    {
      // Called from the callback thread itself, this does nothing; from any other thread it shuts
      // the queue down.
      if(Thread.currentThread() != this)
      {
        CallBackQueue.shutdown();
      }
    }

    /**
     * Clean up メソッド
     */
    protected void cleanup()
    {
        CallRequest req = null;

        // Every request still pending is taken without waiting, and each syncCallRequest among
        // them receives null as its result.
        Object[] reqs = CallBackQueue.getMessageNoWait();
        for(int i=0; i<reqs.length; i++ )
        {
          req = (CallRequest)reqs[i];
          if(req instanceof syncCallRequest)
          {
            ((syncCallRequest)req).returnResult(null);
          }
        }
        req = null;
        reqs = null;
        // After this, run leaves its loop at the next check and toString reports ec = null.
        CallBackQueue = null;
        stopped = true;
    }

    /**
     * メソッドを呼び出す。
     * @return Object 呼び出し結果
     * @param req CallRequest
     */
    protected Object callMethod(CallRequest req)
    {
        // Returns what invoke returns; on any failure it returns null after passing the exception
        // to the runtime's cleanup.
        try {
            return req.invoke();

        }catch( InvocationTargetException ite ) {

            // 同期メッセージだったら、エラーを戻す
            if( req instanceof syncCallRequest ) {
                ((syncCallRequest)req).returnResult(null);
            }

            // An Exception thrown by the target is handed to cleanup and null is returned;
            // anything else is rethrown as an Error, and run does not catch it.
            Throwable x = ite.getTargetException();
            if ( x instanceof Exception ) {

                // パラメータエラー等は、トランザクションコンテキストを作って
                // RuntimeException をログする。
                Sys.getAORuntime().cleanup((Exception)x);
                return null;
            }
            throw (Error)x; // ActiveObjectで Error が発生したら Errorを再スローする

        }catch( Exception e ) {
            // 同期メッセージだったら、エラーを戻す
            if( req instanceof syncCallRequest ){
                ((syncCallRequest)req).returnResult(null);
            }
            // もし メソッド実行時に Trasaction が始まっていたら例外
            // をログ
            Sys.getAORuntime().cleanup(e);
            return null;
        }
    }

    /**
     * CallBack情報
     */
    public String toString()
    {
      // Example: "Thread[name,10,group,ec = 3,rc = 42]", with ec as the queue size.
      if(CallBackQueue != null)
        return "Thread[" + this.getName() + "," + this.getPriority() + "," + this.getThreadGroup().getName() + ",ec = " + CallBackQueue.size() + ",rc = " + runCount + "]";
      else
        return "Thread[" + this.getName() + "," + this.getPriority() + "," + this.getThreadGroup().getName() + ",ec = null" + ",rc = " + runCount + "]";
    }
}
