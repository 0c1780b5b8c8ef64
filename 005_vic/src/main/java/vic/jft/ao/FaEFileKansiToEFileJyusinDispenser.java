package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmFileConvRes;
import vic.jft.message.FmFileConvStartReq;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

/**
 * 外部Ｆ監視⇒外部Ｆ受信を中継するディスペンサクラス。
 * 
 * 以下の２種類のメッセージを中継する
 * 「ファイル変換開始要求」
 * 「ファイル変換処理終了通知」
 *
 */
public class FaEFileKansiToEFileJyusinDispenser implements Dispenser, Serializable{


    /**
     * コンストラクタ。
     */
    public FaEFileKansiToEFileJyusinDispenser() {
        super();
    }

    /**
     * メッセージがファイル変換開始要求またはファイル変換処理終了通知の場合
     * trueを返します。<br>
     * 
     * @param name  ディスペンサオブジェクト名
     * @param parent 親ＡＯ
     * @param msg AO メッセージ
     * @return 振り分け先判定結果
     */
    @Override
    public boolean isSelected(String name , AOBase parent, AOMessage msg )
    {
        // Only FmFileConvStartReq and FmFileConvRes bodies are selected. name and parent are not
        // consulted.
        return (msg.getBody() instanceof FmFileConvStartReq
               || msg.getBody() instanceof FmFileConvRes);
    }
}
