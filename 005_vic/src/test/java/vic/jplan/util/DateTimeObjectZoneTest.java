package vic.jplan.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * The date strings of DateTimeObject are read and written in its default time zone, which the
 * monitor sets to the server's zone at login.
 */
public class DateTimeObjectZoneTest {

  private final TimeZone saved = DateTimeObject.getDefaultTimeZone();

  @After
  public void restore() {
    DateTimeObject.setDefaultTimeZone(saved.getID());
  }

  @Test
  public void fieldsGivenAreTheFieldsWrittenInTheDefaultZone() {
    DateTimeObject.setDefaultTimeZone("America/New_York");
    DateTimeObject d = new DateTimeObject("yyyyMMddHHmmss", 2020, 1, 2, 3, 4, 5);
    assertEquals("20200102030405", d.getDateString());
    // 03:04:05 in New York (UTC-5 in January) is 08:04:05 UTC
    assertEquals(1577952245000L, d.getMillis() / 1000 * 1000);
    assertEquals("America/New_York", DateTimeObject.getDefaultTimeZone().getID());
  }

  @Test
  public void compareReadsBothStringsInTheDefaultZone() throws Exception {
    DateTimeObject.setDefaultTimeZone("Asia/Tokyo");
    assertEquals(3600000L, DateTimeObject.compare("yyyyMMddHH", "2020010201", "2020010200"));
  }
}
