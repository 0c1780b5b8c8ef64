/*
 * Declares the -url and -timeout options for a reload command and registers both. It then runs the
 * inherited initialization. The has/get methods read isSet() and getValue() from those Option
 * objects, so initialize() must run first.
 */
package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.Option;

public class FtReloadSkyPropertyArgs extends FtDomainArguments{

	protected Option timeOut = null;
	protected Option url = null;
	public FtReloadSkyPropertyArgs(String cmdName, String[] args) {
		super(cmdName, args);
		
	}

	public void initialize() {
		url = new Option("-url");
		url.setExp(FrRes.getValue("tool.LocalStrings","EXP_URL"));
		
		timeOut = new Option("-timeout");
		timeOut.setExp(FrRes.getValue("tool.LocalStrings","EXP_TIMEOUT"));

		add(url);

		add(timeOut);
		
		// Runs after both add calls, so -url and -timeout are registered before the inherited
		// setup runs.
		super.initialize();
	}

	public boolean hasUrl(){
		if(url.isSet()){
			return true;
		}else{
			return false;
		}
	}
	public String getUrl(){
		return url.getValue();
	}
	public boolean hasTimeout(){
		if(timeOut.isSet()){
			return true;
		}else{
			return false;
		}
	}
	public String getTimeout(){
		return timeOut.getValue();
	}
}
