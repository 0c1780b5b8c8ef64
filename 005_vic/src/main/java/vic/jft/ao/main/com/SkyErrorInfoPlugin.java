/*
 * SKY error notify plugin that also returns the mapped error text.
 */
package vic.jft.ao.main.com;

public interface SkyErrorInfoPlugin extends SkyErrorNotifyPlugin
{
    public String getErrInfo();
}
