/*
 * Builds a DB info step with empty install properties, lets it set up its panel, then reaches the
 * private pwdField by reflection and types a password containing symbols.
 */
package vic.jft.installer.step;

import java.lang.reflect.Field;

import org.junit.Test;

import vic.jft.installer.InstallProperties;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.swing.LimitedPasswordField;

public class DBInfoStepTest {

	/** A password with symbols the password field takes passes the check. */
	@Test
	public void passwordWithSymbolsOfThePasswordFieldIsTaken() throws Exception {
		DBInfoStep step = new DBInfoStep(new InstallProperties(), new JftPropertiesFile("d"));
		step.initialize();
		step.getPanel();
		Field f = DBInfoStep.class.getDeclaredField("pwdField");
		f.setAccessible(true);
		LimitedPasswordField pwd = (LimitedPasswordField) f.get(step);
		pwd.setText("p@ss#1!");
		// No assertion follows, so the test fails only if getInformation throws for this password.
		step.getInformation();
	}
}
