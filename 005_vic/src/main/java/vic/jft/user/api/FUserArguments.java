package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.Option;

/**
 * Options shared by user commands: -url, -user and -domain. Subclasses add their own options
 * before calling this initialize.
 */
public class FUserArguments extends ArgumentsBase{

	protected Option rmiURL = null;
  	protected Option userName = null;
	protected Option domain = null;

	public FUserArguments(String cmdname,String[] args)
	{
		super(cmdname, args);
	}

	public void initialize(){
		rmiURL = new Option("-url");
		rmiURL.setExp("RMI URL");
		userName  = new Option("-user" );
		userName.setExp(FrRes.getValue("user.LocalStrings","EXP_USER"));
		domain  = new Option("-domain" );
		domain.setExp(FrRes.getValue("user.LocalStrings","EXP_DOMAIN"));
	    	// -domain only matters without -url, because FUserCommandBase ignores the properties
	    	// once a URL is given.
	    	rmiURL.requireNAnd(domain);
		this.add(rmiURL);
		this.add(userName);
		this.add(domain);
	}

	/** check URL option.
	 *  @return if valid URL specified, returns true, else false.
	 */
	public boolean hasRmiURL(){
		if(rmiURL.isSet()){
			return true;
		}else{
			return false;
		}
	}

	/** get URL string.
	 *  @return URL string
	 */
	public String getRmiURL(){
		return rmiURL.getValue();
	}

	/** check user name option.
	 *  @return if valid user name specified, returns true, else false.
	 */
	public boolean hasUserName(){
		if(userName.isSet()){
			return true;
		}else{
			return false;
		}
	}

	/** get user name.
	 *  @return user name
	 */
	public String getUserName(){
		return userName.getValue();
	}

	/** check domain option.
	 *  @return if valid domain specified, returns true, else false.
	 */
	public boolean hasDomain(){
		if(domain.isSet()){
			return true;
		}else{
			return false;
		}
	}

	/** get domain.
	 *  @return domain name
	 */
	public String getDomain(){
		return domain.getValue();
	}
}
