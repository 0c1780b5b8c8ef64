package vic.jft.tool;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.NoSuchElementException;

import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTFileAs2Table;
import vic.jft.db.FdJFTFileEtcTable;
import vic.jft.db.FdJFTFileFtpTable;
import vic.jft.db.FdJFTFileHulTable;
import vic.jft.db.FdJFTFileJxTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTFileWebTable;
import vic.jft.db.FdJFTJobBatTable;
import vic.jft.db.FdJFTJobChnTable;
import vic.jft.db.FdJFTJobPrmTable;
import vic.jft.db.FdJFTLoadTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTSjSchTable;
import vic.jft.db.FdJFTTermEtcTable;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.FdJFTXUserTable;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiFileHulInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileJxInfo;
import vic.jft.db.info.FdiFileWebInfo;
import vic.jft.db.info.FdiJftxUserInfo;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.FdiViewFileJxInfo;
import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jft.resource.FrRes;
import vic.jplan.db.DBConnection;

/**
 * Loads master tables from CSV files under path. Each registerJFT* method reads one file and runs
 * as its own transaction. A file that fails is rolled back, but files registered before it stay
 * committed.
 */
public class FtMasterRegister {
    /**
     * Shared by every table object. The register methods commit or roll back on it once per file,
     * never once per record.
     */
    private DBConnection conn;

    private FdJFTFileTable tableFILE;
    private FdJFTSjSchTable tableSJSCH;
    private FdJFTBusinessTable tableBUSINESS;
    private FdJFTNameTable tableNAME;
    private FdJFTLoadTable tableLOAD;
    FdJFTTermGrpTable tableTERMGRP;
    private FdJFTFileFtpTable tableFILEFTP;
    private FdJFTFileWebTable tableFILEWEB;
    private FdJFTXUserTable tableJFTXUSER;
    private FdJFTTermEtcTable tableJFTTERMETC;
    private FdJFTFileEtcTable tableJFTFILEETC;
    private FdJFTFileHulTable tableFILEHUL;
    private FdJFTFileAs2Table tableFILEAS2;
    /**
     * Starts null. registerJFTFILE closes it and resets it to null after its commit, and the null
     * check there depends on that.
     */
    private vic.jft.db.FdJFTFileJxTable tableFILEJX = null;
    private FdJFTJobChnTable tableJOBCHN;
    private FdJFTJobPrmTable tableJOBPRM;
    private FdJFTJobBatTable tableJOBBAT;

    /**
     * Concatenated directly with names such as "JFTFILE.csv", so it must end with a path
     * separator.
     */
    private String path;

    /**
     * Splits one CSV line into fields. Unlike StringTokenizer, adjacent delimiters produce a null
     * field instead of being skipped, so column positions stay fixed. There is no quoting, so a
     * comma inside a value always splits it. Example: "a,,b" gives "a", null, "b", then
     * NoSuchElementException.
     */
    private class _DataRecTokenizer {
        /**
         * Always the start of the next field. After the last field it is maxPos + 1, which marks
         * the line as used up.
         */
        private int curPos = 0;
        private int maxPos;
        private String str;
        private String delim;

        _DataRecTokenizer(String str, String delim) {
            maxPos = str.length();
            this.str = str;
            this.delim = delim;
        }

        /**
         * Returns the trimmed field, or null when the field is empty or blank. A trailing
         * delimiter counts as one more empty field: "a," gives "a", null, then throws. Asking for
         * more fields than the line holds throws NoSuchElementException, which the register
         * methods treat like any other failure.
         */
        public String nextToken() {

            // curPos == maxPos is still valid here. It means the line ended with a delimiter and
            // one empty field remains.
            if (curPos > maxPos) {
                throw new NoSuchElementException();
            }

            int start = curPos;
            while (curPos < maxPos && delim.indexOf(str.charAt(curPos)) < 0) {
                curPos++;
            }
            // Empty field: step over the delimiter and report null.
            if (start == curPos) {
                curPos ++;
                return null;
            }
            // " x " becomes "x". A field of only spaces becomes empty and is turned into null
            // below.
            String rtnStr = str.substring(start, curPos).trim();
            // Step past the delimiter. At the end of the line this moves curPos to maxPos + 1, so
            // the next call throws.
            curPos ++;
            if (rtnStr.length() == 0) {
                return null;
            }
            return rtnStr;
        }

    }

    /**
     * Registers JFTTERMGRP.csv. This is the pattern every register method follows: skip the
     * header, turn each non-blank line into a record, and insert the records one by one. Commit
     * only if all succeed; otherwise roll back, print a message and rethrow.
     */
    private void registerJFTTERMGRP() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            // Created inside the try, so a failure here is also rolled back and reported.
            tableTERMGRP = new FdJFTTermGrpTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTTERMGRP.csv"));
            // The first line is a header and is discarded. A file with only a header, or an empty
            // file, inserts nothing and still commits.
            br.readLine();
            while ((str = br.readLine()) != null) {
                // Blank lines do not advance cnt, so cnt numbers data records, not file lines. The
                // header is not counted either: the first data record is 1.
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                // Each stage takes the previous stage's result, and any exception from them aborts
                // the whole file.
                FdiTermGrpInfo info1 = changeTermGrpInfo(cnt, st);
                FdiTermGrpInfo info2 = checkTermGrpInfo(cnt, info1);
                info2 = makeTermGrpInfo(info2);
                insertJFTTERMGRP(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            // Only a missing file gets the extra messages. Every failure is rolled back.
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            // Discards every row inserted from this file, including the ones before the failing
            // record.
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_TERMGRP"));
            // Rethrown so the caller sees the failure. The commit below is skipped.
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        // Reached only after every record was inserted and the reader was closed.
        this.conn.commit();
    }

    /**
     * Registers JFTFILE.csv. Besides the JFTFILE row, each record may add one row to a protocol
     * table chosen by getFlShPrt(). All of these share one transaction.
     */
    private void registerJFTFILE() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableFILE = new FdJFTFileTable(conn);
            tableFILEFTP = new FdJFTFileFtpTable(conn);
            tableFILEWEB = new FdJFTFileWebTable(conn);
            tableFILEHUL = new FdJFTFileHulTable(conn);
            tableFILEAS2 = new FdJFTFileAs2Table(conn);
            tableFILEJX = new vic.jft.db.FdJFTFileJxTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTFILE.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiFileInfo info1 = changeFileInfo(cnt, st);
                FdiFileInfo info2 = checkFileInfo(cnt, info1);
                info2 = makeFileInfo(info2);
                // The base row is inserted before its protocol row, and both get the same record
                // number.
                insertJFTFILE(cnt, info2);
                // The cast assumes makeFileInfo returned the view class matching this value. If it
                // did not, the ClassCastException rolls back the whole file. Any value other than
                // the five listed inserts only the JFTFILE row.
                if ("FTP".equals(info2.getFlShPrt())) {
                    FdiFileFtpInfo ftpInfo = makeFileFtpInfo((FdiViewFileFtpInfo)info2);
                    insertJFTFILE_FTP(cnt, ftpInfo);
                }
                else if ("WEB".equals(info2.getFlShPrt())) {
                    FdiFileWebInfo webInfo = makeFileWebInfo((FdiViewFileWebInfo)info2);
                    insertJFTFILE_WEB(cnt, webInfo);
                }
                else if ("HUL".equals(info2.getFlShPrt())) {
                    FdiFileHulInfo hulInfo = makeFileHulInfo((FdiViewFileHulInfo)info2);
                    insertJFTFILE_HUL(cnt, hulInfo);
                }
                else if ("AS2".equals(info2.getFlShPrt())) {
                    FdiFileAs2Info as2Info = makeFileAs2Info((FdiViewFileAs2Info)info2);
                    insertJFTFILE_AS2(cnt, as2Info);
                }
                else if ("JX_".equals(info2.getFlShPrt())) {
                    FdiFileJxInfo info = makeFileJxInfo((FdiViewFileJxInfo)info2);
                    insertJFTFILE_JX(cnt, info);
                }
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_FILE"));
            throw e;
        }
        finally {
            if( br != null){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();

        // Of the tables opened above, only the JX table is closed here, after the commit.
        if (tableFILEJX != null) {
            try {
                this.tableFILEJX.close();
            }
            catch (Exception e) {
            }
            tableFILEJX = null;
        }
    }

    /**
     * Registers JFTSJSCH.csv with the same header skip, record numbering and per-file transaction.
     */
    private void registerJFTSJSCH() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableSJSCH = new FdJFTSjSchTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTSJSCH.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiSjSchInfo info1 = changeSjSchInfo(cnt, st);
                FdiSjSchInfo info2 = checkSjSchInfo(cnt, info1);
                info2 = makeSjSchInfo(info2);
                insertJFTSJSCH(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_SIJI"));
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }

    /**
     * Registers JFTBUSINESS.csv. Each record writes one JFTBUSINESS row and one JFTLOAD row.
     */
    private void registerJFTBUSINESS() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableBUSINESS = new FdJFTBusinessTable(conn);
            tableLOAD = new FdJFTLoadTable(conn);
            // Called once, before any record is read.
            tableLOAD.setToolValid();

            br = new BufferedReader(new FileReader(path + "JFTBUSINESS.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiBusinessInfo info1 = changeBusinessInfo(cnt, st);
                FdiBusinessInfo info2 = checkBusinessInfo(cnt, info1);
                info2 = makeBusinessInfo(info2);

                // Built from the finished business record, so it sees what makeBusinessInfo added.
                FdiLoadInfo infol = makeLoadInfo(info2);

                // Both rows of a record share the file's transaction. A failure in either table
                // rolls back both tables for every record.
                insertJFTBUSINESS(cnt, info2);
                insertJFTLOAD(cnt, infol);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_BUSI_INFO"));
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }

    /**
     * Registers JFTNAME.csv with the same per-file transaction.
     */
    private void registerJFTNAME() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableNAME = new FdJFTNameTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTNAME.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiNameInfo info1 = changeNameInfo(cnt, st);
                FdiNameInfo info2 = checkNameInfo(cnt, info1);
                info2 = makeNameInfo(info2);
                insertJFTNAME(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_NAME"));
            throw e;
        }
        finally {
            if( br != null){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }

    /**
     * Registers JFTXUSER.csv. Failure is reported with ERR_REG_WEBEDI.
     */
    private void registerJFTXUSER() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableJFTXUSER = new FdJFTXUserTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTXUSER.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiJftxUserInfo info1 = changeJftxUserInfo(cnt, st);
                FdiJftxUserInfo info2 = checkJftxUserInfo(cnt, info1);
                info2 = makeJftxUserInfo(info2);
                insertJFTXUSER(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_WEBEDI"));
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }



    /**
     * Registers JFTTERM_ETC.csv. The file name has an underscore that the method name lacks.
     */
    private void registerJFTTERMETC() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableJFTTERMETC = new FdJFTTermEtcTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTTERM_ETC.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiTermEtcInfo info1 = changeTermEtcInfo(cnt, st);
                FdiTermEtcInfo info2 = checkTermEtcInfo(cnt, info1);
                info2 = makeTermEtcInfo(info2);
                insertJFTTERMETC(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_TERMETC"));
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }



    /**
     * Registers JFTFILE_ETC.csv. The file name has an underscore that the method name lacks.
     */
    private void registerJFTFILEETC() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableJFTFILEETC = new FdJFTFileEtcTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTFILE_ETC.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiFileEtcInfo info1 = changeFileEtcInfo(cnt, st);
                FdiFileEtcInfo info2 = checkFileEtcInfo(cnt, info1);
                info2 = makeFileEtcInfo(info2);
                insertJFTFILEETC(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_FILEETC"));
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }

    /**
     * Registers JFTJOBCHN.csv with the same per-file transaction.
     */
    private void registerJFTJOBCHN() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableJOBCHN = new FdJFTJobChnTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTJOBCHN.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiJobChnInfo info1 = changeJobChnInfo(cnt, st);
                FdiJobChnInfo info2 = checkJobChnInfo(cnt, info1);
                info2 = makeJobChnInfo(info2);
                insertJFTJOBCHN(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBCHN"));
            throw e;
        }
        finally{
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }

    /**
     * Registers JFTJOBPRM.csv with the same per-file transaction.
     */
    private void registerJFTJOBPRM() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableJOBPRM = new FdJFTJobPrmTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTJOBPRM.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiJobPrmInfo info1 = changeJobPrmInfo(cnt, st);
                FdiJobPrmInfo info2 = checkJobPrmInfo(cnt, info1);
                info2 = makeJobPrmInfo(info2);
                insertJFTJOBPRM(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBPRM"));
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }

    /**
     * Registers JFTJOB_BAT.csv. The file name has an underscore that the method name lacks.
     */
    private void registerJFTJOBBAT() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableJOBBAT = new FdJFTJobBatTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTJOB_BAT.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiJobBatInfo info1 = changeJobBatInfo(cnt, st);
                FdiJobBatInfo info2 = checkJobBatInfo(cnt, info1);
                info2 = makeJobBatInfo(info2);
                insertJFTJOBBAT(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBBAT"));
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }

}
