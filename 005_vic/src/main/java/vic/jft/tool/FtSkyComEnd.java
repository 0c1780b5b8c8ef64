/*
 * Builds a transfer-completion record from command-line arguments and sends it to a web service
 * through an Axis2 stub. The service's result becomes the exit code. main parses the arguments and
 * then calls execute. execute runs createComEndfileMngInf, which checks and fills the request, and
 * then callWebService, which resolves the endpoint URL, applies an optional timeout and picks one
 * of four operations from the file-type switch. A failed check prints an [ERROR] line and throws,
 * and execute turns that into -9. The inner tokenizer splits the file key but does not skip empty
 * fields.
 */
package vic.jft.tool;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.NoSuchElementException;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndfileMngInf;
import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;
import jp.co.elveto.jftx.xml.wsdl.jftweb.ComEndServiceStub;

import org.apache.axis2.client.Options;

import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.CommandBase;

/**
* 转送エージェント-センタ間連携転送完了通知の実装クラスです。
* @version $Revision: 1.8 $
*/
public class FtSkyComEnd extends CommandBase
{
    /**
     * Seventeen-digit pattern with milliseconds. It formats the current time and also checks
     * StrYmdhms and EndYmdhms after each has "000" appended.
     */
    private static final String FORMAT = "yyyyMMddHHmmssSSS";

    /**
     * コンストラクタ
     * @param args コマンド引数
    */
    public FtSkyComEnd(ArgumentsBase args)
    {
        super(args);
    }

    /**
     * コマンド実行メソッド
     * @return 終了コード
    */
    @Override
    public int execute()
    {
        try
        {
            // The cast depends on main building this command with an FtSkyComEndArguments; any
            // other argument type fails here and ends up as -9.
            FtSkyComEndArguments args = (FtSkyComEndArguments) argument;
            ComEndfileMngInf req = null;
            req = createComEndfileMngInf(args);
            //--- WebService Call
            return callWebService(args, req);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // -9 covers every check failure and every service failure, so the exit code alone
            // cannot tell them apart.
            return (-9);
        }
    }

    /** 送信ファイル情報生成メソッド */
    public ComEndfileMngInf createComEndfileMngInf(
            FtSkyComEndArguments args) throws Exception
    {
        //--- ComEndfileMngInf 生成
        ComEndfileMngInf req = new ComEndfileMngInf();

        //--- 送信ファイルIDの解析
        FileKey fk = new FileKey();
        // A dot is the separator when the key contains any '.', otherwise a slash. "a.b" splits on
        // '.', "a/b" splits on '/', and "a/b.c" splits only on '.', giving "a/b" and "c".
        String sp = (args.getFileMngKey().indexOf('.') == -1) ? "/" : ".";
        // An empty field comes back as null instead of being skipped, so "a..b" yields a, null, b.
        _DataRecTokenizer t = new _DataRecTokenizer(args.getFileMngKey(), sp);
        try
        {
            fk.setTermId(t.nextToken());
            fk.setUnyoId(t.nextToken());

            // -TS keys use only the first two fields. Other types also need a yyyyMMdd date and a
            // load number, and a key with too few fields raises NoSuchElementException.
            if (!args.isFileTypeTS())
            {
                // The parse result is discarded; only the original string is stored, once it has
                // parsed.
                String ymd = t.nextToken();
                (new SimpleDateFormat("yyyyMMdd")).parse(ymd);
                fk.setRegYmd(ymd);
                // parseInt accepts a sign, so "-1" passes; text that is not a number raises
                // NumberFormatException.
                fk.setLoadNo(Integer.parseInt(t.nextToken()));
            }

            req.setFileKeyInfo(fk);
        }
        catch (NoSuchElementException nee)
        {
            System.out.println("[ERROR] FileMngKey is invalid.");
            // Each catch prints its own message and rethrows the same exception, so execute still
            // maps it to -9.
            throw nee;
        }
        catch (ParseException pe)
        {
            System.out.println("[ERROR] FileMngKey(RegYmd) is invalid.");
            throw pe;
        }
        catch (NumberFormatException nfe)
        {
            System.out.println("[ERROR] FileMngKey(LoadNo) is invalid.");
            throw nfe;
        }

        //--- EndCd
        if (args.getEndCd().length() != 2)
        {
            // Only the length is checked: any two characters pass, such as "00".
            throw new Exception("[ERROR] EndCd is invalid.");
        }
        req.setEndCd(args.getEndCd());

        //--- StrYmdhms & EndYmdhms
        String now = DateTimeObject.getCurrentString(FORMAT);

        // A missing start time defaults to the same "now" used for the end time, so both defaults
        // are equal.
        if (args.hasStrYmdhms())
        {
            // ミリ秒を付加して17桁化
            String strYmdhms = args.getStrYmdhms() + "000";

            // The given value must be exactly 14 characters, because 14 + 3 = 17. A 12-character
            // value grows to 15 and is rejected before parsing.
            if (strYmdhms.length() != 17)
            {
                throw new Exception("[ERROR] StrYmdhms is invalid.");
            }

            try
            {
                (new SimpleDateFormat(FORMAT)).parse(strYmdhms);
            }
            catch (Exception e)
            {
                System.out.println("[ERROR] StrYmdhms is invalid.");
                throw e;
            }

            // The stored value keeps the appended "000" milliseconds.
            req.setStrYmdhms(strYmdhms);
        }
        else
        {
            req.setStrYmdhms(now);
        }

        // Same rules as StrYmdhms. No check compares the start time with the end time.
        if (args.hasEndYmdhms())
        {
            // ミリ秒を付加して17桁化
            String endYmdhms = args.getEndYmdhms() + "000";

            if (endYmdhms.length() != 17)
            {
                throw new Exception("[ERROR] EndYmdhms is invalid.");
            }

            try
            {
                (new SimpleDateFormat(FORMAT)).parse(endYmdhms);
            }
            catch (Exception e)
            {
                System.out.println("[ERROR] EndYmdhms is invalid.");
                throw e;
            }

            req.setEndYmdhms(endYmdhms);
        }
        else
        {
            req.setEndYmdhms(now);
        }

        //--- PhsFlnm
        if ("00".equals(args.getEndCd())
                && (args.isFileTypeCS() || args.isFileTypeTS()))
        {
            // A physical file is needed only for end code "00" with -CS or -TS. In every other
            // case PhsFlnm and AttachFile are left unset, even if -file was given.
            if (!args.hasPhsFlnm())
            {
                throw new Exception("[ERROR] PhsFlnm is not specified.");
            }

            File file = new File(args.getPhsFlnm());

            if (!file.exists())
            {
                throw new Exception("[ERROR] PhsFlnm is not exist.");
            }

            // With -ATTACHMENT the file content travels in the request as a DataHandler and no
            // path is sent. Otherwise only the absolute path is sent, with backslashes turned to
            // '/', so C:\d\f.txt becomes C:/d/f.txt.
            if (args.isAttachment())
            {
                req.setPhsFlnm(null);
                req.setAttachFile(new DataHandler(new FileDataSource(file)));
            }
            else
            {
                req.setPhsFlnm(file.getAbsolutePath().replace('\\', '/'));
                req.setAttachFile(null);
            }
        }

        //--- EndCdDtl
        req.setEndCdDtl(args.getEndCdDtl());

        //--- UsrInfo
        req.setUsrInfo(args.getUsrInfo());

        return req;
    }

    /** WebServiceコールメソッド */
    private int callWebService(FtSkyComEndArguments args, ComEndfileMngInf req)
            throws Exception
    {
        String urlString = null;

        // URL order: -url first. Then the ComEndService key in the web section of the properties
        // file, using the -domain if one is given. Then localhost on vic.aom.tomcat.port, or on
        // 8080 when that property is missing.
        if (!args.hasUrl())
        {
            JftPropertiesFile jpf = new JftPropertiesFile();

            if (args.hasDomain())
            {
                jpf.setDomainName(args.getDomain());
            }

            urlString = jpf.get("web", "ComEndService");

            if (urlString == null)
            {
                String port = jpf.getProperty("vic.aom.tomcat.port");

                if (port == null)
                {
                    port = "8080";
                }

                urlString = "http://localhost:" + port
                        + "/wsjft/services/ComEndService";
            }
        }
        else
        {
            urlString = args.getUrl();
        }

        //--- URL
        ComEndServiceStub stub = new ComEndServiceStub(urlString);

        //--- SO_TIMEOUT
        try
        {
            if (args.hasTimeout())
            {
                // -timeout is given in seconds; 30 becomes 30000 ms and is used as the overall,
                // socket and connection timeout.
                int timeout = Integer.parseInt(args.getTimeout()) * 1000;
                Options clientOptions = stub._getServiceClient().getOptions();
                clientOptions.setTimeOutInMilliSeconds(timeout);
                clientOptions.setProperty("SO_TIMEOUT", timeout);
                clientOptions.setProperty("CONNECTION_TIMEOUT", timeout);
                // The changed options are written back to the service client.
                stub._getServiceClient().setOptions(clientOptions);
            }
        }
        catch (NumberFormatException e)
        {
            System.out.println("[ERROR] Timeout is invalid.");
            throw e;
        }

        //--- WebService Call
        int result;

        try
        {
            ComEndRequest reqDoc = new ComEndRequest();
            reqDoc.setComEndfileMngInf(req);

            // When none of -TH, -TS or -CS is set, including the -CH case, the center-sent
            // operation is called.
            if (args.isFileTypeTH())
            {
                result = stub.termActFileSent(reqDoc).getResult();
            }
            else if (args.isFileTypeTS())
            {
                result = stub.termActFileReceived(reqDoc).getResult();
            }
            else if (args.isFileTypeCS())
            {
                result = stub.centerActFileReceived(reqDoc).getResult();
            }
            else
            {
                result = stub.centerActFileSent(reqDoc).getResult();
            }
        }
        catch (Exception e)
        {
            System.out.println("[ERROR] WebService call error.");
            throw e;
        }

        // The service's result is returned as it came and becomes the process exit code.
        System.out.println("WebService result = " + result);
        return result;
    }

    /**
     * 自作StringTokenizer
    */
    private class _DataRecTokenizer
    {
        /**
         * May move one past maxPos after the last field is read; that is how the end is detected.
         */
        private int curPos = 0;
        private int maxPos;
        private String str;
        private String delim;

        _DataRecTokenizer(String str, String delim)
        {
            this.maxPos = str.length();
            this.str = str;
            this.delim = delim;
        }

        /**
         * Returns the trimmed text up to the next separator and steps past that separator; a blank
         * field gives null. It throws only once curPos is beyond the length. So "a" gives "a" and
         * then throws, while "a." gives "a", then null, then throws.
         */
        public String nextToken()
        {
            if (curPos > maxPos)
                throw new NoSuchElementException();

            int start = curPos;

            while ((curPos < maxPos) && (delim.indexOf(str.charAt(curPos)) < 0))
            {
                curPos++;
            }

            if (start == curPos)
            {
                curPos++;
                return null;
            }

            String rtnStr = str.substring(start, curPos).trim();
            curPos++;

            if (rtnStr.length() == 0)
                return null;
            else
                return rtnStr;
        }
    }

    /**
     * MAIN メソッド
     * @param args コマンド実行時引数
    */
    public static void main(String[] args)
    {
        System
                .out
                .println("JftSkyComEnd $Revision: 1.8 $");

        // --------------------------------------------------------------------------------------------------
        // コマンドライン引数の解析

        FtSkyComEndArguments argument = new FtSkyComEndArguments("JftSkyComEnd",
                args);

        try
        {
            argument.analyze();
        }
        catch (IllegalArgumentException ex)
        {
            System.out.println();
            System.out.println(ex.getMessage());
            // In debug mode the parsed arguments are printed before the usage text.
            if (argument.isDebug())
                System.out.println(argument);
            argument.usage();
            // Argument errors exit with -1, which is separate from the -9 that execute returns.
            System.exit(-1);
        }

        if (argument.isHelp())
        {
            argument.usage();
            System.exit(0);
        }

        if (argument.isDebug())
        {
            System.out.println();
            System.out.println(argument);
        }

        // --------------------------------------------------------------------------------------------------
        // 処理開始

        int exitCode = -1;

        try
        {
            FtSkyComEnd self = new FtSkyComEnd(argument);
            // exitCode stays -1 only if construction throws, because execute catches its own
            // exceptions.
            exitCode = self.execute();
        }
        catch (Exception ex)
        {
            System.err.println(argument.getCommandName() + " failed.");
            ex.printStackTrace();
        }

        System.exit(exitCode);
    }
}
