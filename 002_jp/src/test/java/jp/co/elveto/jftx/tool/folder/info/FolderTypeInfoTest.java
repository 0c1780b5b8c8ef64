/*
 * Checks conversions between the kernel's generated schema types and the folder tool's wrappers. A
 * FolderType is wrapped in FolderTypeInfo, edited and taken back out; FolderTypeMap is filled
 * under each OS.type setting; a MonitorPatternType is wrapped in MonitorPtnInfo; and
 * FolderMntException's message and cause are read back. Each test builds its own objects, but the
 * second one changes the process-wide SkyProperties OS.type and leaves it at the last value it
 * set.
 */
package jp.co.elveto.jftx.tool.folder.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jp.co.elveto.jftx.tool.folder.mnt.SkyProperties;
import jp.co.elveto.jftx.tool.folder.monitor.FolderMntException;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPolicyType;

import org.junit.Test;

/**
 * The folder form's round trip (a folder from the kernel's list shown and sent back, as
 * PatternTablePanel does on OK) keeps the monitor patterns the kernel runs, and the list keeps the
 * kernel's folder paths.
 */
public class FolderTypeInfoTest {

    @Test
    public void folderSentBackKeepsItsPatternsUsable() {
        MonitorPatternType p = new MonitorPatternType();
        p.setPatternId("txt");
        p.setActionPattern("exist");
        p.setFileNamePattern(".*\\.txt");
        p.setUsable(true);
        MonitorPolicyType policy = new MonitorPolicyType();
        policy.setScriptId("sample");
        policy.setUsable(true);
        policy.setInterval(2);
        policy.setPattern(new MonitorPatternType[] {p});
        FolderType t = new FolderType();
        t.setFolderId("sample");
        t.setFolderPath("/tmp/in");
        t.setMonitorPolicy(policy);

        // The wrapper is edited and then read back as a FolderType, as the form does on OK; the
        // pattern taken from it must still be usable and keep its file-name regex.
        FolderTypeInfo info = new FolderTypeInfo(t);
        info.setDescription("changed");
        MonitorPatternType sent = info.getFolderType().getMonitorPolicy().getPattern()[0];

        assertTrue(sent.getUsable());
        assertEquals(".*\\.txt", sent.getFileNamePattern());
    }

    @Test
    public void folderListedFromAUnixKernelKeepsItsAbsolutePath() {
        FolderType unix = new FolderType();
        unix.setFolderPath("/tmp/in/");
        FolderType win = new FolderType();
        win.setFolderPath("C:/data/in");
        // OS.type is switched before each setFolderType call, and the results are read from the
        // same FolderType objects, so the list changes them in place: "/tmp/in/" loses its
        // trailing slash under the UNIX setting, while "C:/data/in", which has none, stays as it
        // is.
        SkyProperties.setProperty("OS.type", "UNIX系");
        new FolderTypeMap().setFolderType(new FolderType[] {unix});
        SkyProperties.setProperty("OS.type", "windows系");
        new FolderTypeMap().setFolderType(new FolderType[] {win});

        assertEquals("/tmp/in", unix.getFolderPath());
        assertEquals("C:/data/in", win.getFolderPath());
    }

    @Test
    public void patternSentBackWithoutPatternInfoKeepsItsScriptId() {
        MonitorPatternType p = new MonitorPatternType();
        p.setPatternId("txt");
        p.setScriptId("txtScript");
        p.setActionPattern("exist");

        // A pattern that has only a script id and no pattern info must still come back from
        // MonitorPtnInfo with that script id.
        assertEquals("txtScript", new MonitorPtnInfo(p).getPatternType().getScriptId());
    }

    @Test
    public void folderMntExceptionKeepsItsMessageAndCause() {
        Exception cause = new IllegalArgumentException("bad map");
        FolderMntException e = new FolderMntException(cause, "maps invalid");

        // The message is the second argument, not the cause's text, and getDetail returns the very
        // cause object, checked by identity.
        assertEquals("maps invalid", e.getMessage());
        assertSame(cause, e.getDetail());
    }
}
