/*
 * Stores and loads parameter values as delimiter-separated text. create() writes the value of each
 * parameter in list order, joined by the one-character delimiter, with no line separator. load()
 * skips blank and '#' lines, splits each other line with FileAxsCsvRecord, joins the fields of all
 * lines into one list, and gives them by position to copies of the configured parameters.
 * append(), update() and insert() do nothing. checkInnerProperty() is called by both create() and
 * load() and requires a file name, a delimiter of exactly one character, and a non-empty parameter
 * list.
 */
package jp.co.elveto.jftx.sky.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import jp.co.elveto.jftx.sky.main.AppBase;

public class CSVFileAxs extends AbstractFileAxs {
    /**
     * description. Output file
     * action
     * 1.名前付き文字列リストからファイルへ出力する。
     * 常に新規ファイルとする。
     *
     * @exception FileAxsException
     */
    protected void create() throws FileAxsException {
        // The base step validates settings and deletes or refuses an existing file before anything
        // is written.
        super.create();
        String logMsg = "@@@@@@@@@@ START STORE FILE, FORMAT IS CSV. @@@@@@@@@@" + "fileName="+this.fileName;
        AppBase.info(logMsg);

        BufferedReader in = null;
        BufferedWriter out = null;

        try {
            // ディレクトリのチェックと作成
            File file = new File(this.fileName);
            // Creates missing parent directories; for a bare file name the parent is null and
            // makeDir does nothing.
            this.makeDir(file.getParentFile());

            // ファイルの作成とそのファイルへの書き込み
            // キャラクタセットを指定しない場合はJVM起動時のデフォルトキャラクタセットが使われる
            out = new BufferedWriter(new FileWriter(file));

            // Example: values "a", "b", "c" with delimiter "," give the text "a,b,c"; the
            // delimiter goes after every value but the last.
            for (int i=0; i < this.params.size(); i++) {
                String value = ((FileAxsParameter)this.params.get(i)).getValue();
                if (i < this.params.size()-1) {
                    value = value + this.delim;
                }
                char[] chars = value.toCharArray();
                out.write(chars, 0, chars.length);
            }
            // Closing here flushes the buffer, so write errors reach the IOException branch; the
            // close in finally then has no effect on a closed writer.
            out.close();
        } catch (IOException e) {
            logMsg = "create file failed." + "fileName="+this.fileName;
            AppBase.error(logMsg, e);
            throw new FileAxsException(logMsg, e);
        } finally {
            if (in != null) {
                try { in.close(); } catch(Exception e) {}
            }
            if (out != null) {
                try { out.close(); } catch(Exception e) {}
            }
        }
        logMsg = "@@@@@@@@@@ END STORE FILE, FORMAT IS CSV. @@@@@@@@@@" + "fileName="+this.fileName;
        AppBase.info(logMsg);
    }
    /**
     * description. Output file
     * action
     * 1.名前付き文字列リストからファイルの末尾へ出力する。
     *
     * @exception FileAxsException
     */
    protected void append() throws FileAxsException {
    }
    /**
     * description. Output file
     * action
     * 1.ファイルの内容を名前付き文字列リストで置き換えて出力する。
     *
     * @exception FileAxsException
     */
    protected void update() throws FileAxsException {
    }
    /**
     * description. Output file
     * action
     * 1.名前付き文字列リストの内容をから下に挿入する。
     *
     * @exception FileAxsException
     */
    protected void insert() throws FileAxsException {
    }
    /**
     * description. Load file
     * action
     * 1.ファイルの内容を名前付き文字列リスト(Vector)で返す。
     *
     * @return Vector
     * @exception FileAxsException
     */
    public Vector load() throws FileAxsException {
        String logMsg = "@@@@@@@@@@ START LOAD FILE, FORMAT IS CSV. @@@@@@@@@@" + "fileName="+this.fileName;
        AppBase.info(logMsg);

        // inner Parameter check
        this.checkInnerProperty();

        Vector list = null;
        BufferedReader in = null;
        try {
            // ファイルの読込み
            // キャラクタセットを指定しない場合はJVM起動時のデフォルトキャラクタセットが使われる
            in = new BufferedReader(new FileReader(this.fileName));

            String line = null;
            ArrayList valList = null;
            // Only truly empty lines count as blank; a line holding only spaces is parsed as data.
            while ((line = in.readLine()) != null) {
                // 空白と#の行はスキップ
                if (line.equals("") == true) {
                    continue;
                }
                if (line.charAt(0) == '#') {
                    continue;
                }
                // Stays null when the file has no data lines; every parameter then gets a null
                // value.
                if (valList == null) {
                    valList = new ArrayList();
                }

                // CSVレコードオブジェクトを作成
                FileAxsCsvRecord data = new FileAxsCsvRecord(line, this.delim);
                // Fields of all lines are joined in order, so lines "a,b" and "c" give [a, b, c].
                valList.addAll(Arrays.asList(data.getFields()));
            }

            for (int i=0; i < this.params.size(); i++) {
                String value = null;
                if (valList != null && valList.size() != 0) {
                    // Example: 3 fields and 4 parameters: the fourth parameter is logged and left
                    // out of the result, so the returned list can be shorter than params.
                    if (valList.size()-1 < i) {
                        // TODO non support pattern.
                        logMsg = "There are many specification parameters." +
                                "recordCount=" + valList.size() + "/parameter count=" + this.params.size() + "/parameter name:"+((FileAxsParameter)this.params.get(i)).getName();
                        AppBase.info(logMsg);
                        continue;
                    } else {
                        value = (String)valList.get(i);
                    }
                }
                // A new parameter keeps the configured name and retVal with the loaded value; the
                // objects in params are not changed.
                FileAxsParameter param = new FileAxsParameter(((FileAxsParameter)this.params.get(i)).getName(), value, ((FileAxsParameter)this.params.get(i)).getRetVal());
                // Index 0 is never skipped and checkInnerProperty() rejects an empty params list,
                // so the returned Vector is never null.
                if (list == null) {
                    list = new Vector();
                }
                list.add(param);
            }
        } catch (IOException e) {
            logMsg = "read file failed." + "fileName="+this.fileName;
            // A read failure is logged as fatal and rethrown wrapped, with the reader closed in
            // finally.
            AppBase.fatal(logMsg, e);
            throw new FileAxsException(logMsg, e);
        } finally {
            if (in != null) {
                try { in.close(); } catch(Exception e) {}
            }
        }
        logMsg = "@@@@@@@@@@ END LOAD FILE, FORMAT IS CSV. @@@@@@@@@@" + "fileName="+this.fileName;
        AppBase.info(logMsg);
        return list;
    }
    /**
     * description. check inner property.
     * action
     * 1.全ての入力パラメータが正当かどうかをチェックする。
     *
     * @exception FileAxsException
     */
    protected void checkInnerProperty() throws FileAxsException {
        if (this.fileName == null || this.fileName.length() == 0) {
            String logMsg = "Not definition file ";
            AppBase.error(logMsg);
            throw new FileAxsException(logMsg);
        }
        if (this.delim == null || this.delim.length() == 0) {
            String logMsg = "not definition file delimter";
            AppBase.error(logMsg);
            throw new FileAxsException(logMsg);
        }
        // A multi-character delimiter is rejected because values are joined with exactly this
        // string.
        if (this.delim.length() != 1) {
            String logMsg = "The delimiter character is specified by two or more characters.";
            AppBase.error(logMsg);
            throw new FileAxsException(logMsg);
        }
        if (this.params == null || this.params.size() == 0) {
            String logMsg = "not FileAxsParameter.";
            AppBase.error(logMsg);
            throw new FileAxsException(logMsg);
        }
    }
}
