package vic.jplan.mail.conf;

/**
 * A text appended to the mail body.
 */
public class Signature {

	private String id;
	private String content;

	public Signature(String id, String content) {
		this.id = id;
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
