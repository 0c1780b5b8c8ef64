package vic.jplan.sys;

/**
 * One step of a distributed transaction as the DT log records it: the transaction id, the
 * phase (0 begun, 1 decided, 2 ended) and the decision (COMMIT or ABORT).
 * A DT log line is "T <id> <phase> <code>".
 */
public class AOMTransactionID {

  public static final int PHASE_0 = 0;
  public static final int PHASE_1 = 1;
  public static final int PHASE_2 = 2;

  public static final int COMMIT = 0;
  public static final int ABORT  = 1;

  public static int commitCount = 0;
  public static int abortCount  = 0;

  private static long seq = 0;

  private String id = null;
  private int phase = PHASE_0;
  private int code = COMMIT;

  public AOMTransactionID(){
  }

  public AOMTransactionID(String name){
    synchronized(AOMTransactionID.class){
      seq++;
      id = name + "." + AOM.Vm + "." + System.currentTimeMillis() + "." + seq;
    }
  }

  public String getID(){ return id; }
  public int getPhase(){ return phase; }
  public int getCode(){ return code; }

  public void setPhase(int phase, int code){
    this.phase = phase;
    this.code = code;
  }

  public String DTLog(){
    return "T " + id + " " + phase + " " + code;
  }

  public void parseDTLog(String line){
    String[] s = line.trim().split(" ");
    id = s[1];
    phase = Integer.parseInt(s[2]);
    code = Integer.parseInt(s[3]);
  }

  public boolean equals(Object o){
    return (o instanceof AOMTransactionID) && id != null && id.equals(((AOMTransactionID)o).id);
  }

  public int hashCode(){
    return id == null ? 0 : id.hashCode();
  }

  public String toString(){
    return DTLog();
  }
}
