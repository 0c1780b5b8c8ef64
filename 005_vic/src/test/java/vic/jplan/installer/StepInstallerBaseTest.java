package vic.jplan.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vic.jplan.installer.step.InstallTypeStep;
import vic.jplan.installer.step.Step;

/**
 * The console installer walks its steps: input goes to the current step, next/previous move,
 * initialize goes back to the first step with fresh step state.
 */
public class StepInstallerBaseTest {

    static class TwoSteps extends StepInstallerBase {
        TwoSteps() {
            steps = new Step[] { new InstallTypeStep(), new InstallTypeStep() };
        }

        public int install() {
            return 0;
        }
    }

    @Test
    public void walksSteps() throws Exception {
        TwoSteps inst = new TwoSteps();
        inst.initialize();
        assertTrue(inst.isFirst());
        inst.action("1");
        assertTrue(inst.getStepString().contains("1 : Custom (*)"));
        inst.next();
        assertTrue(inst.isLast());
        assertEquals(1, inst.getNowStepNo());
        inst.previous();
        assertEquals("1", ((InstallTypeStep) inst.steps[0]).getInformation());
        inst.initialize();
        assertFalse(inst.isLast());
        assertEquals("0", ((InstallTypeStep) inst.steps[0]).getInformation());
    }
}
