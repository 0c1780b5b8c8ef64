/*
 * Holds an agent name of three parts, domain, AOM name and local name, written as "D.S.A". The
 * String constructor parses that form and fills an empty domain or AOM part from AOM.DomainName
 * and AOM.AOMName. isLocal tests whether the name belongs to this AOM and, when not on a server,
 * to this container.
 */
package vic.jplan.sys;

import java.io.Serializable;
import java.text.MessageFormat;

public class AOName  implements Serializable
{

    private	static final long serialVersionUID = -5148639505983790354L;

	private String AOMDomainName;
	private String AOMName;
	private String AOName;

	/**
	 * Takes the parts as given, without the checks and defaults applied by parse.
	 */
	protected AOName(String D,String S,String A) {
		AOMDomainName = D;
		AOMName = S;
		AOName = A;
	}

	public AOName(String AO) throws AONameException {
		if ( parse(AO) < 0 )
			throw new AONameException("format error.[D.S.A]");
	}

	@Override
	public String toString() {
		return AOMDomainName + "." + AOMName + "." + AOName;	
	}
	
	public String getLocalName() {
		return AOName;
	}
	
	public String getDomainName() {
		return AOMDomainName;
	}
	
	public String getAOMName() {
		return AOMName;
	}

	protected boolean isLocal() {
		try {
			if (AOMDomainName.equals(AOM.DomainName)==false ||
					AOMName.equals(AOM.AOMName) == false)
				return false;

            if ( AOM.isAOMServer==true )
                return true;

			// When not on a server, the agent's ContainerNo property must equal AOM.Vm. A missing
			// property or a value that is not a number ends in the catch and gives false.
			AOProperty aop = AOMContainer.aomp.getAOProperty(AOName);
			int vno = Integer.valueOf(aop.getProperty("ContainerNo")).intValue();

			if ( vno != AOM.Vm )    // different VM
				return false;
		}
		catch(Exception e) {
			return false;
		}
		return true;
	}

	private int parse(String s) {
		Object para[] = null;
		MessageFormat fmt = new MessageFormat("{0}.{1}.{2}");

		try {
			para = fmt.parse(s);
		}
		catch(Exception e) {
			return -1;
		}
		String domainPart = (String)para[0];
		String aomPart = (String)para[1];
		String aoPart = (String)para[2];

		// Examples: "dom.srv.agent" keeps all three parts, ".srv.agent" fills in the domain, and
		// "..agent" fills in both; "dom..agent" and "dom.srv." return -1.
		if ((domainPart.equals("") == false) && (aomPart.equals(""))) {
			return -1;
		}

		if (aoPart.equals("")) {
			return -1;
		}

		AOName = aoPart;

		if ( domainPart.equals("") ) {	// lacking domain and aom name automatically
			AOMDomainName = AOM.DomainName;
		}
		else {
			AOMDomainName = domainPart;
		}

		if ( aomPart.equals("") ) {
			AOMName       = AOM.AOMName;
		}
		else {
			AOMName       = aomPart;
		}

		return 0;
	}

	/**
	 * Compares the dotted forms, so defaulted parts compare by their filled-in values.
	 */
	public boolean equals(AOName ao) {
		if ( ao.toString().equals(this.toString()) ) {
			return true;
		}
		return false;
	}

	public void setLocalName(String value) {
		AOName = value;
	}
	public void setDomainName(String value) {
		AOMDomainName = value;
	}
	public void setAOMName(String value) {
		AOMName = value;
	}


	public AOName() {}
}
