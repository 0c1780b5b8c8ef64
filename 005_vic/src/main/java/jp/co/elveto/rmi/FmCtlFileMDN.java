/*
 * Carries the items of one MDN send request as strings plus a force flag, serialized as the single
 * argument of RmiRegiServerI.send(FmCtlFileMDN). The two positional MDN send overloads of that
 * interface take the same core items one by one. Each string item has a getter, a setter and a
 * has-check that treats blank values as missing, and nothing is validated here. All strings start
 * null and forceSend starts false.
 */
package jp.co.elveto.rmi;

import java.io.Serializable;

/**
 * The items of an MDN send request handed to the RMI register server. The received message is
 * named either by sMessageId or by fileId, regDate and loadNo. An item counts as given (hasXxx)
 * when it is not blank.
 */
public class FmCtlFileMDN implements Serializable {

    /**
     * Held fixed so that serialized copies passed between client and server stay compatible;
     * changing it on one side only makes the other side reject the object.
     */
    private static final long serialVersionUID = 1L;

    private String destinationId = null;
    private String fileId = null;
    private String regDate = null;
    private String loadNo = null;
    /**
     * Together with fileId, regDate and loadNo, this makes up the two alternatives the class
     * comment names. The class does not check that either set is given, so a caller must use
     * hasSMessageId or the three matching has-checks.
     */
    private String sMessageId = null;
    private String disposition = null;
    private String subject = null;
    private String messageId = null;
    private String userInfo = null;
    private String action = null;
    private String time = null;
    private String priority = null;
    private String actionMode = null;
    /**
     * The one item without a has-check: a primitive cannot be null, so false means both "not set"
     * and "set to false".
     */
    private boolean forceSend = false;

    public FmCtlFileMDN() {
    }

    public String getDestinationId() {
	return destinationId;
    }

    public void setDestinationId(String destinationId) {
	this.destinationId = destinationId;
    }

    public boolean hasDestinationId() {
	return destinationId != null && destinationId.trim().length() != 0;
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

    public String getRegDate() {
	return regDate;
    }

    public void setRegDate(String regDate) {
	this.regDate = regDate;
    }

    public boolean hasRegDate() {
	// As with every string here, null, "" and whitespace-only values such as "  " give false. The
	// stored value is never trimmed, so getRegDate returns any surrounding spaces exactly as they
	// were set.
	return regDate != null && regDate.trim().length() != 0;
    }

    public String getLoadNo() {
	return loadNo;
    }

    public void setLoadNo(String loadNo) {
	this.loadNo = loadNo;
    }

    public boolean hasLoadNo() {
	return loadNo != null && loadNo.trim().length() != 0;
    }

    public String getSMessageId() {
	return sMessageId;
    }

    public void setSMessageId(String sMessageId) {
	this.sMessageId = sMessageId;
    }

    public boolean hasSMessageId() {
	return sMessageId != null && sMessageId.trim().length() != 0;
    }

    public String getDisposition() {
	return disposition;
    }

    public void setDisposition(String disposition) {
	this.disposition = disposition;
    }

    public boolean hasDisposition() {
	return disposition != null && disposition.trim().length() != 0;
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

    public String getPriority() {
	return priority;
    }

    public void setPriority(String priority) {
	this.priority = priority;
    }

    public boolean hasPriority() {
	return priority != null && priority.trim().length() != 0;
    }

    public String getActionMode() {
	return actionMode;
    }

    public void setActionMode(String actionMode) {
	this.actionMode = actionMode;
    }

    public boolean hasActionMode() {
	// actionMode is tested like the other strings; this class does not check its allowed values.
	return actionMode != null && actionMode.trim().length() != 0;
    }

    public boolean getForceSend() {
	return forceSend;
    }

    public void setForceSend(boolean forceSend) {
	this.forceSend = forceSend;
    }
}
