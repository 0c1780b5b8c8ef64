/*
 * Serializable holder for one domain or master AOM server plus the normal servers that belong to
 * the same domain. The constructor and the add method enforce these server types and that the
 * domain names match, both by throwing AOMPropertyException.
 */
package vic.jplan.sys;

import java.io.Serializable;
import java.util.Vector;

public class AOMDomainProperty implements Serializable {

    static final long serialVersionUID = 5006806779563272012L;
    
    private AOMServerProperty Domain;
    private Vector AOMList = null;

    public AOMDomainProperty( AOMServerProperty domain )
	throws AOMPropertyException {
	// Any other server type is rejected, so Domain is always a domain or master server.
	if( domain.getServerType() != AOMServerProperty.DOMAIN_AOM_SERVER &&
	    domain.getServerType() != AOMServerProperty.MASTER_AOM_SERVER )
	    throw new AOMPropertyException();

	Domain = domain;
	AOMList = new Vector();
    }

    public void addAOMServerProperty( AOMServerProperty sysp )
	throws AOMPropertyException {
	// A server of any other type, or from a different domain, is rejected.
	if( sysp.getServerType() != AOMServerProperty.NORMAL_AOM_SERVER ||
	    !sysp.getDomainName().equals( Domain.getDomainName() ) )
	    throw new AOMPropertyException( "is not NORMAL_AOM_SERVER." );

	AOMList.addElement( sysp );
    }

    public AOMServerProperty getAOMServerProperty( String ServerName ) {

	if( ServerName == null ) return null;
	// The domain name is checked first, so a normal server with the same name as the domain is
	// never returned here.
	if( ServerName.equals( getName() ) ) return Domain; 

	for( int i=0; i<AOMList.size(); i++ ) {
	    AOMServerProperty sysp = (AOMServerProperty)AOMList.elementAt(i);
	    String name = sysp.getName();
	    if( name != null &&
		name.equals( ServerName ) ) return sysp;
	}

	return null;
    }

    /**
     * Removes the first server with that name; an unknown or null name leaves the list unchanged.
     */
    public void removeAOMServerProperty( String ServerName )
    {
	for( int i=0; i<AOMList.size(); i++ ) {
	    AOMServerProperty sysp = (AOMServerProperty)AOMList.elementAt(i);
	    String name = sysp.getName();
	    if( name != null &&
		name.equals( ServerName ) ) {
		AOMList.removeElement( sysp );
		break;
	    }
	}
    }

    /**
     * The domain server always comes first, so with two normal servers the array has length 3 and
     * Domain is at index 0.
     */
    public AOMServerProperty[] getAOMServerProperties() {
	AOMServerProperty[] props =
	    new AOMServerProperty[ size()+1 ];
	int j = 0;
	props[ j++ ] = Domain;
	for( int i=0; i<size(); i++ )
	    props[ j++ ] = 
		(AOMServerProperty)AOMList.elementAt(i);
	return props;
    }

    public String getName( )
    {
	return Domain.getDomainName();
    }

    public int size()
    {
	return AOMList.size();
    }
}
