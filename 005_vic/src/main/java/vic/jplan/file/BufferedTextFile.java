package vic.jplan.file;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Vector;

/**
 * A text file held in memory as lines, edited there and written back with save.
 * Lines are numbered from 1; 0 means "no line".
 * If brackets are set (e.g. "%"), searchLine and replace look for the key
 * enclosed in them (e.g. "%key%").
 * Text is read and written in the platform's default encoding.
 */
public class BufferedTextFile extends File {

    /** the lines, without line terminators */
    private Vector lines = new Vector();
    /** brackets put around keys; "" for none */
    private String brackets = "";

    /**
     * Reads a file.
     *
     * @param path  File path.
     * @exception IOException  If the file does not exist or cannot be read.
     */
    public BufferedTextFile(String path) throws IOException {
        super(path);
        reload();
    }

    /**
     * Reads a file.
     *
     * @param dir   Directory.
     * @param name  File name.
     * @exception IOException  If the file does not exist or cannot be read.
     */
    public BufferedTextFile(String dir, String name) throws IOException {
        this(dir, name, true);
    }

    /**
     * Reads a file.
     *
     * @param dir   Directory.
     * @param name  File name.
     * @exception IOException  If the file does not exist or cannot be read.
     */
    public BufferedTextFile(File dir, String name) throws IOException {
        super(dir, name);
        reload();
    }

    /**
     * Reads a file, or starts with no lines.
     *
     * @param dir   Directory.
     * @param name  File name.
     * @param read  false to start with no lines; the file need not exist.
     * @exception IOException  If read is true and the file does not exist or cannot be read.
     */
    public BufferedTextFile(String dir, String name, boolean read) throws IOException {
        super(dir, name);
        if (read) reload();
    }

    /**
     * Sets the brackets put around keys by searchLine and replace.
     * Blanks are trimmed; an empty or null value means no brackets.
     *
     * @param brackets  Bracket string, e.g. "%".
     */
    public void setBrackets(String brackets) {
        this.brackets = (brackets == null) ? "" : brackets.trim();
    }

    /**
     * Reads the file again; changes not saved are lost.
     *
     * @exception IOException  If the file does not exist or cannot be read.
     */
    public void reload() throws IOException {
        if (!isFile()) throw new FileNotFoundException(getPath());
        Vector v = new Vector();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(this)));
        try {
            String line;
            while ((line = in.readLine()) != null) v.addElement(line);
        }
        finally {
            in.close();
        }
        lines = v;
    }

    /**
     * Gets the number of lines.
     *
     * @return count
     */
    public int getLineSize() {
        return lines.size();
    }

    /**
     * Gets a line.
     *
     * @param lineno  Line number from 1.
     * @return line, or null if there is no such line.
     */
    public String getLine(int lineno) {
        if (lineno < 1 || lineno > lines.size()) return null;
        return (String) lines.elementAt(lineno - 1);
    }

    /**
     * Finds the first line holding the key.
     *
     * @param key  Text looked for (inside the brackets, if set).
     * @return line number, 0 if not found.
     */
    public int searchLine(String key) {
        return searchLine(0, key);
    }

    /**
     * Finds the first line after the given line holding the key.
     *
     * @param from  Line number after which the search starts (0 = from the first line).
     * @param key   Text looked for (inside the brackets, if set).
     * @return line number, 0 if not found.
     */
    public int searchLine(int from, String key) {
        String k = brackets + key + brackets;
        for (int i = Math.max(0, from); i < lines.size(); i++) {
            if (((String) lines.elementAt(i)).indexOf(k) >= 0) return i + 1;
        }
        return 0;
    }

    /**
     * Replaces the key (inside the brackets, if set) with the value on every line.
     *
     * @param key    Text replaced.
     * @param value  New text; null is taken as "".
     */
    public void replace(String key, String value) {
        String k = brackets + key + brackets;
        if (k.length() == 0) return;
        if (value == null) value = "";
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            if (line.indexOf(k) >= 0) lines.setElementAt(line.replace(k, value), i);
        }
    }

    /**
     * Replaces a line. A line number out of range is ignored.
     *
     * @param line    New line.
     * @param lineno  Line number from 1.
     */
    public void updateLine(String line, int lineno) {
        if (lineno < 1 || lineno > lines.size()) return;
        lines.setElementAt(line, lineno - 1);
    }

    /**
     * Inserts a line so that it gets the given number; past the end it is appended.
     *
     * @param line    New line.
     * @param lineno  Line number from 1.
     */
    public void insertLine(String line, int lineno) {
        if (lineno < 1) lineno = 1;
        if (lineno > lines.size()) lines.addElement(line);
        else lines.insertElementAt(line, lineno - 1);
    }

    /**
     * Appends a line.
     *
     * @param line  New line.
     */
    public void appendLine(String line) {
        lines.addElement(line);
    }

    /**
     * Appends all lines of another file.
     *
     * @param file  File whose lines are appended.
     */
    public void appendFile(BufferedTextFile file) {
        for (int i = 1, n = file.getLineSize(); i <= n; i++) lines.addElement(file.getLine(i));
    }

    /**
     * Removes a line; the later lines move up. A line number out of range is ignored.
     *
     * @param lineno  Line number from 1.
     */
    public void removeLine(int lineno) {
        if (lineno < 1 || lineno > lines.size()) return;
        lines.removeElementAt(lineno - 1);
    }

    /**
     * Writes the lines to this file.
     *
     * @exception IOException  If I/O error occurs.
     */
    public void save() throws IOException {
        save(this);
    }

    /**
     * Writes the lines to a path. If the path is a directory, the file of the same name in it is written.
     *
     * @param path  File or directory path.
     * @exception IOException  If I/O error occurs.
     */
    public void save(String path) throws IOException {
        File f = new File(path);
        if (f.isDirectory()) f = new File(f, getName());
        save(f);
    }

    /**
     * Writes the lines to a file in a directory.
     *
     * @param dir   Directory.
     * @param name  File name.
     * @exception IOException  If I/O error occurs.
     */
    public void save(String dir, String name) throws IOException {
        save(new File(dir, name));
    }

    /**
     * Writes the lines to a file, each ended with the platform's line separator.
     *
     * @param f  File.
     * @exception IOException  If I/O error occurs.
     */
    public void save(File f) throws IOException {
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f)));
        try {
            for (int i = 0; i < lines.size(); i++) {
                out.write((String) lines.elementAt(i));
                out.newLine();
            }
        }
        finally {
            out.close();
        }
    }

    /**
     * Drops the lines held.
     */
    @Override
    public void finalize() {
        lines = new Vector();
    }
}
