/*
 * Builds an IOException whose message text is looked up by code in the net.as2Task group of FrRes,
 * optionally filled with MessageFormat arguments, and prefixed with the code in brackets.
 * Constructors only store the code, the arguments and an optional cause; all formatting happens
 * when getMessage runs, which toString also uses.
 */
package vic.jft.sky.ant.task;

import java.io.IOException;
import java.text.MessageFormat;

import vic.jplan.resource.FrRes;

public class AS2TaskException
    extends IOException
{
    private String code = null;
    private Object[] embed = null;

    public AS2TaskException()
    {
    }

    public AS2TaskException(String code)
    {
        this.code = code;
    }

    public AS2TaskException(String code, String embedStr)
    {
        this.code = code;
        // A null embedStr becomes an empty string, so the single argument slot is never null when
        // formatted.
        if(embedStr == null)
            embedStr = new String();
        this.embed = new Object[]{ embedStr };
    }

    public AS2TaskException(String code,
    			 Object[] embed)
    {
        this.code = code;
        this.embed = embed;
    }

    public AS2TaskException(String code,
                         Throwable th)
    {
    	this.code = code;
    	initCause(th);				
    }

    public AS2TaskException(String code,
    			 String embedStr,
                         Throwable th)
    {
        this.code = code;
        if(embedStr == null)
            embedStr = new String();
        this.embed = new Object[]{ embedStr };
        initCause(th);				
    }

    public AS2TaskException(String code,
    			 Object[] embed,
                         Throwable th)
    {
        this.code = code;
        this.embed = embed;
        initCause(th);				
    }

    public String getMessage()
    {
	// With no code (no-argument constructor) the IOException message is returned, which is null
	// because no detail text is passed to super.
	if(code == null)
	    return super.getMessage();

	String msg = FrRes.getValue("net.as2Task", code);

	// Without a resource text the bare code alone is the message, with no brackets.
	if(msg == null || msg.length() == 0)
	    return code;
	
	if(embed == null)
	    return "[" + code + "] " + msg;
	else{
	    // Example: text "File {0} missing", embed {"a.txt"} and code E1 give "[E1] File a.txt
	    // missing".
	    MessageFormat fmt = new MessageFormat(msg);
	    return "[" + code + "] " + fmt.format(embed);
	}
    }

    public String toString()
    {
        return getMessage();
    }

}
