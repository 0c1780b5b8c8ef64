/*
 * A worker thread repeatedly takes a waiting folder object from the shared zone, runs one
 * monitoring pass on it, then removes it from the running set and hands it back to its explorer.
 * Each pass builds Ant execution requests in a fixed order and sends each one to the folder's
 * AntExecCtrl: first the "before" patterns for the folder itself, then the "file" patterns with
 * action "exist" against the live directory listing, then the recorded file events, and last the
 * "after" patterns. The stop flag is set from outside through shutdown, or by the pass itself when
 * a missing folder is separated. The pool's active state and lock decide when the thread waits or
 * exits.
 */
package jp.co.elveto.jftx.sky.folder;

import java.io.File;
import java.util.regex.Pattern;

import jp.co.elveto.jftx.sky.antctrl.AntExecCtrl;
import jp.co.elveto.jftx.sky.base.FileEvent;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileExecInfoType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileListType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPolicyType;

import org.apache.axis2.AxisFault;

/**
 * 指定したフォルダ以下の監視を行います。
 */
public class FolderMonitor extends Thread
{
	/** [t]ms Default Timeout(One hour) */
	private static long DEFAULT_TIMEOUT = 1000 * 60 * 60;

	/** FolderZone */
    private FolderZone zone = null;

    /** FolderThreadPool */
    private FolderThreadPool pool = null;

    /**
     * Declared volatile so that a shutdown call from another thread is seen by the loops in run
     * and runImpl. It is only ever set to true, so a stopped monitor never resumes.
     */
    private volatile boolean isStopped = false;

    /**
     * Constructor.
     * @param fz FolderZone
     * @param zidx Folder Zone Index
     * @param flpl FolderMonitor 追加先
     */
	public FolderMonitor( FolderZone fz, int zidx, FolderThreadPool flpl )
	{
		// The thread name joins the zone name and the index; for example, zone "A" with index 2
		// gives "FMA-2".
		setName( "FM" + fz.getName() + "-" + zidx );
		zone = fz;
		pool = flpl;
		// The thread starts inside the constructor. Because the fields are assigned before start,
		// run sees them set.
		start();
	}

	/**
	 * 終了します。
	 */
	public void shutdown()
	{
		// This only sets the flag. The thread sees it at the next loop check, so a pass that is
		// already under way runs to its end unless it returns early.
		isStopped = true;
	}

    /**
     * runner
     */
    @Override
	public void run()
    {
		AppBase.info( "started." );
		// After any Throwable, runImpl is entered again, so one failed pass does not end the
		// thread. The loop ends when the pool goes inactive or the monitor is stopped.
		while ( pool.isActive() && isStopped == false ) {
			try {
				runImpl();
			} catch ( Throwable thex ) {
				AppBase.fatal( "Unknown error occurred.", thex );
			}
		}
		AppBase.info( "finished." );
	}

	/**
	 * 待ちフォルダを取得してフォルダモニターを実行します。
	 *
	 * @throws AxisFault
	 */
	public void runImpl() throws AxisFault
	{
		while ( isStopped == false ) {
			FolderObject fo = zone.getWaiting();
			if ( fo == null) {
			    // If the zone was empty, it is polled a second time before this thread decides to
			    // wait.
			    fo = zone.getWaiting();
			    synchronized( pool.getLock() ) {
                    if ( fo == null ) {
                        // Returns to run when the pool is no longer active. If the monitor was
                        // stopped instead, it still pauses once and then leaves through the loop
                        // condition.
                        if ( pool.isActive() == false && isStopped == false ) {
                            return;
                        }
                        try {
                            // Waits for up to DEFAULT_TIMEOUT, which is 3,600,000 ms, while
                            // holding the pool lock. The continue that follows re-checks the stop
                            // flag and polls the zone again.
                            pool.pause( DEFAULT_TIMEOUT );
                        } catch ( Exception ex ) {
                            AppBase.error( ex.getMessage(), ex );
                        }
                        continue;
                    }
			    }
			}
			// Any exception from the pass is logged and not rethrown, so the folder is still taken
			// out of the running set below.
			try {
				execFolderMonitor( fo );
			} catch ( Exception ex ) {
	            AppBase.error( ex.getMessage(), ex );
			}
            synchronized ( FolderExplorer.getLock() ) {
	    		if ( zone.removeRunning( fo ) ) {
					// zone に待ちフォルダが存在し実行中フォルダオブジェクトが消えた
		        		runNext( fo );
	    		}
            }
		}
	}

    /**
     * 次の処理へ
     *
     * @param fo フォルダ情報
     *
     * @throws AxisFault
     */
    public void runNext( FolderObject fo ) throws AxisFault
    {
    	FolderExplorer fe = fo.getExplorer();
    	// A folder with no explorer cannot be scheduled again; an error is logged and the folder
    	// is dropped from the chain.
    	if ( fe == null) {
			AppBase.error( "FolderExplorer can not run next." );
		} else {
    		fe.runNext( fo );
    	}
    }

	/**
	 * フォルダモニターを実行します。
	 * @param fo フォルダオブジェクト
	 * @throws AxisFault
	 */
	public void execFolderMonitor( FolderObject fo )
		throws AxisFault
	{
		AntExecCtrl antCtrl = fo.getAntExecCtrl();

		FolderType folder = fo.getFolderInfo();

		ContextType scriptInfo = folder.getFolderInfo();
		MonitorPolicyType policy = fo.getMonitorPolicyType();
		// This script id is the fallback for any pattern whose own script id is null or empty.
		String policyScriptId = policy.getScriptId();

		/*
		 * 代表パタン before (フォルダオブジェクト用)
		 *                   -> xml/monitor/before
		 */
		MonitorPatternType[] list_ptn1 = SkyUtils.getMonitorPatternList(
											folder, "before" );
		if ( list_ptn1.length != 0 ) {
			for ( int i = 0; i < list_ptn1.length; i++ ) {		
				// Check usable flag
				if( ! list_ptn1[i].getUsable() ) {
					AppBase.debug(	"the folder monitor pattern ["
									+ list_ptn1[i].getPatternId() + "] is "
									+ "not usable, so\tdoes not schedule "
									+ "folder-monitor for it."
					);
					continue;
				}
				// Every request in this method leaves exec id, status and body null, and takes its
				// asynchronous flag and target from the pattern.
				AntExecReqType aer = new AntExecReqType();
				aer.setExecId( null );
				aer.setStatus( null );
				aer.setAsynchronousFlag(
					list_ptn1[i].getAsynchronousFlag()
				);
				String scriptId = list_ptn1[i].getScriptId();
				if ( scriptId == null || scriptId.length() == 0 ) {
					aer.setScriptId( policyScriptId );
				} else {
					aer.setScriptId( scriptId );
				}
				aer.setTargetName(list_ptn1[i].getTargetName() );

				// Before and after patterns pass their pattern info as it is. File patterns below
				// merge it with the stored file info.
				ContextType fileInfo = list_ptn1[i].getPatternInfo();
				aer.setScriptInfo( scriptInfo );

				FileExecInfoType fei = new FileExecInfoType();
				fei.setFileInfo( fileInfo );
				aer.setFileInfo( fei );

				// For folder-level patterns, both the path and the alias are the folder path.
				aer.setFilePath( fo.getFolderPath() );
				aer.setFileAlias( fo.getFolderPath() );
				aer.setFileBody( null );

				antCtrl.runAntScript( aer );
			}
		}

		/*
		 * パタンチェック (ファイルパタン list_ptn0) 
		 *                -> xml/monitor/file
		 */
		MonitorPatternType[] list_ptn0 = SkyUtils.getMonitorPatternList(
											folder, "file" );
		// 監視対象フォルダが存在しないとき
		File lf = new File( folder.getFolderPath() );
		// The folder-missing case is handled by the "folder.deleted" property. "recovery"
		// recreates the directory and continues the pass. "separate" stops this monitor. Any other
		// value, or no value, only logs the problem and skips the rest of the pass.
		if ( lf.exists() == false ) {

			Object	embeds[] = {
				( "[" + folder.getFolderId() + "] " + folder.getFolderPath() )
			};

			AppBase.warn( embeds[0] + " does not found." );

			String action = AppBase.getProperty( "folder.deleted" );

			if ( "recovery".equals( action ) ) {
				// ディレクトリを作成
				AppBase.warn( "SKYFM023W auto recovery " + embeds[0] );
				AppBase.log( "SKYFM023W", embeds, null );
				try {
					SkyUtils.makeDirRecursive( lf );
				} catch ( Exception ex ) {
					AppBase.warn(	"SKYFM025W separate "
									+ embeds[0]
									+ " from folder-monitor."
									, ex
								);
					AppBase.log( "SKYFM025W", embeds, null );
					// フォルダモニタを終了
					shutdown();
					// Creating the directory failed, so the folder is separated just as in the
					// "separate" case.
					return;
				}
			} else if ( "separate".equals( action ) ) {
				// フォルダモニタを終了
				AppBase.warn( "SKYFM024W separate "
								+ embeds[0] + " from folder-monitor."
							);
				AppBase.log( "SKYFM024W", embeds, null );
				shutdown();
				return;
			} else {
				AppBase.warn( "SKYFM026W not found folder-monitor " + embeds[0] );
				// SKYFM026W is written only on the first pass of a missing run. The count rises on
				// every pass and is reset to 0 once it goes past 1000, so the message appears
				// again once every 1001 missing passes.
				if ( fo.getMonitorErrorCount() == 0 ) {
					AppBase.log( "SKYFM026W", embeds, null );
				}
				fo.countUpMonitorErrorCount();
				// loop
				if ( fo.getMonitorErrorCount() > 1000 ) {
					fo.resetMonitorErrorCount();
				}
				// Returning here also skips the event and "after" steps for this pass.
				return;
			}
		}
		// A non-zero count means the folder was missing on an earlier pass. Now that it exists,
		// recovery is logged once and the count is cleared.
		if ( fo.getMonitorErrorCount() != 0 ) {
			Object	embeds[] = {
				( "[" + folder.getFolderId() + "] " + folder.getFolderPath() )
			};
			AppBase.warn( "recovered folder-monitor " + embeds[0] );
			AppBase.log( "SKYFM027W", embeds, null );
		}
		fo.resetMonitorErrorCount();

		// The directory is listed once, and the listing is shared by all patterns. It stays null
		// when no "exist" pattern is present, but the matching loop reads it only after the same
		// "exist" check, so the null is never dereferenced.
		File list_file[] = null;
		for ( int i0 = 0; i0 < list_ptn0.length; i0++ ) {
			// Check "exist"
			if ( "exist".equals( list_ptn0[i0].getActionPattern() ) == false
			) {
				continue;
			}
			list_file = lf.listFiles();
			// listFiles returns null on an I/O error or when the path is not a directory. An empty
			// array is used instead, so nothing matches.
			if ( list_file == null ) {
				AppBase.warn( "realFileList can not get." );
				list_file = new File[0];
			}
			break;
		}
		// Counts the usable "exist" patterns, which is later compared with the total number of
		// file patterns for the lump update.
		int ptnCont = 0;
		for ( int i0 = 0; i0 < list_ptn0.length; i0++ ) {

			// Check usable flag
			if( ! list_ptn0[i0].getUsable() ) {
				AppBase.debug(	"the folder monitor pattern ["
								+ list_ptn0[i0].getPatternId() + "] is "
								+ "not usable, so does not schedule "
								+ "folder-monitor for it."
				);
				continue;
			}
			// Check "exist"
			if ( "exist".equals( list_ptn0[i0].getActionPattern() ) == false
			) {
				continue;
			}

			ptnCont ++;

			String actPtn = list_ptn0[i0].getFileNamePattern();
			boolean found = false;
			boolean fileMatchI = AppBase.getBooleanProperty(
										"file.match.ignorecase" );
			for ( int i1 = 0; i1 < list_file.length; i1++ ) {
				// Subdirectories are never matched; only plain files are.
				if ( list_file[ i1 ].isDirectory() ) continue;	// フォルダは除外
				String fname = list_file[ i1 ].getName();
				// Both branches require the whole name to match. For example, ".*\.csv" matches
				// "DATA.CSV" only when file.match.ignorecase is true.
				if ( fileMatchI == true ) {
					found = Pattern.compile( actPtn,
								Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE )
								.matcher( fname ).matches();
				} else {
					found = fname.matches( actPtn );
				}
				if ( found ) {
					// フォルダオブジェクトの情報を使って処理
					// ex.fileName, folderPath ...
					AntExecReqType aer = new AntExecReqType();
					aer.setExecId( null );
					aer.setStatus( null );
					aer.setAsynchronousFlag(
						list_ptn0[i0].getAsynchronousFlag()
					);
					String scriptId = list_ptn0[i0].getScriptId();
					if ( scriptId == null || scriptId.length() == 0 ) {
						aer.setScriptId( policyScriptId );
					} else {
						aer.setScriptId( scriptId );
					}
					aer.setTargetName(list_ptn0[i0].getTargetName() );

					// Looks up the stored entry for this name in the folder's file list. For a
					// file that is not yet recorded it is null, and the merge starts from a null
					// context.
					FileType af = SkyUtils.getFile(
										list_file[ i1 ].getName(),
										false,
										folder,
										fo.getFileList()
									);
					ContextType fileInfo = null;
					if ( af != null ) {
						fileInfo = af.getFileInfo();
					}
					ContextType patnInfo = list_ptn0[i0].getPatternInfo();
					fileInfo = SkyUtils.mergeContext( fileInfo, patnInfo );
					aer.setScriptInfo( scriptInfo );

					FileExecInfoType fei = new FileExecInfoType();
					fei.setFileInfo( fileInfo );
					aer.setFileInfo( fei );

					String fpath = list_file[ i1 ].getAbsolutePath();
					aer.setFilePath( fpath );
					aer.setFileAlias( fpath );
					aer.setFileBody( null );

					// One request is sent per matching file per pattern, so a file that matches
					// two patterns runs two scripts.
					antCtrl.runAntScript( aer );
				}
			}
		}

		/*
		 * パタンリストが存在したらリストイベント状態を取得
		 */
		boolean lumpUpd = false;
		String	lumpFle = AppBase.getProperty( "lump.flush.folders" );
		String[]
		array = SkyUtils.getLumpFolders( lumpFle );
		if ( array != null ) {
			for ( int j = 0; j < array.length; j++ ) {
				// The folder path is compared by exact string equality against each configured
				// lump folder.
				if ( array[j].equals( folder.getFolderPath() ) ) {
					lumpUpd = true;
					break;
				}
			}
			array = null;
			// The lump update runs only when every file pattern is a usable "exist" pattern. With
			// two such patterns, 2 == 2 is true; if one is disabled, 1 != 2 is false. With no file
			// patterns at all, 0 == 0 is also true.
			if ( lumpUpd == true
				&& ptnCont == list_ptn0.length
			) {
				lumpUpd = true;
			} else {
				lumpUpd = false;
			}
			if ( lumpUpd == true ) {
				// The events are applied to the stored file list without running any script, and
				// the list is saved once after all of them.
				FileEvent[] ev = SkyUtils.getFileEventList(
									folder, fo.getFileList() );
				if ( ev.length != 0 ) {
					AppBase.info(
							  "Execute lump folder update."
							+ "[" + fo.getFolderPath() + "]"
					);
					for( int i = 0; i < ev.length; i++ ) {
						// フォルダオブジェクトのファイルリストを更新
						SkyUtils.updateFile(
								ev[i], folder, fo.getFileList()
						);
					}
					AppBase.info(
							  "Save lump folder events."
							+ "[" + fo.getFolderPath() + "]"
					);
					fo.saveFolderFile();
				}
			}
		}

		/*
		 * リスト済みイベントすべてに対して脚本処理
		 */
		FileEvent[] ev = null;
		// The event list is computed under the folder's lock, and the scripts then run outside
		// that lock.
		synchronized ( folder ) {
			FileListType fl = fo.getFileList();
            // フォルダ定義情報とイベントリストからイベントリストを取得
            ev = SkyUtils.getFileEventList( folder, fl );
        }
		if ( ev != null && ev.length != 0 ) {
			for( int i1 = 0; i1 < ev.length; i1++ ) {
				// Each event is tested against every usable file pattern, not only the "exist"
				// ones; isMatching decides which of them apply.
				for (int i0=0; i0<list_ptn0.length; i0++) {

					// Check usable flag
					if( ! list_ptn0[i0].getUsable() ) {
						AppBase.debug(	"the folder monitor pattern ["
										+ list_ptn0[i0].getPatternId() + "] is "
										+ "not usable, so does not schedule "
										+ "folder-monitor for it."
						);
						continue;
					}

					if ( ev[i1].isMatching( list_ptn0[i0] ) ) {
						// フォルダオブジェクトの情報を使って処理
						// ex.fileName, folderPath ...
						AntExecReqType aer = new AntExecReqType();
						aer.setExecId( null );
						aer.setStatus( null );
						aer.setAsynchronousFlag(
								list_ptn0[i0].getAsynchronousFlag()
						);
						String scriptId = list_ptn0[i0].getScriptId();
						if ( scriptId == null || scriptId.length() == 0 ) {
							aer.setScriptId( policyScriptId );
						} else {
							aer.setScriptId( scriptId );
						}
						aer.setTargetName(list_ptn0[i0].getTargetName() );

						FileType af = ev[i1].getFileInfo();
						ContextType fileInfo = af.getFileInfo();
						ContextType patnInfo = list_ptn0[i0].getPatternInfo();
						fileInfo = SkyUtils.mergeContext( fileInfo, patnInfo );
						aer.setScriptInfo( scriptInfo );

						FileExecInfoType fei = new FileExecInfoType();
						fei.setFileInfo( fileInfo );
						aer.setFileInfo( fei );

						// The script path is rebuilt from the event's own folder path and file
						// name, not from the directory listing.
						String fpath =
							new File( af.getFolderPath(), af.getFileName() )
								.getAbsolutePath();
						aer.setFilePath( fpath );
						aer.setFileAlias( fpath );
						aer.setFileBody( null );

						antCtrl.runAntScript( aer );
					} // if ( ev[i1].isMatching( list_ptn0[i0] ) ) {
				} // for ( i0 = 0; i0 < list_ptn0.length; i0 ++ ) {
				// The file list update runs once per event, whether or not a pattern matched.
				// The list is created and attached on first use, and saved after each event.
				// 各イベントに対して実行一度だけ
				FileListType flt = fo.getFileList();
				if ( flt == null ) {
					flt = new FileListType();
					flt.setFolderId( fo.getFolderId() );
					flt.setFolderPath( fo.getFolderPath() );
					fo.setFileList( flt );
				}
				// フォルダオブジェクトのファイルリストも更新
				SkyUtils.updateFile( ev[i1], folder, flt );
				fo.saveFolderFile();
			} // for( int i1=0; i1 < ev.length; i1 ++ ) {
		} // if ( ev != null && ev.length != 0 ) {
		ev = null;

		/*
		 * 代表パタン after
		 *                   -> xml/monitor/after
		 */
		MonitorPatternType[] list_ptn2 = SkyUtils.getMonitorPatternList(
											folder, "after" );
		// After patterns run last, and only on passes that did not return early because the folder
		// was missing.
		if ( list_ptn2.length != 0 ) {
			for ( int i2 = 0; i2 < list_ptn2.length; i2++ ) {

				// Check usable flag
				if( ! list_ptn2[i2].getUsable() ) {
					AppBase.debug(	"the folder monitor pattern ["
									+ list_ptn2[i2].getPatternId() + "] is "
									+ "not usable, so does not schedule "
									+ "folder-monitor for it."
					);
					continue;
				}
				AntExecReqType aer = new AntExecReqType();
				aer.setExecId( null );
				aer.setStatus( null );
				aer.setAsynchronousFlag(
					list_ptn2[i2].getAsynchronousFlag()
				);
				String scriptId = list_ptn2[i2].getScriptId();
				if ( scriptId == null || scriptId.length() == 0 ) {
					aer.setScriptId( policyScriptId );
				} else {
					aer.setScriptId( scriptId );
				}
				aer.setTargetName(list_ptn2[i2].getTargetName() );

				ContextType fileInfo = list_ptn2[i2].getPatternInfo();
				aer.setScriptInfo( scriptInfo );

				FileExecInfoType fei = new FileExecInfoType();
				fei.setFileInfo( fileInfo );
				aer.setFileInfo( fei );

				aer.setFilePath( fo.getFolderPath() );
				aer.setFileAlias( fo.getFolderPath() );
				aer.setFileBody( null );

				antCtrl.runAntScript( aer );
			}
		}
	}
}
