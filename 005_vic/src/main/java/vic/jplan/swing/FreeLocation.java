/*
 * Places a window relative to a parent component. It centres the window on the screen when there
 * is no visible parent, and falls back to a fixed corner offset when the shifted position would
 * run past the right or bottom edge of the screen.
 */
package vic.jplan.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * ウィンドウを親コンポーネントの位置からずらして、画面からはみ出さないように配置します。
 */
public class FreeLocation {

    private Component parent;

    private Window window;

    /**
     * @param parent 基準のコンポーネント(null または非表示なら画面の中央に置く)
     * @param window 配置するウィンドウ
     */
    public FreeLocation(Component parent, Window window) {
        this.parent = parent;
        this.window = window;
    }

    /**
     * 親の左上から縦横に offset ずらした位置に置きます。
     */
    public void setLocation(int offset) {
        setLocation(offset, offset, offset);
    }

    /**
     * 親の左上から (x, y) ずらした位置に置きます。はみ出す場合は画面左上から offset の位置に置きます。
     */
    public void setLocation(int offset, int x, int y) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = window.getSize();
        // getLocationOnScreen needs a showing component, so a hidden or missing parent leads to
        // centring instead. Math.max keeps the corner of an oversized window at 0.
        if (parent == null || !parent.isShowing()) {
            window.setLocation(Math.max(0, (screen.width - size.width) / 2),
                               Math.max(0, (screen.height - size.height) / 2));
            return;
        }
        Point p = parent.getLocationOnScreen();
        int nx = p.x + x;
        int ny = p.y + y;
        // Example: on a screen 1280 wide, a window 400 wide with the parent at x 1000 and a shift
        // of 20 reaches 1420, which is more than 1280, so the window goes to (offset, offset).
        if (nx + size.width > screen.width || ny + size.height > screen.height) {
            nx = offset;
            ny = offset;
        }
        // Clamping to 0 handles a parent partly off the left or top edge, or a negative shift.
        window.setLocation(Math.max(0, nx), Math.max(0, ny));
    }
}
