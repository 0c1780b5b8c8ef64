package jp.co.elveto.jftx.webedi.form;

/**
 * User profile form (user name, old and new password, rows per page).
 */
public class UserCustomForm {
    // user name
    private String userName = null;
    // old password
    private String oldPwd = null;
    // new password
    private String newPwd = null;
    // rows per page
    private String maxViewCnt = null;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public String getOldPwd() {
        return this.oldPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public String getNewPwd() {
        return this.newPwd;
    }

    public void setMaxViewCnt(String maxViewCnt) {
        this.maxViewCnt = maxViewCnt;
    }

    public String getMaxViewCnt() {
        return this.maxViewCnt;
    }

    /**
     * The form's values as text for the trace log; the passwords are left out.
     */
    @Override
    public String toString() {
        return "{userName=" + userName + ", maxViewCnt=" + maxViewCnt + "}";
    }
}
