package jp.co.elveto.jftx.xml.wsdl.skyweb.common;

import java.rmi.Remote;

//----------------------------------------------------------------------------
// クラス概 要：証明書Webのダミーインタフェース
public interface CrtWebAliveCheckDummyRemote extends Remote
{
}
