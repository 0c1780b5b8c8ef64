/*
 * Empty remote object that the init servlet's destroy binds under the RMI URL plus "_AliveTest" to
 * check that the registry can be reached.
 */
package jp.co.elveto.jftx.xml.wsdl.skyweb.common;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

//----------------------------------------------------------------------------
// クラス概 要：証明書Webのダミー
public class CrtWebAliveCheckDummyRemoteImpl extends UnicastRemoteObject implements CrtWebAliveCheckDummyRemote
{
    public CrtWebAliveCheckDummyRemoteImpl() throws RemoteException {
    }
}
