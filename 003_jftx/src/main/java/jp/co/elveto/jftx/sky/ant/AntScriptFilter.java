package jp.co.elveto.jftx.sky.ant;

import java.io.File;
import java.io.FilenameFilter;

public class AntScriptFilter implements FilenameFilter {

    private String pattern = null;

    /**
     * @param scriptId filenames as regular expression
     */
    public AntScriptFilter( String scriptId ) {

        if ( scriptId == null || scriptId.length() == 0 ) {
            // nop
        } else {
            this.pattern = scriptId + ".xml";
        }
    }

    /**
     * @param file ignored...
     * @param name must end with .xml and must match pattern
     */
    public boolean accept( File file, String name ) {

        if ( name == null || name.length() < 5 ) {
            return false;
        }

        if ( pattern == null ) {
            return name.endsWith( ".xml" );
        } else {
            return name.matches( pattern );
        }
    }
}
