/*
 * Reports the end of a file transfer to a ComEnd web service from an Ant build, through an Axis2
 * stub. execute resets the result and error properties, runs execute_inner, and turns any failure
 * into error properties, a logged message or a BuildException. execute_inner honours the if/unless
 * conditions, finds the endpoint, checks the attributes and calls executeWEB. executeWEB builds a
 * FileKey and ComEndfileMngInf request and fills optional fields from project properties. It then
 * picks one of four service operations by type and action. A zero result is published through
 * outputResult; a nonzero result or a caught exception becomes a BuildException.
 */
package jp.co.elveto.jftx.ant.task;

import java.io.File;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndfileMngInf;
import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;
import jp.co.elveto.jftx.xml.wsdl.jftweb.ComEndServiceStub;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Ant task whose attribute setters are called before execute; most fields stay null or at their
 * sentinel when the matching attribute is not given.
 */
public class JFTComEndTask extends Task {

	// 結果出力
	private String property;		// 結果のプロパティー名
	private String errorProperty;	// エラー内容のプロパティー名
	/**
	 * Written to property when the service result is 0; when null the result itself is written
	 * instead, so the property gets "0".
	 */
	private String value;			// プロパティーにセットする値

	// 実行条件
	private String type;			// 実行側 (term, center)
	/**
	 * Together with type, selects one of four service operations, e.g. type=center and action=sent
	 * calls centerActFileSent.
	 */
	private String action;			// ファイル転送手順 (sent, received)

	// 実行情報
	private String termid;			//  端末ID
	private String unyoid;			//  運用ID
	private String regymd;			//  登録年月日
	/**
	 * -1 means unset: it is then left out of the FileKey, and validation allows that only for
	 * type=term with action=received.
	 */
	private int loadno = -1;			//  ロード番号
	/**
	 * Must be a 17-character yyyyMMddHHmmssSSS value; a malformed value is dropped to null and not
	 * rejected.
	 */
	private String strymdhms;		//  転送開始年月日時分秒ミリ秒
	private String endymdhms;		//  転送終了年月日時分秒ミリ秒
	/**
	 * -1 means unset, and validation rejects anything outside 0 to 99, so the attribute is
	 * effectively required.
	 */
	private int endcd = -1;			//  終了コード(ステータス)
	private String endcddtl;		//  終了コード詳細
	private String rslt;			//  結果
	/**
	 * Records whether the attachment attribute was given, so the project default
	 * jft.attachment.file applies only when it was not.
	 */
	private boolean isSetAtt = false;
	private boolean attachment = false;
	/**
	 * Sent either as an MTOM attachment or as an absolute path with forward slashes, depending on
	 * attachment.
	 */
	private File file;				//  ファイル名(フルパス)
	/**
	 * When null at execution, filled from the project property jft.web.ComEndService; because the
	 * field is assigned, a later run of the same instance reuses that value.
	 */
	private String url;				// Webサービスの endpoint
	private String ifCond  = null;
	private String unlessCond = null;

	// その他，モード
	private boolean timestamp = false;	// 処理時間計測モード
	private boolean noException = false;	// 例外を送出しない

	private String 	usrinfo;
	/**
	 * Held in milliseconds; -1 leaves the Axis2 client defaults in place.
	 */
	private int timeout = -1;

	/**
	 * These fields and cycMngInf hold names of project properties, not values; executeWEB copies a
	 * property's value into the request only when both the name and the property are set.
	 */
	private String sesStrYmdhms = null;
	private String sStrYmdhmsm = null;
	private String sEndYmdhmsm = null;
	private String flDir = null;
	private String flNm = null;
	private String flNmYmdhms = null;
	private String styFlDir = null;
	private String styFlNm = null;
	private String sFlNmYmdhms = null;
	private String relFlDir = null;
	private String relFlNm = null;
	private String rFlNmYmdhms = null;
	private String styRelFlDir = null;
	private String styRelFlNm = null;
	private String sRFlNmYmdhms = null;
	private String cycMngInf = null;

	/**
	 * Last service result code, reported as jftcomend.result.code when noException swallows a
	 * failure; stays 0 if no response arrived.
	 */
	private int iRetWebMethod = 0;

	/**
	 * 処理時間計測モードフラグのセット
	 *
	 * @param timestamp 処理時間計測モードフラグ
	 */
	public void setTimestamp(boolean timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * 処理条件(if条件)のセット
	 *
	 * @param ifCond 処理条件(if条件)
	 * @see #unlessCond
	 */
	public void setIf(String ifCond) {
		this.ifCond = ifCond;
	}

	/**
	 * 処理条件(unless条件)のセット
	 *
	 * @param unlessCond 処理条件(unless条件)
	 * @see #ifCond
	 */
	public void setUnless(String unlessCond) {
		this.unlessCond = unlessCond;
	}

	/**
	 * type属性の設定
	 *
	 * @param type type属性の値 (term, center)
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * action属性の設定
	 *
	 * @param action action属性の値 (sent, received)
	 */
	public void setAction(String action) {
		this.action = action;
	}

	public void setTermid(String termid) {
		this.termid = termid;
	}

	public void setUnyoid(String unyoid) {
		this.unyoid = unyoid;
	}

	public void setRegymd(String regymd) {
		this.regymd = regymd;
	}

	public void setLoadno(int loadno) {
		this.loadno = loadno;
	}

	public void setStrymdhms(String strymdhms) {
		this.strymdhms = strymdhms;
	}

	public void setEndymdhms(String endymdhms) {
		this.endymdhms = endymdhms;
	}

	public void setEndcd(int endcd) {
		this.endcd = endcd;
	}

	public void setEndcddtl(String endcddtl) {
		this.endcddtl = endcddtl;
	}

	public void setRslt(String rslt) {
		this.rslt = rslt;
	}

	public void setAttachment(boolean attachment) {
		this.attachment = attachment;
		// Marks the attachment attribute as explicitly given, even when it is set to false.
		isSetAtt = true;
	}
	public void setFile(File file) {
		this.file = file;
	}

	public void setNoException(boolean noException) {
        this.noException = noException;
    }

	public void setUrl(String url) {
		this.url = url;
	}
	public void setCycMngInf(String cycMngInf) {
		this.cycMngInf = cycMngInf;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setUsrinfo(String usrinfo) {
		this.usrinfo = usrinfo;
	}

	/**
	 * JFTタイムアウト値のセット
	 * @param timeout タイムアウト時間（秒）
	 */
	public void setTimeout(int timeout) {
		// Converts seconds to milliseconds, e.g. 30 becomes 30000.
		this.timeout = timeout * 1000;
	}

	public void setSStrYmdhmsm(String sStrYmdhmsm) {
		this.sStrYmdhmsm = sStrYmdhmsm;
	}
	public void setSEndYmdhmsm(String sEndYmdhmsm) {
		this.sEndYmdhmsm = sEndYmdhmsm;
	}
	public void setFlDir(String flDir) {
		this.flDir = flDir;
	}
	public void setFlNm(String flNm) {
		this.flNm = flNm;
	}
	public void setFlNmYmdhms(String flNmYmdhms) {
		this.flNmYmdhms = flNmYmdhms;
	}
	public void setRelFlDir(String relFlDir) {
		this.relFlDir = relFlDir;
	}
	public void setRelFlNm(String relFlNm) {
		this.relFlNm = relFlNm;
	}
	public void setRFlNmYmdhms(String rFlNmYmdhms) {
		this.rFlNmYmdhms = rFlNmYmdhms;
	}
	public void setSFlNmYmdhms(String sFlNmYmdhms) {
		this.sFlNmYmdhms = sFlNmYmdhms;
	}
	public void setSRFlNmYmdhms(String sRFlNmYmdhms) {
		this.sRFlNmYmdhms = sRFlNmYmdhms;
	}
	public void setSesStrYmdhms(String sesStrYmdhms) {
		this.sesStrYmdhms = sesStrYmdhms;
	}
	public void setStyFlDir(String styFlDir) {
		this.styFlDir = styFlDir;
	}
	public void setStyFlNm(String styFlNm) {
		this.styFlNm = styFlNm;
	}
	public void setStyRelFlDir(String styRelFlDir) {
		this.styRelFlDir = styRelFlDir;
	}
	public void setStyRelFlNm(String styRelFlNm) {
		this.styRelFlNm = styRelFlNm;
	}

	/**
	 * Copied into the request only when not null.
	 */
	String messageId = null;
	public void setMessageId(String value) {
		messageId = value;
	}

	public void setErrorProperty(String errorProperty) {
		this.errorProperty = errorProperty;
	}
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * ComEnd要求の実行
	 * @see org.apache.tools.ant.Task#execute()
	 */
	public void execute() throws BuildException {
		Throwable ex = null;
		// 結果コードとエラーフラグを初期化する。
		getProject().setUserProperty("jftcomend.result.code", "0");
		// Reset before each run so flags from an earlier run in the same project do not linger;
		// user properties overwrite existing values.
		getProject().setUserProperty("u_jftcomend.exec.error", "false");
		getProject().setUserProperty("u_jftcomend.comm.error", "false");
		getProject().setUserProperty("u_jftcomend.other.error", "false");
		if (errorProperty != null) {
			// Cleared up front so it reads empty when the run succeeds.
			getProject().setUserProperty("u_" + errorProperty, "");
        }
		try {
			execute_inner();
		}
		catch (Throwable e) {
			AppBase.warn("exception msg=" + e.getMessage());
			ex = e;
			if (errorProperty != null) {
				AppBase.warn("set errorProperty" + "errorProperty=" + errorProperty);
				// setNewProperty leaves an already defined property unchanged, while the u_
				// prefixed user property is always overwritten with the latest message.
				getProject().setNewProperty(errorProperty, e.getMessage());
				getProject().setUserProperty("u_" + errorProperty, e.getMessage());
            }
		}

		if (ex == null) {
			// 例外なし＜正常時＞
			return;
		}
		// With noException, failures are only logged; the result code reflects a nonzero service
		// answer if one was received, otherwise it stays 0.
		if (ex != null && noException) {
			// レスポンスがあった場合jftcomend.result.codeを正しくセットする。
			getProject().setUserProperty("jftcomend.result.code", String.valueOf(iRetWebMethod));
			// 例外あり＜異常時＞（例外は送出せずログに出力する）
			log("Exception.[" + ex + "]", Project.MSG_ERR);
			return;
		}
		// A BuildException is rethrown unchanged; any other Throwable is wrapped so Ant reports it
		// as a build failure.
		if (ex instanceof BuildException) {
			// 例外あり＜異常時＞（BuildException）
			throw (BuildException)ex;
		}
		// 例外あり＜異常時＞（Exception）
		throw new BuildException("Exception.", ex);
	}

	private void execute_inner() throws BuildException {

		// The task runs only when the if property is defined and the unless property is not;
		// skipping returns quietly, leaving the reset properties at their initial values.
		if (ifCond != null && getProject().getProperty(ifCond) == null) {
			return;
		}
		if (unlessCond != null && getProject().getProperty(unlessCond) != null) {
			return;
		}

		if (url == null) {
			url = getProject().getProperty("jft.web.ComEndService");
			if (url == null) {
				throw new BuildException("the url attribute must be set.");
			}
		}

		// +++++ url属性の確認 +++++
		URL rUrl = null;
		try {
			// Only the URL syntax is checked here; reachability shows up later as a remote error.
			rUrl = new URL(url);
		} catch (Exception e) {
			throw new BuildException("invalid url.[" + e + "]", e);
		}

		// +++++ type属性の確認 +++++
		if (type == null) {
			throw new BuildException("the type attribute must be set.");
		}
		if (!(type.equals("term") || type.equals("center"))) {
			throw new BuildException("the type attribute is invalid.");
		}

		// +++++ action属性の確認 +++++
		if (action == null)
			throw new BuildException("the action attribute must be set.");
		if (!(action.equals("sent") || action.equals("received")))
			throw new BuildException("the action attribute is invalid.");

		// +++++ termid属性の確認 +++++
		if (termid == null)
			throw new BuildException("the termid attribute must be set.");

		// +++++ unyoid属性の確認 +++++
		if (unyoid == null)
			throw new BuildException("the unyoid attribute must be set.");

		// +++++ regymd属性の確認 +++++
		if (unyoid == null)
			throw new BuildException("the unyoid attribute must be set.");
		// regymd may be empty only for type=term with action=received; e.g. type=center with
		// action=received and no regymd fails here.
		if ((regymd == null || regymd.length() == 0) && (!type.equals("term") || !action.equals("received")))
			throw new BuildException("the regymd attribute must be set.");
		if (regymd != null && regymd.length() != 0) {
			boolean ok = false;
			try {
				new SimpleDateFormat("yyyyMMdd").parse(regymd);
				// The parse alone does not fix the length, so the length test requires exactly 8
				// characters.
				if (regymd.length() == 8)
					ok = true;
			} catch (Exception e) { }
			if (!ok) {
				throw new BuildException("the regymd attribute is invalid.");
			}
		}

		// +++++ loadno属性の確認 +++++
		if (loadno == -1 && (!type.equals("term") || !action.equals("received")))
			throw new BuildException("the loadno attribute must be set.");

		// +++++ endcd属性の確認 +++++
		if (endcd < 0 || endcd > 99)
			throw new BuildException("the endcd attribute is invalid.");

		// +++++ strymdhms属性の確認 +++++
		if (strymdhms == null && endcd == 0)
			throw new BuildException("the strymdhms attribute must be set.");
		// The null check above runs first, so with endcd 0 a malformed timestamp passes it and is
		// then silently dropped.
		if (strymdhms != null) {
			boolean ok = false;
			try {
				new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(strymdhms);
				if (strymdhms.length() == 17)
					ok = true;
			} catch (Exception e) { }
			if (!ok) {
				strymdhms = null;
			}
		}

		// +++++ endymdhms属性の確認 +++++
		if (endymdhms == null && endcd == 0)
			throw new BuildException("the endymdhms attribute must be set.");
		if (endymdhms != null) {
			boolean ok = false;
			try {
				new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(endymdhms);
				if (endymdhms.length() == 17)
					ok = true;
			} catch (Exception e) { }
			if (!ok) {
				endymdhms = null;
			}
		}

		// +++++ file属性の確認 +++++
		if (action.equals("received") && endcd == 0) {
			if (file == null) {
				throw new BuildException("the file attribute must be set." );
			}
			if (!file.exists()) {
				throw new BuildException("the file is not exist.");
			}
			if (!file.canRead()) {
				throw new BuildException("the file can not read.");
			}
		}
		// 添付ファイルを使用するかどうか
		if (!isSetAtt) {
			// デフォルト設定を取得
			String def = getProject().getProperty("jft.attachment.file");
			// Only the exact, case-sensitive string "true" enables attachments by default.
			if (def != null && def.equals("true")) {
				attachment = true;
			}
		}

		// +++++ WEBサービス実行 +++++
		long t = 0;
		// The returned time is measured on the client around the remote call and is logged at warn
		// level only in timestamp mode.
		t = executeWEB(rUrl);
		if (timestamp) {
			log("jft server time : " + t + " (ms)", Project.MSG_WARN);
		}

	}

	/**
	 * WEBサービス呼び出し
	 *
	 * @param rUrl Webサービスの起動URL(エンドポイント）
	 * @return クライアント側から見たWEB呼び出し時間（終了時間 - スタート時間）ms
	 */
	private long executeWEB(URL rUrl) throws BuildException {

		BuildException buildEx = null;

		int result = 0;
		long t0 = 0, t1 = 0;
		String phase = "";

		try {
			// Created inside the try so that construction failures are classified by the catch
			// clauses below.
			ComEndServiceStub stub = new ComEndServiceStub(rUrl .toString());

			// 要求情報の設定
			FileKey fk = new FileKey();
			fk.setTermId(termid);
			fk.setUnyoId(unyoid);
			fk.setRegYmd(regymd);
			if (loadno != -1)
				fk.setLoadNo(loadno);

			ComEndfileMngInf req = new ComEndfileMngInf();
			req.setFileKeyInfo(fk);
			req.setStrYmdhms(strymdhms);
			req.setEndYmdhms(endymdhms);
			// End codes are sent as two digits, e.g. 5 becomes "05" and 42 stays "42".
			if (endcd < 10) {
				req.setEndCd("0" + endcd);
			}
			else {
				req.setEndCd("" + endcd);
			}
			req.setEndCdDtl(endcddtl);
			req.setRslt(rslt);
			// Three cases: no file sends neither field, attachment mode sends the file content,
			// otherwise only its path is sent for the server to read.
			if (file == null) {
				req.setPhsFlnm(null);
				req.setAttachFile(null);
			} else if (attachment) {
				req.setPhsFlnm(null);
				req.setAttachFile(new DataHandler(new FileDataSource(file)));
			} else {
				req.setPhsFlnm(file.getAbsolutePath().replace('\\', '/'));
				req.setAttachFile(null);
			}
			req.setUsrInfo(usrinfo);

			Project p = getProject();
			// Each optional field follows the same pattern: the attribute names a property, and
			// the value is copied only if that property exists.
			if (sStrYmdhmsm != null && p.getProperty(sStrYmdhmsm) != null) {
				req.setSStrYmdhmsm(p.getProperty(sStrYmdhmsm));
			}
			if (sEndYmdhmsm != null && p.getProperty(sEndYmdhmsm) != null) {
				req.setSEndYmdhmsm(p.getProperty(sEndYmdhmsm));
			}
			if (sesStrYmdhms != null && p.getProperty(sesStrYmdhms) != null) {
				req.setComStrYmdhms(p.getProperty(sesStrYmdhms));
			}
			if (flDir != null && p.getProperty(flDir) != null) {
				req.setFlDir(p.getProperty(flDir));
			}
			if (flNm != null && p.getProperty(flNm) != null) {
				req.setFlNm(p.getProperty(flNm));
			}
			if (flNmYmdhms != null && p.getProperty(flNmYmdhms) != null) {
				req.setFlNmYmdhms(p.getProperty(flNmYmdhms));
			}
			if (styFlDir != null && p.getProperty(styFlDir) != null) {
				req.setStyFlDir(p.getProperty(styFlDir));
			}
			if (styFlNm != null && p.getProperty(styFlNm) != null) {
				req.setStyFlNm(p.getProperty(styFlNm));
			}
			if (sFlNmYmdhms != null && p.getProperty(sFlNmYmdhms) != null) {
				req.setStyFlNmYmdhms(p.getProperty(sFlNmYmdhms));
			}
			if (relFlDir != null && p.getProperty(relFlDir) != null) {
				req.setRelFlDir(p.getProperty(relFlDir));
			}
			if (relFlNm != null && p.getProperty(relFlNm) != null) {
				req.setRelFlNm(p.getProperty(relFlNm));
			}
			if (rFlNmYmdhms != null && p.getProperty(rFlNmYmdhms) != null) {
				req.setRelFlNmYmdhms(p.getProperty(rFlNmYmdhms));
			}
			if (styRelFlDir != null && p.getProperty(styRelFlDir) != null) {
				req.setStyRelFlDir(p.getProperty(styRelFlDir));
			}
			if (styRelFlNm != null && p.getProperty(styRelFlNm) != null) {
				req.setStyRelFlNm(p.getProperty(styRelFlNm));
			}
			if (sRFlNmYmdhms != null && p.getProperty(sRFlNmYmdhms) != null) {
				req.setStyRelFlNmYmdhms(p.getProperty(sRFlNmYmdhms));
			}
			if (cycMngInf != null && p.getProperty(cycMngInf) != null) {
				req.setCycMngInf(p.getProperty(cycMngInf));
			}

			/*
			 * WEBサービスを呼び出す。
			 */
			t0 = System.currentTimeMillis();

			// タイムアウトプロパティの設定
			if (timeout != -1) {
				// タイムアウトを設定する必要がある場合は設定する
				Options clientOptions = stub._getServiceClient().getOptions();
				// The same millisecond value sets the overall Axis2 timeout and the socket and
				// connection timeouts.
				clientOptions.setTimeOutInMilliSeconds(timeout);
				clientOptions.setProperty("SO_TIMEOUT", Integer.valueOf(timeout));
				clientOptions.setProperty("CONNECTION_TIMEOUT", Integer.valueOf(timeout));
				stub._getServiceClient().setOptions(clientOptions);
			}

			if (messageId != null) {
				req.setMessageId(messageId);
			}

			// Attachmentの送信方法にMTOMを使う。
			stub._getServiceClient().getOptions().setProperty("enableMTOM", "true");
			stub._getServiceClient().getOptions().setProperty("enableSwA", "false");

			ComEndRequest recDoc = new ComEndRequest();
			recDoc.setComEndfileMngInf(req);

			// Validation guarantees exactly one branch runs; phase names the operation for later
			// log and error messages.
			if (type.equals("term")) {
				if (action.equals("sent")) {
					phase = "termActFileSent";
					result = stub.termActFileSent(recDoc).getResult();
				}
				else if (action.equals("received")) {
					phase = "termActFileReceived";
					result = stub.termActFileReceived(recDoc).getResult();
				}
			}
			else if (type.equals("center")) {
				if (action.equals("sent")) {
					phase = "centerActFileSent";
					result = stub.centerActFileSent(recDoc).getResult();
				}
				else if (action.equals("received")) {
					phase = "centerActFileReceived";
					result = stub.centerActFileReceived(recDoc).getResult();
				}
			}

			t1 = System.currentTimeMillis();

			// Stored before outputResult so execute can still report it if an exception follows.
			iRetWebMethod = result;
			outputResult(result);

		} catch (AxisFault e) {
			// AxisFault extends RemoteException, so it must be caught first; the three flags keep
			// protocol faults, other remote errors and anything else apart.
			getProject().setProperty("jftcomend.exec.error", "true");
			getProject().setUserProperty("u_jftcomend.exec.error", "true");
			buildEx = new BuildException("axis fault.[" + e + "]", e);
		} catch (RemoteException e) {
			getProject().setProperty("jftcomend.comm.error", "true");
			getProject().setUserProperty("u_jftcomend.comm.error", "true");
			buildEx = new BuildException("jft web error.[" + e + "]", e);
		} catch (Exception e) {
			getProject().setProperty("jftcomend.other.error", "true");
			getProject().setUserProperty("u_jftcomend.other.error", "true");
			buildEx = new BuildException("exception.[" + e + "]", e);
		}

		// A nonzero result means the service answered but reported failure; it is checked before
		// any caught exception and is published as jftcomend.result.error.
		if (result != 0) {
			AppBase.warn("Execute WEB service error." + "Exception " + " result="+result);
			getProject().setProperty("jftcomend.result.error", "" + result);
			throw new BuildException("phase=" + phase + ": result=" + result);
		}

		if (buildEx != null) {
			throw buildEx;
		}

		// The term-received log leaves out regymd and loadno because they may be unset in that
		// case.
		if ("termActFileReceived".equals(phase)) {
			AppBase.info("Sent ComEnd (" + phase + ") [" + termid + "/" + unyoid + "]");
		}
		else {
			AppBase.info("Sent ComEnd (" + phase + ") [" + termid + "/" + unyoid + "/" + regymd + "/" + loadno + "]");
		}
		// WEB呼び出しの処理時間を返す
		return t1 - t0;
	}

	/**
	 * Publishes property only for a zero result, using value or else "0"; setNewProperty does not
	 * overwrite a property that already exists.
	 */
	private void outputResult(int r) {
		if ( (r == 0) && (property != null) ) {
			getProject().setNewProperty(property, value != null ? value : ("" + r));
		}
	}

}
