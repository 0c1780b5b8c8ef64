/*
 * Session error notify plugin that also hands back the looked-up error text.
 */
package vic.jft.ao.main.com;

public interface SessionErrorInfoPlugin extends SessionErrorNotifyPlugin
{
    public String getErrInfo();
}
