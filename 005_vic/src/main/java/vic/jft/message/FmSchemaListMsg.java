/*
 * Monitor message holding a string-to-string map and a protocol string. Both fields are public and
 * can also be reached through getters and setters, which store the given references as they are.
 */
package vic.jft.message;

import java.io.Serializable;
import java.util.Map;

public class FmSchemaListMsg extends FmJftMonitorMsg implements Serializable {
    private static final long serialVersionUID = -7941454073039827207L;

    public Map<String, String> schemaInfos;
    public Map<String, String> getSchemaInfos() { return this.schemaInfos; }
    public void setSchemaInfos(Map<String, String> value) {
        this.schemaInfos = value;
    }

    public String protocol;
    public String getProtocol() { return this.protocol; }
    public void setProtocol(String value) { this.protocol = value; }
}
