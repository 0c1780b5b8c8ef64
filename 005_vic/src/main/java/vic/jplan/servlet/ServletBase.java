/*
 * Base servlet that sets up an optional daily log file and a level mask from init parameters,
 * validates sessions, and exchanges objects with clients as either Java serialization or JSON.
 * readClientData recognises Java serialization by the stream magic bytes 0xACED. Any other body is
 * read as className=urlEncodedJson, and the current thread id is recorded with a timestamp in
 * mapJsonAccess. writeClientData removes that thread's entry and answers in JSON if it was
 * present, otherwise in Java serialization, so a request must be read and answered on the same
 * thread. checkSession prunes entries older than eight hours.
 */
package vic.jplan.servlet;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.tree.DefaultMutableTreeNode;

import jp.co.elveto.jftx.message.WebMonitorMsg;
import vic.jplan.util.DailyPrintWriter;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * Servletの基本クラスです。
 */
public abstract class ServletBase extends HttpServlet {
	//ログ出力スイッチ
	/** <!--%JP{全てのログ出力}%--><!--%EN{for trace}%--> */
	public static final int ALL =       0x7FFFFFFF;
	/** <!--%JP{致命的エラーなどのログ出力}%--><!--%EN{for fatal}%--> */
	public static final int FATAL =     0x20000000;
	/** <!--%JP{エラーなどのログ出力}%--><!--%EN{for error}%--> */
	public static final int WARNER =    0x10000000;
	/** <!--%JP{情報のログ出力}%--><!--%EN{for information}%--> */
	public static final int INFORMATION=0x40000000;
	/** <!--%JP{トレース中のログ出力}%--><!--%EN{for debug}%--> */
	public static final int DEBUG =     0x08000000;
	/**
	 * ログ用の日付設定
	 */
	private static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * ログ用のプリンター
	 */
	DailyPrintWriter dpw = null;
	/**
	 * 出力するログのレベル
	 */
	protected int mask;
	/*
	 * (非 Javadoc)
	 * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		// super.init must come first because getInitParameter reads the stored config.
		super.init(config);
		// ログの設定
		String logFile = getInitParameter("LOG");
		// Without LOG, dpw stays null and messages go only to the servlet log.
		if (logFile != null)
			initLog(logFile);
		// ログレベルの設定
		String logSwStr = getInitParameter("LOGLEVEL");
		if (logSwStr != null) {
			// DEBUG maps to ALL, which includes the DEBUG bit 0x08000000; an unknown value such as
			// "WARN" falls through to WARNER|FATAL, the same as a missing parameter.
			if (logSwStr.toUpperCase().equals("ALL") || logSwStr.toUpperCase().equals("DEBUG")) {
				setMask(ALL);
			} else if (logSwStr.toUpperCase().equals("FATAL")) {
			    setMask(FATAL);
			} else if (logSwStr.toUpperCase().equals("INFORMATION")) {
			    // 0x10000000|0x40000000|0x20000000 gives 0x70000000, which lacks the DEBUG bit.
			    setMask(WARNER|INFORMATION|FATAL);
			} else {
				setMask(WARNER|FATAL);
			}
		} else {
			setMask(WARNER|FATAL);
		}

		// ログの出力
		outputLog(DEBUG, "Servlet starting.");
	}

	/*
	 * (非 Javadoc)
	 * @see javax.servlet.GenericServlet#destroy()
	 */
	@Override
	public void destroy() {
		//ログの出力
		outputLog(DEBUG, "Servlet destroy.");
		// ログファイルを閉じる
		if (dpw != null)
			dpw.close();
	}
	/**
	 * ログのレベル設定
	 * @param i
	 */
	protected void setMask(int i) {
		mask = i;
	}
	protected int getMask() {
		return mask;
	}

	/**
	 * ログ（DailyPrintWriter）を初期設定
	 * パラメータ“LOG”に指定したファイル名をログファイルのプリフィックスとします。
	 * @param file
	 */
	private void initLog(String file) {
		try {
			dpw = new DailyPrintWriter(file);
			dpw.delete();
		} catch(Exception e) {
			outputLog(WARNER, "Log file is passive. " + e);
			// With dpw null, later messages go only to the servlet log.
			dpw = null;
		}
	}
	/**
	 * クライアントから渡されたセッションを検証する。
	 * @return
	 */
	protected boolean checkSession(
		HttpServletRequest req,
		HttpSession session) {
		if (session == null) {
			outputLog(DEBUG, "Session object is null. " + session);
			return false;
		}
		if (!req.isRequestedSessionIdValid()) {
			outputLog(DEBUG, "Session id from client is invalid. " + req.isRequestedSessionIdValid());
			return false;
		}
		// A mismatch means the id sent by the client is not the id of the session passed in.
		if (!req.getRequestedSessionId().equals(session.getId())) {
			outputLog(DEBUG, "Session id from client is not match to Session object. " + req.getRequestedSessionId() + " != " + session.getId());
			return false;
		}
		
		// タイムアウトしたスレッドIDを削除する。
		synchronized (mapJsonAccess) {
		// Pruning runs on each successful check and covers every thread's entry, not only the
		// caller's.
		if (!mapJsonAccess.isEmpty()){
			Date now = new Date();
			Iterator<Map.Entry<Long, Date>> it = mapJsonAccess.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Long, Date> entry = it.next();
				// 28800000 ms is 8 hours; an entry left by a JSON read that got no reply is
				// dropped after that.
				if(now.getTime() - entry.getValue().getTime() > 28800000L) {
					it.remove();
				}
			}
		}
		}
		
		return true;
	}
	/**
	 * ユーザ名を取得
	 * @param session
	 * @return
	 */
	protected String getUserName(HttpSession session) {
        // Returns null when the attribute has not been set.
        return (String) session.getAttribute("USERNAME");
    }
	/**
	 * ユーザ名を設定
	 * @param session
	 * @param userName
	 */
	protected void setUserName(HttpSession session, String userName) {
	    session.setAttribute("USERNAME", userName);
	}
	/**
	 * クライアントデータを読み込む。
	 * @return
	 */
	public Object readClientData(HttpServletRequest req) throws ServletBaseException {
		Object objectData = null;
		ObjectInputStream objectIn = null;
		try {

			// リクエストの内容を読み込む。
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			InputStream inputStream = req.getInputStream();
			byte[] buffer = new byte[4096];
			int bytesRead, isObject = -1;
			while ((bytesRead = inputStream.read(buffer)) > 0) {
				if (isObject < 0) {
					// Only the first chunk decides the format, because Java serialization streams
					// begin with the magic bytes 0xAC 0xED.
					isObject = (buffer[0] == (byte) 0xac) && (buffer[1] == (byte) 0xed) ? 1 : 0;
				}
				byteStream.write(buffer, 0, bytesRead);
			}
			byteStream.close();
			// An empty body leaves isObject at -1 and takes the binary branch, where the empty
			// stream makes the ObjectInputStream constructor fail, so the call throws
			// ServletBaseException.
			if (isObject == 0) {
				synchronized (mapJsonAccess) {
					// This mark is what makes writeClientData answer in JSON.
					mapJsonAccess.put(Thread.currentThread().getId(), new Date());
				}

				// JSONデータの読み取り = classname=JSONデータ例で、先頭のクラス名まで読み取る。
				String sKeyVal = new String(byteStream.toByteArray());
				int idxEqual = sKeyVal.indexOf("=");
				// Without '=', objectData stays null and null is returned without error, unlike
				// the binary branch.
				if (idxEqual >= 0) {
					// For example, a body of a.B=%7B%22x%22%3A1%7D gives class name a.B and JSON
					// {"x":1}.
					String sClassName = sKeyVal.substring(0, idxEqual);
					// ここでUTF-8でデコード
					String sJSONdata = URLDecoder.decode(sKeyVal.substring(idxEqual + 1), "UTF-8");
					// initialize=false means no static initializer runs before asSubclass, which
					// throws ClassCastException for any class that is not a WebMonitorMsg subtype;
					// the catch below turns that into ServletBaseException.
					Class<?> theClass = Class.forName(sClassName, false, ServletBase.class.getClassLoader()).asSubclass(WebMonitorMsg.class);
					// JSON Pursing
					ObjectMapper mapper = new ObjectMapper();
					// Tree nodes inside the message are read through JsonTreeNode, because
					// DefaultMutableTreeNode lacks the bean properties Jackson needs.
					mapper.registerModule(
							new SimpleModule().addDeserializer(DefaultMutableTreeNode.class, TREE_NODE_DESERIALIZER));
					objectData = mapper.readValue(sJSONdata, theClass);
				}
			} else {
				synchronized (mapJsonAccess) {
					// Clears any JSON mark left on this thread so that the reply is binary.
					mapJsonAccess.remove(Thread.currentThread().getId());
				}
				// バイナリデータの読み出し
				objectIn = new ObjectInputStream(new ByteArrayInputStream(byteStream.toByteArray()));
				// Set before readObject, so any class outside the CLIENT_DATA_FILTER list makes
				// the read fail.
				objectIn.setObjectInputFilter(CLIENT_DATA_FILTER);
				objectData = objectIn.readObject();
				objectIn.close();
				if (objectData == null) {
					outputLog(DEBUG, "Client data is null.");
					throw new ServletBaseException("Client data is null.");
				}
			}
			return objectData;

		} catch (Exception e) {
			try {
				// objectIn is null if the failure came before the binary branch; the
				// NullPointerException from close is swallowed here.
				objectIn.close();
			} catch (Exception e1) {
			}
			outputLog(DEBUG, "Client data read failed. "+e);
			throw new ServletBaseException("Client data read Failed.", e);
		}
	}
	/**
	 * クライアントへデータを送信する。
	 * @return
	 */
	public boolean writeClientData(HttpServletResponse res, Object objectData) throws ServletBaseException {
		long lCurrentThreadId = Thread.currentThread().getId();
		boolean bJson;
		synchronized (mapJsonAccess) {
			// The mark is removed as it is tested, so the next request on this thread defaults to
			// binary unless it reads JSON again.
			bJson = mapJsonAccess.remove(lCurrentThreadId) != null;
		}
		if (bJson) {
			return writeClientJSONData(res,objectData);
		} else {
			ObjectOutputStream objectOut = null;	
			res.setContentType("application/octet-stream"); 
			try {
				objectOut = new ObjectOutputStream(res.getOutputStream());
				objectOut.writeObject(objectData);
				objectOut.flush();
				objectOut.close();
				return true;
			}catch(Exception e) {
				outputLog(DEBUG, "Client data write failed. "+e);
				throw new ServletBaseException("Client data write failed.", e);
			}
		}

	}
	/**
	 * クライアントへデータをJSONで送信する。
	 * @return
	 */
	public boolean writeClientJSONData(HttpServletResponse res, Object objectData) throws ServletBaseException {
		try {
			// ObjectMapper の生成
			ObjectMapper mapper = new ObjectMapper();
			// Serializerの追加
			mapper.registerModule(
					new SimpleModule().addSerializer(DefaultMutableTreeNode.class, new JsonSerializer<DefaultMutableTreeNode>() {
						@Override
						public void serialize(DefaultMutableTreeNode node, JsonGenerator gen, SerializerProvider serializers)
								throws IOException {
							// Writes allowsChildren, userObject and, only for non-leaf nodes,
							// children (recursively through this same serializer); these names
							// match the JsonTreeNode setters so TREE_NODE_DESERIALIZER can read
							// them back.
							gen.writeStartObject();
							gen.writeBooleanField("allowsChildren", node.getAllowsChildren());
							gen.writeObjectField("userObject", node.getUserObject());
							if (node.getChildCount() > 0) {
								gen.writeObjectField("children", Collections.list(node.children()));
							}
							gen.writeEndObject();
						}
					}).addDeserializer(DefaultMutableTreeNode.class, TREE_NODE_DESERIALIZER)
					);
			// null項目は出力しない
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			// インデントを付けて絵表示する場合
			mapper.enable(SerializationFeature.INDENT_OUTPUT);
			// Jsonへ変換
			String jsonstr = mapper.writeValueAsString(objectData);
			// Must come before getWriter, because the writer's encoding is fixed when it is
			// obtained.
			res.setCharacterEncoding("UTF-8");
			res.getWriter().print(jsonstr);
			return true;
		} catch (Exception e) {
			outputLog(DEBUG, "Client data write failed. " + e);
			throw new ServletBaseException("Client data write failed.", e);
		}
	}

	/**
	 * ログを出力
	 * @param mask
	 * @param message
	 * @param userName
	 */
	public synchronized void outputLog(int mask, String message, String userName) {
		// Keeps the last dot-separated token of "class a.b.C", which is C.
		String objStr = this.getClass().toString();
	    StringTokenizer st = new StringTokenizer(objStr, ".");
	    while(st.hasMoreElements()) {
	    	objStr = (String)st.nextElement();
	    }
		String logmsg = DateTimeObject.getCurrentString(DATE_FORMAT) + " " + TraceLog.maskConverter(mask) + " " + objStr;
		if (userName != null)
			logmsg += " [" + userName + "]";
		logmsg += " " + message;
		if (dpw != null) {
			// Written only when the message's bit is in the mask; e.g. WARNER|FATAL is 0x30000000,
			// so WARNER passes and DEBUG (0x08000000) is dropped.
			if ((getMask() & mask) != 0) {
				try {
					dpw.println(logmsg);
				} catch (Exception e) {
					this.log("Log output error. " + e);
				}
			}
		}
		// Independent of dpw, so a passing message reaches both the file and the servlet log.
		if ((getMask() & mask) != 0)
			this.log(logmsg);
	}

	/**
	 * ログを出力
	 * @param mask
	 * @param message
	 */
	public synchronized void outputLog(int mask, String message) {
		outputLog(mask, message, null);
	}

	/**
	 * Thread id to time of the last JSON read; shared by every request thread of this instance,
	 * and every access synchronizes on the map itself.
	 */
	HashMap<Long,Date> mapJsonAccess = new HashMap<Long,Date>();	

	/** クライアントのメッセージ（WebMonitorMsg系）が持つクラスだけを読み込むフィルタ */
	static final ObjectInputFilter CLIENT_DATA_FILTER = ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;java.text.*;java.math.*;"
			+ "sun.util.calendar.ZoneInfo;javax.swing.tree.DefaultMutableTreeNode;vic.**;jp.co.elveto.**;!*");

	/** Reads a tree node written by writeClientJSONData back through JsonTreeNode. */
	private static final JsonDeserializer<DefaultMutableTreeNode> TREE_NODE_DESERIALIZER = new JsonDeserializer<DefaultMutableTreeNode>() {
		@Override
		public DefaultMutableTreeNode deserialize(JsonParser parser, DeserializationContext context)
				throws IOException {
			// Jackson fills a JsonTreeNode through its setters, then the node tree is rebuilt
			// recursively.
			return parser.readValueAs(JsonTreeNode.class).toDefaultMutableTreeNode();
		}
	};
	
	/**
	 * JsonTreeNode クラス.
	 * DefaultMutableTreeNode のプロパティがなくフィールドに付加されるためここで対応する.
	 */
	private static class JsonTreeNode {
		/**
		 * DefaultMutableTreeNode 変換.
		 */
		public DefaultMutableTreeNode toDefaultMutableTreeNode(){
			DefaultMutableTreeNode node = new DefaultMutableTreeNode();
			// Set before the children are added, so JSON with allowsChildren false and a non-empty
			// children list makes node.add throw IllegalStateException.
			node.setAllowsChildren(allowsChildren);
			node.setUserObject(userObject);
			// The serializer omits children for leaves, so a null list yields a leaf node.
			if (children != null) {
				for (JsonTreeNode child : children) {
					node.add(child.toDefaultMutableTreeNode());
				}
			}
			return node;
		}
		public void setAllowsChildren(boolean allowsChildren) {
			this.allowsChildren = allowsChildren;
		}
		public void setUserObject(Object userObject) {
			this.userObject = userObject;
		}
		public void setChildren(List<JsonTreeNode> children) {
			this.children = children;
		}
		/**
		 * 子が持てるかどうか.
		 */
		private boolean allowsChildren;
		/**
		 * ユーザオブジェクト.
		 */
		private Object userObject;
		/**
		 * 子リスト.
		 */
		private List<JsonTreeNode> children;
	};


}
