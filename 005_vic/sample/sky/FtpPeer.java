import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * The FTP peer of the sample flow: Apache FtpServer on 127.0.0.1, user sky / skypass.
 * Usage: java -cp "ftpserver-core, ftplet-api, mina-core, slf4j-api jars" FtpPeer.java PORT HOME
 */
public class FtpPeer {
  public static void main(String[] args) throws Exception {
    int port = Integer.parseInt(args[0]);
    File home = new File(args[1]);
    home.mkdirs();
    FtpServerFactory sf = new FtpServerFactory();
    ListenerFactory lf = new ListenerFactory();
    lf.setServerAddress("127.0.0.1");
    lf.setPort(port);
    sf.addListener("default", lf.createListener());
    UserManager um = new PropertiesUserManagerFactory().createUserManager();
    BaseUser u = new BaseUser();
    u.setName("sky");
    u.setPassword("skypass");
    u.setHomeDirectory(home.getAbsolutePath());
    u.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
    um.save(u);
    sf.setUserManager(um);
    FtpServer server = sf.createServer();
    server.start();
    System.out.println("FTP peer on 127.0.0.1:" + port + " home " + home.getAbsolutePath());
  }
}
