/*
 * Handles messages sent by other AOs to this user-system AO. Log-write requests go straight to the
 * log. Monitor notifications are forwarded over an RMI requester queue, and the caller gets the
 * reply. SIME requests are checked against the business table before a request is mailed on.
 * Export and record-delete messages are checked by FamDBRequestRec, and the message it prepares is
 * then sent. Cleanup requests are relayed to the cleanup destination. userInit must run first,
 * because it opens the queue and creates the helper and business table the handlers use.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamDBRequestRec;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmBusiDayChgMsg;
import vic.jft.message.FmBusiStatusChangeMsg;
import vic.jft.message.FmCleanupReq;
import vic.jft.message.FmComInterruptMsg;
import vic.jft.message.FmExportMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmJftMonitorQueMsg;
import vic.jft.message.FmRecDelMsg;
import vic.jft.message.FmSHFileListMsg;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.message.FmSSijiRequestMsg;
import vic.jft.message.FmSimeRequestMsg;
import vic.jft.message.FmSmReq;
import vic.jft.message.FmTermStatusChangeMsg;
import vic.jft.resource.FrRes;
import vic.jft.user.message.FumCleanupReq;
import vic.jplan.queue.CloseQueueException;
import vic.jplan.queue.InvocationException;
import vic.jplan.queue.NotOpenException;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.SendException;
import vic.jplan.queue.ServerNotExistsException;
import vic.jplan.util.RemoteDException;
import vic.jtop.user.message.TWriteLogReq;

/**
 * TR周りのユーザ独自システムAO.<br>
 *
 */
public class FaUserSystem extends FaUserEntranceAoBase {

	/**
	 * Opened in userInit, but a failed open there leaves it unopened; sendMoniQueMsg then reopens
	 * it on NotOpenException. It is closed on unrecoverable send errors and in faobDestroy.
	 */
	private RequesterQueue  queue = null;   //モニタ用情報送信クラス

	/**
	 * Checks export and record-delete messages and then supplies, through getSendMsg, the message
	 * to send for them.
	 */
	private FamDBRequestRec famDBRequestRec;


	/**
	 * Mail destination for the FmSmReq built from an accepted SIME request, read from the resource
	 * bundle once at class load.
	 */
	private static final String AOMAIL_SIME = FrRes.getValue("ao.System","AOMAIL_SIME");

	/**
	 * Obtained in userInit after createTable; isSimeGm reads it by primary key.
	 */
	private FdJFTBusinessTable tableBUSINESS = null;

	/**
	 * Mail destination for the FmCleanupReq sent whenever a FumCleanupReq arrives.
	 */
	private static final String AOMAIL_CLEANUP = FrRes.getValue("ao.System","AOMAIL_CLEAN_UP");

	/**
	 * ユーザ初期化<br>
	 *
	 */
	@Override
	public void userInit(){
		String urlprop = null;

		// Queueの登録
		if((urlprop = getStringAOMProperty("AO" ,"SendRMIQueueUrl")) == null){
        	writeULog("JFTXX990E",FrRes.getValue("ao.System","PROPERTY_ERR"),(Exception )null);
        	destroyAO((Exception )null);
        }

        // The property holds the URL without its scheme, so the rmi prefix is added here.
        RmiURL ru = new RmiURL("rmi://" + urlprop);
        queue = new RequesterQueue(ru);
        try{
        	// An open failure is only logged as a warning, so initialization continues; the first
        	// monitor send then meets NotOpenException and retries the open.
        	queue.open();  //キューオープン。
        }catch(RemoteDException e){
        	writeULog("JFTGI001W",e);
        }




		famDBRequestRec = new FamDBRequestRec(this);

		// The same DB_BUSINESS is passed to getTable below, so the two must change together.
		setTableMask(DB_BUSINESS);

		// setTableMask must come before createTable, and getTable is called only after
		// createTable.
		createTable();

		tableBUSINESS = (FdJFTBusinessTable)getTable(DB_BUSINESS);

	}


	/**
	 * 他AOからのメッセージを受信した場合.<br>
	 * @param userName String ユーザー名
	 * @param message Object メッセージ(カスタマイズされたクラスインスタンス)
     * @return Object
	 *
	 */
	@Override
	public Object userMsgRecved(String userName,Object message) {

		// Dispatches on the message's runtime type. Every branch except the monitor one returns
		// the received object, possibly updated with result and error fields. The monitor branch
		// returns the monitor message taken from the queue's reply.
		if(message instanceof TWriteLogReq){ //各部からのログ出力要求

			TWriteLogReq msg = (TWriteLogReq) message;
			writeULog(msg.getMsgCd(),msg.getInfo(),userName,msg.getException());

            return msg;
		}

        //STIO→FMGDからのモーションパケットの場合
    else if(
        (message instanceof FmBusiStatusChangeMsg) ||
        (message instanceof FmBusiDayChgMsg) ||
        (message instanceof FmTermStatusChangeMsg) ||
        ((message instanceof FmSHFileListMsg) ||  //S変更ファイル通知
        (message instanceof FmSHFileRequestMsg) ||  //S変更ファイル要求
        (message instanceof FmSSijiRequestMsg) ||
        (message instanceof FmComInterruptMsg))
        ) {

		// The cast requires each listed type to be an FmJftMonitorMsg.
		return sendMoniQueMsg(userName , (FmJftMonitorMsg)message);
        }


		//SIME要求
		else if(message instanceof FmSimeRequestMsg){

			// -1 destroys the AO, -2 answers with ERR_GMID, and any other value goes on to the
			// count check.
			int rtn = isSimeGm((FmSimeRequestMsg) message);

			switch(rtn){

			case -1:
				destroyAO((Exception )null);
				break;

			case -2:
				((FmSimeRequestMsg)message).setResult(false);
				((FmSimeRequestMsg)message).setError("ERR_GMID");
				break;

			default:

				// A count of 1000 or more is rejected without sending: 999 passes, while 1000 gets
				// ERR_SIMETIME_OVER.
				if(((FmSimeRequestMsg)message).getSmGmHCnt() >= 1000){
					writeULog("JFTGI007W",
							  ((FmSimeRequestMsg)message).getSmMngKeyInfo().getGmId() + "," +
							  ((FmSimeRequestMsg)message).getSmGmHCnt() );
					((FmSimeRequestMsg)message).setResult(false);
					((FmSimeRequestMsg)message).setError("ERR_SIMETIME_OVER");
					break;
				}
				// The transaction covers only the send; a failed send rolls back, destroys the AO
				// and returns before commit.
				begin();

				FmSmReq sendMsg = new FmSmReq(((FmSimeRequestMsg)message).getSmMngKeyInfo() , "5",
						                     ((FmSimeRequestMsg)message).getSmGmHCnt());
				try{
					sendMessage(AOMAIL_SIME, sendMsg);
				}
				catch(Exception e){
					rollback();
					destroyAO(e);
					return message;
				}

				commit();

				break;

			}

		}

	    //移出データレコードライン指定削除
	    else if((message instanceof FmExportMsg) == true) {

	        begin();


	        // The check runs inside the transaction. -2 means nothing to send and is committed. -1
	        // rolls back and destroys the AO. Any other value sends the prepared message and
	        // commits.
	        int rtn = famDBRequestRec.executeCheckExportMsg((FmExportMsg)message);
	        switch(rtn){


	      case -2:
	      		commit();
	      		break;

	          case -1:
	      		rollback();
	      		destroyAO((Exception )null);
	      		break;


	          default:

	      		FmBaseMsg sendMsg = famDBRequestRec.getSendMsg();

	      		//インテルサーバ送信
	      		try{
	      			sendMessage( sendMsg);
	      		}catch(Exception e) {
	        		rollback();
	        		destroyAO(e);
					// break skips the commit below, so a failed send ends with the rollback only.
					break;
	      		}

	      	    commit();
	        }

	    }
	    //レコード物理削除
	    else if((message instanceof FmRecDelMsg) == true) {

	        begin();


	        // Uses the same result codes as the export branch: -2 commits only, -1 rolls back and
	        // destroys, and anything else sends and then commits.
	        int rtn = famDBRequestRec.executeCheckRecDelMsg((FmRecDelMsg)message);
	        switch(rtn){


	      case -2:
	      		commit();
	      		break;

	          case -1:
	      		rollback();
	      		destroyAO((Exception )null);
	      		break;


	          default:

	      		FmBaseMsg sendMsg = famDBRequestRec.getSendMsg();

	      		//インテルサーバ送信
	      		try{
	      			sendMessage( sendMsg);
	      		}catch(Exception e) {
	        		rollback();
	        		destroyAO(e);
					break;
	      		}

	      	    commit();
	        }

	    }



	    else if((message instanceof FumCleanupReq) == true){
	    	// The incoming FumCleanupReq carries nothing forward; a new FmCleanupReq is mailed
	    	// instead.
	    	FmCleanupReq  req = new FmCleanupReq();
	    	begin();
			try{
				sendMessage(AOMAIL_CLEANUP,req);
			}
			catch(Exception e){
				rollback();
			    destroyAO(e);
			}
			commit();

	    }
	    else{
	    	// Unknown types are logged as a warning and returned unchanged.
	    	writeULog("JFTXX001W",null);
	    }


		return message;

	}

	/**
	 * Wraps the monitor message with the sender's user name, sends it synchronously over the queue
	 * and returns the monitor message from the reply. When a failure ends the call, the original
	 * message is marked result false and ERR_SEND_MSG, then returned. This works because queMsg
	 * still holds that message when no reply arrived.
	 */
	private Object sendMoniQueMsg(String userName , FmJftMonitorMsg message){

		FmJftMonitorQueMsg  queMsg = new FmJftMonitorQueMsg();
  	    queMsg.setUserName(userName);
  	    queMsg.setMonitorMsg(message);

		// The loop repeats only after a ServerNotExistsException, or after a SendException that is
		// not an InvocationException. Both close the queue first; every other path returns.
		while(true){
		try{
		    queMsg = (FmJftMonitorQueMsg)queue.sendMessage(queMsg); //queueに送出
		  	return queMsg.getMonitorMsg();
		}catch(NotOpenException noe){
    		// After NotOpenException the queue is reopened and the message resent once. A
    		// ServerNotExistsException here ends the loop with an error.
    		try{   //runtimeではQueueが開かれていないので例外をキャッチしたら
			//もう一度開いてみる。
			queue.open();
			try{  //一応処理もしておく
		     	queMsg = (FmJftMonitorQueMsg)queue.sendMessage(queMsg); //queueに送出
				return queMsg.getMonitorMsg();
			} catch(ServerNotExistsException snee){
				writeULog("JFTXX004E",snee);
            	message.setResult(false);
                message.setError("ERR_SEND_MSG");
				return queMsg.getMonitorMsg();
		    } catch(Exception e){
				writeULog("JFTXX004E",e);
            	message.setResult(false);
                message.setError("ERR_SEND_MSG");
				return queMsg.getMonitorMsg();

			}
		    } catch(Exception e){
 	      	    //ここではエラーとするしかない。アプリ系は送信出来ないとエラー
				try{
					// Reopening or resending failed, so the queue is closed before the error is
					// reported.
					queue.close(); //クローズ
				}catch(CloseQueueException ce){
					//noop
				}

	      	    writeULog("JFTXX004E",e);
  	        	message.setResult(false);
                message.setError("ERR_SEND_MSG");
	            return queMsg.getMonitorMsg();
		  	}
		  } catch(ServerNotExistsException snee){
		      //このAOからはdisconnectしないのでserver not existsは
              //おかしい。
			  try{
			  	 queue.close(); //クローズ
			  }catch(CloseQueueException ce){
			  	 //noop
			  }

		  } catch(SendException se){
              //ここではエラーとするしかない。アプリ系は送信出来ないとエラー
			  try{
			  	 queue.close(); //クローズ
			  }catch(CloseQueueException ce){
			  }
		      // An InvocationException ends with an error; any other SendException falls through
		      // and the loop resends.
		      if( se instanceof InvocationException ){
		      	 writeULog("JFTXX004E",se);
  	             message.setResult(false);
                 message.setError("ERR_SEND_MSG");
	             return queMsg.getMonitorMsg();
	          }

		  }catch(RemoteDException re){
			try{
				queue.close(); //クローズ
			} catch(CloseQueueException ce){
			}
			writeULog("JFTXX004E",re);
			message.setResult(false);
			message.setError("ERR_SEND_MSG");
			return queMsg.getMonitorMsg();
		  }
		  //手を抜いて、エラー時には再処理。
		}

	}

	/**
	 * preDestroyが呼び出された場合
	 */
	@Override
	public void faobDestroy(){

		// Base cleanup runs first. The queue is then closed if userInit created it, and a close
		// failure is only printed to standard output.
		super.faobDestroy();

		try{
			if( queue != null ){
				queue.close();
			}
		} catch (CloseQueueException ce){
			System.out.println("Que Close error " + ce);    
		}

	}

	private int isSimeGm(FmSimeRequestMsg msg){

        // The key joins the localized command text with the GM id and is used only in log entries.
        String key = FrRes.getValue("message.LocalStrings",msg.getCommand()) + "," +
                              msg.getSmMngKeyInfo().getGmId();
		try{
			// Returns 0 when the record exists and needs SIME, -2 when it is missing or needs
			// none, and -1 when the lookup throws JFTTableException.
			FdiBusinessInfo info = tableBUSINESS.selectByPk(msg.getSmMngKeyInfo().getGmId());
			if(info == null){
				writeULog("JFTGI005W",key,null,tableBUSINESS);
				return -2;
			}
			else{
				if(info.isSimeNeeded()){
					return 0;
				}
				else
				{
					writeULog("JFTGI006W",key);
					return -2;
				}
			}
		}
		catch(JFTTableException e){
			writeULog("JFTGI004E", key,e);
			return -1;
		}
	}




}
