package vic.jplan.sys;

import java.util.Date;

/**
 * to use operate AppObject.<br>
 */
final class AOMContainerAO {

    protected AOName name = null; // AOName
    protected String AOGroup = null; // AOGroup
    private String State;
    protected AOProperty aop = null;
    protected AppObject ao = null; // AppObject of generated instance
    protected AORuntime aor = null; // AORuntime
    protected AOProperties aops = null; // AOProperties
    long StartTime = 0;
    protected int restartCountMax = AOM.DEFAULT_AO_RESTART_COUNT;
    private int restartCount = 0; // restart count
    private Throwable exception = null;
    protected boolean StopFlag = false;
    private boolean isAOAutoFlag = false;
    private boolean isAOManualRestartFlag = true;

    protected AOMContainerAO(AOProperty aop) {

        // property
        this.aop = aop;

        // AOName
        name = new AOName(AOMContainer.DomainName, AOMContainer.AOMName, aop.getProperty("AOName"));
        // AOGroup
        AOGroup = aop.getProperty("AOGroup");

        // all property
        AOMProperty p = null;
        // count of maximum start
        p = aop.getAOMProperty("RestartCount");
        if (p != null) {
            restartCountMax = p.getIntValue();
        }
        // A negative RestartCount is raised to 0, so checkRestartCount refuses every restart for
        // this AppObject.
        if (restartCountMax < 0) {
            restartCountMax = 0;
        }

        // auto flag
        p = aop.getAOMProperty("AutoFlag");
        if (p != null) {
            isAOAutoFlag = p.getBooleanValue();
        }

        // mrestart flag
        p = aop.getAOMProperty("ManualRestartFlag");
        if (p != null) {
            isAOManualRestartFlag = p.getBooleanValue();
        }

        // state
        State = "PASSIVE";
    }

    /**
     * check a Class implements AppObject.
     */
    private boolean findAOInterface(Class c) {
        if (c == null) {
            return false;
        }
        Class[] ifs = c.getInterfaces();
        if (ifs != null) {
            for (int i = 0; i < ifs.length; i++) {
                // The interface is matched by name, not by class identity. Only interfaces
                // declared directly on c or on one of its superclasses count. An interface that
                // merely extends AppObject is not found.
                if ("vic.jplan.sys.AppObject".equals(ifs[i].getName())) {
                    return true;
                }
            }
        }
        Class sup = c.getSuperclass();
        if (sup == null) {
            return false;
        } else {
            return findAOInterface(sup);
        }
    }

    /**
     * generate AppObject instance.
     */
    protected int createAO() {

        // create AOProperties instance.
        aops = new AOProperties(name);

        // set state to PASSIVE
        State = "PASSIVE";

        try {
            // create AppObject
            String className = aop.getProperty("AOClassName");
            Class aoClass = null;

            // class apart
            if (AOM.AOPackageName.equals("")) {
                // invoke by class name
                aoClass = Class.forName(className);
            } else {
                // invoke by package name
                try {
                    // With a package name set, "<AOPackageName>.<AOClassName>" is tried first. The
                    // bare class name is the fallback.
                    aoClass = Class.forName(AOM.AOPackageName + "." + className);
                } catch (ClassNotFoundException cnfe) {
                    aoClass = Class.forName(className);
                }
            }
            // verify AO IF
            if (!findAOInterface(aoClass)) {
                // A class that does not implement AppObject fails the same way as a missing class
                // and ends in INITIALERROR.
                throw new ClassNotFoundException();
            }

            // create instance
            ao = (AppObject) aoClass.getDeclaredConstructor().newInstance();
            // create runtime object
            String aoPri = aop.getProperty("Priority");
            // A missing or non-numeric Priority throws here and leads to INITIALERROR and -1.
            aor = new AORuntime(this, Integer.parseInt(aoPri));

            // open TSE
            aor.tran.tx_open();
        } catch (Exception e) {
            AOM.trace(AOM.WARNING, e, "CreateAO error.");
            exception = e;
            setState("INITIALERROR");
            // Any failure leaves ao, aor and aops null, so the null checks in stopAO and
            // setAOProperties treat the AppObject as not created.
            ao = null;
            aor = null;
            aops = null;
            return -1;
        }
        return 0;
    }

    /**
     * start AppObject.
     */
    protected void startAO() {
        // This needs a successful createAO first, because aor is used without a null check.
        exception = null;
        StopFlag = false;
        // start
        aor.aoStart();
    }

    /**
     * stop AppObject.<br>
     * usual execute "aoStop" of AppObject.
     */
    protected void stopAO(boolean normal) {
        // set stop flag
        StopFlag = true;
        // execute aoStop method
        if (aor != null) {
            try {
                // aoStop is queued ahead of the pending requests. If the AppObject has no aoStop,
                // only StopFlag changes.
                aor.CallControl.addCallRequestFirst(new CallRequest(ao, "aoStop"));
            } catch (NoSuchMethodException e) {
            }
        }
    }

    /**
     * stop AppObject.<br>
     * don't execute AppObject's aoStop.
     */
    protected void stopAO() {
        // set stop flag
        StopFlag = true;
        // stop
        if (aor != null) {
            try {
                // wait for finish
                new AOMAOCleanUpThread(aor).join();
            } catch (Exception e) {
            }
        }
        ao = null;
        aor = null;
        exception = null;
        setState("PASSIVE");
        if (aops != null) {
            aops.destroy();
            aops = null;
        }
    }

    /**
     * after call aoStop, clean up this instance.
     */
    protected void cleanup() {
        // Unlike stopAO(), this leaves State and exception as they are.
        aor = null;
        ao = null;
        if (aops != null) {
            aops.destroy();
            aops = null;
        }
    }

    /**
     * delete this instance by destory AOM.
     */
    protected void destroy() {
        setState(null);
        name = null;
        aop = null;
        AOGroup = null;
    }

    // ==========================================================
    // information
    // ==========================================================
    /**
     * set AppObject state.
     */
    protected void setState(String st) {
        State = st;
        // auto restart wasn't specified
        if (isAOAutoFlag || !isAOManualRestartFlag) {
            return;
        }
        // save state
        AOMAOStatusManager.setStatus(aop.getProperty("AOName"), State);
    }

    /**
     * get AppObject state.<br>
     */
    protected String getState() {
        return State;
    }

    /**
     * set AppObject exception.<br>
     */
    protected void setException(Throwable e) {
        exception = e;
    }

    /**
     * get AppObject exception.<br>
     */
    protected Throwable getException() {
        return exception;
    }

    /**
     * set AppObject start time.<br>
     */
    protected void setStartTime() {
        // Milliseconds since the epoch, compared against DEFAULT_AO_RESET_TIME in
        // checkRestartCount.
        StartTime = (new Date()).getTime();
    }

    /**
     * get AppObject information.<br>
     */
    protected AOMAOInfo getAOInfo() {
        // state
        int s = AOMAOInfo.INITIALERROR;
        // Every state other than ACTIVE, PASSIVE or ERROR, including INITIALERROR, is reported as
        // INITIALERROR.
        if (State.equals("ACTIVE")) {
            s = AOMAOInfo.ACTIVE;
        } else if (State.equals("PASSIVE")) {
            s = AOMAOInfo.PASSIVE;
        } else if (State.equals("ERROR")) {
            s = AOMAOInfo.ERROR;
        }
        return new AOMAOInfo(aop.getProperty("AOGroup"), AOM.Vm, aop.getProperty("AOName"),
                s, exception);
    }

    /**
     * set AOProperties.<br>
     */
    protected void setAOProperties(AOProperties a) {
        if (aops == null) {
            return;
        }

        AOMProperty[] chlist = aops.setChanged(a);
        // Only changed properties are sent. An empty change list queues no aoPropertiesChanged
        // call.
        if (chlist.length != 0) {
            Object[] para = new Object[1];
            para[0] = chlist;
            try {
                aor.CallControl.addCallRequest(new CallRequest(ao, "aoPropertiesChanged", para));
            } catch (NoSuchMethodException e) {
            }
        }
    }

    /**
     * get AOProperties.<br>
     */
    protected AOProperties getAOProperties() {
        return aops;
    }

    /**
     * check AppObject restart count.<br>
     */
    protected boolean checkRestartCount() {
        // reset count
        if ((new Date()).getTime() - StartTime > AOM.DEFAULT_AO_RESET_TIME) {
            // More than DEFAULT_AO_RESET_TIME ms since the last start clears the count. StartTime
            // is 0 until setStartTime runs, so the first check always resets.
            restartCount = 0;
        }
        // cannot restart
        if (restartCount >= restartCountMax) {
            // With restartCountMax 3, three calls within the reset window return true and the
            // fourth returns false.
            return false;
        }
        // count up
        restartCount++;
        return true;
    }

    /**
     * reset restart count.<br>
     */
    protected void resetRestartCount() {
        restartCount = 0;
    }

    /**
     * string represent this instance.<br>
     */
    @Override
    public String toString() {
        return aop.getProperty("AOName")
                + "," + aop.getProperty("AOClassName")
                + "," + aop.getProperty("Priority")
                + "," + State;
    }
}

// end of source
