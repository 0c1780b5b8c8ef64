/*
 * Runs a step installer as a console dialog. The constructor prints the title, resets the
 * installer and four enable flags, then loops forever. Each pass prints the current step's
 * explanation and text, lists the enabled commands, reads one line and hands it to action. N, P, C
 * and F, in either case, move forward, move back, cancel or finish; other input goes to the
 * current step. The flags play the part of buttons: at first only Next and Cancel are on, and
 * after a successful install only Finish is on. The loop has no break, so the program leaves it
 * only through System.exit or an exception.
 */
package vic.jplan.installer;

import vic.jplan.installer.step.StepException;
import vic.jplan.resource.FrRes;
import vic.jplan.util.command.CommandBase;


public class StepInstallConsole extends CommandBase {

	private ConsoleStepInstaller installer = null;

	private boolean previousEnabled = false;

	private boolean nextEnabled = true;

	private boolean cancelEnabled = true;

	private boolean finalEnabled = false;

	public StepInstallConsole() {
		super();
	}

	public StepInstallConsole(String title, ConsoleStepInstaller installer) {
		super();

		System.out.println(title);

		this.installer = installer;
		createComponent();
	}

	/**
	 * Never returns: the process ends through System.exit in action, or through an exception.
	 */
	private void createComponent() {

		initialize();
		while (true) {
			System.out.println(installer.getExplanation());
			System.out.println(installer.getStepString());

			System.out.println(getCommandList());
			String cmd = getCmd(">");

			action(cmd);
		}
	}

	private String getCommandList() {
		StringBuffer sb = new StringBuffer();

		if (previousEnabled) {
			sb.append("["+FrRes.getValue("installer", "PREV")+"(P,p)] ");
		}

		if (nextEnabled) {
			sb.append("["+FrRes.getValue("installer", "NEXT")+"(N,n)] ");
		}

		if (cancelEnabled) {
			sb.append("["+FrRes.getValue("installer", "CANCEL")+"(C,c)] ");
		}

		if (finalEnabled) {
			sb.append("["+FrRes.getValue("installer", "FINISHI")+"(F,f)] ");
		}
		
		return sb.toString();
	}
	
	
	private void initialize() {
		installer.initialize();

		previousEnabled = false;
		nextEnabled = true;
		cancelEnabled = true;
		finalEnabled = false;
	}

	private void action(String command) {

		// Upper-casing lets "n" and "N" both match the single-letter commands.
		String key = command.toUpperCase();
		if (key.equals("N") && nextEnabled) {

			if (installer.isLast()) {
				// A non-zero install result leaves the flags unchanged, so the user stays on the
				// last step and can press N again.
				if (installer.install() == 0) {
					finish();
				}
			} else {
				try {
					installer.next();
					previousEnabled = true;
				} catch (Exception e1) {
					// The installer reports a StepException itself; a null message means the user declined.
					if (!(e1 instanceof StepException)) {
						System.out.println("[ CAUTION!! ] " + e1);
					}
				}
			}

		} else if (key.equals("P") && previousEnabled) {

			// Prev is only enabled after at least one successful next, so previous is never called
			// on the first step from here.
			installer.previous();
			if (installer.isFirst()) {
				previousEnabled = false;
			}

		} else if (key.equals("C") && cancelEnabled) {

			System.exit(0);

		} else if (key.equals("F") && finalEnabled) {

			if (installer.isContinue()) {
				initialize();
			} else {
				System.exit(0);
			}
		} else {

			// On the last step, step input is refused while Next is still enabled. Once finish has
			// turned Next off, any non-F input calls finish again and so prompts once more.
			if (installer.isLast()) {
				if (nextEnabled) {
					System.out.println("[ CAUTION!! ] " + FrRes.getValue("installer", "NOT_NO"));
				} else {
					finish();
				}
			} else {
				installer.action(command);
			}

		}
	}

	/**
	 * Reads the next command itself and dispatches it by calling action again, nested inside the
	 * action call that led here.
	 */
	private void finish() {
		previousEnabled = false;
		nextEnabled = false;
		cancelEnabled = false;
		finalEnabled = true;

		System.out.println(FrRes.getValue("installer", "END"));

		System.out.println(getCommandList());
		String cmd = getCmd(">");
		action(cmd);
	}

	public int execute() {

		return 0;
	}
}
