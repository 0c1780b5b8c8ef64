/*
 * Resolves a set of Ant project properties that describe what to do with a processed file and,
 * unless the target says otherwise, with a comparison file, then publishes the outcome as result
 * properties for later tasks. Each attribute holds the name of a project property. checkParams
 * swaps each name for that property's value and validates it against mode constants read from the
 * "file" resource. executeImpl then builds the final names and directories from those values, so
 * it relies on checkParams having run first. execute loads the resource into a static field that
 * getConstantValue reads, and failures are logged with a key built from run properties before a
 * BuildException is thrown.
 */
package vic.jft.sky.ant.task;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.util.FuResource;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;

public class FsatSetFileProperties extends Task {

    public static final String FILE = "file";

    /**
     * Shared by every instance of the task and reassigned on each execute; getConstantValue reads
     * it, so it must be loaded before any mode comparison.
     */
    private static FuResource fileResource = null;

    /**
     * Each of these fields holds a property name until checkParams runs and the resolved property
     * value afterwards.
     */
    private String target;
    private String pstMode;
    private String cmpMode;
    private String preName;
    private String prePath;
    private String targetName;
    private String targetPtn;
    private String cmpTargetPtn;
    private String cmpTargetName;
    private String cmpTargetPath;
    private String cmpFlNm;
    private String cmpMvDir;
    private String pstFlNm;
    private String pstMvDir;

    public void setTarget(String target) {
        this.target = target;
    }

    public void setPstMode(String pstMode) {
        this.pstMode = pstMode;
    }

    public void setCmpMode(String cmpMode) {
        this.cmpMode = cmpMode;
    }

    public void setPstFlNm(String pstFlNm) {
        this.pstFlNm = pstFlNm;
    }

    public void setPstMvDir(String pstMvDir) {
        this.pstMvDir = pstMvDir;
    }

    public void setCmpFlNm(String cmpFlNm) {
        this.cmpFlNm = cmpFlNm;
    }

    public void setCmpMvDir(String cmpMvDir) {
        this.cmpMvDir = cmpMvDir;
    }

    public void setPreName(String preName) {
        this.preName = preName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setCmpTargetName(String cmpTargetName) {
        this.cmpTargetName = cmpTargetName;
    }

    public void setCmpTargetPath(String cmpTargetPath) {
        this.cmpTargetPath = cmpTargetPath;
    }

    public void setPrePath(String prePath) {
        this.prePath = prePath;
    }

    public void setTargetPtn(String targetPtn) {
        this.targetPtn = targetPtn;
    }

    public void setCmpTargetPtn(String cmpTargetPtn) {
        this.cmpTargetPtn = cmpTargetPtn;
    }

    public final void execute() 
    throws BuildException {
        try {
            // A missing "file" resource stops the task before any parameter is read, because every
            // mode check depends on its constants.
            fileResource = FsatResourceManager.getResource(FILE);
            if (fileResource == null) {
                String[] params = {getKeyString(), getTaskName(), FILE};
                AppBase.log("JFTFT005W", params);
                throw new BuildException("file resource not found.");
            }

            checkParams();
            executeImpl();
       
        } catch(BuildException be) {
            throw be;
        } catch (Throwable th) {
            // Any other failure, such as one raised by the name or date utilities, is logged with
            // the run key and wrapped so Ant reports it as a build failure.
            AppBase.log("JFTFT001E", getKeyString(), th);
            throw new BuildException(th);
        }
    }

    protected void checkParams() throws BuildException {
        
        Project p = getProject();
        
        pstMode = p.getProperty(pstMode);
        if (pstMode == null || pstMode.length() == 0) {
            // throwParamNullError never returns normally, so code after each check runs only with
            // a non-empty value.
            throwParamNullError("pstMode");
        }

        preName = p.getProperty(preName);
        if (preName == null || preName.length() == 0) {
            throwParamNullError("preName");
        }

        prePath = p.getProperty(prePath);
        if (prePath == null || prePath.length() == 0) {
            throwParamNullError("prePath");
        }

        // Rename needs a target name, a pattern and a new-name template, and falls back to prePath
        // when no move directory is given. Move needs only a directory. Delete and not-do need
        // nothing more, and any other mode is rejected.
        if (getConstantValue("PST_RENAME").equals(pstMode)) {
            targetName = p.getProperty(targetName);
            if (targetName == null || targetName.length() == 0) {
                throwParamNullError("targetName");
            }

            targetPtn = p.getProperty(targetPtn);
            if (targetPtn == null || targetPtn.length() == 0) {
                throwParamNullError("targetPtn");
            }

            pstFlNm = p.getProperty(pstFlNm);
            if (pstFlNm == null || pstFlNm.length() == 0) {
                throwParamNullError("pstFlNm");
            }
            
            pstMvDir = p.getProperty(pstMvDir);
            if (pstMvDir == null || pstMvDir.length() == 0) {
                pstMvDir = prePath;
            }
            
        } else if (getConstantValue("PST_MOVE").equals(pstMode)) {

            pstMvDir = p.getProperty(pstMvDir);
            if (pstMvDir == null || pstMvDir.length() == 0) {
                throwParamNullError("pstMvDir");
            }
            
        } else {
            
            // A missing constant in the resource makes getConstantValue throw, so an incomplete
            // resource fails here rather than letting the mode fall through as invalid.
            if (!getConstantValue("PST_DELETE").equals(pstMode)
                && !getConstantValue("PST_NOT_DO").equals(pstMode)) {
                throwInvalidParamError("pstMode", pstMode);
            }
        }

        target = p.getProperty(target);
        if (target == null || target.length() == 0) {
            throwParamNullError("target");
        }

        // For the object-file target, none of the comparison parameters are resolved or checked,
        // and executeImpl skips them the same way.
        if (getConstantValue("TAR_OBJ_FILE").equals(target)) {
            return;
        }

        cmpMode = p.getProperty(cmpMode);
        if (cmpMode == null || cmpMode.length() == 0) {
            throwParamNullError("cmpMode");
        }

        cmpTargetName = p.getProperty(cmpTargetName);
        if (cmpTargetName == null || cmpTargetName.length() == 0) {
            throwParamNullError("cmpTargetName");
        }

        cmpTargetPath = p.getProperty(cmpTargetPath);
        if (cmpTargetPath == null || cmpTargetPath.length() == 0) {
            throwParamNullError("cmpTargetPath");
        }

        cmpTargetPtn = p.getProperty(cmpTargetPtn);
        if (cmpTargetPtn == null || cmpTargetPtn.length() == 0) {
            throwParamNullError("cmpTargetPtn");
        }

        // Same rules as the post-processing modes: rename defaults its directory to cmpTargetPath,
        // move requires a directory, and delete is the only other accepted mode.
        if (getConstantValue("CMP_RENAME").equals(cmpMode)) {
            cmpFlNm = p.getProperty(cmpFlNm);
            if (cmpFlNm == null || cmpFlNm.length() == 0) {
                throwParamNullError("cmpFlNm");
            }
            
            cmpMvDir = p.getProperty(cmpMvDir);
            if (cmpMvDir == null || cmpMvDir.length() == 0) {
                cmpMvDir = cmpTargetPath;
            }
            
        } else if (getConstantValue("CMP_MOVE").equals(cmpMode)) {
           
            cmpMvDir = p.getProperty(cmpMvDir);
            if (cmpMvDir == null || cmpMvDir.length() == 0) {
                throwParamNullError("cmpMvDir");
            }
            
        } else {
            if (!getConstantValue("CMP_DELETE").equals(cmpMode)) {
                throwInvalidParamError("cmpMode", cmpMode);
            }
        }
    }

    protected void executeImpl() throws Exception {

        String SKY = "sky";
        FuResource skyResource = FsatResourceManager.getResource(SKY);
        if (skyResource == null) {
            String[] params = {getKeyString(), getTaskName(), SKY};
            AppBase.log("JFTFT005W", params);
            throw new BuildException(SKY + " resource not found.");
        }
        
        // The datetime format comes from the "sky" resource, and a missing key fails the task
        // instead of falling back to a default.
        String dtFormat = skyResource.getValue("format.datetime");
        if (dtFormat == null) {
            String[] params = {getKeyString(), getTaskName(), "format.datetime"};
            AppBase.log("JFTFT005W", params);
            throw new BuildException("resource sky:format.datetime not found");
        }

        // Computed once, so the post and comparison rename templates receive the same timestamp
        // text.
        String stDateTime = DateTimeObject.getCurrentString(dtFormat);

        Project p = getProject();

        if (getConstantValue("PST_RENAME").equals(pstMode)) {

            // Replaces every ${datetime} in the template. The pattern, the original name and the
            // ".*" argument are then handed to the file-name utility to produce the real name.
            pstFlNm = StringObject.replace(pstFlNm, "${datetime}", stDateTime);
            pstFlNm = 
                FsatFileNameUtils.createRealFileName(
                        targetPtn, targetName, pstFlNm, ".*");
            
            p.setProperty("result.pst.rename", pstFlNm);
            p.setProperty("result.pst.dir", pstMvDir);
            
        } else if (getConstantValue("PST_MOVE").equals(pstMode)) {

            // Move keeps the original file name and changes only the directory.
            p.setProperty("result.pst.rename", preName);
            p.setProperty("result.pst.dir", pstMvDir);
            
        } else {

            // Delete and not-do publish the original name and path unchanged.
            p.setProperty("result.pst.rename", preName);
            p.setProperty("result.pst.dir", prePath);
        }

        if (getConstantValue("TAR_OBJ_FILE").equals(target)) {
            return;
        }

        // Uses a fixed format that is independent of the resource format, and start and end are
        // set to the same instant.
        String cmpTime = DateTimeObject.getCurrentString("yyyyMMddHHmmss");
        p.setProperty("rel.cmp.start.time", cmpTime);
        p.setProperty("rel.cmp.end.time", cmpTime);

        p.setProperty("rel.cmp.file.name", cmpTargetName);
        p.setProperty("rel.cmp.file.path", cmpTargetPath);

        if (getConstantValue("CMP_RENAME").equals(cmpMode)) {

            String cmpName = 
                StringObject.replace(cmpFlNm, "${datetime}", stDateTime);
            cmpName = 
                FsatFileNameUtils.createRealFileName(
                        cmpTargetPtn, cmpTargetName, cmpName, ".*");
            
            p.setProperty("result.cmp.rename", cmpName);
            p.setProperty("result.cmp.dir", cmpMvDir);
            
        } else if (getConstantValue("CMP_MOVE").equals(cmpMode)) {
            
            // Move keeps the comparison file's name and uses the resolved move directory.
            p.setProperty("result.cmp.rename", cmpTargetName);
            p.setProperty("result.cmp.dir", cmpMvDir);
            
        } else {
            
            // Delete reports the comparison file's original name and path.
            p.setProperty("result.cmp.rename", cmpTargetName);
            p.setProperty("result.cmp.dir", cmpTargetPath);
        }
    }

    protected String getConstantValue(String key) throws BuildException {

        // The constants are only as current as the last execute that loaded fileResource.
        String value = fileResource.getValue(key);

        if (value == null) {

            String[] params = {getKeyString(), getTaskName(), key};
            AppBase.log("JFTFT005W", params);
            
            throw new BuildException("resource " + FILE + ':' + key + " not found.");
        }
        
        return value;
    }

    /**
     * Logs JFTFT001W with the run key, the task name and the parameter name, then always throws.
     */
    protected void throwParamNullError(String key) throws BuildException {

        String[] params = { getKeyString(), getTaskName(),  key };
        AppBase.log("JFTFT001W", params);

        throw new BuildException(key +  " parameter didn't set.");
    }
    
    /**
     * Logs JFTFT002W, which also carries the rejected value, and then always throws.
     */
    protected void throwInvalidParamError(String key, String value) 
    throws BuildException {

        String[] params = { getKeyString(), getTaskName(), key, value };
        AppBase.log("JFTFT002W", params);

        throw new BuildException(key +  " parameter is invalid.");
    }

    /**
     * Builds termid/unyoid/regymd/loadno. Missing regymd or loadno becomes "-", but a missing
     * termid or unyoid is appended by StringBuffer as "null". For example, termid T1 and unyoid U1
     * with neither of the others set give "T1/U1/-/-".
     */
    public String getKeyString() {
        
        Project p = getProject();
        StringBuffer sb = new StringBuffer();

        sb.append( p.getProperty( "termid" ) );
        sb.append( "/" );
        sb.append( p.getProperty( "unyoid" ) );

        sb.append( "/" );
        String regymd = p.getProperty( "regymd" );
        if ( regymd == null ) sb.append( "-" );
        else                  sb.append( regymd );
        
        sb.append( "/" );
        String loadno = p.getProperty( "loadno" );
        if ( loadno == null ) sb.append( "-" );
        else                  sb.append( loadno );
        
        return new String( sb );
    }
}
