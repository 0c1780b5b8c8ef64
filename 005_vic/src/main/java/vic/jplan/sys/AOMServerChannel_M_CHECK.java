/*
 * Serves requests arriving from the mirror agent. getMode checks that the caller's address is the
 * configured mirror, marks the mirror ACTIVE, reads the master mode under AOMMasterAgentMode's
 * lock, then stores the mirror's properties and derives this channel's new timeout from them. The
 * other calls hand file sync, sync requests and health checks to ProtectAOMAgentMain.ma. When the
 * channel ends, cleanup marks the mirror PASSIVE, and isRetry stops retrying once the mode is
 * SERVICE_MODE.
 */
package vic.jplan.sys;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.Properties;
import java.util.Vector;

final class
AOMServerChannel_M_CHECK extends AOMServerChannel {

    private String IPAddress = null;

    public
    AOMServerChannel_M_CHECK()
    {
        // The 180000 here matches the base that getTimeoutValue adds to the health-check interval
        // when the timeout is reset after getMode.
        super(SERVICE_MODE, 180000);
    }

    public Object
    service(AOMRequest req) throws Exception
    {
        String method = req.getMethod();
        Object[] para = req.getParameters();
        if (method.equals("getMode")) {
            String m = ProtectAOMAgentMain.ma.getMirrorIPAddress();
            // A caller is rejected when no mirror is defined or when its address, recorded by
            // incoming, differs from the configured one.
            if (m == null) {
                throw (new AOMInvalidMirrorException(
                    "Not define mirror."));
            } else if (!m.equals(IPAddress)) {
                throw (new AOMInvalidMirrorException(
                    "Invalid IP address." + "(" + m + "!="
                    + IPAddress + ")"));
            }
            ProtectAOMAgentMain.ma.setMirrorStatus("ACTIVE",true);
            // If the lock fails, -1 is returned without saving properties, though the mirror is
            // already marked ACTIVE.
            if (AOMMasterAgentMode.lock() < 0){
                return Integer.valueOf(-1);
            }
            Integer x = AOMMasterAgentMode.getMode();
            // The lock is held only while the mode is read, then released before the slower file
            // write.
            AOMMasterAgentMode.unlock();
            this.saveMirrorProperties((Properties)para[0]);
            return x;
        } else if (method.equals("fileSync")) {
            ProtectAOMAgentMain.ma.fileSync(
                (AOMRootProperty)para[0], (Vector)para[1]);
        } else if (method.equals("fileSyncRequset")){
            if (ProtectAOMAgentMain.ma.syncToMirror() < 0){
                return Boolean.valueOf(false);
            }
            return Boolean.valueOf(true);
        } else if (method.equals("healthCheck")) { // CHECK
            ProtectAOMAgentMain.ma.healthCheck();
        } else if (method.equals("getPingAddress")) {
            return new AOMInetAddress(AOMInetAddress.getLocalHost(), AOM.AOM_MASTER_AGENT_PORT);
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
        ProtectAOMAgentMain.ma.setMirrorStatus("PASSIVE", true);
    }

    public void
    incoming(InetAddress addr) throws Exception
    {
        IPAddress = addr.getHostAddress();
        // Runs this channel at maximum priority so mirror traffic is not delayed behind other
        // work.
        this.setPriority(Thread.MAX_PRIORITY);
    }

    public boolean
    isRetry()
    {
        if (AOMMasterAgentMode.getMode() == AOMMasterAgentMode.SERVICE_MODE) {
            return false; // monitor stop.
        }
        return true;
    }

    private void
    saveMirrorProperties(Properties p)
    {
        try {
            // The timeout is changed before the file write, and any failure here is swallowed so
            // getMode still returns the mode.
            this.setTimeout(this.getTimeoutValue(p));
            try (FileOutputStream fo = new FileOutputStream("mirror.prop")) {
                p.store(fo, "Mirror MA Properties");
            }
        } catch (Exception e) {
        }
    }

    private int
    getTimeoutValue(Properties p)
    {
        // HealthCheckTimer is in seconds; if it is absent or not an integer, 30000 is used. For
        // example "10" gives 10000 + 180000 = 190000.
        int healthCheckTimer = 30000;
        String Timer = p.getProperty("HealthCheckTimer");
        if (Timer != null){
            try {
                healthCheckTimer = Integer.parseInt(Timer) * 1000;
            } catch (Exception e) {
                healthCheckTimer = 30000;
            }
        }
        return healthCheckTimer + 180000;
    }
}
