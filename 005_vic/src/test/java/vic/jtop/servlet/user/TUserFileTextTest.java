/*
 * Runs TUserFileText on a fresh temporary directory and users.txt file. An inserted user logs in
 * with the right password and gets its access string back, and a wrong password gives
 * LOGIN_INVALID_EM. A second insert of the same id gives USER_DUPLICATE_EM, and a password change
 * with a wrong old password gives USER_PASSWORD_EM.
 */
package vic.jtop.servlet.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import vic.jtop.message.TLoginMsg;
import vic.jtop.message.TUserMsg;
import vic.jtop.message.info.TUserInfo;

public class TUserFileTextTest {

	/**
	 * Builds a user with the given id and password and the fixed access string 01100000, which the
	 * login test reads back.
	 */
	private static TUserInfo user(String id, String pwd) throws Exception {
		TUserInfo info = new TUserInfo();
		info.setUserId(id);
		info.setPassword(pwd);
		info.setAccess("01100000");
		return info;
	}

	private static TUserMsg msg(TUserInfo info) {
		TUserMsg m = new TUserMsg();
		m.setUserInfo(info);
		return m;
	}

	@Test
	public void addedUserLogsInAndWrongPasswordIsRefused() throws Exception {
		// Each test makes its own directory, so records from the other test cannot cause a
		// duplicate.
		File dir = Files.createTempDirectory("tuser").toFile();
		TUserFileText file = new TUserFileText(dir.getPath(), "users.txt", null);
		assertTrue(file.insertRecord(msg(user("op1", "secret"))).getResult());

		TLoginMsg ok = file.confirmRecord(new TLoginMsg(user("op1", "secret")));
		assertTrue(ok.isEntry());
		assertEquals("01100000", ok.getUserInfo().getAccess());

		TLoginMsg bad = file.confirmRecord(new TLoginMsg(user("op1", "wrong")));
		assertFalse(bad.isEntry());
		assertEquals("LOGIN_INVALID_EM", bad.getError());
	}

	@Test
	public void duplicateAddAndWrongOldPasswordAreRefused() throws Exception {
		File dir = Files.createTempDirectory("tuser").toFile();
		TUserFileText file = new TUserFileText(dir.getPath(), "users.txt", null);
		file.insertRecord(msg(user("op2", "pw")));
		assertEquals("USER_DUPLICATE_EM", file.insertRecord(msg(user("op2", "pw"))).getError());

		TUserInfo upd = user("op2", "nope");
		upd.setNewPassword("pw2");
		assertEquals("USER_PASSWORD_EM", file.replaceRecord(msg(upd)).getError());
	}
}
