/*
 * Supplies the fixed JFTCM250W application-ID warning split over three lines; it holds no state.
 */
package vic.jft.ao.main.com;

/**
 * JFTCM250W
 * 
 */
public class JFTZGKAppIdError extends JFTCOMAOMainMessage {

    public JFTZGKAppIdError(){
        super("JFTCM250W");
    }

    @Override
    public String getMessage(){
        return "JFTCM250W\nAPPLICATION-ID ERROR.\n[JFT]:APPLICATION-ID=<0>";
    }
}
