/*
 * Swing window that shows a session or operation log file as a table of fixed-width columns. The
 * button opens a file chooser. printLog then reads the chosen file byte by byte through the shared
 * RandomAccessFile, decodes each line in the encoding picked in the combo box, wraps it in an
 * FtLogUnit and appends it as one table row. initialize replaces the table model with an empty one
 * for the chosen layout and sizes its columns, so any radio click or layout switch clears the rows
 * shown. main creates the frame, registers it as its own window listener so that closing exits the
 * JVM, and shows it.
 */
package vic.jft.tool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;

import vic.jft.resource.FrRes;

/**
 * セッションログとオペレーションログを参照するツール
 */
public class FtLogViewer extends JFrame
	implements ActionListener, WindowListener {
		
	private JButton btn;
	private JRadioButton sesRadio;
	private JRadioButton opeRadio;
	private JComboBox encodeCB;
	
	private JTable table;
	private FtLogTableModel tableModel;
	private JScrollPane sp;
	 
	private JFileChooser fileChooser;

	private boolean firstStart = true;

	/**
	 * Opened by printLog and read by readLine, which needs it open; it is not reset to null after
	 * closing.
	 */
	private RandomAccessFile raf;

	/**
	 * Constructor
	 */
	public FtLogViewer() {
		super(FrRes.getValue("tool.LocalStrings", "STR_LOGTOOL"));
		
		// If this look and feel cannot be set, the exception is ignored and Swing's default stays.
		String plafname = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

		// set LookAnd Feel
		try {
			UIManager.setLookAndFeel(plafname);
		} catch(Exception ex) {
		}		
		getContentPane().setLayout(new BorderLayout());
		
		// ボタン、ラジオボタンの追加
		btn
			= new JButton(FrRes.getValue("tool.LocalStrings", "BTN_SELECT_LOG"));
		btn.addActionListener(this);
		
		sesRadio = new JRadioButton("Session Log", true);
		sesRadio.addActionListener(this);		
		opeRadio = new JRadioButton("Operation Log");
		opeRadio.addActionListener(this);

		ButtonGroup group = new ButtonGroup();
		group.add(sesRadio);
		group.add(opeRadio);
		
		// エンコードを選択するコンボボックスを追加
		Vector encode = new Vector();
		encode.addElement("EUCJIS");
		encode.addElement("SJIS");
		encodeCB = new JComboBox(encode);

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout());
		panel.add(btn);
		panel.add(sesRadio);
		panel.add(opeRadio);
		panel.add(encodeCB);
		
		getContentPane().add(panel, BorderLayout.NORTH);
		
							
		// JTableの設定を行う
		table = new JTable();
		// With auto-resize off, the widths fixed in initialize hold, and wide tables scroll
		// horizontally inside sp.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setPreferredScrollableViewportSize(new Dimension(600, 400));

		sp = new JScrollPane(table);
		getContentPane().add(sp, BorderLayout.CENTER);

		// A session unit without a record supplies only headers and widths, so the window opens
		// with an empty session table.
		initialize(new FtLogSessionUnit(null));

		// ファイル選択の設定を行う
		fileChooser = new JFileChooser();
	}

	/**
	 * JTableの初期化を行う
	 * 引数のlogUnitはFtLogUnitを実装したクラスのインスタンス
	 */
	private void initialize(FtLogUnit logUnit) {
		tableModel = new FtLogTableModel(logUnit);
		table.setModel(tableModel);

		int count = tableModel.getColumnCount();
		int[] dataLengths = logUnit.getDataLengths();
		String[] columnNames = logUnit.getColumnNames();
		
		int fontSize = table.getFont().getSize();

		for(int i = 0; i < count; i++) {
			// Each column gets the larger of its data width times the font size and its header
			// length times twice the font size, fixed as min, max and preferred width. With font
			// size 12, data width 7 gives 84 and a 4-character header gives 96, so 96 is used.
			int dLen = dataLengths[i] * fontSize;
			int cLen = columnNames[i].length() * fontSize * 2;
			
			int charSize = ((dLen > cLen) ? dLen : cLen);
			
			table.getColumnModel().getColumn(i).setMaxWidth(charSize);
			table.getColumnModel().getColumn(i).setMinWidth(charSize);
			table.getColumnModel().getColumn(i).setPreferredWidth(charSize);
		}

		table.revalidate();
		table.repaint();
		repaint();
	}

	/*
		@description 1行単位でファイルを読み込み
		@return 改行コードを除いた1行分のバイト列、ファイル終端ならnull
	*/
	private final ByteArrayOutputStream readLine() throws IOException {
		//1行分のバイト配列
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		boolean eol = false;
		int c = -1;
		while( !eol ){
			// Handles \n, \r and \r\n endings; the terminator is not stored in the returned bytes.
			switch( c = raf.read() ){
				default:
					out.write(c);
					break;
				case -1:
				case '\n':
					eol = true;
					break;
				case '\r':
					eol = true;
					//pointerを覚えておく
					long cur = raf.getFilePointer();
					// After a lone \r, the byte just read belongs to the next line, so the pointer
					// moves back to it.
					if ( raf.read() != '\n' ) {
						//１つ戻す
						raf.seek(cur);
					}
					break;
			}
		}

		// Returns null only at end of file with nothing read. A last line without a terminator is
		// still returned, and a blank line gives an empty stream.
		if ( (c == -1) && (out.size() == 0) ) {
			return null;
		}

		return out;
	}

	/**
	 * 選択されたログファイルの内容をJTableに表示する
	 * 引数のfileは"ログファイル名 + (日付).log"
	 * 例 sesn.20040831.log
	 */
	private void printLog(File file) {
		FtLogUnit logUnit = null;
		boolean firstPaint = true;
		// The radio choice only sets the starting layout; the line checks below can switch it.
		if (sesRadio.isSelected()) {
			logUnit = new FtLogSessionUnit(null);
		} else {
			logUnit = new FtLogOperationUnit(null);
		}
		
		initialize(logUnit);
		
		try {
			raf = new RandomAccessFile(file, "r");

			ByteArrayOutputStream out = null;
			String record = null;
			int rowCount = 0;
			while( (out = readLine()) != null ){
				//選択されたエンコードでStringに変換する
				record = out.toString((String)encodeCB.getSelectedItem());
				out.close();
				
				if (logUnit instanceof FtLogSessionUnit) {
					logUnit = new FtLogSessionUnit(record);
					
					int totalLen = 0;
					int[] dataLens = logUnit.getDataLengths();
					for (int i = 0; i < dataLens.length; i++) {
						totalLen += dataLens[i];
					}
					
					// A line shorter than the 348 session characters is taken as operation log.
					// The layout, radio button and table switch, and the new empty model drops the
					// rows already added.
					if (totalLen > record.length()) {
						logUnit = new FtLogOperationUnit(record);
						opeRadio.setSelected(true);
						initialize(logUnit);
					}
				} else if (logUnit instanceof FtLogOperationUnit) {
					logUnit = new FtLogOperationUnit(record);
					
					int totalLen = 0;
					int[] dataLens = logUnit.getDataLengths();
					for (int i = 0; i < dataLens.length; i++) {
						totalLen += dataLens[i];
					}
					
					// A line longer than the 143 operation characters switches back to the session
					// layout in the same way.
					if (totalLen < record.length()) {
						logUnit = new FtLogSessionUnit(record);
						sesRadio.setSelected(true);
						initialize(logUnit);
					}
				}
				
				int columnCount = table.getColumnCount();
				// JTable passes this to FtLogTableModel.setValueAt, which stores the unit as a
				// whole row. It appends the row when rowCount is at or past the model's size, as
				// happens after a switch has reset the model.
				table.setValueAt(logUnit, rowCount, 0);
				
				rowCount++;
			}

			// An empty file still leaves an empty table; this line only notes the fact on stdout.
			if(raf.length() == 0) {
				System.out.println("This file has no record .");
			}

			raf.close();
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs whether or not reading failed; closing an already closed file has no effect,
			// and any error is ignored.
			try { raf.close(); }catch(Exception ei){}
		}
		
		table.revalidate();
		table.repaint();
		repaint();
	}
	
	/**
	 * ActionListenerの処理
	 * ボタンが押された場合、ファイル選択をする
	 * ラジオボタンが選択された場合、設定をかえる
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		// ボタンを押してログファイルを選択したとき の処理
		if (obj == btn) {
			// The dialog's return value is not checked; printLog runs whenever the chooser holds a
			// selected file.
			fileChooser.showOpenDialog(this);
			if (fileChooser.getSelectedFile() != null) {
				printLog(fileChooser.getSelectedFile());
			}
		// Sessionのラジオボタンを選択したときの処理
		} else if (obj == sesRadio) {
			// Changing the layout by radio button clears the table rather than re-splitting the
			// loaded lines.
			initialize(new FtLogSessionUnit(null));
		// Operation のラジオボタンを選択したときの処理
		} else if(obj == opeRadio) {
			initialize(new FtLogOperationUnit(null));
		}
	}

	/* WindowListener */
	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}
	
	public void windowDeactivated(WindowEvent e) {
	}
	
	public void windowDeiconified(WindowEvent e) {
	}
	
	public void windowIconified(WindowEvent e) {
	}
	
	public void windowOpened(WindowEvent e) {
	}
	
	public void windowClosing(WindowEvent e) {
		// Closing the window ends the whole JVM, not just this frame.
		System.exit(0);
	}
	
	public static void main(String[] argv) {

			FtLogViewer frame = new FtLogViewer();
			frame.addWindowListener(frame);
			frame.pack();
			frame.setVisible(true);
	}	
}
