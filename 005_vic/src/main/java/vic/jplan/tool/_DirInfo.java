package vic.jplan.tool;

import java.io.File;

import vic.jplan.util.StringObject;

/**
 * Step counts of one directory for StepCounter: its own files' totals, plus the
 * counts of its subdirectories added with set(step, comment) for the summary.
 */
class _DirInfo {

    /** file or directory the entry was made from */
    private File file;
    /** directory name */
    private String dirName;
    /** real steps */
    private int stepCount = 0;
    /** comment (and blank) lines */
    private int comment = 0;
    /** all lines */
    private int sum = 0;
    /** number of files counted */
    private int fileCount = 0;

    /**
     * For a directory the name is its path; for a file it is the path of its directory
     * (blank if the path has no separator, as StepCounter groups such files).
     *
     * @param file  File or directory.
     */
    _DirInfo(File file) {
        this.file = file;
        String name = file.toString();
        if (!file.isDirectory()) {
            int p = name.lastIndexOf(File.separator);
            name = (p != -1) ? name.substring(0, p) : "            ";
        }
        dirName = name;
    }

    File getFile() {
        return file;
    }

    String getDirName() {
        return dirName;
    }

    int getStepCount() {
        return stepCount;
    }

    int getComment() {
        return comment;
    }

    /**
     * Sets the totals of the directory's own files.
     */
    void set(int stepCount, int comment, int sum, int fileCount) {
        this.stepCount = stepCount;
        this.comment = comment;
        this.sum = sum;
        this.fileCount = fileCount;
    }

    /**
     * Adds the counts of a subdirectory.
     */
    void set(int stepCount, int comment) {
        this.stepCount += stepCount;
        this.comment += comment;
        this.sum += stepCount + comment;
    }

    /**
     * Summary line: directory, all lines, steps, comments.
     */
    public String toString() {
        String name = StringObject.concatString(dirName, 30);
        if (name == null) name = dirName;
        return name + " " + StringObject.concatForward(sum, 10) + " "
               + StringObject.concatForward(stepCount, 15) + " "
               + StringObject.concatForward(comment, 15);
    }

    /**
     * Total line after the files of the directory.
     */
    String toSmallString() {
        return "    " + StringObject.concatString("合計(" + fileCount + ")", 24) + "\t"
               + StringObject.concatForward(sum, 10) + " "
               + StringObject.concatForward(stepCount, 15) + " "
               + StringObject.concatForward(comment, 15);
    }

    /**
     * Summary CSV row.
     */
    String toCSVString() {
        return dirName + ",," + sum + "," + stepCount + "," + comment;
    }

    /**
     * Total CSV row after the files of the directory.
     */
    String toSmallCSVString() {
        return ",合計(" + fileCount + ")," + sum + "," + stepCount + "," + comment;
    }
}
