/*
 * Serves the link from the standby mirror. incoming records the peer's address and raises the
 * thread priority. getPingAddress accepts only the configured mirror address, marks the mirror
 * ACTIVE, saves the mirror's properties and widens the timeout. When the channel ends, the mirror
 * is marked PASSIVE.
 */
package vic.jplan.sys;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.Properties;

/**
 * The cluster link of a normal agent (N_CHECK): the standby mirror asks for the ping address and
 * sends its health checks here; the agent in service stops or removes its standby mirror
 * through it.
 */
final class
AOMServerChannel_N_CHECK extends AOMServerChannel {

    /**
     * The peer address from incoming; while it is null, getPingAddress refuses the peer because no
     * configured address equals null.
     */
    private String IPAddress = null;

    public
    AOMServerChannel_N_CHECK()
    {
        // Three minutes (180000 ms) until getPingAddress sets the timeout from the mirror's
        // HealthCheckTimer.
        super(SERVICE_MODE, 180000);
    }

    public Object
    service(AOMRequest req) throws Exception
    {
        String method = req.getMethod();
        Object[] para = req.getParameters();
        AOMNormalAgent na = ProtectAOMAgentMain.na;
        if (method.equals("getPingAddress")) {
            String m = na.getMirrorIPAddress();
            // An agent with no mirror defined refuses, and so does a peer whose address differs
            // from the mirror's, with both addresses in the message.
            if (m == null) {
                throw (new AOMInvalidMirrorException("Not define mirror."));
            } else if (!m.equals(IPAddress)) {
                throw (new AOMInvalidMirrorException(
                    "Invalid IP address." + "(" + m + "!=" + IPAddress + ")"));
            }
            na.setMirrorStatus("ACTIVE", true);
            saveMirrorProperties((Properties)para[0]);
            // The mirror pings this host at the normal agent port.
            return new AOMInetAddress(AOMInetAddress.getLocalHost(), AOM.AOM_NORMAL_AGENT_PORT);
        } else if (method.equals("healthCheck")) {
            na.healthCheck(((Integer)para[0]).intValue());
        } else if (method.equals("stop")) {
            na.exit(0);
        } else if (method.equals("remove")) {
            na.remove();
        } else { // out of service
            throw (new Exception("out of services.[" + method + "]"));
        }
        return null;
    }

    public void
    recv(Object msg) { }

    public void
    cleanup()
    {
        // Runs however the channel ends, so a lost link always leaves the mirror PASSIVE.
        ProtectAOMAgentMain.na.setMirrorStatus("PASSIVE", true);
    }

    public void
    incoming(InetAddress addr) throws Exception
    {
        IPAddress = addr.getHostAddress();
        this.setPriority(Thread.MAX_PRIORITY);
    }

    private void
    saveMirrorProperties(Properties p)
    {
        if (p == null) {
            return;
        }
        int healthCheckTimer = AOMNormalAgent.defaultHCT;
        // HealthCheckTimer is in seconds: "10" gives 10000 ms, and a missing or non-numeric value
        // keeps defaultHCT.
        String Timer = p.getProperty("HealthCheckTimer");
        if (Timer != null) {
            try {
                healthCheckTimer = Integer.parseInt(Timer) * 1000;
            } catch (Exception e) {
                healthCheckTimer = AOMNormalAgent.defaultHCT;
            }
        }
        // The timeout adds defaultHCTO to the health check period, so a late check still arrives
        // before the channel times out.
        this.setTimeout(healthCheckTimer + AOMNormalAgent.defaultHCTO);
        // The properties go to mirror.prop in the working directory; a write failure is ignored,
        // and the new timeout stays in force.
        try {
            FileOutputStream fo = new FileOutputStream("mirror.prop");
            try {
                p.store(fo, "Mirror NA Properties");
            } finally {
                fo.close();
            }
        } catch (Exception e) {
        }
    }
}
