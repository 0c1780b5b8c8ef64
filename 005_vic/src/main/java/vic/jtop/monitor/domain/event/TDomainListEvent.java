/*
 * Event object carrying a TDomainInfo from its source to TDomainListListener callbacks.
 */
package vic.jtop.monitor.domain.event;

import java.util.EventObject;

import vic.jtop.message.info.TDomainInfo;

public class TDomainListEvent extends EventObject{

  private TDomainInfo info;

  public TDomainListEvent(Object source, TDomainInfo info){
    super(source);
    this.info = info;
  }

  public TDomainInfo getDomainInfo(){
    return info;
  }

}
