/*
 * Declares the user-record operations the user servlet calls: login confirmation, lookup, insert,
 * delete, replace and listing all user IDs, each taking and returning a message object.
 */
package vic.jtop.servlet.user;

import vic.jtop.message.TLoginMsg;
import vic.jtop.message.TUserListMsg;
import vic.jtop.message.TUserMsg;

/*
	ユーザ情報アクセスインターフェイス
 */

public interface TUserFile {

	public TLoginMsg  confirmRecord(  TLoginMsg  msg );
	public TUserMsg   insertRecord(   TUserMsg   msg );
	public TUserMsg   inquiryRecord(  TUserMsg   msg );
	public TUserMsg   deleteRecord(   TUserMsg   msg );
	public TUserMsg   replaceRecord(  TUserMsg   msg );
	public TUserListMsg getAllUserID( TUserListMsg   msg );

}
