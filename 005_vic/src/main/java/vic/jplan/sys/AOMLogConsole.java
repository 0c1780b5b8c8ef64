/*
 * Shows log records streamed from a remote channel, either printed to standard output by a
 * background thread or appended to an AWT text area in a window. Both constructors open an
 * AOMChannel with mode "RL" and start a J2Thread on this object, and run picks the console or
 * window loop from isWindow. In the window, the Pause button makes the reader queue messages in
 * pendingMessages instead of showing them, and Reset flushes that queue through the same display
 * path. Closing the window or the exit command closes the channel and drops the thread and channel
 * references.
 */
package vic.jplan.sys;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import vic.jplan.resource.FrRes;
import vic.jplan.util.J2Thread;

public class AOMLogConsole
extends Frame
implements Runnable, WindowListener,ActionListener
{
//	--- Declare data members
//  --- Thread
  J2Thread		      thread;
  TextArea          textArea;
  TextField         textField;
  AOMChannel        channel;
  Button            pauseButton;
  Button            resetButton;
  Button            exitButton;
  /**
   * Cap on lines kept in the text area; Line is the running count that displayMsg checks against
   * it.
   */
  int               MaxLine = 256;
  int               Line = 0;
  boolean           StopFlag = false;
  Vector            pendingMessages = new Vector();
  /**
   * Text filter: an empty string shows every message, otherwise only messages containing it are
   * shown.
   */
  String            cond	= "";
  boolean           isWindow = true;

  public AOMLogConsole(AOMInetAddress addr, String Title, boolean cmd) 
  throws Exception
  {
    channel = new AOMChannel(addr, "RL");
    // Console mode builds no window, so run sends records to standard output instead of a text
    // area.
    isWindow = false;
    thread = new J2Thread(this);
    thread.start();
  }


  public AOMLogConsole(AOMInetAddress addr, String Title) 
  throws Exception
  {
//  --- Call super class constructor
	super(Title);

    try
    {
      channel = new AOMChannel(addr, "RL");
    }
    catch(Exception e)
    {
      // If the channel cannot be opened, the frame is released before the exception is passed on,
      // so no half-built window remains.
      dispose();
      throw e;
    }
	
	this.setSize(640, 400);
	this.addWindowListener(this);

	textArea = new TextArea(4, 120);
	textArea.setEditable(false);
    pauseButton = new Button(FrRes.getValue("sys", "PAUSE"));
    pauseButton.addActionListener(this);
    pauseButton.setSize(50, 20);
    pauseButton.setLocation(530, 50);
    resetButton = new Button(FrRes.getValue("sys", "RESET"));
    resetButton.addActionListener(this);
    resetButton.setSize(50, 20);
    resetButton.setLocation(530, 50);
    resetButton.setVisible(false);

	this.add(pauseButton);
	this.add(resetButton);
	this.add(textArea);
	this.setVisible(true);
    thread = new J2Thread(this);
    thread.start();
  }

//  --- run
  public void run()
  {
    if(isWindow)
    {
      run_w();
    }
    else
    {
      run_c();
    }
  }


  void run_c()
  {
    AOMLog          log = null;
    String          msg = null;

    while(!thread.isStopped())
    {
      try
      {
        log = (AOMLog) channel.readObject();

        // Checked only after a read returns, so a stop request takes effect when the next record
        // arrives or the read fails.
        if(StopFlag)
        {
          throw new Exception();
        }

        msg = AOMServerDebug.getLogMessage(log);
        System.out.print(msg);
      }
      catch(Exception e)
      {
        try
        {
          channel.close();
          channel = null;
        }
        catch(Exception e1)
        {
        }

        break;
      }
    }

    return;
  }


  void run_w()
  {
    AOMLog          log = null;
    int             cnt = 1;
    String          msg = null;

    // Kept in a local because stop() sets the thread field to null while this loop may still be
    // running, and calling isStopped on the field after that would fail.
    J2Thread        me = thread;

    while(!me.isStopped())
    {
      try
      {
        log = (AOMLog) channel.readObject();
        msg = AOMServerDebug.getLogMessage(log);
      }
      catch(Exception e)
      {
        try
        {
          channel.close();
          channel = null;
        }
        catch(Exception e1)
        {
        }
        
        // Any read or decode failure ends the loop: the channel is closed, and the stop marker and
        // exception text are shown in red, or queued if paused.
        textArea.setForeground(Color.red);
        msg = "------- stop ---------"
            + System.getProperty("line.separator");
        
        synchronized(pendingMessages)
        {
          if(getStopFlag())
          {
            pendingMessages.addElement(msg);
            pendingMessages.addElement(e.toString());
          }
          else
          {
            displayMsg(msg);
            displayMsg(e.toString());
          }
        }

        break;
      }

      // The flag test and the enqueue sit under the queue's lock so Reset cannot flush between
      // them.
      synchronized(pendingMessages)
      {
        if(getStopFlag())
        {
          pendingMessages.addElement(msg);
        }
        else
        {
          displayMsg(msg);
        }
      }
    }

    return;
  }


  private void displayMsg(String msg)
  {
    if(cond.equals("") || msg.indexOf(cond) >= 0)
    {
      int lines = countLines(msg);
      if(Line + lines > MaxLine)
      {
        textArea.setText(deleteLines(textArea.getText(), lines));
      }
      else
      {
        Line += lines;
      }
      textArea.append(msg);
    }

    return;
  }

  public void windowOpened(WindowEvent e)    {}
  public void windowClosed(WindowEvent e)    {}
  public void windowClosing(WindowEvent e)
  { 
    stop();
  }
  public void windowIconified(WindowEvent e)  {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowActivated(WindowEvent e)   {}
  public void windowDeactivated(WindowEvent e) {}

  /**
   * Counts only '\n' characters, so a message without a trailing newline adds nothing to Line.
   */
  private int countLines(String msg)
  {
    int ls = 0;
    char[] buf = msg.toCharArray();

    for(int i = 0; i < buf.length; i++)
    {
      if(buf[i] == '\n')
      {
        ls++;
      }
    }

    return ls;
  }

  private String deleteLines(String msg, int lines)
  {
    String x = msg;

    for(int i = 0; i < lines; i++)
    {
      // If fewer newlines remain than requested, indexOf gives -1 and substring(0) leaves the text
      // unchanged for that round.
      int pos = x.indexOf('\n');
      x = x.substring(pos + 1);
    }

    return x;
  }


  public void actionPerformed(ActionEvent e)
  {
    String c = e.getActionCommand();
    // Commands are matched against the localized labels from FrRes, so those labels must stay
    // distinct from one another.
    if(c.equals(FrRes.getValue("sys", "PAUSE")) == true)
    {
      pauseButton.setVisible(false);
      resetButton.setVisible(true);
      setStopFlag(true);
    }
    else if(c.equals(FrRes.getValue("sys", "RESET")) == true)
    {
      resetButton.setVisible(false);
      // The reader thread checks the flag and queues under the Vector's lock, so holding it here
      // makes the reader wait until the queue is flushed, cleared and the flag is reset, so
      // nothing added mid-flush is lost. Flushing through displayMsg
      // applies the filter and the line cap.
      synchronized(pendingMessages)
      {
        int sz = pendingMessages.size();
        for(int i = 0; i < sz; i++)
        {
          displayMsg((String)pendingMessages.elementAt(i));
        }
        
        pendingMessages.removeAllElements();
        pendingMessages.trimToSize();
        setStopFlag(false);
      }
      
      pauseButton.setVisible(true);
    }
    else if(c.equals(FrRes.getValue("sys", "EXIT")))
    {
      try
      {
        // The null check makes a second exit command do nothing, since thread is cleared below.
        if (thread != null)
        {
          dispose();
          thread.stopOrderly();

          try
          {
            channel.close();
          }
          catch(Exception e1)
          {
          }

          thread = null;
          channel = null;
        }
      }
      catch(Exception eee)
      {
        eee.printStackTrace();
      }
    }

    return;
  }

  protected void stop()
  {
    // Either read loop leaves on any exception from the channel; the flag also makes the console
    // loop quit after its next read.
    StopFlag = true;
    
    try
    {
      channel.close();
    }
    catch(Exception eee)
    {
    }

    channel = null;
    thread = null;
    dispose();

    return;
  }

  private synchronized void setStopFlag(boolean f)
  {
    StopFlag = f;
  }


  private synchronized boolean getStopFlag()
  {
    return StopFlag;
  }
}
