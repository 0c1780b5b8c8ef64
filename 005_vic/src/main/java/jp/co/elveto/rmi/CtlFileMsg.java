/*
 * Holds every item of one control-file request as plain strings plus an optional byte array, so a
 * whole send or receive can travel as one serialized argument to RmiRegiServerI.send(CtlFileMsg)
 * or receive(CtlFileMsg). Each item has a getter, a setter and a has-check. Setters store what
 * they are given unchanged, and nothing is validated until a caller asks a has-check. All items
 * start null, so a fresh object reports none as given.
 */
package jp.co.elveto.rmi;

import java.io.Serializable;

/**
 * The items of a control file handed to the RMI register server: where the file goes, how it is
 * formatted and, for a send, its data or the path of its data. An item counts as given (hasXxx)
 * when it is not blank.
 */
public class CtlFileMsg implements Serializable {

    /**
     * Fixed so that a client and a server built with the same fields agree on the class under Java
     * serialization. If this value differs between the two sides, deserialization fails with
     * InvalidClassException, so change it only together with every peer.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every item starts null and stays null unless its setter is called, so its has-check reports
     * it as not given.
     */
    private String destinationId = null;
    private String destinationGId = null;
    private String destinationType = null;
    private String fileId = null;
    private String format = null;
    private String type = null;
    private String userInfo = null;
    private String action = null;
    private String time = null;
    private String recordCount = null;
    private String recordType = null;
    private String priority = null;
    private String encode = null;
    private String convertingEncode = null;
    /**
     * The only item that is not a string. The array reference is stored and returned as is, not
     * copied, so changing the array after setData changes what this message carries until it is
     * serialized.
     */
    private byte[] data = null;
    private String dataPath = null;
    private String subject = null;
    private String messageId = null;
    private String fileName = null;

    public CtlFileMsg() {
    }

    public String getDestinationId() {
	return destinationId;
    }

    public void setDestinationId(String destinationId) {
	this.destinationId = destinationId;
    }

    public boolean hasDestinationId() {
	// Trim removes leading and trailing whitespace, so null, "" and "   " all count as not given,
	// while " K01 " counts as given. The getter still returns the untrimmed " K01 ". Every other
	// string has-check works the same way.
	return destinationId != null && destinationId.trim().length() != 0;
    }

    public String getDestinationGId() {
	return destinationGId;
    }

    public void setDestinationGId(String destinationGId) {
	this.destinationGId = destinationGId;
    }

    public boolean hasDestinationGId() {
	return destinationGId != null && destinationGId.trim().length() != 0;
    }

    public String getDestinationType() {
	return destinationType;
    }

    public void setDestinationType(String destinationType) {
	this.destinationType = destinationType;
    }

    public boolean hasDestinationType() {
	return destinationType != null && destinationType.trim().length() != 0;
    }

    public String getFileId() {
	return fileId;
    }

    public void setFileId(String fileId) {
	this.fileId = fileId;
    }

    public boolean hasFileId() {
	return fileId != null && fileId.trim().length() != 0;
    }

    public String getFormat() {
	return format;
    }

    public void setFormat(String format) {
	this.format = format;
    }

    public boolean hasFormat() {
	return format != null && format.trim().length() != 0;
    }

    public String getType() {
	return type;
    }

    public void setType(String type) {
	this.type = type;
    }

    public boolean hasType() {
	return type != null && type.trim().length() != 0;
    }

    public String getUserInfo() {
	return userInfo;
    }

    public void setUserInfo(String userInfo) {
	this.userInfo = userInfo;
    }

    public boolean hasUserInfo() {
	return userInfo != null && userInfo.trim().length() != 0;
    }

    public String getAction() {
	return action;
    }

    public void setAction(String action) {
	this.action = action;
    }

    public boolean hasAction() {
	return action != null && action.trim().length() != 0;
    }

    public String getTime() {
	return time;
    }

    public void setTime(String time) {
	this.time = time;
    }

    public boolean hasTime() {
	return time != null && time.trim().length() != 0;
    }

    public String getRecordCount() {
	return recordCount;
    }

    public void setRecordCount(String recordCount) {
	this.recordCount = recordCount;
    }

    public boolean hasRecordCount() {
	return recordCount != null && recordCount.trim().length() != 0;
    }

    public String getRecordType() {
	return recordType;
    }

    public void setRecordType(String recordType) {
	this.recordType = recordType;
    }

    public boolean hasRecordType() {
	return recordType != null && recordType.trim().length() != 0;
    }

    public String getPriority() {
	return priority;
    }

    public void setPriority(String priority) {
	this.priority = priority;
    }

    public boolean hasPriority() {
	return priority != null && priority.trim().length() != 0;
    }

    public String getEncode() {
	return encode;
    }

    public void setEncode(String encode) {
	this.encode = encode;
    }

    public boolean hasEncode() {
	return encode != null && encode.trim().length() != 0;
    }

    public String getConvertingEncode() {
	return convertingEncode;
    }

    public void setConvertingEncode(String convertingEncode) {
	this.convertingEncode = convertingEncode;
    }

    public boolean hasConvertingEncode() {
	return convertingEncode != null && convertingEncode.trim().length() != 0;
    }

    public byte[] getData() {
	return data;
    }

    public void setData(byte[] data) {
	// Passing null clears the data, after which hasData returns false.
	this.data = data;
    }

    public boolean hasData() {
	// Unlike the string checks, only null counts as missing. An empty array such as new byte[0]
	// returns true, so a caller that tests hasData alone accepts zero-length data.
	return data != null;
    }

    public String getDataPath() {
	return dataPath;
    }

    public void setDataPath(String dataPath) {
	this.dataPath = dataPath;
    }

    public boolean hasDataPath() {
	// Uses the same blank test as the other strings; whether the path exists is not checked here.
	return dataPath != null && dataPath.trim().length() != 0;
    }

    public String getSubject() {
	return subject;
    }

    public void setSubject(String subject) {
	this.subject = subject;
    }

    public boolean hasSubject() {
	return subject != null && subject.trim().length() != 0;
    }

    public String getMessageId() {
	return messageId;
    }

    public void setMessageId(String messageId) {
	this.messageId = messageId;
    }

    public boolean hasMessageId() {
	return messageId != null && messageId.trim().length() != 0;
    }

    public String getFileName() {
	return fileName;
    }

    public void setFileName(String fileName) {
	this.fileName = fileName;
    }

    public boolean hasFileName() {
	return fileName != null && fileName.trim().length() != 0;
    }
}
