/*
 * Counts total, code and comment lines in source files and prints them per file and per directory,
 * to the console, a text file or CSV. main parses options into the public fields and an input
 * stack, then calls count, which walks files and directories depth first and hands each batch of
 * same-directory files to countStep. countStep classifies lines with a small comment-state
 * machine, prints rows, and records one _DirInfo per directory in dir. summaryToString must run
 * after count, because it drains dir and rolls each directory's counts up from its descendants.
 */
package vic.jplan.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Stack;
import java.util.Vector;

import vic.jplan.util.StringObject;

public class StepCounter
{
    private String slash = "/";
    private String aster = "*";
    private String dSlash = slash + slash;
    private String slashAster = slash + aster;
    private String asterSlash = aster + slash;
    /**
     * Set and cleared per file by countStep; main reads the value left by the last file to warn
     * that a block comment never closed.
     */
    public boolean inComment;    //コメントの中かどうかを表す変数
    /**
     * Holds _DirInfo entries in the order directories are first met; it is filled by countStep and
     * getAllFile and emptied by summaryToString.
     */
    private Vector dir;

    private PrintWriter output;
    /**
     * Only 'x' writes CSV, and it uses output, so setOut must be called before count whenever type
     * is 't' or 'x'.
     */
    public char type;    //d: 画面出力 t: テキスト x: CSV
    public String extention;
    private String space;
    private String rtn;

    /**
     * 出力先をセットする
     * @param output 出力先
     */
    public void setOut(PrintWriter output)
    {
        this.output = output;
    }

    /**
     * Keeps the text after the last separator and, while an extension filter is set, drops
     * everything from the last dot, so "src/A.java" becomes "A".
     */
    private String getFileName(String name)
    {
        int p = name.lastIndexOf(File.separator);
        if(p != -1)
            name = name.substring(p + 1, name.length());
        if(extention != null && name.lastIndexOf(".") != -1)
            name = name.substring(0, name.lastIndexOf("."));
        return name;
    }

    /**
     * Returns the parent path text, or a run of spaces when the path has no separator, so bare
     * names given on the command line share one placeholder directory.
     */
    private String getCurrentDir(File f)
    {
        String name = f.toString();
        int p = name.lastIndexOf(File.separator);
        if(p != -1)
            name = name.substring(0, p);
        else
            name = "            ";
        return name;
    }

    /**
     * Files waiting to be counted as one batch; every batch comes from a single directory, and
     * countStep pops it empty.
     */
    private Stack currentFile;

    /**
     * Handles the paths given on the command line: it counts loose files at once, grouped by
     * parent directory, and returns the directories for count to walk.
     */
    private Stack init(Stack filename)
    {
        Stack newStack = new Stack();
        while(!filename.isEmpty())
        {
            File file = (File)filename.pop();
            if(file.isDirectory())
                newStack.push(file);
            else
            {
                currentFile.push(file);
                String name = getCurrentDir(file);
                int size = filename.size();
                // Files from other directories are parked here; popping them off and pushing them
                // back restores their order for the next round of the outer loop.
                Stack rest = new Stack();
                for(int i = 0; i < size; i++)
                {
                    File tmp = (File)filename.pop();
                    if(tmp.isFile())
                    {
                        if(name.equals(getCurrentDir(tmp)))
                            currentFile.push(tmp);
                        else
                            rest.push(tmp);
                    }
                    else
                        newStack.push(tmp);
                }
                while(!rest.isEmpty())
                    filename.push(rest.pop());
                if(!currentFile.isEmpty())
                    countStep();
            }
        }
        return newStack;
    }

    /**
     * Each getAllFile call pops one entry, so a directory yields at most one countStep batch, made
     * of its matching files, while its subdirectories are pushed for later rounds.
     */
    public void count(Stack filename)
    {
        filename = init(filename);
        while(!filename.empty())
        {
            filename = getAllFile(filename);
            if(currentFile.empty())
                continue;
            countStep();
        }
    }

    private void countStep()
    {
        int allCommentCnt = 0;
        int allStepCnt = 0;
        int allSum = 0;
        int fileCnt = 0;

        String thisDir = getCurrentDir((File)currentFile.peek());
        // A fresh _DirInfo is built each call, but it is added to dir only when no entry already
        // has the same directory name.
        _DirInfo info = new _DirInfo((File)currentFile.peek());

        int len = dir.size();
        boolean exist = false;
        for(int i = 0; i < len; i++)
        {
            _DirInfo tmp = (_DirInfo)dir.elementAt(i);
            if(tmp.getDirName().equals(thisDir))
            {
                exist = true;
            }
        }

        if(! exist) dir.addElement(info);

        int size = currentFile.size();
        // The loop bound is fixed before popping, so fileCnt reaches size exactly on the last
        // file, which triggers the totals and the footer.
        for(int i = 0; i < size; i++)
        {
            File file = (File)currentFile.pop();
            fileCnt++;
            int commentCnt = 0;
            int stepCnt = 0;
            int sum = 0;

            try
            {
                BufferedReader in = new BufferedReader(
                        new FileReader(file));
                String line = null;
                // Resetting here stops an unclosed block comment in one file from swallowing the
                // next file.
                inComment = false;
                while((line = in.readLine()) != null)
                {
                    line = line.trim();
                    if(inComment)
                    {
                        int n = line.indexOf(asterSlash);
                        if(n != -1)    //行にコメントの終わりあり
                        {
                            inComment = false;
                            if(line.endsWith(asterSlash))
                                commentCnt++;
                            else
                            {
                                line = line.substring(n + 2);
                                line = line.trim();
                                if(line.startsWith(dSlash))
                                    commentCnt++;
                                else
                                    stepCnt++;
                            }
                        }
                        else
                            commentCnt++;
                    }
                    else if(line.length() == 0)
                        commentCnt++;
                    else if(line.startsWith(dSlash))
                        commentCnt++;
                    else if(line.indexOf(slashAster) != -1)   //"/*"があるかどうか
                    {
                        if(line.startsWith(slashAster))
                        {
                            if(line.indexOf(asterSlash) == -1) //行に"*/"はない
                            {
                                commentCnt++;
                                inComment = true;
                            }
                            else if(line.endsWith(asterSlash))
                                commentCnt++;
                            else
                                stepCnt++;
                        }
                        else
                        {
                            if(line.lastIndexOf(asterSlash) == -1) //行に"*/"はない
                                inComment = true;
                            stepCnt++;
                        }
                    }
                    else
                        stepCnt++;
                }
                in.close();
            }
            catch(Exception e)
            {
                // Any read failure, not only a missing file, prints this message and ends the
                // whole run through err.
                err(file.toString() + "は存在しません");
            }
            sum = stepCnt + commentCnt;
            allCommentCnt += commentCnt;
            allStepCnt += stepCnt;
            allSum += sum;
            // Directory totals are stored once, after the last file of the batch, with the file
            // count.
            if(fileCnt == size)
                info.set(allStepCnt, allCommentCnt, allSum, fileCnt);
            if(type == 'd' || type == 't')
            {
                // Falls back to the bare name when concatString returns null.
                String name = StringObject.concatString(
                        getFileName(file.toString()), 26);
                if(name == null)
                    name = getFileName(file.toString());
                String s =
                        name + space + StringObject.concatForward(
                                                    sum, 10) + " " + 
                        StringObject.concatForward(stepCnt, 15) + " " + 
                        StringObject.concatForward(commentCnt, 15);
                // With a single file, the header and the directory summary wrap the same row.
                // Otherwise the first row gets the header and the last gets the footer from
                // toSmallString.
                if(i == 0 && fileCnt == size)
                    s = "ディレクトリ名      ファイル名　 " + 
                            "総ステップ数　  実ステップ数　  コメント行数"
                            + rtn + info.getDirName() + rtn + rtn + 
                            "    " + s + rtn + rtn;
                else if(i == 0)
                    s = "ディレクトリ名      ファイル名　 " +
                            "総ステップ数　  実ステップ数　  コメント行数"
                            + rtn + info.getDirName() + rtn + rtn + 
                            "    " + s;
                else if(fileCnt == size)
                    s = "    " + s + rtn + rtn + info.toSmallString() + rtn + rtn;
                else
                    s = "    " + s;
                if(type == 'd')
                    System.out.println(s);
                else output.println(s);
            }
            else
            {
                // The leading comma leaves the directory column empty on file rows; the first row
                // instead follows the directory name on the header block.
                String s =", " + getFileName(file.toString()) + "," + 
                            sum + "," + stepCnt + "," + commentCnt;
                if(i == 0 && fileCnt == size)
                    s = "ディレクトリ名,ファイル名,総ステップ数,実ステップ数," +
                                "コメント行数"
                                + rtn + info.getDirName() + s + rtn;
                else if(i == 0)
                    s = "ディレクトリ名,ファイル名,総ステップ数,実ステップ数," +
                                "コメント行数"
                                + rtn + info.getDirName() + s;
                else if(fileCnt == size)
                    s = s + rtn + info.toSmallCSVString();
                output.println(s);
            }
        }
    }

    /**
     * Pops one entry. A plain file is queued on its own. For a directory, subdirectories are
     * pushed back for later, and names ending in extention, or every entry when it is null, are
     * queued as files.
     */
    private Stack getAllFile(Stack filename)
    {
        File file = (File)filename.pop();
        if(file.isFile())
        {
            currentFile.push(file);
            return filename;
        }
        int size = filename.size();
        if(!file.exists())
            err(file.toString() + "は存在しません");
        else
        {
            String s[] = file.list();
            boolean existFile = false;
            for(int i = 0; i < s.length; i++)
            {
                File f = new File(file.getPath(), s[i]);
                if(f.isDirectory())
                    filename.push(f);
                else if(extention == null || s[i].endsWith(extention))
                {
                    currentFile.push(f);
                    existFile = true;
                }
            }
            // Directories with no matching files still get an entry in dir, so they appear in the
            // summary.
            if(! existFile)
                dir.addElement(new _DirInfo(file));
        }
        return filename;
    }

    public void summaryToString()
    {
        boolean first = true;
        while(!dir.isEmpty())
        {
            _DirInfo info = getSummaryInfo();
            if(type == 'd' || type == 't')
            {
                String s = "";
                if(first)
                {
                    String a = "                               ";
                    s = rtn + a + "***********" + rtn + a + "* Summary *" + rtn
                            + a + "***********" + rtn + rtn +
                            "ディレクトリ名                   総ステップ数     " +
                            "実ステップ数    コメント行数" + rtn + rtn;
                    first = false;
                }
                s += info.toString();
                if(type == 'd')
                    System.out.println(s);
                else if(type == 't')
                    output.println(s);
            }
            else if(type == 'x')
            {
                if(first)
                {
                    output.println("");
                    output.println("");
                    output.println("ディレクトリ,, 総ステップ数, " +
                                "実ステップ数, コメント行数");
                    first = false;
                }
                output.println(info.toCSVString());
            }
        }
    }

    /**
     * Removes the first entry and adds into it the step and comment counts of every later entry
     * whose name starts with its own name plus a separator. For example, "/a" absorbs "/a/b" but
     * not "/ab".
     */
    private _DirInfo getSummaryInfo()
    {
        _DirInfo info = (_DirInfo)dir.firstElement();
        dir.removeElementAt(0);
        int size = dir.size();
        _DirInfo infoArray[] = new _DirInfo[size];
        dir.copyInto(infoArray);
        String dirName = info.getDirName();
        if(dirName.length() != 0 &&
            info.getFile().toString().length() != 0 &&
            dirName.startsWith(File.separator))
        {
            for(int i = 0; i < size; i++)
            {
                if(infoArray[i].getDirName().
                        startsWith(dirName + File.separator))
                    info.set(infoArray[i].getStepCount(), 
                                infoArray[i].getComment());
            }
        }
        else if(!dirName.equals(""))
        {
            for(int i = 0; i < size; i++)
            {
                if(infoArray[i].getDirName().equals(""))
                    infoArray[i].set(info.getStepCount(), info.getComment());
                else if(infoArray[i].getDirName().
                            startsWith(dirName + File.separator))
                    info.set(infoArray[i].getStepCount(), 
                                infoArray[i].getComment());
            }
        }
        else
        {
            for(int i = 0; i < size; i++)
            {
                if(!infoArray[i].getDirName().
                            startsWith(File.separator))
                    info.set(infoArray[i].getStepCount(), 
                                infoArray[i].getComment());
            }
        }
        return info;
    }

    /**
     * Exits with status 0 even on error, so callers cannot tell failure from success by exit code.
     */
    protected static void err(String msg)
    {
        System.out.println(msg);
        System.exit(0);
    }

    public void help()
    {
        System.out.println("");
        System.out.println("使用法: java StepCounter [オプション] " +
                        "ファイル名 or ディレクトリ名");
        System.out.println("");
        System.out.println("　オプション");
        System.out.println("\t-t(text)< file>\t\tテキスト形式で結果を出力");
        System.out.println("\t-x< file>\t\tCSV形式で結果を出力");
        System.out.println("\t-d(display)\t\t結果を画面に出力（デフォルト）");
        System.out.println("\t-e(extention)<拡張子>\t" + 
                            "(デフォルトで「java」）");
        System.out.println("\t-s(summary)\t\t各ディレクトリの結果を出力する");
        System.exit(0);
    }

    public StepCounter()
    {
        dir = new Vector();
        type = 'd';
        // No leading dot by default, so any name ending in "java" matches; the -e option adds the
        // dot, so "-e cpp" matches ".cpp".
        extention = "java";
        space = "\t";
        currentFile = new Stack();
        rtn = System.getProperty("line.separator");
    }

    public static void main(String[] args)
    {
        boolean summary = false;
        String output = null;
        StepCounter counter = new StepCounter();
        Stack filename = new Stack();
        int argsLen = args.length;
        boolean isSetFile = false;

        if(argsLen == 0)
            counter.help();
        try
        {
            for(int i = 0; i < argsLen; i++)
            {
                // Options are matched by contained letters, not exact text: "help" is tested first
                // and ends the program, and "-st out.txt" sets summary and then text output. Only
                // a bare "-s" skips the other tests.
                if(args[i].startsWith("-"))
                {
                    if(args[i].indexOf("help") != -1)
                        counter.help();
                    if(args[i].indexOf("s") != -1)
                    {
                        summary = true;
                        if(args[i].length() == 2)
                            continue;
                    }
                    if(args[i].indexOf("t") != -1)
                    {
                        // Only one of -t, -x and -d may appear, because each needs type still at
                        // its default 'd'.
                        if(counter.type != 'd')
                            counter.help();
                        else
                            counter.type = 't';
                        // -t and -x take the next argument as the output path; when it is missing,
                        // the array index exception is caught below and help is shown.
                        i++;
                        output = args[i];
                    }
                    else if(args[i].indexOf("x") != -1)
                    {
                        if(counter.type != 'd')
                            counter.help();
                        else
                            counter.type = 'x';
                        i++;
                        output = args[i];
                    }
                    else if(args[i].indexOf("d") != -1)
                    {
                        if(counter.type != 'd')
                            counter.help();
                        else
                            counter.type = 'd';
                    }
                    else if(args[i].indexOf("e") != -1)
                    {
                        i++;
                        counter.extention = "." + args[i];
                    }
                    else counter.help();
                }
                else
                {
                    filename.push(new File(args[i]));
                    isSetFile = true;
                }
            }
        }
        catch(Exception e)
        {
            counter.help();
        }
        if(!isSetFile)
            counter.help();

        PrintWriter out = null;
        if(output != null)
        {
            try
            {
                out = new PrintWriter(
                            new FileOutputStream(output));
                counter.setOut(out);
            }
            catch(Exception e)
            {
                System.out.println(e);
                return;
            }
        }

        // Counting has to finish before the summary, because summaryToString consumes the entries
        // that count stored in dir.
        counter.count(filename);
        if(summary)
            counter.summaryToString();
        if(out != null)
            out.close();
        // Reports only the comment state left by the last file counted, then exits.
        if(counter.inComment)
            err("結果に誤りがある可能性があります。");
    }
}
