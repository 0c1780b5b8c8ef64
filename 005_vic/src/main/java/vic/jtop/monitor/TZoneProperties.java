/*
 * Reads zone definitions from a properties resource at a URL into an ordered list of id, name and
 * domain entries. The constructor only opens the stream; load() parses it, closes it and then
 * scans numbered keys from zone1 up to the highest number found. Callers then read entries by list
 * position through size() and the get methods.
 */
package vic.jtop.monitor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

public class TZoneProperties {
    private ResourceBundle bundle = null;
    private boolean	exists = false;
    private InputStream in;
    private Vector zones = new Vector();

    /**
     * A null URL or a failed open leaves in null, which makes load() return at once.
     */
    public TZoneProperties(URL url) {
        try {
            if(url==null) return;
            in= url.openStream();

        } catch(IOException ex) {
            in= null;
        }
    }

    /**
     * The stream is closed and cleared in finally even when parsing fails, so only the first call
     * can read anything.
     */
    public void load() {
        if(in==null) return;
   	try{
            bundle = new PropertyResourceBundle(in);
            if(bundle == null) return;
        } catch (Exception ex) {
            return;
        } finally {
            try {
                in.close();
            } catch (IOException ex) {
            }
            in= null;
        }

        loadZone();

    }

    protected void loadZone() {
        String zname=null;
        String dname=null;

        int max=getMaxZoneNo();	// コンフィグでの最大ゾーン番号
        // Numbers with no id or an empty id are skipped and the list is compacted: zone1.id and
        // zone3.id alone give entries at positions 0 and 1.
        for(int i=1; i<=max; i++) {
            _ZoneProperty zone= new _ZoneProperty();
            String zid;
            try{
                zid= bundle.getString("zone"+i+".id");
                if(zid.length()==0) continue;
            } catch (MissingResourceException e) {
                continue;
            }
            zone.setId(zid);
            // A missing or empty name falls back to the id.
            try{
                zname= bundle.getString("zone"+i+".name");
                zone.setName(zname);
                if(zname.length()==0) zone.setName(zid);
            } catch (MissingResourceException e) {
                zone.setName(zid);
            }
            // A missing domain leaves the entry's domain null.
            try{
                dname= bundle.getString("zone"+i+".domain");
                zone.setDomain(dname);
            } catch (MissingResourceException e) {
            }
            zones.addElement(zone);
        }
    }

    private int getMaxZoneNo() {
        // Returns 0 when no key yields a number, so loadZone then adds nothing.
        int maxNo=0;
        Enumeration e= bundle.getKeys();
        while (e.hasMoreElements()) {
            String key=e.nextElement().toString();
            int to=key.indexOf(".id");
            if(to!=-1) {
                // Any key containing ".id" is read as a zone number between the four-character
                // prefix and ".id", so zone12.id gives 12; keys not of that form are skipped.
                try {
                    int zoneNo=Integer.parseInt(key.substring(4,to));
                    if(maxNo<zoneNo) maxNo=zoneNo;
                } catch (NumberFormatException ex) {
                } catch (IndexOutOfBoundsException ex) {
                }
            }
        }
        return maxNo;
    }

    public boolean isEmpty() {
        return zones.isEmpty();
    }

    public int size() {
        return zones.size();
    }

    /**
     * The index is the list position from 0 to size()-1, not the zone number from the keys.
     */
    public String getId(int i) {
        return ((_ZoneProperty)zones.elementAt(i)).getId();
    }

    public String getName(int i) {
        return ((_ZoneProperty)zones.elementAt(i)).getName();
    }

    public String getDomain(int i) {
        return ((_ZoneProperty)zones.elementAt(i)).getDomain();
    }

    public class _ZoneProperty {
        private String id;
        private String name;
        private String domain;

        public _ZoneProperty() {
            this(null, null, null);
        }

        public _ZoneProperty(String id, String name, String domain) {
            this.id= id;
            this.name= name;
            this.domain= domain;
        }

        public void setId(String id) { this.id = id; }
        public void setName(String name) { this.name = name; }
        public void setDomain(String domain) { this.domain = domain; }

        public String getId() { return id; }
        public String getName() { return name; }
        public String getDomain() { return domain; }
    }
}
