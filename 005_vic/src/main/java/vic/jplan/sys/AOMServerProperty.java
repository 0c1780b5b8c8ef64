/*
 * Holds the identity, type, address, agent, status and auto-start flag of one AOM server. The
 * constructor used fixes the type: no arguments gives the master server, one domain name gives a
 * domain server, and a domain plus a name gives a normal server. Equality and hashing use only
 * getServerName, so servers with the same domain, name and type are equal whatever their address
 * or status.
 */
package vic.jplan.sys;

import java.io.Serializable;

public class AOMServerProperty implements Serializable {
	static final long serialVersionUID = 1087305065342882833L;
	
	public static int MASTER_AOM_SERVER = 0;
	public static int DOMAIN_AOM_SERVER = 1;
	public static int NORMAL_AOM_SERVER = 2;
	/**
	 * Status codes, kept apart from the server type codes above even where the numbers coincide.
	 */
	public static int PASSIVE = 1;
	public static int ACTIVE = 2;
	public static int ERROR = 3;
	
	private int ServerType;
	private String Name = null;
	private String DomainName = null;
	private AOMInetAddress addr = null;
	private AOMAgentProperty agent = null;
	private int Status = AOMServerProperty.PASSIVE;
	private boolean StartFlag = false;
	private AOMExtendServerProperty extend = null;
	
	public AOMServerProperty() {
		super();
		ServerType = MASTER_AOM_SERVER;
		DomainName = AOM.AOM_MASTER_DOMAIN_NAME;
		Name = AOM.AOM_MASTER_AOM_NAME;
		return;
	}
	
	public AOMServerProperty(String DomainName) throws AOMPropertyException {
		super();
		// A null domain name throws NullPointerException here; the master domain name and the
		// empty string are rejected.
		if (DomainName.equals(AOM.AOM_MASTER_DOMAIN_NAME) || DomainName.length() == 0) {
			throw new AOMPropertyException("Domain name error.");
		}
		ServerType = DOMAIN_AOM_SERVER;
		this.DomainName = DomainName;
		// A domain server uses its domain name as its own name.
		this.Name = DomainName;
		return;
	}
	
	public AOMServerProperty(String DomainName, String Name) throws AOMPropertyException {
		super();
		if (DomainName.equals(AOM.AOM_MASTER_DOMAIN_NAME) || DomainName.length() == 0) {
			throw new AOMPropertyException("Domain name error.");
		}
		if (Name.length() == 0) {
			throw new AOMPropertyException("AOM name error.");
		}
		// Example: ("d", "a") gives getServerName "d.a,NormalAOM", while ("d", "d") is rejected.
		if (DomainName.equals(Name)) {
			throw new AOMPropertyException("AOM server name is same as domain name.");
		}
		ServerType = NORMAL_AOM_SERVER;
		this.DomainName = DomainName;
		this.Name = Name;
		return;
	}
	
	public int getServerType() {
		return ServerType;
	}
	
	public AOMInetAddress getAOMServerAddress() {
		return addr;
	}
	
	public AOMAgentProperty getAOMAgentProperty() {
		return agent;
	}
	
	public String getName() {
		return Name;
	}
	
	public String getDomainName() {
		return DomainName;
	}
	
	public boolean equals(AOMServerProperty sp) {
		return (getServerName().equals(sp.getServerName()));
	}
	
	public boolean equals(Object o) {
		// A null argument or an object of another type gives false.
		return (o instanceof AOMServerProperty) && equals((AOMServerProperty) o);
	}
	
	public int hashCode() {
		return getServerName().hashCode();
	}
	
	/**
	 * Example before an address is set: "d.a,NormalAOM,null,PASSIVE,false". Any type other than
	 * master or domain prints NormalAOM, and any status other than PASSIVE or ACTIVE prints ERROR.
	 */
	public String toString() {
		String ServerName = DomainName + "." + Name;
		String TypeStr = "";
		if (this.ServerType == MASTER_AOM_SERVER) {
			TypeStr = "MasterAOM";
		} else if (this.ServerType == DOMAIN_AOM_SERVER) {
			TypeStr = "DomainAOM";
		} else {
			TypeStr = "NormalAOM";
		}
		String StatusStr;
		if(this.Status == PASSIVE){
			StatusStr = "PASSIVE";
		} else if(this.Status == ACTIVE){
			StatusStr = "ACTIVE";
		} else {
			StatusStr = "ERROR";
		}
		return(ServerName + "," + TypeStr + "," + addr + "," + StatusStr + "," + (new Boolean(this.StartFlag)).toString());
	}
	
	/**
	 * Uses the same type mapping as toString but leaves out the address, status and flag, which
	 * keeps the result stable for equals and hashCode.
	 */
	public String getServerName() {
		String TypeStr = "";
		if (this.ServerType == MASTER_AOM_SERVER) {
			TypeStr = "MasterAOM";
		} else if (this.ServerType == DOMAIN_AOM_SERVER) {
			TypeStr = "DomainAOM";
		} else {
			TypeStr = "NormalAOM";
		}
		return(DomainName + "." + Name + "," + TypeStr);
	}

	public int getStatus(){return(this.Status);}
	protected void setStatus(int s){this.Status = s;}
	protected void setAutoStart(boolean f){
		this.StartFlag = f;
	}
	public boolean isAutoStart(){return(this.StartFlag);}
	/**
		Set auto start flag.
	*/
	public void setAutoStart(){this.StartFlag = true;}
	/**
		Remove auto start flag.
	*/
	public void removeAutoStart(){this.StartFlag = false;}

	public void setExtendServerProperty(AOMExtendServerProperty esp){
		this.extend = esp;
	}
	public AOMExtendServerProperty getExtendServerProperty(){return(extend);}
	
	public void setAOMAgent(AOMAgentProperty ap) {
		this.agent = ap;
	}
	
	protected void setAOMServerAddress(AOMInetAddress addr) {
		this.addr = addr;
	}
}
