package vic.jplan.tool;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.resource.FrRes;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.Operand;

/**
 * The RecByteRemoverArguments class provides the processing 
 * on the input arguments of RecByteRemover [run-time arguments].<br>
 */
public class RecByteRemoverArguments extends ArgumentsBase {

    // Operands
    private Operand sourceFileName = null;
    private Operand destinationFileName = null;
    private Operand sourceFileRecLen = null;
    private Operand removeRange = null;

    // List of Removal Range Data
    private Vector removeRangeData = null;

    /**
     * Constructor.<br>
     * <p>
     * @param cmdname Command Name
     * @param args Command arguments
     */
    public RecByteRemoverArguments(String cmdname, String[] args) {
        super(cmdname, args);
    }

    /**
     * オペランドの初期化.
     */
    public void initialize() {

        sourceFileName = new Operand("SourceFileName", true);
        sourceFileName.setExp(FrRes.getValue("tool","SOURCE_FILE_NAME"));

        destinationFileName = new Operand("DestinationFileName", true);
        destinationFileName.setExp(FrRes.getValue("tool","DESTINATION_FILE_NAME"));

        sourceFileRecLen = new Operand("SourceFileRecLen", true);
        sourceFileRecLen.setExp(FrRes.getValue("tool","SOURCE_FILE_RECLEN"));

        removeRange = new Operand("RemoveRange", true);
        removeRange.setExp(FrRes.getValue("tool","REMOVE_RANGE"));

        this.add(sourceFileName);
        this.add(destinationFileName);
        this.add(sourceFileRecLen);
        this.add(removeRange);

    }

    /**
     * 指定された引数の解析.
     */
    public void analyze() {

        super.analyze();

        String errMsg;
        // The input file and record length are checked only when a source file name is given.
        if (sourceFileName.isSet()) {
            // IFILE が指定されたら
            String srcFileNm = sourceFileName.getValue();

            // IFILE のチェック
            File inFile = new File(srcFileNm);
            if (!inFile.exists()) {
                throw new IllegalArgumentException(FrRes.getValue("tool", "FILE_NOT_FOUND") + srcFileNm);
            }

            // 入力ファイルレコード長のチェック
            if ((errMsg = checkRecLen(sourceFileRecLen.getValue())) != null) {
                throw new IllegalArgumentException(errMsg);
            }
        }

        // removeRangeData is built only here. Without this option it stays null, and records are
        // copied unchanged.
        if (removeRange.isSet()) {

            // 削除範囲のチェック
            if ((errMsg = checkRemoveRange(removeRange.getValue(), sourceFileRecLen.getValue())) != null) {
                throw new IllegalArgumentException(errMsg);
            }
        }

    }

    /**
     * The validation checking on the argument of  
     * [The record length of source file] option.<br>
     * <p>
     * @param pRecLen the value of [The record length of source file] option.
     *                Range:1～
     *
     * @return null if the validation succeeded, otherwise error message.
     */
    private String checkRecLen(String pRecLen) {

        int recLen = 0;
        try {
            recLen= Integer.parseInt(pRecLen);
        } catch(NumberFormatException e) {
            return FrRes.getValue("tool", "INACCURATE_ARGUMENT") + pRecLen + "(" + e.toString() + ")";
        }

        if (recLen <= 0) {
            // 入力ファイルレコード長の範囲が不正の場合
            return FrRes.getValue("tool", "INACCURATE_RANGE") + pRecLen;
        }

        return null;
    }

    /**
     * 削除範囲の情報が解析対象文字列かの妥当性判定.<br>
     * <p>
     * @param pRange  削除範囲の指定（"from:to" をカンマ区切りで列挙）
     * @param pRecLen the value of [The record length of source file] option.
     *                Range:1～
     *
     * @return null if the validation succeeded, otherwise error message.
     */
    private String checkRemoveRange(String pRange, String pRecLen) {

        // StringTokenizer skips empty tokens, so "2:5,,7:8" gives two ranges and an empty string
        // gives an empty list.
        StringTokenizer stRange = new StringTokenizer(pRange, ",");

        String strRange;
        int fromIdx;
        int toIdx;
        // The record length is not caught here. A NumberFormatException is an
        // IllegalArgumentException, so main reports it like any other argument error.
        int recLen= Integer.parseInt(pRecLen);

        int beforeIdx = 0;
        // 削除範囲の個数
        int rangeCnt = stRange.countTokens();

        // 削除範囲データ
        removeRangeData = new Vector();

        for(int rangeIdx = 0; rangeIdx < rangeCnt; rangeIdx++) {

            strRange = stRange.nextToken();

            // 開始～終了Indexの削除範囲の指定形式の妥当性チェック
            StringTokenizer stIdx = new StringTokenizer(strRange, ":");
            // Exactly one from:to pair is accepted per token, so "2:5:7" is rejected. Because
            // empty tokens are skipped, "2::5" still reads as 2:5.
            if (stIdx.countTokens() != 2) {
                return FrRes.getValue("tool", "INACCURATE_ARGUMENT") + pRange;
            }

            // FROMINDX
            try {
                fromIdx = Integer.parseInt(stIdx.nextToken());

            } catch(NumberFormatException e) {
                return FrRes.getValue("tool", "INACCURATE_ARGUMENT") + pRange + "(" + e.toString() + ")";
            }

            // TOINDEX
            try {
                toIdx = Integer.parseInt(stIdx.nextToken());

            } catch(NumberFormatException e) {
                return FrRes.getValue("tool", "INACCURATE_ARGUMENT") + pRange + "(" + e.toString() + ")";
            }

            // FROMINDEXがTOINDEXより小さいかチェック
            if (fromIdx >= toIdx) {
                return FrRes.getValue("tool", "INACCURATE_ARGUMENT") + pRange;
            }

            // TOINDEXが入力ファイルレコード長以内かチェック
            if (toIdx > recLen) {
                return FrRes.getValue("tool", "INACCURATE_ARGUMENT") + pRange;
            }

            // 削除Index範囲の開始Indexの妥当性チェック（次の範囲の開始Indexが直前の範囲の終了Index以上かチェック）
            if (beforeIdx > fromIdx) {
                return FrRes.getValue("tool", "INACCURATE_ARGUMENT") + pRange;
            }

            beforeIdx = toIdx;

            // The numbers are stored back as strings, and _ByteRemover parses them again.
            String[] arrRange = { String.valueOf(fromIdx), String.valueOf(toIdx)};

            // ベクトルに削除範囲を格納
            removeRangeData.addElement(arrRange);

        }

        return null;
    }

    /**
     * [The source file name] option.<br>
     *
     * @return The value of [The source file name] option.
     */
    public String getSourceFileName() {
        return sourceFileName.getValue();
    }

    /**
     * [The destination file name] option.<br>
     *
     * @return The value of [The destination file name] option.
     */
    public String getDestinationFileName() {
        return destinationFileName.getValue();
    }

    /**
     * [The record length of source file] option.<br>
     *
     * @return The value of [The record length of source file] option.
     */
    public String getSourceFileRecLen() {
        return sourceFileRecLen.getValue();
    }

    /**
     * [The remove range of byte from source file] option.<br>
     *
     * @return The value of [The remove range of byte from source file] option.
     */
    public String getRemoveRange() {
        return removeRange.getValue();
    }

    /**
     * Parsed ranges of the [The remove range of byte from source file] option.<br>
     *
     * @return List of {from, to} string arrays, or null if not parsed.
     */
    public Vector getRemoveRangeData() {
        // Returns null until analyze has checked a range option.
        if (removeRangeData == null) {
            return null;
        } else {
            return removeRangeData;
        }
    }

}
