/*
 * Builds an FdiViewTermJxInfo filled with default values read from the
 * db.default.TermJxInfoDefault resource. setDefault creates a fresh object, then runs the general
 * defaults and then the security defaults on it. Non-empty general values are copied as read; the
 * user ID and the two passwords must pass a length-and-character check or are set to ""; the
 * remaining security values are set as read. itemName is shared state: each step records its key
 * first, the validators use it to pick a length limit, and any failure is rethrown as
 * OutOfRangeException naming that key.
 */
package vic.jft.db.info;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.util.StringObject;

/**
 * コーンポネント JX事務処理関係設定情報（Default）　設定
 */
public class FdiTermJxDefault {
    /**
     * Holds the key being processed; it must be assigned before each read and check, since
     * checkPwFormat picks its limit from it and the catch blocks report it.
     */
    String itemName = "";
    /**
     * Replaced on each setDefault call; the helpers write into it, so they may run only after it
     * is created.
     */
    private FdiViewTermJxInfo termInfo;
    public static final String DEF_TERMJX = "db.default.TermJxInfoDefault";

    /**
     * コンポネント JX事務処理関係設定情報（Default）　値付け
     * @param kbn
     * @return 値を設定した端末情報
     */
    public FdiViewTermJxInfo setDefault(String kbn){
        termInfo = new FdiViewTermJxInfo();

        // General values first, then security; an OutOfRangeException from either escapes to the
        // caller and no object is returned.
        setWholeDefault();
        setSecDefault();

        return termInfo;
    }

    /**
     * コンポネント JX事務処理関係設定情報（Default:全体）　値付け
     */
    private void setWholeDefault() throws OutOfRangeException {
        try{
            //JXFROM
            itemName = "JXFROM";
            String JXFROM = FSystemUtil.convNull(FrRes.getValue(DEF_TERMJX, "JXFROM"));
            // A null or empty value leaves the setter uncalled, so the field keeps whatever a new
            // FdiViewTermJxInfo starts with.
            if(JXFROM != null && JXFROM.length() != 0){
                termInfo.setJxFrom(JXFROM);
            }

            //JXTO
            itemName = "JXTO";
            String JXTO = FSystemUtil.convNull(FrRes.getValue(DEF_TERMJX, "JXTO"));
            if(JXTO != null && JXTO.length() != 0){
                termInfo.setJxTo(JXTO);
            }

            //SENDERID
            itemName = "SENDERID";
            String SENDERID = FSystemUtil.convNull(FrRes.getValue(DEF_TERMJX, "SENDERID"));
            if(SENDERID != null && SENDERID.length() != 0){
                termInfo.setSenderId(SENDERID);
            }

            //RECEIVERID
            itemName = "RECEIVERID";
            String RECEIVERID = FSystemUtil.convNull(FrRes.getValue(DEF_TERMJX, "RECEIVERID"));
            if(RECEIVERID != null && RECEIVERID.length() != 0){
                termInfo.setReceiverId(RECEIVERID);
            }

            //URL
            itemName = "URL";
            String URL = FSystemUtil.convNull(FrRes.getValue(DEF_TERMJX, "URL"));
            if(URL != null && URL.length() != 0){
                termInfo.setUrl(URL);
            }

            //CHUNKED
            itemName = "CHUNKED";
            String CHUNKED = FSystemUtil.convNull(FrRes.getValue(DEF_TERMJX, "CHUNKED"));
            if(CHUNKED != null && CHUNKED.length() != 0){
                termInfo.setChunked(CHUNKED);
            }

        }catch(Exception e){
            // Any exception, including one from a setter, is reported under the key last assigned
            // to itemName; a failure in setUrl, for example, reports URL.
            throw new OutOfRangeException(itemName);
        }
    }

    /**
     * コンポネント JX事務処理関係設定情報（Default:セキュリティ）　値付け
     */
    private void setSecDefault() throws OutOfRangeException {
        try{
            //authUserId
            itemName = "AUTHUSERID";
            // A null, empty, over-long or rejected user ID falls back to "" because isASCII
            // returns false for each of these.
            String authUserId = FrRes.getValue(DEF_TERMJX, "AUTHUSERID");
            //認証用リダイレクタXHTTPS 用ユーザID
            if(isASCII(authUserId)){
                termInfo.setAuthUserId(authUserId);
            } else {
                termInfo.setAuthUserId("");
            }

            //authPasswd
            //認証用リダイレクタPS用パスワード　半角英数字記号
            itemName = "AUTHPASSWD";
            String authPasswd = FrRes.getValue(DEF_TERMJX, "AUTHPASSWD");
            // itemName is AUTHPASSWD here, so checkPwFormat allows up to 64 characters; for
            // KSCPWHTTPS below the limit is 32.
            if(checkPwFormat(authPasswd)){
                termInfo.setAuthPasswd(authPasswd);
            } else {
                termInfo.setAuthPasswd("");
            }

            //TsCHttps
            itemName = "TSCHTTPS";
            // These security values are set as read, even when empty, with no format check.
            termInfo.setTsCHttps(FSystemUtil.convNull(FrRes.getValue(DEF_TERMJX, "TSCHTTPS")));
            
            //KSCHttps
            itemName = "KSCHTTPS";
            termInfo.setKsCHttps(FSystemUtil.convNull(FrRes.getValue(DEF_TERMJX, "KSCHTTPS")));
            
            //KSCPw
            //鍵ストレージＣ　パスワード
            itemName = "KSCPWHTTPS";
            String kscPwHttps = FrRes.getValue(DEF_TERMJX, "KSCPWHTTPS");

            //KSCPWを設定
            if(checkPwFormat(kscPwHttps)){
                termInfo.setKsCPwHttps(kscPwHttps);
            } else {
                termInfo.setKsCPwHttps("");
            }

            //SecProt
            itemName = "SECPROT";
            termInfo.setSecProt(FSystemUtil.convNull(FrRes.getValue(DEF_TERMJX, "SECPROT")));

            //SslChkVld
            itemName = "SSLCHKVLD";
            termInfo.setSslChkVld(FSystemUtil.convNull(FrRes.getValue(DEF_TERMJX, "SSLCHKVLD")));

            //SslVldHst
            itemName = "SSLVLDHST";
            termInfo.setSslVldHst(FSystemUtil.convNull(FrRes.getValue(DEF_TERMJX, "SSLVLDHST")));

        }catch(Exception e){
            throw new OutOfRangeException(itemName);
        }
    }
    /**
     * 認証用リダイレクタPS用パスワードの仕様に従うかどうかのチェックを行う
     * @param pwd 入力文字列
     * @return true:入力値が正常 false:入力値が異常
     */
    private boolean checkPwFormat(String pwd) {
        if (pwd == null || pwd.length() == 0) return false;
        int maxLength = 32;
        // A 40-character password therefore passes for AUTHPASSWD but fails for KSCPWHTTPS or any
        // other key, which get 32.
        if ("AUTHPASSWD".equals(itemName)) {
            maxLength = 64;
        } else if ("KSCPWHTTPS".equals(itemName)) {
            maxLength = 32;
        }
        if (pwd.length() > maxLength) return false;
        StringObject strObjPwd = new StringObject(pwd);
        // Past the length check, validity is left to StringObject: the listed symbols are added as
        // permitted characters and isValid gives the result.
        strObjPwd.setCheckMode(0);
        //許可する半角記号
        strObjPwd.addCheckElement("._-?~!&@$%#=*+</>[](){}|\\:;`^'");
        return strObjPwd.isValid();
    }
    
    /**
     * 認証用リダイレクタXHTTPS 用ユーザID の仕様に従うかどうかのチェックを行う
     * @param str 入力文字列
     * @return true:入力値が正常 false:入力値が異常
     */
    private boolean isASCII(String str) {

        if (str == null || str.length() == 0) return false;
        
        int maxLength = 0;

        // Both branches give 64, so every key gets a 64-character limit.
        if ("AUTHUSERID".equals(itemName)) {
            maxLength = 64;
        }else{
            maxLength = 64;
        }
        if (str.length() > maxLength) return false;
        	
        StringObject strObj = new StringObject(str);
        strObj.setCheckMode(0);
        // Unlike the password list, this one also permits the space, comma and double quote.
        strObj.addCheckElement("!#$%&'()*+,-./:;<=>?@[]^_`{|}~ \"\\");
        return strObj.isValid();

    }

    /**
     * URL系の仕様に従うかどうかのチェックを行う
     * @param str 入力文字列
     * @return true:入力値が正常 false:入力値が異常
     */
    private boolean isUrl(String str) {

        // Allows 1 to 256 characters, with the same symbols as isASCII except the space.
        if (str == null || str.length() == 0) return false;

        if (str.length() > 256) return false;

        StringObject strObj = new StringObject(str);
        strObj.setCheckMode(0);
        strObj.addCheckElement("!#$%&'()*+,-./:;<=>?@[]^_`{|}~\"\\");

        return strObj.isValid();

    }
    
    
    /**
     * プロパティファイルから定義情報を取得する
     * @param resKey プロパティKey
     * @return value プロパティ値
     */
    public String getRVal(String resKey){
        String value = null;
        // Delegates the lookup to FdiTermJxInfo with the given key.
        value = FdiTermJxInfo.getConstantValue(resKey);
        return value;
    }
}
