package vic.jplan.apbase;

/**
 * Chooses whether a message sent without a connection name goes to the connection the
 * dispenser is set on.
 */
public interface Dispenser {

  public boolean isSelected(String name, AOBase ao, AOMessage msg);
}
