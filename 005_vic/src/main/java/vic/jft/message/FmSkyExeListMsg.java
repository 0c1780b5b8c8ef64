/*
 * Carries a list of FdiSkyExeInfo rows in a monitor message, declares MST_SKYEXE_INFO, and exposes
 * the list to Jackson as fdiSkyExeInfo.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jft.db.info.FdiSkyExeInfo;

public class FmSkyExeListMsg extends FmJftMonitorMsg {
  private static final long serialVersionUID = 5376426542142241692L;

  public static final String MST_SKYEXE_INFO = "MST_SKYEXE_INFO";

  private Vector< FdiSkyExeInfo > fdiSkyExeInfo;

  /**
   * Without this name, Jackson would use skyExeInfo, taken from the accessor.
   */
  @JsonSetter( "fdiSkyExeInfo" )
  public void setSkyExeInfo( Vector< FdiSkyExeInfo > info ) {
    fdiSkyExeInfo = info;
  }

  @JsonGetter( "fdiSkyExeInfo" )
  public Vector< FdiSkyExeInfo > getSkyExeInfo() {
    return fdiSkyExeInfo;
  }

}
