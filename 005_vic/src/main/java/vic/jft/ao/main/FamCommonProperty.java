/*
 * Static helpers that read "AO"-section settings from an FaAOBase under the key names declared
 * here and fall back to a default supplied by the caller. The string getters treat both null and
 * empty as missing, while the number and boolean getters treat only null as missing. The Sky
 * getters take no default: the address getter returns null when the value is absent or empty, and
 * the attachment and timeout getters pass the raw wrapper through, so callers must handle null.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;

/**
 * 各AOMクラスの共通プロパティ
 */
public class FamCommonProperty {

    /**
     * Key names looked up in the "AO" section; changing a value changes which configuration entry
     * is read.
     */
    public static final String WATCH_TIMER            = "WatchTimer";
    public static final String TIMER_TIME             = "TimerTime";
    public static final String TIMER_ENABLED          = "TimerEnabled";
    public static final String XML_PARSER             = "XMLParser";
    public static final String DB_MANAGE_FILE         = "DBManageFile";
    public static final String DB_SERVICE_FILE        = "DBServiceFile";
    public static final String SKY_WEBSRVCADDR        = "SkyWebServiceAddr";
    public static final String SKY_ATTACHFILE         = "SkyAttachmentFile";
    public static final String SKY_WEBSRVTIMEOUT      = "SkyWebServiceTimeout";
    
    
    public static int getTimerProperty( FaAOBase ao, int defaultVal ){
        Integer value = ao.getNumberAOMProperty( "AO", WATCH_TIMER );
        // The null check comes before unboxing, so an unset timer yields defaultVal instead of
        // throwing.
        return value==null ? defaultVal : value.intValue();
    }
    
    public static String getTimerTimeProperty( FaAOBase ao, String defaultVal ){
        String value = ao.getStringAOMProperty( "AO", TIMER_TIME );
        return ( value==null || value.length()==0 ) ? defaultVal : value;
    }

    public static boolean getTimerEnabledProperty( FaAOBase ao, boolean defaultVal ){
        Boolean value = ao.getBooleanAOMProperty( "AO", TIMER_ENABLED );
        return value==null ? defaultVal : value.booleanValue();
    }
    
    public static String getParserProperty( FaAOBase ao, String defaultVal ){
        String value = ao.getStringAOMProperty( "AO", XML_PARSER );
        return ( value==null || value.length()==0 ) ? defaultVal : value;
    }

    public static String getDBManageProperty( FaAOBase ao, String defaultVal ){
        String value = ao.getStringAOMProperty( "AO", DB_MANAGE_FILE );
        return ( value==null || value.length()==0 ) ? defaultVal : value;
    }

    public static String getDBServiceProperty( FaAOBase ao, String defaultVal ){
        String value = ao.getStringAOMProperty( "AO", DB_SERVICE_FILE );
        return ( value==null || value.length()==0 ) ? defaultVal : value;
    }

    public static String getSkyAddrProperty( FaAOBase ao ){
        String value = ao.getStringAOMProperty( "AO", SKY_WEBSRVCADDR );
        // An empty address is collapsed to null so that callers need only a single null test.
        return ( value==null || value.length()==0 ) ? null : value;
    }

    public static Boolean getSkyAttachFileProperty( FaAOBase ao ){
        // Returns null when the setting is unset, so unboxing the result without a check would
        // throw.
        return ao.getBooleanAOMProperty( "AO", SKY_ATTACHFILE );
    }
    
    public static Integer getSkyTimeoutProperty( FaAOBase ao ){
        // Returns null when the timeout is unset; callers choose their own fallback.
        return ao.getNumberAOMProperty( "AO", SKY_WEBSRVTIMEOUT );
    }
    
}
