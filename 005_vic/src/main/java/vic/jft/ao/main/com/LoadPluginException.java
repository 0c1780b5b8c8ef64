/*
 * Unchecked exception that carries only a message text.
 */
package vic.jft.ao.main.com;

public class LoadPluginException extends RuntimeException
{
    public LoadPluginException(String message)
    {
        super(message);
    }
}
