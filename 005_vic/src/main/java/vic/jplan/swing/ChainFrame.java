package vic.jplan.swing;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * 親子の連鎖を持つフレーム.
 * <p>
 * 親を指定して作ったフレームは親の子として登録され、親を dispose すると子もすべて dispose されます。
 * dispose の前に close が呼ばれるので、サブクラスは close で後始末(監視の停止など)をします。
 * 引数なしで作ったフレームは表示しないまとめ役(ルート)として使います。
 * </p>
 */
public class ChainFrame extends JFrame {

    private ChainFrame chainParent = null;

    private Vector children = new Vector();

    private boolean disposing = false;

    public ChainFrame() {
        super();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * @param title タイトル
     * @param parent 親(nullなら親なし)
     */
    public ChainFrame(String title, ChainFrame parent) {
        super(title);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        chainParent = parent;
        if (parent != null) parent.addChainChild(this);
    }

    synchronized void addChainChild(ChainFrame child) {
        children.addElement(child);
    }

    synchronized void removeChainChild(ChainFrame child) {
        children.removeElement(child);
    }

    public ChainFrame getChainParent() { return chainParent; }

    /**
     * @return 子フレームの複写
     */
    public synchronized ChainFrame[] getChainChildren() {
        ChainFrame[] c = new ChainFrame[children.size()];
        children.copyInto(c);
        return c;
    }

    /**
     * dispose の直前に呼ばれます。既定では何もしません。
     */
    public void close() {
    }

    /**
     * 子をすべて dispose してから close を呼び、このフレームを dispose して親から外れます。
     */
    public void dispose() {
        // dispose is re-entered by the window system while a frame is being disposed; run once.
        if (disposing) return;
        disposing = true;
        try {
            ChainFrame[] c = getChainChildren();
            for (int i = 0; i < c.length; i++) c[i].dispose();
            close();
            if (chainParent != null) chainParent.removeChainChild(this);
            super.dispose();
        } finally {
            disposing = false;
        }
    }
}
