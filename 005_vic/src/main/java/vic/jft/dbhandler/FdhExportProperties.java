/*
 * Adds export settings to the service and DB key values. These are the destination (terminal IDs
 * for type K, group IDs for type G), the delivery Action R, S or W with its Time, FileId,
 * UserInfo, and ExportAction R or S with its ExportTime. Numbered keys such as DestinationId0 and
 * DestinationId1 are merged into one comma-joined DestinationId0 by makeSingleProp, both when a
 * template is loaded and in each destination getter. check() first verifies required keys
 * according to Type and Format, then calls analyze(). analyze() runs the parent check, removes
 * empty values, infers the destination type, defaults ExportAction to R, and validates lengths and
 * yyyyMMddHHmm timestamps. The encodings and record count are plain fields kept outside the
 * Properties table.
 */
package vic.jft.dbhandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import vic.jft.util.FuRecordType;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;
import vic.jplan.util.converter.CDConverter;

/**
 * export実行に必要な実行情報を保持します。
 */
public class FdhExportProperties extends FdhDBhandleProperties {

    /**
     * テンプレートファイル名を表します。
     */
    public static final String TEMPLATE_FILE = "export_template.jcf";

    /**
     * 配信先タイプ(端末)を表します
     */
    public static final String TYPE_KOBETU = "K";

    /**
     * 配信先タイプ(端末グループ)を表します
     */
    public static final String TYPE_GROUP = "G";

    /**
     * 配信アクションのタイムリーを表します
     */
    public static final String SND_NOW = "R";

    /**
     * 配信アクションの指定配信を表します
     */
    public static final String SND_SELECT = "S";

    /**
     * 配信アクションの発信待ちを表します
     */
    public static final String SND_WAIT = "W";

    /**
     * 発信アクションのタイムリーを表します
     */
    public static final String EXP_NOW = "R";

    /**
     * 発信アクションの指定配信を表します
     */
    public static final String EXP_SELECT = "S";

    /** 発信日時指定の最大長を表します */
    public static final int LEN_EXPYMDHM = 12;

    /**
     * 端末IDの最大長を表します
     */
    public static final int LEN_DESTLIST = 4000;

    /**
     * 運用IDの最大長を表します
     */
    public static final int LEN_UNYOID = 12;

    /**
     * 履歴情報の最大長を表します
     */
    public static final int LEN_HSTRYMDHM = 12;

    /**
     * 送出用ユーザー情報の最大長を表します
     */
    public static final int LEN_USRINFO = 256;

    /**
     * D*JDEファイルのレコードカウント を表します
     */
    private int dRecCnt = -1;

    /**
     * エンコード情報 を表します
     */
    private String encode               = null;

    /**
     * 変換後エンコード情報を表します
     */
    private String convertingEncode     = null;

    /**
     * 何も指定せず、新規インスタンスを生成します。
     */
    public FdhExportProperties() {
    }

    /**
     * 指定したテンプレートを基に、新規インスタンスを生成します。
     * 
     * @param filename テンプレートファイルのパス
     * @throws IOException ファイルが存在しない またはロードに失敗した
     */
    public FdhExportProperties(String filename) throws IOException {
        File tempf = new File(filename);
        if (!tempf.exists()) {
            throw new IOException("No template files. File Path = " + filename);
        }
        try {
            FileInputStream fis = new FileInputStream(tempf);
            try {
                load(fis);
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            // Any IOException from opening, reading or closing is replaced with this fixed
            // message.
            throw new IOException("Property load error.");
        }
        // DestinationId0~xxxのような連番番号をDestinationId0=aaa,bbb,cccにする
        makeSingleProp("DestinationId");
        makeSingleProp("DestinationGId");
    }

    /**
     * 配信先IDを設定します。
     * 
     * @param desid 配信先ID
     */
    public void setDestinationId(String desid) {
        if (desid != null && desid.length() > 0) {
            // Both lists are cleared, so terminal and group destinations never coexist after a
            // set. DestinationType is left unchanged, though, so a caller must keep it consistent.
            removeAll("DestinationId");
            removeAll("DestinationGId");
            setProperty("DestinationId0", desid);
        }
    }

    /**
     * 配信先IDを返します。
     * 
     * @return 配信先ID
     */
    public String getDestinationId() {
        // The getter may rewrite the table, merging any numbered keys added since the last merge
        // before DestinationId0 is read.
        makeSingleProp("DestinationId");
        return getProperty("DestinationId0");
    }

    /**
     * 配信先グループIDを設定します。
     * 
     * @param desgid 配信先グループID
     */
    public void setDestinationGId(String desgid) {
        if (desgid != null && desgid.length() > 0) {
            removeAll("DestinationId");
            removeAll("DestinationGId");
            setProperty("DestinationGId0", desgid);
        }
    }

    /**
     * 配信先グループIDを返します。
     * 
     * @return 配信先グループID
     */
    public String getDestinationGId() {
        makeSingleProp("DestinationGId");
        return getProperty("DestinationGId0");
    }

    /**
     * 配信先タイプを設定します。
     * 
     * @param desType 配信先タイプ
     */
    public void setDestinationType(String desType) {
        if (desType != null && desType.length() > 0) {
            setProperty("DestinationType", desType);
        }
    }

    /**
     * 配信先タイプにK=配信先ID を設定します。
     */
    public void setKDestinationType() {
        setProperty("DestinationType", TYPE_KOBETU);
    }

    /**
     * 配信先タイプにG=配信先グループID を設定します。
     */
    public void setGDestinationType() {
        setProperty("DestinationType", TYPE_GROUP);
    }

    /**
     * 配信先タイプを返します。
     * 
     * @return 配信先タイプ
     */
    public String getDestinationType() {
        return getProperty("DestinationType");
    }

    /**
     * 配信先は個別(Kobetu)かを判断します。
     * 
     * @return trueで個別です。
     */
    public boolean isTerm() {
        // The comparison is exact and case-sensitive, so "k" or " K" counts as neither terminal
        // nor group.
        return (TYPE_KOBETU.equals(getProperty("DestinationType")));
    }

    /**
     * 配信先はグループ(Group)かを判断します。
     * 
     * @return trueでグループです。
     */
    public boolean isGroup() {
        return (TYPE_GROUP.equals(getProperty("DestinationType")));
    }

    /**
     * 配信アクションを設定します。
     * 
     * @param action 配信Action
     */
    public void setAction(String action) {
        if (action != null && action.length() > 0) {
            setProperty("Action", action);
        }
    }

    /**
     * アクションにR=タイムリー発信 を設定します。
     */
    public void setRAction() {
        setProperty("Action", SND_NOW);
    }

    /**
     * アクションにW=発信待ち を設定します。
     */
    public void setWAction() {
        setProperty("Action", SND_WAIT);
    }

    /**
     * アクションにS=指定時配信 を設定します。
     */
    public void setSAction() {
        setProperty("Action", SND_SELECT);
    }

    /**
     * 配信アクションを返します。
     * 
     * @return 配信Action
     */
    public String getAction() {
        return getProperty("Action");
    }

    /**
     * 配信タイプがタイムリーかを判断します。
     * 
     * @return trueでタイムリーです。
     */
    public boolean isReal() {
        // SND_NOW and EXP_NOW are both "R" but are read from different keys, Action and
        // ExportAction.
        return (SND_NOW.equals(getProperty("Action")));
    }

    /**
     * 配信タイプが発信待ちかを判断します。
     * 
     * @return trueで発信待ちです。
     */
    public boolean isWait() {
        return (SND_WAIT.equals(getProperty("Action")));
    }

    /**
     * 配信タイプが指定時配信かを判断します。
     * 
     * @return trueで指定時配信です。
     */
    public boolean isTime() {
        return (SND_SELECT.equals(getProperty("Action")));
    }

    /**
     * 指定配信の配信時刻を設定します。
     * 
     * @param time 配信時刻
     */
    public void setActionTime(String time) {
        if (time != null && time.length() > 0) {
            setProperty("Time", time);
        }
    }

    /**
     * 指定配信の配信時刻を返します。
     * 
     * @return 配信時刻
     */
    public String getActionTime() {
        return getProperty("Time");
    }

    /**
     * ファイルIDを設定します。
     * 
     * @param id ファイルID
     */
    public void setFileId(String id) {
        if (id != null && id.length() > 0) {
            setProperty("FileId", id);
        }
    }

    /**
     * ファイルIDを返します。
     * 
     * @return ファイルID
     */
    public String getFileId() {
        return getProperty("FileId");
    }

    /**
     * ユーザー情報を設定します。
     */
    public void setUserInfo(String info) {
        if (info != null && info.length() > 0) {
            setProperty("UserInfo", info);
        }
    }

    /**
     * ユーザー情報を返します。
     * 
     * @return UserInfo
     */
    public String getUserInfo() {
        return getProperty("UserInfo");
    }

    /**
     * export後の状態を設定します
     * R=export後データが即削除S=export後データが指定時間以降に削除
     * 
     * @param export export後の状態
     */
    public void setExportAction(String export) {
        if (export != null && export.length() > 0) {
            setProperty("ExportAction", export);
        }
    }

    /**
     * export後動作にリアルを 設定します。
     */
    public void setRExportAction() {
        setProperty("ExportAction", EXP_NOW);
    }

    /**
     * export後動作に指定時を 設定します。
     */
    public void setSExportAction() {
        setProperty("ExportAction", EXP_SELECT);
    }

    /**
     * export後の状態を返します
     * R=export後データが即削除S=export後データが指定時間以降に削除
     * 
     * @return export後の状態
     */
    public String getExportAction() {
        return getProperty("ExportAction");
    }

    /**
     * export後の状態がREAL状態(R)かを判断します。
     * 
     * @return trueでJFTDBHandler起動用ファイルも削除されます。
     */
    public boolean isRealExport() {
        return (EXP_NOW.equals(getProperty("ExportAction")));
    }

    /**
     * export後動作が指定時(S)かを判断します。
     * 
     * @return trueで指定時間以降にJFTDBHandler起動用ファイルが削除されます。
     */
    public boolean isTimeExport() {
        return (EXP_SELECT.equals(getProperty("ExportAction")));
    }

    /**
     * export実行時刻を設定します
     * 
     * @param time export時刻
     */
    public void setExportTime(String time) {
        if (time != null && time.length() > 0) {
            setProperty("ExportTime", time);
        }
    }

    /**
     * export実行時刻を返します
     * 
     * @return export時刻
     */
    public String getExportTime() {
        return getProperty("ExportTime");
    }

    /**
     * エンコード情報を設定します。
     * @param enc エンコード名  
     */
    public void setEncode(String enc) {
        if (enc != null && enc.length() > 0) {
            // Unlike the property setters, an empty or null argument here clears the field to
            // null.
            encode = enc;
        }
        else {
            encode = null;
        }
    }

    /**
     * エンコード情報を取得します。
     * @return エンコード名
     */
    public String getEncode() {
        return encode;
    }

    /**
     * 変換後エンコード情報を設定します。
     * @param enc エンコード名  
     */
    public void setConvertingEncode(String enc) {
        if (enc != null && enc.length() > 0) {
            convertingEncode = enc;
        }
        else {
            convertingEncode = null;
        }
    }

    /**
     * 変換後エンコード情報を取得します。
     * @return エンコード名
     */
    public String getConvertingEncode() {
        return convertingEncode;
    }


    /**
     * 仮のrecordCountをセットします。
     * @param num 件数
     */
    public void setDRecCnt(int num) {
        // The value starts at -1 until this is called, and in this class only getDRecCnt reads it.
        dRecCnt = num;
    }


    /**
     * 仮のrecordCountの有無を取得します。
     * @return 件数
     */
    public int getDRecCnt() {
        return dRecCnt;
    }

    /**
     * 各パラメータの解析＆パラメータ不備のチェック
     */
    @Override
    public void analyze() throws Exception {

        // 親のanalyze
        super.analyze();

        // Both Time and ExportTime are parsed with this format. Non-lenient mode rejects
        // out-of-range fields, so "202402301200" (30 February) fails instead of rolling over into
        // March.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        format.setTimeZone(DateTimeObject.getDefaultTimeZone());
        format.setLenient(false);

        String tmp = null;

        // ◎destinationType があるが不要

        if (getDestinationType() != null && getDestinationType().length() != 0) {
            if (!isTerm() && !isGroup()) {
                throw new IllegalArgumentException("Invalid <DestinationType> property.");
            }
        } else {
            // An empty type is removed so that isTerm and isGroup both return false until
            // inference sets a value.
            remove("DestinationType");
            if (getDestinationId() != null) {
                if (getDestinationId().length() > 0) {
                    setKDestinationType();
                } else {
                    remove("DestinationId0");
                }
            } else if (getDestinationGId() != null) {
                if (getDestinationGId().length() > 0) {
                    setGDestinationType();
                } else {
                    remove("DestinationGId0");
                }
            }
        }

        // ◎destinationId(0,1,..)があるが不要

        if (isTerm()) {
            // TERM→GIDは不要
            remove("DestinationGId0");

            if (getDestinationId() != null) {
                if (getDestinationId().length() == 0) {
                    remove("DestinationId0");
                } else if (getDestinationId().length() > LEN_DESTLIST) {
                    throw new IllegalArgumentException("Invalid <DestinationId> property.");
                }
            }
        } else if (isGroup()) {
            // GROUP→IDは不要
            remove("DestinationId0");

            if (getDestinationGId() != null) {
                if (getDestinationGId().length() == 0) {
                    remove("DestinationGId0");
                } else if (getDestinationGId().length() > LEN_DESTLIST) {
                    throw new IllegalArgumentException("Invalid <DestinationId> property.");
                }
            }
        }

        // ◎Actionがあるが不要

        if (getAction() != null) {
            // A missing Action is allowed, and an empty one is removed. Any other value must be
            // exactly R, W or S.
            if (!isReal() && !isWait() && !isTime()) {
                if (getAction().length() != 0) {
                    throw new IllegalArgumentException("Invalid <Action> property.");
                } else {
                    remove("Action");
                }
            }
        }

        // ◎Timeがあるか

        if (getActionTime() != null) {
            if (getActionTime().length() == 0) {
                remove("Time");
            } else {
                // The length check comes first because parse(String) can stop before the end of
                // the text. The non-lenient parse then validates the date, and
                // StringObject.isNumber must also accept the value.
                if (getActionTime().length() != 12) {
                    throw new IllegalArgumentException("Invalid <Time> property.");
                }
                try {
                    format.parse(getActionTime());
                } catch (ParseException e) {
                    throw new IllegalArgumentException("Invalid <Time> property.");
                }

                if (!StringObject.isNumber(getActionTime())) {
                    throw new IllegalArgumentException("Invalid <Time> property.");
                }
            }
        }

        // Because an empty Time was removed just above, an empty value counts as missing for an S
        // action.
        if (isTime() && getActionTime() == null) {
            throw new IllegalArgumentException("<Time> property not found.");
        }

        // ◎FileId があるが不要

        if (getFileId() != null) {
            // FileId is optional here; empty values are removed, and the maximum is 12 characters.
            if (getFileId().length() == 0) {
                remove("FileId");
            } else if (getFileId().length() > LEN_UNYOID) {
                throw new IllegalArgumentException("Invalid <FileId> property.");
            }
        }

        // ◎UserInfo があるが不要

        tmp = getUserInfo();

        if (tmp != null) {
            if (tmp.length() == 0) {
                remove("UserInfo");
            } else {
                // Length is measured in bytes under the platform default charset, so a character
                // that encodes to several bytes counts several times toward 256.
                if (tmp.getBytes().length > LEN_USRINFO) {
                    throw new IllegalArgumentException("Invalid <UserInfo> property.");
                }
                if (tmp.indexOf(" ") != -1) {
                    throw new IllegalArgumentException("Invalid <UserInfo> property.");
                }

                // UserInfo uses its own StringObject with a wider set of extra ASCII symbols than
                // ServiceId and DBKey allow, still with check mode 0.
                StringObject so = new StringObject(tmp);
                so.setCheckMode(0);
                // ASCII記号チェック
                so.addCheckElement(",._-?~!&@$%#=*+</>[](){}|\\:;");
                if (!so.isValid()) {
                    throw new IllegalArgumentException("Invalid <UserInfo> property.");
                }
            }
        }

        // ◎ExportAction がないときはRを設定
        if (getExportAction() == null || getExportAction().length() == 0) {
            // After this default ExportAction is never null, so the following null test always
            // passes and only the R or S check can fail.
            setRExportAction();
        }

        // ◎ExportAction があるが不要

        if (getExportAction() != null) {
            if (!isRealExport() && !isTimeExport()) {
                throw new IllegalArgumentException("Invalid <ExportAction> property.");
            }
        }

        // ◎ExportTime があるが不要

        if (getExportTime() != null) {
            if (getExportTime().length() != 12) {
                if (getExportTime().length() != 0) {
                    throw new IllegalArgumentException("Invalid <ExportTime> property.");
                } else {
                    remove("ExportTime");
                }
            } else {
                try {
                    format.parse(getExportTime());
                } catch (ParseException e) {
                    throw new IllegalArgumentException("Invalid <ExportTime> property.");
                }

                if (!StringObject.isNumber(getExportTime())) {
                    throw new IllegalArgumentException("Invalid <ExportTime> property.");
                }
            }
        }

        // A scheduled export (S) requires an ExportTime that survived the checks above.
        if (isTimeExport() && getExportTime() == null) {
            throw new IllegalArgumentException("<ExportTime> property not found");
        }
    }

    /**
     * プロパティの必須項目チェック後、analyze
     */
    public void check() throws Exception {

        String x = null;
        StringTokenizer st = null;

        // Typeチェック
        if ((x = getProperty("Type")) == null || x.length() == 0) {
            throw new IllegalArgumentException("<Type> property not found.");
        } else {
            if (!(x.equals("internal") || x.equals("external"))) {
                throw new IllegalArgumentException("Invalid <Type> property.");
            }
        }

        // Formatチェック
        x = getProperty("Format", "normal");
        if (!(x.equals("normal") || x.equals("jft"))) {
            throw new IllegalArgumentException("Invalid <Format> property.");
        }


        // Only external exports require ExtTermId and ExtFileId; for internal ones these keys are
        // not checked.
        if ((getProperty("Type")).equals("external")) {
            // TerminalIdチェック
            if ((x = getProperty("ExtTermId")) == null || x.length() == 0) {
                throw new IllegalArgumentException("<ExtTermId> property not found.");
            }
            // FileIdチェック
            if ((x = getProperty("ExtFileId")) == null || x.length() == 0) {
                throw new IllegalArgumentException("<ExtFileId> property not found.");
            }
        }

        // RecordTypeのチェック
        if ((x = getProperty("RecordType")) == null || x.length() == 0) {
            throw new IllegalArgumentException("<RecordType> property not found.");
        } else {
            // Any non-empty RecordType must be accepted by FuRecordType.checkCFVal.
            if (!FuRecordType.checkCFVal(x)) {
                throw new IllegalArgumentException("Invalid <RecordType> property.");
            }
        }

        // For the jft format, RecordCount0, RecordCount1 and so on are joined in order until the
        // first missing or empty key. Each value may itself be a comma list. Example:
        // RecordCount0=3,4 and RecordCount1=5 give "3,4,5,", which parses to [3, 4, 5]. The
        // destination, Action, FileId, Priority and encoding checks below are skipped for this
        // format.
        if ((getProperty("Format", "normal")).equals("jft")) {
            // RecordCountのチェック
            String wreccount = "";
            int[] recordCounts = null;
            int i = 0;
            while ((x = getProperty("RecordCount" + i)) != null && x.length() != 0) {
                wreccount += x;
                i++;
                wreccount += ",";
            }

            // Zero means RecordCount0 itself is missing or empty.
            if (i == 0) {
                throw new IllegalArgumentException("<RecordCount" + i + "> property not found.");
            }

            // 文字列分解
            st = new StringTokenizer(wreccount, ",");
            // StringTokenizer skips empty tokens, so "3,,4" yields two counts. The index in later
            // messages is the token position, not the key suffix.
            recordCounts = new int[st.countTokens()];

            for (int i1 = 0; i1 < recordCounts.length; i1++) {
                try {
                    // Surrounding spaces are trimmed, and a negative number is rejected like
                    // non-numeric text.
                    recordCounts[i1] = Integer.parseInt(st.nextToken().trim());
                    if (recordCounts[i1] < 0) {
                        throw new IllegalArgumentException("Invalid <RecordCount" + i1
                            + "> property.");
                    }
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Invalid <RecordCount" + i1
                        + "> property.");
                }
            }
        } else {


            // DestinationTypeのチェック
            x = getProperty("DestinationType", "K");
            if (!(x.equals("K") || x.equals("G"))) { // K:端末指定 G:端末GID指定
                throw new IllegalArgumentException("Invalid <DestinationType> property.");
            }
            if (x.equals("K")) {
                if ((x = getProperty("DestinationId0")) == null || x.length() == 0) {
                    throw new IllegalArgumentException("<DestinationId0> property not found.>");
                }
            } else if (x.equals("G")) {
                if ((x = getProperty("DestinationGId0")) == null || x.length() == 0) {
                    throw new IllegalArgumentException("<DestinationGId0> property not found.");
                }
            }

            // Actionのチェック
            x = getProperty("Action", "W");
            if (!(x.equals("R") || x.equals("S") || x.equals("W"))) { // R:リアル S:指定時間発信 W:発信待ち
                throw new IllegalArgumentException("Invalid <Action> property.");
            }
            if (x.equals("S")) {
                if ((x = getProperty("Time")) == null || x.length() == 0) {
                    throw new IllegalArgumentException("<Time> property not found.");
                }
            }
            if ((x = getProperty("FileId")) == null || x.length() == 0) {
                throw new IllegalArgumentException("<FileId> property not found.");
            }

            // Priorityのチェック
            x = getProperty("Priority", "0");
            int pri = 0;
            try {
                pri = Integer.parseInt(x);
                // An out-of-range priority is thrown as NumberFormatException so that it shares
                // the catch and message with non-numeric input. The accepted range is 0 to 9.
                if (pri < 0 || pri > 9) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid <Priority> property.");
            }

            // Encodeのチェック
            if ((x = getProperty("Encode")) != null) {
                if (x.length() == 0) {
                    throw new IllegalArgumentException("<Encode> property not found.");
                }
                try {
                    new CDConverter(x).getBytes(x);
                }
                catch (UnsupportedEncodingException ueex) {
                    throw new IllegalArgumentException("<Encode> is unsupported.");
                }
            }

            // ConvertingEncodeのチェック
            if ((x = getProperty("ConvertingEncode")) != null) {
                if (x.length() == 0) {
                    throw new IllegalArgumentException("<ConvertingEncode> property not found.");
                }
                try {
                    new CDConverter(x).getBytes(x);
                }
                catch (UnsupportedEncodingException ueex) {
                    throw new IllegalArgumentException("<ConvertingEncode> is unsupported.");
                }
            }
        }

        // 他のチェックはanalyzeに任せる

        analyze();
    }

    /**
     * 文字列に変換します。
     * 
     * @return 文字列
     */
    public String toString() {
        // Reading the destination getters merges numbered keys, so printing can change the table.
        return super.toString() + "/DestinationId0 = " + getDestinationId() + "/DestinationGId0 = "
            + getDestinationGId() + "/DestinationType = " + getDestinationType() + "/Action = "
            + getAction() + "/Time = " + getActionTime() + "/FileId = " + getFileId()
            + "/UserInfo = " + getUserInfo() + "/ExportAction = " + getExportAction()
            + "/ExportTime = " + getExportTime();
    }

    /**
     * 複数の"0~x"で連結された各要素を"0"にまとめて","で連結します。
     */
    private void makeSingleProp(String name) {
        String prop = null;
        int i = 1;

        // Nothing is merged unless name0 is present and non-empty, so a list starting at name1 is
        // left untouched.
        if ((prop = getProperty(name + "0")) != null && prop.length() > 0) {

            setProperty(name + "0", prop);

            while (true) {
                // The loop stops at the first missing or empty index. With name1 and name3 but no
                // name2, only name1 is merged and name3 stays. Merged keys are removed, so calling
                // this again changes nothing.
                prop = getProperty(name + i);
                if (prop != null && prop.length() > 0) {
                    setProperty(name + "0", getProperty(name + "0") + "," + prop);
                    remove(name + i);
                } else {
                    break;
                }
                i++;
            }
        }
    }

    /**
     * "name0~name最後"までを一括削除します。
     * 
     * @param name 検索する文字列
     */
    private void removeAll(String name) {
        String prop = null;
        int i = 0;
        while (true) {
            // Removal stops at the first absent index, but unlike makeSingleProp an empty value is
            // still removed and does not end the loop.
            prop = getProperty(name + i);
            if (prop == null) {
                break;
            } else {
                remove(name + i);
            }
            i++;
        }
    }

}
