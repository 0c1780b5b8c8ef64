package vic.jplan.event;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * Identifies a server process: its host and name.
 */
public class ServerInfo implements Serializable {

    /** host name */
    private String hostName = null;
    /** server name */
    private String serverName = null;

    /**
     * Constructor.
     *
     * @param hostName  Host name, null for this host.
     * @param serverName  Server name, null for this process.
     */
    public ServerInfo(String hostName, String serverName) {
        if (hostName == null) {
            try {
                hostName = InetAddress.getLocalHost().getHostName();
            }
            catch (Exception e) {
                hostName = "localhost";
            }
        }
        if (serverName == null) {
            serverName = Long.toString(ProcessHandle.current().pid());
        }
        this.hostName = hostName;
        this.serverName = serverName;
    }

    /**
     * Gets an identifier unique to this host and server, usable in an RMI binding name.
     *
     * @return Host identifier.
     */
    public String getHostID() {
        return hostName + "_" + serverName;
    }
}
