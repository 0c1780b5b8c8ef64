package vic.jtop.servlet.msg;

import vic.jtop.message.TMessageMsg;

/**
* TMessageTableIfインタフェース。 <BR>
* <BR>
* <PRE>
************************************************************
*お知らせ情報のデータアクセスのための抽象メソッドを
*定義するインタフェースです。
************************************************************</PRE>
*/

public interface TMessageTableIf
{
      //----全データー
    public TMessageMsg selectAllMessage(TMessageMsg msgMsg);
      //----セレクト
    public TMessageMsg selectMessage(TMessageMsg msgMsg);
       //----インサート
    public TMessageMsg insertMessage(TMessageMsg msgMsg);
      //----更新
    public TMessageMsg updateMessage(TMessageMsg msgMsg);
      //-----削除
    public TMessageMsg deleteMessage(TMessageMsg msgMsg);

}
