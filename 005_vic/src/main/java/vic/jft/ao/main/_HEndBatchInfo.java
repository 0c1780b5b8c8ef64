/*
 * Serializable pair of a file end request message and its file management row; toString shows the
 * row's file key info.
 */
package vic.jft.ao.main;

import java.io.Serializable;

import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.message.FmHFileEndReq;

public class _HEndBatchInfo implements Serializable {
    private FmHFileEndReq     req;
    private FdiFileMngInfo    info;

    _HEndBatchInfo(FmHFileEndReq req,FdiFileMngInfo info) {
	this.req  = req;
	this.info = info;
    }

    public FmHFileEndReq getMsg() {
	return req;
    }

    public FdiFileMngInfo getInfo() {
	return info;
    }

    /**
     * Throws NullPointerException when the stored info is null.
     */
    public String toString() {
	return getInfo().getFileKeyInfo().toString();
    }
}
