/*
 * Checks toString of a search condition whose first message code is null: null is printed in
 * place, and TEXT shows NOTHING when no text is set.
 */
package vic.jplan.sys;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AOMLogPropertySearchConditionTest {

  @Test
  public void toStringShowsAConditionWhoseFirstEntryIsNull(){
    AOMLogPropertySearchCondition c = new AOMLogPropertySearchCondition();
    c.setMessageCodes(new String[]{null, "A"});
    assertEquals("MSGCD:[null A] TEXT:[NOTHING]", c.toString());
  }
}
