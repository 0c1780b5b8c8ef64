/*
 * Base for web monitor plugins. preProcess enables SKY only when vic.<domain>.sky.server is
 * exactly "true", and then builds the web hookup controller from the plugin's attributes.
 */
package vic.jft.ao.main.moni;

import vic.jplan.util.SystemManager;

public abstract class AbstractPluginWEB extends AbstractPlugin
{
	protected final int WEB_CANCEL = 0, WEB_INSERT = 1, WEB_DELETE = 2, WEB_UPDATE = 3;

	protected int VALID_INFO = 0, INVALID_INFO = 1;
	protected boolean isSkyUse = true;
	protected SKYHookupExtWebController skyController = null;


	public void preProcess()
		throws Exception
	{
		// DomainName is not consulted here; with no default domain set, jft is used.
		String domain = SystemManager.getProperty("vic.aom.default.domain");
		if(domain==null)
		{
			// Default 値
			domain="jft";
		}
		isSkyUse = "true".equals(SystemManager.getProperty("vic."+domain+".sky.server"))?true:false;
		// When SKY is off, skyController is left as it was, which is null if it was never built.
		if(isSkyUse)
		{
			SKYHookupInfoWEB skyInfo = new SKYHookupInfoWEB(); 
			skyInfo.setUrl((String)get("SKY.URL")); 
			// The SKY.URL attribute takes precedence; a missing or empty value falls back to the
			// domain's system URL.
			if(skyInfo.getUrl()==null || skyInfo.getUrl().length()==0)
				skyInfo.setUrl(SystemManager.getProperty("vic."+domain+".sky.url"));
			skyInfo.setInterval((String)get("Interval"));
			skyInfo.setConvertChar((String)get("convert.char")); 
			skyInfo.setUpdateForce((String)get("update.force"));
			skyInfo.setInsertForce((String)get("insert.force"));
			skyInfo.setReceiveRegistForce((String)get("receive.regist.force"));
			if(skyController==null)
				skyController = new SKYHookupExtWebController(skyInfo);
		}
	}

}
