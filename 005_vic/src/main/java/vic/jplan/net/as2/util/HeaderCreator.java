package vic.jplan.net.as2.util;

import java.util.HashMap;

import vic.jplan.net.as2.AS2Session;

/**
 * 要求・応答電文のヘッダを作成するためのインターフェースです.
 * 
 */
public interface HeaderCreator {
  
  /**
   * ヘッダを作成します.
   * 
   * @param request 要求セッション
   * @param headers ヘッダ情報
   * @param param パラメータ
   * @throws AS2HeaderCreateException ヘッダの作成に失敗した場合
   */
  public void createHeaders(AS2Session request, HashMap<String, String> headers, AS2Parameter param)
    throws AS2HeaderCreateException;

}
