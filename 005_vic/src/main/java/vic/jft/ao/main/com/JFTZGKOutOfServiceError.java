package vic.jft.ao.main.com;

public class JFTZGKOutOfServiceError extends JFTCOMAOMainMessage {
	
	//
	// construct method
	//
	public JFTZGKOutOfServiceError() {
		super ("JFTCM230W");
	}
	
	//
	// get message
	//
	public String getMessage() {
		// This text repeats the code passed to super; change both together.
		return "JFTCM230W\nOUT-OF-SERVICE ERROR.";
	}
	
} // end of [class JFTZGKOutOfServiceError]
