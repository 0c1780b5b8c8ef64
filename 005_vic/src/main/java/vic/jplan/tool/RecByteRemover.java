/*
 * Reads a fixed-length binary file one record at a time, drops the configured byte ranges from
 * each record and writes the remaining bytes to an output file. main parses and validates the
 * arguments, then execute opens both files and loops over the records. Each record goes through
 * the inner _ByteRemover, which holds the ranges as parallel from/to arrays and reports the kept
 * length through getByteSize. So for each record remove must run before getByteSize, and execute
 * writes only that many bytes.
 */
package vic.jplan.tool;

import java.util.Vector;

import vic.jplan.file.StreamFile;
import vic.jplan.util.command.CommandBase;

/**
 * 固定長バイナリファイルから不要データを除去する.<br>
 * <p>
 * <b>機能説明</b><br>
 * バイナリファイルの指定レングスごと（＝レコードごと）に読み込み、<br>
 * 指定された開始・終了Index間のデータ（byte)を削除する。<br>
 * <p>
 * <b>入出力ファイル</b><br>
 * INPUT ：入力ファイル（バイナリファイル）<br>
 * OUTPUT：出力ファイル（バイナリファイル）<br>
 */
public class RecByteRemover extends CommandBase {

    /**
     * コンストラクタ.<br>
     * <p>
     * @param arg 引数オブジェクト
     */
    public RecByteRemover(RecByteRemoverArguments arg) {
        super(arg);
    }

    /**
     * 入力ファイルをレコードごとに読み込み、不要データを除去して出力ファイルに書き込む.
     *
     * @return 0:処理成功 、-1:処理失敗
     */
    public int execute() {

        // The cast holds because the only constructor takes a RecByteRemoverArguments.
        RecByteRemoverArguments args = (RecByteRemoverArguments)argument;

        StreamFile srcFile = null;
        StreamFile destFile = null;

        // 入力ファイルレコード長（byte）
        int recLen = Integer.parseInt(args.getSourceFileRecLen());

        // 削除範囲インデックスを保持するオブジェクト
        _ByteRemover remover = new _ByteRemover(args.getRemoveRangeData());

        byte[] byteData;
        int byteSize = 0;
        try {
            // 入出力ファイルのオープン
            srcFile = new StreamFile(args.getSourceFileName(), "r");
            destFile = new StreamFile(args.getDestinationFileName(), "rw", StreamFile.CREATE | StreamFile.TRUNCATE);

            // 入力ファイルからバイナリデータを読み込む
            byteData = null;

            // If a read yields fewer than recLen bytes, remove clamps the ranges to that shorter
            // length, so a short final record is still handled.
            while ((byteData = srcFile.read(recLen)) != null) {
                // 不要データを削除する
                byte[] destByteData = remover.remove(byteData);

                // DestinationFileに書き込む
                destFile.write(destByteData, 0, remover.getByteSize());
            }

        } catch(Exception e) {
            e.printStackTrace();
            // Any failure while opening, reading or writing prints the stack trace and returns -1;
            // the finally block still runs first.
            return -1;
        } finally {
            // The null checks cover an open that threw before its variable was assigned.
            if (srcFile != null) srcFile.finalize();
            if (destFile != null) destFile.finalize();
        }

        return 0;
    }

    /**
     * バイトデータからバイトを除去するクラス.
     *
     */
    class _ByteRemover {
        /**
         * The arrays are parallel: index i is the i-th range, with from inclusive and to
         * exclusive, because copying resumes at toIdx. The ranges arrive ascending and
         * non-overlapping, as checkRemoveRange enforces.
         */
        private int[] fromIdxData;
        private int[] toIdxData;
        /**
         * Stays 0 for a null or empty vector, and remove then passes each record through
         * unchanged.
         */
        private int removeCnt;
        /**
         * The valid length of the array returned by the most recent remove call.
         */
        private int byteSize = 0;

        /**
         * コンストラクタ.
         *
         * @param pRemoveRange 削除範囲（開始Index・終了Indexの文字列配列）のリスト
         */
        public _ByteRemover(Vector pRemoveRange) {

            if (pRemoveRange == null) return;

            this.removeCnt = pRemoveRange.size();

            if (removeCnt == 0) return;

            fromIdxData = new int[removeCnt];
            toIdxData = new int[removeCnt];

            for(int removeIdx = 0; removeIdx < removeCnt; removeIdx++) {
                // Each element is the two-string {from, to} array built by
                // RecByteRemoverArguments.
                String[] rangeData = (String[])pRemoveRange.elementAt(removeIdx);
                fromIdxData[removeIdx] = Integer.parseInt(rangeData[0]);
                toIdxData[removeIdx] = Integer.parseInt(rangeData[1]);
            }

            byteSize = 0;
        }

        /**
         * 引数のバイトデータから範囲Index間のデータ（byte)を除去する.
         *
         * @param pByteData 対象のバイトデータ
         * @return 不要データを除去したバイトデータ（有効長は getByteSize() で取得）
         */
        public byte[] remove(byte[] pByteData) {

            // A null or empty record is returned as is, with a kept length of 0.
            if (pByteData == null || pByteData.length == 0) {
                byteSize = 0;
                return pByteData;
            }

            int dataLen = pByteData.length;

            // 除去データが存在しない場合は、そのまま返す
            if (removeCnt == 0) {
                byteSize = dataLen;
                return pByteData;
            }

            int fromIdx = 0;
            int toIdx = 0;
            int srcIdx = 0;
            int copyLen = 0;
            int copyCnt = 0;
            // Same length as the input; only the first copyCnt bytes are meaningful and the rest
            // stay zero.
            byte[] destByteData = new byte[dataLen];

            for(int removeIdx = 0; removeIdx < removeCnt; removeIdx++) {
                fromIdx = fromIdxData[removeIdx];
                toIdx = toIdxData[removeIdx];

                // Clamping means a range that runs past a short record still keeps that record's
                // leading bytes.
                if (dataLen < toIdx) {
                    // 引数データレングス(dataLen=50)より、指定toIdx(70)が大きい場合
                    if (dataLen < fromIdx) {
                        // 引数データレングス(dataLen=50)より、 指定fromIdx(80)が大きい場合は終了する
                        break;
                    }
                    // データレングス(dataLen=50) < 指定toIdx(70)の場合toIdx = dataLenとする
                    toIdx = dataLen;
                }


                // 範囲（from[i]-to[i])の直前までコピー
                copyLen = fromIdx - srcIdx;

                // Example with a 10-byte record and ranges 2:4 and 6:7: pass one copies bytes 0-1
                // (srcIdx 4, copyCnt 2), and pass two copies bytes 4-5 (srcIdx 7, copyCnt 4). The
                // tail then copies bytes 7-9, giving byteSize 7. Unsorted ranges would make
                // copyLen negative, and arraycopy would throw.
                System.arraycopy(pByteData, srcIdx,  destByteData, copyCnt, copyLen);
                // コピー元データの読み込み位置（配列インデックス）
                srcIdx = toIdx;
                // コピー先データの書き込み位置（配列インデックス）
                copyCnt += copyLen;

            }

            // Skipped when the last range ends exactly at dataLen.
            if (dataLen > srcIdx) {
                // 除去範囲toIdxCntが引数のレングス(dataLen)に満たない場合
                // 範囲（from[i]-to[i])の直後以降の分を全てコピーして終了
                copyLen = dataLen - srcIdx;

                System.arraycopy(pByteData, srcIdx,  destByteData, copyCnt, copyLen);
                // コピー先データの書き込み位置（配列インデックス）
                copyCnt += copyLen;
            }

            // 書き込みバイト数
            byteSize = copyCnt;

            // 不要データを削除したバイナリデータを返す
            return destByteData;

        }

        /**
         * 不要データを削除後のデータレングスを返す.
         *
         * @return 不要データ削除後のバイト数
         */
        public int getByteSize() {
            // Only meaningful right after a remove call.
            return byteSize;
        }

    }

    //==========================================================
    // main
    //==========================================================

    /**
     * 本クラスのmainメソッド.
     *
     * @param args 文字列引数配列
     */
    public static void main(String[] args) {

        // オブジェクト生成
        RecByteRemoverArguments argument = new RecByteRemoverArguments("RecByteRemover", args);

        try {
            argument.analyze();
        }
        catch(IllegalArgumentException ex) {
            System.out.println();
            System.out.println(ex.getMessage());
            if (argument.isDebug()) {
                System.out.println(argument);
            }
            argument.usage();
            // An argument error prints the message and usage, then exits with -1.
            System.exit(-1);
        }

        // usage表示
        if (argument.isHelp()) {
            argument.usage();
            System.exit(0);
        }

        // 開始メッセージ表示
        if (argument.isDebug()) {
            System.out.println();
            System.out.println(argument);
        }

        // Stays -1 if the constructor or execute throws.
        int exitCode = -1;
        try {
            RecByteRemover self = new RecByteRemover(argument);
            exitCode = self.execute();
        }
        catch(Exception ex) {
            System.err.println(argument.getCommandName() + " failed.");
            ex.printStackTrace();
        }

        System.exit(exitCode);
    }

}
