import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * The FTP peer of the sample flow: Apache FtpServer on 127.0.0.1, user sky / skypass.
 * With TLSPORT and STOREROOT it also listens for explicit FTPS (AUTH TLS) on TLSPORT. Its key
 * pair is made by keytool into STOREROOT/ftps-server.jks when missing, and its certificate put in
 * the client's common trust store STOREROOT/client/trust/CT_C.jks (store.root of conf/ssl.properties).
 * Usage: java -cp "ftpserver-core, ftplet-api, mina-core, slf4j-api jars" FtpPeer.java PORT HOME [TLSPORT STOREROOT]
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
    if (args.length > 3) {
      File ks = new File(args[3], "ftps-server.jks");
      if (!ks.isFile()) {
        File cer = new File(args[3], "ftps-server.cer");
        File trust = new File(args[3], "client/trust/CT_C.jks");
        trust.getParentFile().mkdirs();
        keytool("-genkeypair", "-alias", "ftps", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
            "-keystore", ks.getPath(), "-storepass", "changeit", "-keypass", "changeit");
        keytool("-exportcert", "-alias", "ftps", "-keystore", ks.getPath(), "-storepass", "changeit",
            "-file", cer.getPath());
        keytool("-importcert", "-noprompt", "-alias", "ftps", "-file", cer.getPath(),
            "-storetype", "JKS", "-keystore", trust.getPath(), "-storepass", "changeit");
      }
      SslConfigurationFactory ssl = new SslConfigurationFactory();
      ssl.setKeystoreFile(ks);
      ssl.setKeystorePassword("changeit");
      ListenerFactory tls = new ListenerFactory();
      tls.setServerAddress("127.0.0.1");
      tls.setPort(Integer.parseInt(args[2]));
      tls.setSslConfiguration(ssl.createSslConfiguration());
      sf.addListener("tls", tls.createListener());
    }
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
    System.out.println("FTP peer on 127.0.0.1:" + port + (args.length > 3 ? ", FTPS on " + args[2] : "")
        + " home " + home.getAbsolutePath());
  }

  private static void keytool(String... args) throws Exception {
    String[] cmd = new String[args.length + 1];
    cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
    System.arraycopy(args, 0, cmd, 1, args.length);
    if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) {
      throw new IllegalStateException("keytool " + args[0] + " failed");
    }
  }
}
