/*
 * AOM definition file that adds typed setters for the database connection entries. Each setter
 * stores a String system property under a fixed key through setSYSProperty.
 */
package vic.jft.tool;

import vic.jplan.sys.AOMDefFile;
import vic.jplan.sys.AOMProperty;

public class JftDefFile extends AOMDefFile
{

    public JftDefFile(final String dir, final String filename)
        throws Exception
    {
        super(dir, filename);
    }

    public JftDefFile(final String filename)
        throws Exception
    {
        super(filename);
    }

    public void setDBURL(final String product, final String addr,
                         final String port, final String sid)
    {
        // Builds a thin-style JDBC URL. For example, product "p", addr "h", port "1521" and sid
        // "S" give "jdbc:p:thin:@h:1521:S".
        setDBURL("jdbc:" + product + ":thin:@" + addr + ":" + port + ":" + sid);
    }

    public void setDBURL(final String url)
    {
        // Exceptions from setSYSProperty are caught and dropped, so the method returns normally
        // whether or not the property was stored; the same holds for the setters below.
        try {
            setSYSProperty(AOMProperty.String, "DBURL", url);
        }
        catch(final Exception e) {
        }
    }

    public void setDBUid(final String uid)
    {
        try {
            setSYSProperty(AOMProperty.String, "DBUserId", uid);
        }
        catch(final Exception e) {
        }
    }

    public void setDBPasswd(final String pass)
    {
        try {
            setSYSProperty(AOMProperty.String, "DBPassword", pass);
        }
        catch(final Exception e) {
        }
    }

    public void setDBQMPort(final String addr, final String port)
    {
        try {
            setSYSProperty(AOMProperty.String, "DBQMURL",
                           "rmi://" + addr + ":" + port + "/JFTQUE");
        }
        catch(final Exception e) {
        }
    }

}
