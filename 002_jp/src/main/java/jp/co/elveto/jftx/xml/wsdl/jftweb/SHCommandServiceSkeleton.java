/*
 * Exposes command-line style file-transfer APIs as Axis2 web service operations. shDeleteFile and
 * retryHIndication check a FileKey, read RMI.url and RMI.user from JftwebProperties, and build an
 * argument array that leaves out any option whose value is empty. They then run analyze and
 * execute on the matching API class and map the integer return code into the response. Bad input
 * and API exceptions are thrown as AxisFault. shCommands sends two command names to
 * registerRecvIndication, which splits a space-separated string and reports its own failures as -1
 * or -2 instead of faults.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb;

import java.rmi.RemoteException;

import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;
import jp.co.elveto.jftx.xml.schema.jftweb.RetryHIndicationRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.RetryHIndicationResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.ShCommandsRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ShCommandsResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.ShDeleteFileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ShDeleteFileResponse;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.Constants;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.JftwebProperties;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.LoggerManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.Utils;
import jp.co.elveto.jftx.xml.wsdl.jftweb.resource.FrRes;

import org.apache.axis2.AxisFault;
import org.apache.log4j.Logger;

import vic.jft.user.api.FuaRegisterSIndication;
import vic.jft.user.api.FuaRegisterSIndicationArgs;
import vic.jft.user.api.FuaSHDeleteFile;
import vic.jft.user.api.FuaSHDeleteFileArgs;
import vic.jft.user.api.FuaSHDeleteFileByForce;
import vic.jft.user.api.FuaSHDeleteFileByForceArgs;
import vic.jft.user.api.FuaSHRetryHIndication;
import vic.jft.user.api.FuaSHRetryHIndicationArgs;

/**
 * SHCommandServiceSkeleton java skeleton for the axisService
 */
public class SHCommandServiceSkeleton implements SHCommandServiceSkeletonInterface {

    /**
     * localLog receives the start, end, debug and input-error trace lines. jftLog receives coded
     * log objects such as JFTWSX03W and JFTWSC01W built by LoggerManager.createLogObject.
     */
    private Logger localLog = LoggerManager.getTracer();
    private Logger jftLog = LoggerManager.getLogger();

    /**
     * These kubun codes are compared with case-sensitive equals, so a lowercase "c", "d" or "r"
     * falls into the invalid-category branch. C runs FuaSHDeleteFileByForce. D and R both run
     * FuaSHDeleteFile, and R adds a leading -recovery flag.
     */
    public static final String DEL_COMPLITE = "C";
    public static final String DEL = "D";
    public static final String RECOVER = "R";

    /**
     * Holds the code from the most recent execute call in shDeleteFile or retryHIndication. It is
     * assigned before each read, so the initial -1 is never what gets returned.
     */
    private int result = -1;

    private String[] param;

    /**
     *
     * 配信依頼ファイルの削除API。 ・削除種別が「D」の場合はファイルを削除する。 ・削除種別が「C」の場合はファイルを強制削除する。
     * ・削除種別が「R」の場合は復旧する。
     *
     * @param reqDoc shDeleteFileRequest
     * @return shDeleteFileResponse
     * @throws RemoteException
     */
    @Override
    public ShDeleteFileResponse shDeleteFile(ShDeleteFileRequest reqDoc) throws RemoteException, AxisFault {
        // The response's out value ends up as Constants.SUCCESS, as a nonzero API return code, or
        // as Constants.FAILED for an unknown category. Input errors and API exceptions leave the
        // method as AxisFault instead.
        ShDeleteFileResponse retDoc = new ShDeleteFileResponse();
        FileKey fileKey = reqDoc.getFileKey();
        String kubun = reqDoc.getKubun();

        // サービス名
        String SERVICE_NAME = FrRes.getValue("SHSIJI_SERVICE");

        // The start trace is written before any validation, so it also records requests that are
        // rejected just below.
        localLog.info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START)
                + FrRes.getValue("DELETE_CATEGORY") + kubun + ","
                + FrRes.getValue("FILEKEYINFO") + Utils.getFileKeyString(fileKey));

        // This first check rejects only a missing key or an empty category. An unrecognised
        // category such as "X" passes here and is answered later with Constants.FAILED rather than
        // a fault.
        if (fileKey == null || kubun == null || kubun.length() == 0) {
            localLog.warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR)
                    + FrRes.getValue("DELETE_CATEGORY") + kubun + ","
                    + FrRes.getValue("FILEKEYINFO") + Utils.getFileKeyString(fileKey));
            jftLog.warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("DELETE_CATEGORY") + kubun
                    + FrRes.getValue("FILEKEYINFO") + Utils.getFileKeyString(fileKey)));
            throw new AxisFault(Constants.FAULT_INPUT_ERR + FrRes.getValue("DELETE_CATEGORY") + kubun + "," + FrRes.getValue("FILEKEYINFO")
                    + Utils.getFileKeyString(fileKey));
        }

        // Configurationから設定されたRMI.url、RMI.userを取得する
        String url = JftwebProperties.getProperty("RMI.url");
        // Either property may be null or empty. Each branch below then drops the matching -url or
        // -user pair from its argument array.
        String user = JftwebProperties.getProperty("RMI.user");

        // 受信ファイルのTermId (必須)
        String termId = fileKey.getTermId();
        // 受信ファイルのDepTerm（必須）
        String unyoId = fileKey.getUnyoId();
        // 受信ファイルのRegYmd（必須）
        String regYmd = fileKey.getRegYmd();
        // 受信ファイルのLoadNo
        String loadNo = Integer.toString(fileKey.getLoadNo());

        // The guard skips building the concatenated message when debug output is off.
        if (localLog.isDebugEnabled()) {
            localLog.debug("RECEIVE INFO: ServiceName=" + SERVICE_NAME + " url=" + url + " ,user=" + user + ",termId=" + termId + ",unyoId="
                    + unyoId + ",regYmd=" + regYmd + ",loadNo=" + loadNo);
        }

        // loadNo is not checked because it comes from an int through Integer.toString, which
        // always yields digits. A load number of 0 is sent as "0".
        if (termId == null || termId.length() == 0 || unyoId == null || unyoId.length() == 0 || regYmd == null || regYmd.length() == 0) {
            localLog.warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR)
                    + FrRes.getValue("DELETE_CATEGORY") + kubun + ","
                    + FrRes.getValue("FILEKEYINFO") + Utils.getFileKeyString(fileKey));
            jftLog.warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("DELETE_CATEGORY") + kubun
                    + FrRes.getValue("FILEKEYINFO") + Utils.getFileKeyString(fileKey)));
            throw new AxisFault(Constants.FAULT_INPUT_ERR + FrRes.getValue("DELETE_CATEGORY") + kubun + "," + FrRes.getValue("FILEKEYINFO")
                    + Utils.getFileKeyString(fileKey));
        }

        // Declared outside the branches because the D and R paths both drive the same
        // FuaSHDeleteFile API, just with different arrays.
        FuaSHDeleteFileArgs delargs;
        FuaSHDeleteFile del;

        // An exception thrown by analyze or execute in any branch is turned into an AxisFault by
        // the catch below. A nonzero return code is not an exception; it is placed in the
        // response's out field.
        try {
            // 削除種別によって処理を選別する
            if (kubun.equals(DEL)) {
                /*
                 * 種別＝削除（D）の場合
                 */
                String[] deleteParam = {unyoId, termId, "-ymd", regYmd, "-loadno", loadNo, "-url", url, "-user", user, "-resend", "no"};
                // The array starts with both options, and these three mutually exclusive checks
                // replace it when one or both values are empty. For example, an empty url with
                // user "op1" gives the 10-element form ending "-user", "op1", "-resend", "no".
                // With both values empty the array shrinks to 8 elements, and with neither empty
                // the original 12 stay.
                if ((url == null || url.length() == 0) && (user == null || user.length() == 0)) {
                    deleteParam = new String[] {unyoId, termId, "-ymd", regYmd, "-loadno", loadNo, "-resend", "no"};
                }

                if ((url == null || url.length() == 0) && (user != null && user.length() != 0)) {
                    deleteParam = new String[] {unyoId, termId, "-ymd", regYmd, "-loadno", loadNo, "-user", user, "-resend", "no"};
                }

                if ((url != null && url.length() != 0) && (user == null || user.length() == 0)) {
                    deleteParam = new String[] {unyoId, termId, "-ymd", regYmd, "-loadno", loadNo, "-url", url, "-resend", "no"};
                }

                if (localLog.isDebugEnabled()) {
                    localLog.debug("[ServiceName =" + SERVICE_NAME + "] Delete Command.");
                    for (int i = 0; i < deleteParam.length; i++) {
                        localLog.debug("PARAM:[" + i + "]: " + deleteParam[i]);
                    }
                }
                // In every branch, analyze is called on the argument object before the command
                // object is built from it. execute is called last.
                delargs = new FuaSHDeleteFileArgs("JftSHDeleteFile", deleteParam);
                delargs.analyze();
                del = new FuaSHDeleteFile(delargs);
                // Zero is treated as success. Any other code is logged under JFTWSC01W and
                // returned unchanged, so the end trace is not written.
                result = del.execute();
                if (result != 0) {
                    localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "Delete failed. returnCode=" + result + ",fileMNGKey="
                            + Utils.getFileKeyString(fileKey)));
                    jftLog.warn(LoggerManager.createLogObject("JFTWSC01W", SERVICE_NAME, result + ","
                            + Utils.getFileKeyString(fileKey)));
                    retDoc.setOut(result);
                    return retDoc;
                }
            } else if (kubun.equals(RECOVER)) {
                /*
                 * 種別＝復旧（R）の場合
                 */
                String[] recoveryParam = {"-recovery", unyoId, termId, "-ymd", regYmd, "-loadno", loadNo, "-url", url, "-user", user, "-resend", "no"};
                // This uses the same url/user selection as the D branch, but every variant starts
                // with "-recovery". The program name stays "JftSHDeleteFile".
                if ((url == null || url.length() == 0) && (user == null || user.length() == 0)) {
                    recoveryParam = new String[] {"-recovery", unyoId, termId, "-ymd", regYmd, "-loadno", loadNo, "-resend", "no"};
                }
                if ((url == null || url.length() == 0) && (user != null && user.length() != 0)) {
                    recoveryParam = new String[] {"-recovery", unyoId, termId, "-ymd", regYmd, "-loadno", loadNo, "-user", user, "-resend", "no"};
                }
                if ((url != null && url.length() != 0) && (user == null || user.length() == 0)) {
                    recoveryParam = new String[] {"-recovery", unyoId, termId, "-ymd", regYmd, "-loadno", loadNo, "-url", url, "-resend", "no"};
                }

                if (localLog.isDebugEnabled()) {
                    localLog.debug("[ServiceName =" + SERVICE_NAME + "] Recovery Command.)");
                    for (int i = 0; i < recoveryParam.length; i++) {
                        localLog.debug("PARAM:[" + i + "]: " + recoveryParam[i]);
                    }
                }
                delargs = new FuaSHDeleteFileArgs("JftSHDeleteFile", recoveryParam);
                delargs.analyze();
                del = new FuaSHDeleteFile(delargs);
                result = del.execute();
                // A failed recovery is logged under JFTWSC02W rather than JFTWSC01W, so the two
                // operations can be told apart in the log.
                if (result != 0) {
                    localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "Recovery failed.return code=" + result + ",filemng key="
                            + Utils.getFileKeyString(fileKey)));
                    jftLog.warn(LoggerManager.createLogObject("JFTWSC02W", SERVICE_NAME, result + ","
                            + Utils.getFileKeyString(fileKey)));
                    retDoc.setOut(result);
                    return retDoc;
                }
            } else if (kubun.equals(DEL_COMPLITE)) {
                /*
                 * 種別＝配信完了削除（C）の場合
                 */
                String[] delallParam = {unyoId, termId, "-ymd", regYmd, "-loadno", loadNo, "-url", url, "-user", user};
                // Forced deletion sends no -resend option, so the arrays here have 10, 8, 8 or 6
                // elements. The checks are listed in a different order, but they still exclude
                // each other, so at most one replaces the array.
                if ((url == null || url.length() == 0) && (user != null && user.length() != 0)) {
                    delallParam = new String[] {unyoId, termId, "-ymd", regYmd, "-loadno", loadNo, "-user", user};
                }
                if ((url != null && url.length() != 0) && (user == null || user.length() == 0)) {
                    delallParam = new String[] {unyoId, termId, "-ymd", regYmd, "-loadno", loadNo, "-url", url};
                }
                if ((url == null || url.length() == 0) && (user == null || user.length() == 0)) {
                    delallParam = new String[] {unyoId, termId, "-ymd", regYmd, "-loadno", loadNo};
                }
                if (localLog.isDebugEnabled()) {
                    localLog.debug("[ServiceName =" + SERVICE_NAME + "] Delete command.");
                    for (int i = 0; i < delallParam.length; i++) {
                        localLog.debug("PARAM:[" + i + "]: " + delallParam[i]);
                    }
                }
                // Forced deletion has its own argument and command classes, using the program name
                // "jftSHDeleteFileByForce". It follows the same analyze-then-execute order as the
                // other branches.
                FuaSHDeleteFileByForceArgs delallarg = new FuaSHDeleteFileByForceArgs("jftSHDeleteFileByForce", delallParam);
                delallarg.analyze();
                FuaSHDeleteFileByForce deleteAll = new FuaSHDeleteFileByForce(delallarg);
                result = deleteAll.execute();
                if (result != 0) {
                    localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "Deleta Failed. return code=" + result + ",fileMngKey="
                            + Utils.getFileKeyString(fileKey)));
                    jftLog.warn(LoggerManager.createLogObject("JFTWSC03W", SERVICE_NAME, result + ","
                            + Utils.getFileKeyString(fileKey)));
                    retDoc.setOut(result);
                    return retDoc;
                }
            } else {
                // This branch is reached for any non-empty category other than C, D or R. It
                // returns Constants.FAILED in the response instead of throwing, and does not write
                // the end trace.
                localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "Invalid delete kubun. fileMngKey="
                        + Utils.getFileKeyString(fileKey)));
                jftLog.warn(LoggerManager.createLogObject("JFTWSC04W", SERVICE_NAME, Utils.getFileKeyString(fileKey)));
                retDoc.setOut(Constants.FAILED);
                return retDoc;
            }
        } catch (Exception ex) {
            // Catching Exception also covers runtime exceptions from analyze. The cause is passed
            // into the AxisFault so the caller's fault keeps the original stack.
            localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_JFTAPI_ERR), ex);
            jftLog.error(LoggerManager.createLogObject("JFTWSX04E", SERVICE_NAME, FrRes.getValue("DELETE_CATEGORY") + kubun
                    + FrRes.getValue("FILEKEYINFO") + Utils.getFileKeyString(fileKey)), ex);
            throw new AxisFault(Constants.FAULT_JFTAPI_ERR, ex);
        }
        // Reached only when the chosen API returned 0. Every other outcome has already returned or
        // thrown.
        localLog.info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));
        retDoc.setOut(Constants.SUCCESS);
        return retDoc;
    }

    /**
     *
     * 送信保留ファイル再開のAPI。
     *
     * @param reqDoc retryHIndicationRequest
     * @return retryHIndicationResponse
     * @throws RemoteException
     */
    @Override
    public RetryHIndicationResponse retryHIndication(
            RetryHIndicationRequest reqDoc) throws RemoteException, AxisFault {
        RetryHIndicationResponse retDoc = new RetryHIndicationResponse();
        FileKey fileKey = reqDoc.getFileKey();

        // サービス名
        String SERVICE_NAME = FrRes.getValue("SENT_RESTART_SERVICE");

        // The key is logged before the null check below, so a rejected request still leaves a
        // start trace.
        localLog.info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START) + "fileKey=" + Utils.getFileKeyString(fileKey));

        // 入力データがNULLの場合
        if (fileKey == null) {
            // With a null key the message simply contains "null". No field access is tried before
            // the fault is thrown.
            localLog.warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + "fileKey=" + fileKey);
            jftLog.warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("FILEKEYINFO") + fileKey));
            throw new AxisFault(Constants.FAULT_INPUT_ERR + "fileKey=" + fileKey);
        }

        /*
         * * configurationから設定されたRMI.url、RMI.userを取得する
         */
        String url = JftwebProperties.getProperty("RMI.url");
        String user = JftwebProperties.getProperty("RMI.user");

        // 受信ファイルのTermId (必須)
        String termId = fileKey.getTermId();
        // 受信ファイルのDepTerm（必須）
        String unyoId = fileKey.getUnyoId();
        // 受信ファイルのRegYmd（必須）
        String regYmd = fileKey.getRegYmd();
        // 受信ファイルのLoadNo
        String loadNo = Integer.toString(fileKey.getLoadNo());

        localLog.debug("RECEIVE INFO: ServiceName=" + SERVICE_NAME + " url=" + url + " ,user=" + user + ",termId=" + termId + ",unyoId=" + unyoId
                + ",regYmd=" + regYmd + ",loadNo=" + loadNo);

        // 入力データが正常でない場合
        if (termId == null || termId.length() == 0 || unyoId == null || unyoId.length() == 0 || loadNo == null || loadNo.length() == 0 || regYmd == null
                || regYmd.length() == 0) {
            // Unlike shDeleteFile, this operation logs its input errors at error level, even
            // though the log code is the same JFTWSX03W.
            localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + "fileKey=" + Utils.getFileKeyString(fileKey));
            jftLog.error(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("FILEKEYINFO") + Utils.getFileKeyString(fileKey)));
            throw new AxisFault(Constants.FAULT_INPUT_ERR + " fileKey=" + Utils.getFileKeyString(fileKey));
        }

        FuaSHRetryHIndicationArgs retryarg;
        FuaSHRetryHIndication retry;
        try {
            /*
             * 送信保留ファイル再開のAPIを実施する
             */
            String[] retryParam = {unyoId, termId, "-ymd", regYmd, "-loadno", loadNo, "-url", url, "-user", user, "-resend", "no"};
            // The same three exclusive checks as the delete path pick between 12, 10 or 8
            // arguments. For example, url "u1" with an empty user keeps "-url", "u1" and the
            // trailing "-resend", "no".
            if ((url == null || url.length() == 0) && (user == null || user.length() == 0)) {
                retryParam = new String[] {unyoId, termId, "-ymd", regYmd, "-loadno", loadNo, "-resend", "no"};
            }
            if ((url != null && url.length() != 0) && (user == null || user.length() == 0)) {
                retryParam = new String[] {unyoId, termId, "-ymd", regYmd, "-loadno", loadNo, "-url", url, "-resend", "no"};
            }
            if ((url == null || url.length() == 0) && (user != null && user.length() != 0)) {
                retryParam = new String[] {unyoId, termId, "-ymd", regYmd, "-loadno", loadNo, "-user", user, "-resend", "no"};
            }

            // The parameters are written to the debug log only after analyze, so an argument list
            // that analyze rejects with an exception is never printed here.
            retryarg = new FuaSHRetryHIndicationArgs("JftSHRetryHIndication", retryParam);
            retryarg.analyze();
            retry = new FuaSHRetryHIndication(retryarg);
            if (localLog.isDebugEnabled()) {
                for (int i = 0; i < retryParam.length; i++) {
                    localLog.debug("PARAM:[" + i + "]: " + retryParam[i]);
                }
            }
            // Zero means the held file was restarted. Any other code is logged under JFTWSC05W and
            // returned as the response's out value.
            result = retry.execute();
            if (result != 0) {
                localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "Restart failed.return code=" + result + ",fileKey=" + Utils.getFileKeyString(fileKey)));
                jftLog.warn(LoggerManager.createLogObject("JFTWSC05W", SERVICE_NAME, result + "," + Utils.getFileKeyString(fileKey)));
                retDoc.setOut(result);
                return retDoc;
            }
        } catch (Exception ex) {
            // An exception from analyze, the constructor or execute becomes an AxisFault that
            // carries the cause.
            localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_JFTAPI_ERR), ex);
            jftLog.error(LoggerManager.createLogObject("JFTWSX04E", SERVICE_NAME, FrRes.getValue("FILEKEYINFO") + Utils.getFileKeyString(fileKey)), ex);
            throw new AxisFault(Constants.FAULT_JFTAPI_ERR, ex);
        }
        localLog.info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));
        retDoc.setOut(Constants.SUCCESS);
        return retDoc;
    }

    /**
     * 配信用APIを起動する
     *
     * @param param shCommandsRequest
     * @return shCommandsResponse
     * @throws RemoteException
     */
    @Override
    public ShCommandsResponse shCommands(
            ShCommandsRequest param) throws RemoteException, AxisFault {

        // This local variable hides the result field and is a different value: a response object,
        // not an integer code.
        ShCommandsResponse result = new ShCommandsResponse();

        // Comparing the constant against the command means a null command simply does not match.
        // For any command other than these two names, the response is returned without setResult
        // being called.
        if ("RegisterRecvIndication".equals(param.getCommand())
                || "JftRegisterSIndication".equals(param.getCommand())) {

            // The raw argument string is passed on unchanged. The int returned, including -1 or
            // -2, becomes the response result.
            result.setResult(registerRecvIndication(param.getArgs()));
        }

        return result;
    }

    /**
     *
     * 配信依頼登録コマンドの起動
     *
     * @param args 空白区切りの引数
     * @return 実行結果（入力エラー時は-1、API例外時は-2）
     */
    protected int registerRecvIndication(String args) {
        // -1 doubles as the input-error code documented above. A successful run replaces it with
        // execute's own return code.
        int result = -1;
        // This service name is fixed here, unlike the other operations, which read theirs through
        // FrRes.
        final String SERVICE_NAME = "shCommands";

        // A null argument string becomes "", which splits into a one-element array holding an
        // empty string, so analyze still receives an array.
        if (args == null) {
            args = "";
        }

        // Splitting on a single space keeps empty tokens between repeated spaces. For example, "a
        // b" yields "a", "", "b", while trailing empty tokens are dropped by String.split.
        String[] argsList = args.split(" ");
        FuaRegisterSIndicationArgs argument = new FuaRegisterSIndicationArgs("registerRecvIndication", argsList);
        try {
            // Only IllegalArgumentException from analyze is turned into -1. Any other exception
            // from analyze propagates out of shCommands to the caller.
            argument.analyze();
        } catch (IllegalArgumentException ex) {
            localLog.warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + " args=" + args);
            jftLog.warn(LoggerManager.createLogObject("JFTWSX03W", " args=" + args));
            return -1;
        }
        // An exception from building the command or from execute is reported as -2 and is not
        // rethrown, so the web service caller sees a normal response.
        try {
            FuaRegisterSIndication self = new FuaRegisterSIndication(argument);
            result = self.execute();
        } catch (Exception ex) {
            localLog.warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_JFTAPI_ERR) + " message=" + ex.getMessage());
            jftLog.warn(LoggerManager.createLogObject("JFTWSX04E", " args=" + args));
            result = -2;
        }
        return result;
    }
}
