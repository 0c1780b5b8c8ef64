/*
 * Keeps one process-wide RMI stub for the SkyWeb kernel along with the URL it was looked up from.
 * regetCache refreshes the stub, getCache reads it without locking, and reset forces the next
 * regetCache to look it up again.
 */
package jp.co.elveto.jftx.xml.wsdl.skyweb;

import java.rmi.Naming;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.sky.main.SkyRMISocketFactory;

/**
 * Class     : SkyWebServiceCacheMng
 *
 * Function  : SkyWebService の stubのラッピングクラス →stubの切替が可能
 *
 *
**/
public class SkyWebServiceCacheMng {


	private static SkyWebServiceSkeletonInterface cacheRemote = null;
	private static String propertyRMI = null;


	/**
	 * Never performs a lookup, so it returns null until regetCache has succeeded or after reset.
	 */
	public static SkyWebServiceSkeletonInterface getCache()
	{
		return cacheRemote;
	}

	/**
	 * Looks up again when there is no stub, no recorded URL, or the URL has changed; a failed
	 * lookup leaves null, so the next call retries.
	 */
	public static synchronized SkyWebServiceSkeletonInterface regetCache()
	{
		String rmiURL = SkyUtils.getSkyKernelRMIUrl();

		//----------資源の再生成----------
		if( ((cacheRemote == null) || (propertyRMI == null)) || (propertyRMI.equals(rmiURL) == false) )
		{
			//property値の更新
			propertyRMI = rmiURL;

			//RMIの新規取得
			try{
				//ソケットファクトリ設定
				SkyRMISocketFactory.setFactory();

				cacheRemote = (SkyWebServiceSkeletonInterface)Naming.lookup(propertyRMI);
			}
			catch(Exception ex)
			{
				// The new URL has already been recorded, so only the null stub triggers the retry.
				cacheRemote  = null;

    				//warn
				AppBase.warn("RMI lookup is not correct.", ex );
			}
		}

		return cacheRemote;
	}


	/**
	 * Keeps propertyRMI, yet the null stub alone makes regetCache look up again.
	 */
	public static synchronized void reset()
	{
		cacheRemote = null;
	}


}
