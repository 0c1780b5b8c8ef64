/*
 * Shows confirm, error and result dialogs over a parent component, with titles read from the
 * "monitor" resource group. Each method counts the newline-separated parts of its text. Text with
 * one part or none goes into a FlowLayout panel holding a single JLabel; text with more parts goes
 * into a MultiLineLabel. Only showConfirmDialog returns the user's answer, taken from
 * OptPane.showObject with YES_NO_OPTION.
 */
package vic.jtop.monitor.common;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.OptPane;
import vic.jtop.resource.FrRes;

public class TMessageDialog
{
	/* static data */
	/* static data for confirm dialog */
	public static final int YES_OPTION = 0;

	public static final int NO_OPTION = 1;

	public static final int CANCEL_OPTION = 2;

	/* static data for the other dialog */
	public static final int OK_OPTION = 0;

	public static final int CLOSED_OPTION = -1;

	/* member data */
	private Component component;

	/* constructor */
	public TMessageDialog(Component component)
	{
		// The component is kept as the owner passed to every OptPane call.
		this.component = component;
	}

	/* public method */
	public int showConfirmDialog(String explanation)
	{
		final String COMFIRM = FrRes.getValue("monitor", "COMFIRM");

		// StringTokenizer skips empty tokens, so "a\n" and "\n\nb" each count as one token and use
		// the JLabel path. An empty string counts zero and also takes this path.
		if(new StringTokenizer(explanation, "\n").countTokens() <= 1)
		{
			JPanel pan = new JPanel(new FlowLayout());
			pan.add(new JLabel(explanation));

			return OptPane.showObject(
					component,
					pan,
					COMFIRM,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.PLAIN_MESSAGE);
		}
		else
		{
			return OptPane.showObject(
					component,
					new MultiLineLabel(explanation),
					COMFIRM,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.PLAIN_MESSAGE);
		}
	}

	/**
	 * This method splits the text the same way as showConfirmDialog but only shows a message
	 * titled ERR, and returns nothing.
	 */
	public void showErrorDialog(String explanation)
	{
		final String ERR = FrRes.getValue("monitor", "ERR");

		if(new StringTokenizer(explanation, "\n").countTokens() <= 1)
		{
			JPanel pan = new JPanel(new FlowLayout());
			pan.add(new JLabel(explanation));

			OptPane.showMessage(
					component,
					pan,
					ERR,
					JOptionPane.PLAIN_MESSAGE);
		}
		else
		{
			OptPane.showMessage(
					component,
					new MultiLineLabel(explanation),
					ERR,
					JOptionPane.PLAIN_MESSAGE);
		}
	}

	/**
	 * The text is split the same way as in showErrorDialog, but the title is RESULT.
	 */
	public void showDialog(String explanation)
	{
		final String RESULT = FrRes.getValue("monitor", "RESULT");

		if(new StringTokenizer(explanation, "\n").countTokens() <= 1)
		{
			JPanel pan = new JPanel(new FlowLayout());
			pan.add(new JLabel(explanation));

			OptPane.showMessage(
					component,
					pan,
					RESULT,
					JOptionPane.PLAIN_MESSAGE);
		}
		else
		{
			OptPane.showMessage(
					component,
					new MultiLineLabel(explanation),
					RESULT,
					JOptionPane.PLAIN_MESSAGE);
		}
	}
}
