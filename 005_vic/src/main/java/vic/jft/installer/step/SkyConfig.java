package vic.jft.installer.step;

import vic.jft.installer.InstallProperties;
import vic.jft.tool.JftPropertiesFile;

/**
 * Address of the Sky server for the domain: vic.<domain>.sky.url, by default
 * http://localhost:<sky.http_port or 8180>/skyweb/services/SkyWebService, as the tools read it.
 */
public class SkyConfig extends AbstractOptionConfig {

    public SkyConfig(InstallProperties ipro, JftPropertiesFile jpf) {
        super("sky", ipro, jpf);
    }

    /**
     * @param enabled true to set the url when none is set, false to remove it
     */
    public void exec(boolean enabled) {
        if (enabled) {
            String url = jpf.get("sky", "url");
            if (url == null || url.equals("")) {
                String httpPort = jpf.get("sky", "http_port");
                if (httpPort == null || httpPort.equals("")) {
                    httpPort = "8180";
                }
                url = "http://localhost:" + httpPort + "/skyweb/services/SkyWebService";
                jpf.put("sky", "url", url);
                log("sky.url = " + url);
            }
        } else {
            jpf.remove("sky", "url");
        }
    }
}
