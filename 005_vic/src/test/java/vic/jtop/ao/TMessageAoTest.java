package vic.jtop.ao;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import vic.jtop.message.TLoginMsg;
import vic.jtop.message.TQueMsg;

public class TMessageAoTest {

	@Test
	public void loginWithoutLicenceGetsNoLicenceInfo() throws Exception {
		// no launcher handed a licence to this JVM, so Kyoka fails and the servlet refuses the login
		TLoginMsg login = new TLoginMsg();
		login.setCommand(TLoginMsg.LOGIN);
		TQueMsg que = new TQueMsg();
		que.setUserName("user1");
		que.setMsg(login);

		TQueMsg ans = (TQueMsg)new TMessageAo().receiveMessage(que);

		assertSame(login, ans.getMsg());
		assertNull(login.getLicenseInfo());
	}
}
