/*
 * Base for monitor plugins that send to SKY through a hookup controller. preProcess gathers the
 * interval, the character conversion and the force flags from the plugin's attributes. It takes a
 * base URL from system properties and extra URLs from the SKY.URL.* attributes, then builds the
 * controller.
 */
package vic.jft.ao.main.moni;

import java.util.Enumeration;

import vic.jplan.util.SystemManager;

public abstract class AbstractPluginHUL extends AbstractPlugin
{
	protected final int HUL_CANCEL = 0, HUL_INSERT = 1, HUL_DELETE = 2, HUL_UPDATE = 3;

	protected int VALID_INFO = 0, INVALID_INFO = 1;
	protected SKYHookupExtHulController skyController = null;


	public void preProcess()
		throws Exception
	{
		SKYHookupInfo skyInfo = new SKYHookupInfo();
		skyInfo.setInterval((String)get("Interval"));
		skyInfo.setConvertChar((String)get("convert.char"));
		skyInfo.setUpdateForce((String)get("update.force"));
		skyInfo.setInsertForce((String)get("insert.force"));

		// The domain falls back from DomainName to vic.aom.default.domain and then to jft, and it
		// selects the property vic.<domain>.sky.url.
		String domain = SystemManager.getProperty("DomainName");
		if(domain==null)
		{
			domain = SystemManager.getProperty("vic.aom.default.domain");
			if(domain==null)
			{
				// Default 値
				domain="jft";
			}
		}

		//SKY.URL
		skyInfo.setUrl(SystemManager.getProperty("vic."+domain+".sky.url"));

		// "SKY.URL." で始まる属性を追加のURLとして登録する
		String key = null;
		String v = null;
		Enumeration e = keys();
		if (e != null)
		{
			while (e.hasMoreElements())
			{
				key = e.nextElement().toString();
				if (key != null
					&& key.startsWith("SKY.URL."))
				{
					v = (String) get(key);
					skyInfo.addUrl(key, v);
				}
			}
		}

		// The controller is built only on the first call; later calls fill a new skyInfo but never
		// replace the controller.
		if(skyController==null)
			skyController = new SKYHookupExtHulController(skyInfo);
	}

}
