package jp.co.elveto.jftx.sky.ant.task;

import org.apache.commons.net.ftp.FTPFileEntryParserImpl;

/**
 * Base of the FTP file list parsers: a subclass turns one line of a LIST reply into an FTPFile
 * (parseFTPEntry), or returns null when the line cannot be parsed.
 */
public abstract class FtpFileListParser extends FTPFileEntryParserImpl {
}
