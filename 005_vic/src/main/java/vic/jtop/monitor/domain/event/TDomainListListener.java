/*
 * Listener receiving domain list events through three callbacks: selected, canceled and
 * referDirect.
 */
package vic.jtop.monitor.domain.event;

import java.util.EventListener;

public interface TDomainListListener  extends EventListener{
  public void selected(TDomainListEvent e);
  public void canceled(TDomainListEvent e);
  public void referDirect(TDomainListEvent e);
}
