/*
 * Declares the remote calls through which other programs register receive and send requests with
 * the register server. They come in three forms: positional strings, a CtlFileMsg bundle, or MDN
 * items given either positionally or as an FmCtlFileMDN. Extending Remote lets the interface serve
 * as an RMI stub type, and each method must declare RemoteException for transport failures.
 */
package jp.co.elveto.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import vic.jplan.util.RemoteDException;

/**
 * The RMI register server: other programs hand files to send and receive requests to it. Every
 * call ends with a RemoteDException whose return code tells the result (success included).
 */
public interface RmiRegiServerI extends Remote {

    void receive(String destinationIdN, String fileId)
	throws RemoteException, RemoteDException;

    void receive(String destinationIdN, String fileId, String userInfo)
	throws RemoteException, RemoteDException;

    void receiveAtTime(String destinationIdN, String fileId, String time)
	throws RemoteException, RemoteDException;

    void receive(CtlFileMsg ctlFileMsg)
	throws RemoteException, RemoteDException;

    /**
     * Because the third parameter is byte[] here and String in the next overload, a literal null
     * argument is ambiguous and will not compile without a cast. Array data is serialized, so the
     * server works on its own copy.
     */
    void send(String destinationIdN, String fileId, byte[] data)
	throws RemoteException, RemoteDException;

    void send(String destinationIdN, String fileId, String dataPath)
	throws RemoteException, RemoteDException;

    void send(String destinationIdN, String fileId, String dataPath, String userInfo)
	throws RemoteException, RemoteDException;

    void send(String destinationIdN, String fileId, byte[] data, String userInfo)
	throws RemoteException, RemoteDException;

    void sendAtTime(String destinationIdN, String fileId, String dataPath, String time)
	throws RemoteException, RemoteDException;

    void sendAtTime(String destinationIdN, String fileId, byte[] data, String time)
	throws RemoteException, RemoteDException;

    void send(CtlFileMsg ctlFileMsg)
	throws RemoteException, RemoteDException;

    /**
     * This seven-argument form names the received message by fileId, regDate and loadNo; the
     * five-argument form below names it by sMessageId.
     */
    void send(String destinationIdN, String fileId, String regDate, String loadNo,
	    String disposition, String subject, String messageId)
	throws RemoteException, RemoteDException;

    void send(String destinationIdN, String sMessageId, String disposition, String subject,
	    String messageId)
	throws RemoteException, RemoteDException;

    void send(FmCtlFileMDN fmCtlFileMDN)
	throws RemoteException, RemoteDException;
}
