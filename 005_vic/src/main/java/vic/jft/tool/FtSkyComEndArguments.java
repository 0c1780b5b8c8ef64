package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Operand;
import vic.jplan.util.command.Option;

/**
* 転送エージェント-センタ間連携転送完了通知の引数を解析します。
*/
public class FtSkyComEndArguments extends FtDomainArguments
{
    //--- Operand
    private Operand fileMngKey = null;
    /**
     * FileMngKey is split by FtSkyComEnd into terminal, unyo, reg date and load number, joined by
     * '.' or '/'. The TS type needs only the first two fields.
     */
    private Operand endCd = null;
    /**
     * Both timestamps are expected as 14 digits (yyyyMMddHHmmss). The command appends "000" and
     * uses the current time when either is unset.
     */
    private Operand strYmdhms = null;
    private Operand endYmdhms = null;

    //--- Option
    private Option phsFlnm = null;

    //--- KeyOption
    private KeyOption attachment = null;   //-- 添付ファイルオプション
    /**
     * FtSkyComEnd never reads -CH. No type flag and -CH both lead to centerActFileSent.
     */
    private KeyOption fileTypeCH = null;
    private KeyOption fileTypeCS = null;
    private KeyOption fileTypeTH = null;
    private KeyOption fileTypeTS = null;

    //--- Option
    private Option endCdDtl = null;
    private Option usrInfo = null;

    //--- Option
    private Option url = null;
    private Option timeout = null;

    /**
     * コンストラクタ
     *
     * @param cmdname コマンド引数名
     * @param args コマンド引数値
    */
    public FtSkyComEndArguments(String cmdname, String[] args)
    {
        super(cmdname, args);
    }

    /**
    * This operation creates the definitions of arguments.
    */
    @Override
    public void initialize()
    {
        // Operand
        fileMngKey = new Operand("FileMngKey", true);
        // Help texts are read from the tool.LocalStrings resource under EXP_* keys. A new argument
        // needs a matching key there.
        fileMngKey.setExp(FrRes.getValue("tool.LocalStrings",
                "EXP_FILEMNGKEY"));

        endCd = new Operand("EndCd", true);
        endCd.setExp(FrRes.getValue("tool.LocalStrings",
                "EXP_ENDCD"));

        strYmdhms = new Operand("StrYmdhms");
        strYmdhms.setExp(FrRes.getValue("tool.LocalStrings",
                "EXP_STRYMDHMS"));

        endYmdhms = new Operand("EndYmdhms");
        endYmdhms.setExp(FrRes.getValue("tool.LocalStrings",
                "EXP_ENDYMDHMS"));

        // Option        
        phsFlnm = new Option("-file");
        phsFlnm.setExp(FrRes.getValue("tool.LocalStrings",
                "EXP_PHSFLNM"));

        // KeyOption
        attachment = new KeyOption("-ATTACHMENT");
        attachment.setExp(FrRes.getValue(
                "tool.LocalStrings", "EXP_ATTACHMENT"));
                
        fileTypeCH = new KeyOption("-CH");
        fileTypeCH.setExp(FrRes.getValue(
                "tool.LocalStrings", "EXP_FILETYPECH"));

        fileTypeCS = new KeyOption("-CS");
        fileTypeCS.setExp(FrRes.getValue(
                "tool.LocalStrings", "EXP_FILETYPECS"));

        fileTypeTH = new KeyOption("-TH");
        fileTypeTH.setExp(FrRes.getValue(
                "tool.LocalStrings", "EXP_FILETYPETH"));

        fileTypeTS = new KeyOption("-TS");
        fileTypeTS.setExp(FrRes.getValue(
                "tool.LocalStrings", "EXP_FILETYPETS"));

        // Option
        endCdDtl = new Option("-dtl");
        endCdDtl.setExp(FrRes.getValue("tool.LocalStrings",
                "EXP_ENDCDDTL"));
        usrInfo = new Option("-user");
        usrInfo.setExp(FrRes.getValue("tool.LocalStrings",
                "EXP_USRINFO"));

        // Option
        url = new Option("-url");
        url.setExp(FrRes.getValue("tool.LocalStrings",
                "EXP_URL"));
        // -timeout is taken as whole seconds and parsed by the command. A non-numeric value fails
        // with NumberFormatException.
        timeout = new Option("-timeout");
        timeout.setExp(FrRes.getValue("tool.LocalStrings",
                "EXP_TIMEOUT"));

        // KeyOption の排他制御
        fileTypeCH.requireNAnd(fileTypeCS);
        fileTypeCH.requireNAnd(fileTypeTH);
        fileTypeCH.requireNAnd(fileTypeTS);
        fileTypeCS.requireNAnd(fileTypeTH);
        fileTypeCS.requireNAnd(fileTypeTS);
        fileTypeTH.requireNAnd(fileTypeTS);

        //--- Arguments add
        add(fileMngKey);
        add(endCd);
        add(strYmdhms);
        add(endYmdhms);
        add(phsFlnm);
        add(attachment);
        add(fileTypeCH);
        add(fileTypeCS);
        add(fileTypeTH);
        add(fileTypeTS);
        add(endCdDtl);
        add(usrInfo);
        add(url);
        add(timeout);

        // 親クラスの処理
        super.initialize();
    }

    /**
     * 引数「FileMngKey」の有無を返します。
     * @return 引数の有無
    */
    public boolean hasFileMngKey()
    {
        if (fileMngKey.isSet()) return true;
        return false;
    }

    /**
     * 引数「FileMngKey」を返します。
     * @return 引数
    */
    public String getFileMngKey()
    {
        return fileMngKey.getValue();
    }

    /**
     * 引数「EndCd」の有無を返します。
     * @return 引数の有無
    */
    public boolean hasEndCd()
    {
        if (endCd.isSet()) return true;
        return false;
    }

    /**
     * 引数「EndCd」を返します。
     * @return 引数
    */
    public String getEndCd()
    {
        // The command requires exactly 2 characters here and compares against "00".
        return endCd.getValue();
    }

    /**
     * 引数「StrYmdhms」の有無を返します。
     * @return 引数の有無
    */
    public boolean hasStrYmdhms()
    {
        if (strYmdhms.isSet()) return true;
        return false;
    }

    /**
     * 引数「StrYmdhms」を返します。
     * @return 引数
    */
    public String getStrYmdhms()
    {
        return strYmdhms.getValue();
    }

    /**
     * 引数「EndYmdhms」の有無を返します。
     * @return 引数の有無
    */
    public boolean hasEndYmdhms()
    {
        if (endYmdhms.isSet()) return true;
        return false;
    }

    /**
     * 引数「EndYmdhms」を返します。
     * @return 引数
    */
    public String getEndYmdhms()
    {
        return endYmdhms.getValue();
    }

    /**
     * The switch of whether option 'PhsFlnm' is specified or not
     * @return specified:TRUE , not specified:FALSE
    */
    public boolean hasPhsFlnm()
    {
        if (phsFlnm.isSet()) return true;
        return false;
    }

    /**
     * Get Value of option 'PhsFlnm'
     * @return 引数
    */
    public String getPhsFlnm()
    {
        return phsFlnm.getValue();
    }

    /**
     * Is the file sent as an attachment or not?
     * @return boolean value
     */
    public boolean isAttachment()
    {
        if (attachment.isSet()) return true;
        return false;
    }

    /**
     * The switch of whether the file type is FileTypeCH or not?
     * @return specified:TRUE , not specified:FALSE
    */
    public boolean isFileTypeCH()
    {
        if (fileTypeCH.isSet()) return true;
        return false;
    }

    /**
     * The switch of whether the file type is FileTypeCS or not?
     * @return specified:TRUE , not specified:FALSE
    */
    public boolean isFileTypeCS()
    {
        if (fileTypeCS.isSet()) return true;
        return false;
    }

    /**
     * The switch of whether the file type is FileTypeTH or not?
     * @return specified:TRUE , not specified:FALSE
    */
    public boolean isFileTypeTH()
    {
        if (fileTypeTH.isSet()) return true;
        return false;
    }

    /**
     * The switch of whether the file type is FileTypeTS or not?
     * @return specified:TRUE , not specified:FALSE
    */
    public boolean isFileTypeTS()
    {
        if (fileTypeTS.isSet()) return true;
        return false;
    }

    /**
     * 引数「EndCdDtl」の有無を返します。
     * @return 引数の有無
    */
    public boolean hasEndCdDtl()
    {
        if (endCdDtl.isSet()) return true;
        return false;
    }

    /**
     * 引数「EndCdDtl」を返します。
     * @return 引数
    */
    public String getEndCdDtl()
    {
        return endCdDtl.getValue();
    }

    /**
     * 引数「UsrInfo」の有無を返します。
     * @return 引数の有無
    */
    public boolean hasUsrInfo()
    {
        if (usrInfo.isSet()) return true;
        return false;
    }

    /**
     * 引数「UsrInfo」を返します。
     * @return 引数
    */
    public String getUsrInfo()
    {
        return usrInfo.getValue();
    }

    /**
     * The switch of whether option 'Url' is specified or not
     * @return specified:TRUE , not specified:FALSE
    */
    public boolean hasUrl()
    {
        if (url.isSet()) return true;
        return false;
    }

    /**
     * Get Value of option 'Url'
     * @return 引数
    */
    public String getUrl()
    {
        return url.getValue();
    }


    /**
     * 引数「Timeout」の有無を返します。
     * @return 引数の有無
    */
    public boolean hasTimeout()
    {
        if (timeout.isSet()) return true;
        return false;
    }

    /**
     * 引数「Timeout」を返します。
     * @return 引数
    */
    public String getTimeout()
    {
        // This returns the raw string. Conversion to milliseconds (x1000) happens in FtSkyComEnd.
        return timeout.getValue();
    }
}
