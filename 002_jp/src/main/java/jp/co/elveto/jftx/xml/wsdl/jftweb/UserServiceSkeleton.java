/*
 * Answers login checks and profile reads and updates against the JFTXUSER table, borrowing a
 * pooled connection with DBConnectionManager.pop and always returning it with push in a finally
 * block. checkUser only wraps check, which WebEDIServiceSkeleton also calls, and reports failure
 * through a LoginUserInfo with no userId and a reason code in userNm. setUserProfile decrypts the
 * AES passwords from the client with decrypt, hashes them with md5, and commits or rolls back on
 * the same connection. Failures in check and setUserProfile become result codes. getUserProfile
 * instead throws IllegalStateException on a database error.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb;

import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.elveto.jftx.xml.schema.jftweb.CheckUserRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.CheckUserResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.SetUserProfileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.SetUserProfileResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.UserProfileInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.UserProfileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.UserProfileResponse;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.Constants;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.DBConnectionManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.LoggerManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.resource.FrRes;

import vic.jft.db.FdJFTTermTable;
import vic.jft.db.FdJFTXUserTable;
import vic.jft.db.info.FdiJftxUserInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jplan.db.DBConnection;

/**
 * UserService: the JFT-X users (table JFTXUSER) of the WebEDI screens and tools.
 * <ul>
 * <li>checkUser: the password comes as the upper-case hex MD5 the table keeps. On success the
 * answer carries the user; otherwise its userId is null and userNm holds the reason: "2" unknown
 * user or wrong password, "7" no permission (perm has none of the bits of permMask), "8" locked
 * (perm bit 4), "3" other failure.</li>
 * <li>getUserProfile / setUserProfile: name, rows per page and password. The old and new
 * passwords come AES encrypted by UserCustomServlet. setUserProfile answers 0, -1 (unknown user,
 * wrong old password or a failure) or -2 (new password does not meet the password policy).</li>
 * </ul>
 */
public class UserServiceSkeleton implements UserServiceSkeletonInterface {

    /** the reasons of a failed check (LogonServlet) */
    public static final String ERR_PASSWORD = "2";
    /**
     * Reason codes placed in userNm; "2" covers both an unknown user and a wrong password, so the
     * caller cannot tell them apart.
     */
    public static final String ERR_OTHER = "3";
    public static final String ERR_PERMISSION = "7";
    public static final String ERR_LOCKED = "8";

    /** perm bit of a locked account */
    private static final int PERM_LOCKED = 4;

    public CheckUserResponse checkUser(CheckUserRequest reqDoc) {
        String SERVICE_NAME = FrRes.getValue("CHECK_USER_SERVICE");
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START) + reqDoc.getUserid());
        CheckUserResponse retDoc = new CheckUserResponse();
        // The permission mask from the request is passed unchanged; a mask of 0 makes every user
        // fail the permission test in check.
        retDoc.setCheckUserResponse(check(reqDoc.getUserid(), reqDoc.getPassword(), reqDoc.getPermMask()));
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));
        return retDoc;
    }

    /**
     * Checks a user (also used by WebEDIService).
     * @return the user, or a LoginUserInfo without userId whose userNm is the reason
     */
    LoginUserInfo check(String userId, String password, int permMask) {
        LoginUserInfo info = new LoginUserInfo();
        // A missing id or null password is answered "2" without borrowing a connection; an empty
        // but non-null password still goes on to the table comparison.
        if (userId == null || userId.length() == 0 || password == null) {
            info.setUserNm(ERR_PASSWORD);
            return info;
        }
        DBConnection conn = null;
        try {
            conn = DBConnectionManager.pop();
            FdJFTXUserTable table = new FdJFTXUserTable(conn);
            FdiJftxUserInfo user = null;
            try {
                // The inner finally closes the table even when the select throws, before the outer
                // catch turns the error into "3".
                user = table.selectByPk(userId);
            } finally {
                table.close();
            }
            // The comparison is a case-sensitive equals on the stored text, so the caller must
            // send the upper-case hex digest itself; a lower-case digest of the right password is
            // answered "2".
            if (user == null || !password.equals(user.getPassword())) {
                info.setUserNm(ERR_PASSWORD);
                return info;
            }
            // The lock bit is tested before the permission mask, so a locked user is always
            // reported "8". For example, perm 5 with mask 1 gives "8", perm 2 with mask 1 gives
            // 2&1=0 and "7", and perm 1 with mask 1 passes.
            if ((user.getPerm() & PERM_LOCKED) != 0) {
                info.setUserNm(ERR_LOCKED);
                return info;
            }
            if ((user.getPerm() & permMask) == 0) {
                info.setUserNm(ERR_PERMISSION);
                return info;
            }
            // flShPrt stays null when the user's terminal has no row in the terminal table.
            String flShPrt = null;
            FdJFTTermTable termTable = new FdJFTTermTable(conn);
            try {
                FdiTermInfo term = termTable.selectByPk(user.getTermId());
                if (term != null) flShPrt = term.getFlShPrt();
            } finally {
                termTable.close();
            }
            info.setUserId(user.getUserId());
            info.setUserNm(user.getUserNm());
            info.setTermId(user.getTermId());
            info.setFlShPrt(flShPrt);
            info.setViewCnt(user.getViewCnt());
            return info;
        } catch (Exception e) {
            // Any exception, including a failed pop, gives "3"; the log line carries the user id
            // for tracing.
            LoggerManager.getTracer().error(LoggerManager.createMessage("checkUser", Constants.TRACE_ACCESS_ERR + userId), e);
            info.setUserNm(ERR_OTHER);
            return info;
        } finally {
            if (conn != null) DBConnectionManager.push(conn);
        }
    }

    /**
     * An unknown user id still yields a UserProfileInfo, with its fields left unset, while a
     * database error is rethrown as IllegalStateException with FAULT_ACCESS_ERR.
     */
    public UserProfileResponse getUserProfile(UserProfileRequest reqDoc) {
        String SERVICE_NAME = FrRes.getValue("USER_PROFILE_SERVICE");
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START) + reqDoc.getUserid());
        UserProfileResponse retDoc = new UserProfileResponse();
        UserProfileInfo info = new UserProfileInfo();
        DBConnection conn = null;
        try {
            conn = DBConnectionManager.pop();
            FdJFTXUserTable table = new FdJFTXUserTable(conn);
            try {
                FdiJftxUserInfo user = table.selectByPk(reqDoc.getUserid());
                if (user != null) {
                    info.setUserId(user.getUserId());
                    info.setUserNm(user.getUserNm());
                    info.setViewCnt(user.getViewCnt());
                }
            } finally {
                table.close();
            }
        } catch (Exception e) {
            LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), e);
            throw new IllegalStateException(Constants.FAULT_ACCESS_ERR, e);
        } finally {
            if (conn != null) DBConnectionManager.push(conn);
        }
        retDoc.setUserProfileInfo(info);
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));
        return retDoc;
    }

    public SetUserProfileResponse setUserProfile(SetUserProfileRequest reqDoc) {
        String SERVICE_NAME = FrRes.getValue("SET_USER_PROFILE_SERVICE");
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));
        SetUserProfileResponse retDoc = new SetUserProfileResponse();
        UserProfileInfo prof = reqDoc.getUserProfileInfo();
        String newPwd = reqDoc.getNewpassword();
        DBConnection conn = null;
        try {
            conn = DBConnectionManager.pop();
            FdJFTXUserTable table = new FdJFTXUserTable(conn);
            try {
                // Two reads of the row are kept: org holds the stored values and supplies the
                // password to check, while user receives the changes. Both are passed to
                // updatePwdPlusByPk.
                FdiJftxUserInfo org = table.selectByPk4Update(prof.getUserId());
                FdiJftxUserInfo user = table.selectByPk(prof.getUserId());
                if (org == null || user == null) {
                    // Every early return rolls back first, so no open work stays on the connection
                    // when the finally block returns it to the pool.
                    conn.rollback();
                    retDoc.setResult(Constants.FAILED);
                    return retDoc;
                }
                // The password is touched only when a new one is given; otherwise the old password
                // is not checked and only the name and rows per page are written.
                if (newPwd != null && newPwd.length() != 0) {
                    String oldPwd = prof.getPasswd();
                    // The old password is decrypted, hashed and compared with the stored hash; a
                    // value that cannot be decrypted throws and ends in the catch with -1.
                    if (oldPwd == null || !md5(decrypt(oldPwd)).equals(org.getPassword())) {
                        conn.rollback();
                        retDoc.setResult(Constants.FAILED);
                        return retDoc;
                    }
                    String plain = decrypt(newPwd);
                    // The policy test runs on the plain text together with the user id, before
                    // anything is hashed or stored.
                    if (!FdiJftxUserInfo.isPasswordOkay(plain, prof.getUserId())) {
                        conn.rollback();
                        // Constants.FAILED is -1, so this gives -2, which separates a policy
                        // failure from the other failures.
                        retDoc.setResult(Constants.FAILED * 2);
                        return retDoc;
                    }
                    user.setPassword(md5(plain));
                }
                user.setUserNm(prof.getUserNm());
                user.setViewCnt(prof.getViewCnt());
                table.updatePwdPlusByPk(user, org);
                // The commit runs only after the update returns; an exception before it reaches
                // the catch, which rolls back.
                conn.commit();
            } finally {
                table.close();
            }
            // This line is reached only when the inner block completes; the early returns inside
            // it still run both finally blocks, closing the table and returning the connection.
            retDoc.setResult(Constants.SUCCESS);
        } catch (Exception e) {
            LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), e);
            // A failing rollback is ignored so the result stays -1 and the original error remains
            // the one logged.
            try { if (conn != null) conn.rollback(); } catch (Exception e2) {}
            retDoc.setResult(Constants.FAILED);
        } finally {
            if (conn != null) DBConnectionManager.push(conn);
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));
        return retDoc;
    }

    /**
     * Reverses UserCustomServlet.encryptPassword (same key, IV and mode).
     */
    static String decrypt(String enc) throws Exception {
        // The input must be Base64 text of a CBC ciphertext made with the same key and IV; a wrong
        // key or broken padding makes doFinal throw, and the callers treat that as a failure.
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES"),
               new IvParameterSpec("AES_IV__16_BYTES".getBytes()));
        // The decrypted bytes are turned into text with the platform default charset, the same
        // charset md5 later uses for getBytes.
        return new String(c.doFinal(Base64.getDecoder().decode(enc)));
    }

    /**
     * Upper-case hex MD5, as the table keeps the passwords.
     */
    static String md5(String str) throws Exception {
        // The digest is taken over the default-charset bytes, so non-ASCII passwords hash the same
        // way only on a platform with the same default charset.
        byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff maps each signed byte to 0..255 before formatting, so byte -1
            // becomes "FF" and byte 10 becomes "0A"; the 16 digest bytes always give 32 upper-case
            // characters.
            sb.append(String.format("%02X", b[i] & 0xff));
        }
        return sb.toString();
    }
}
