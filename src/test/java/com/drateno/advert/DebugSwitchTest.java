/*
 * Robolectric tests of the two ways SDK logging is switched on, Yodo1Advert.setOnLog and a
 * .drateno file at the root of external storage, checked by reading the "Drateno" tag through
 * ShadowLog. With logging on, start-up writes a line for each expected component the manifest does
 * not declare. Logger's switches are static, so setUp resets them before and after every test.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.os.Environment;

import com.drateno.advert.open.Yodo1Advert;
import com.drateno.testing.Host;
import com.drateno.utils.log.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugSwitchTest {

    @Before
    @After
    public void setUp() throws Exception {
        Host.startFresh();
        Logger.setLogEnabled(false);
        Logger.setDebugEnabled(false);
    }

    private static List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Drateno")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The file is written before start-up; the 300 ms Thread.sleep passes wall-clock time, which
     * idling the looper would not.
     */
    private static void startWithFile(String text) throws Exception {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        Files.write(new File(root, ".drateno").toPath(), text.getBytes(StandardCharsets.UTF_8));
        Host.startWith(Host.exampleParameters());
        Thread.sleep(300);
    }

    @Test
    public void setOnLogLogsAndReportsUndeclaredComponents() throws Exception {
        ActivityInfo declared = new ActivityInfo();
        declared.name = "com.uniplay.adsdk.InterstitialAdActivity";
        declared.packageName = RuntimeEnvironment.getApplication().getPackageName();
        // Declares only InterstitialAdActivity, so it alone must be absent from the
        // undeclared-component lines.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(declared);
        Yodo1Advert.setOnLog(true);
        Host.startWith(Host.exampleParameters());
        // Polls until the PackageReceiver line appears; the AdActivity line is then expected too.
        Host.idleUntil(() -> logs().contains("com.uniplay.adsdk.PackageReceiver is not declared in AndroidManifest.xml"));
        assertTrue(logs().contains("com.uniplay.adsdk.AdActivity is not declared in AndroidManifest.xml"));
        assertFalse(logs().contains("com.uniplay.adsdk.InterstitialAdActivity is not declared in AndroidManifest.xml"));
    }

    @Test
    public void dratenoFileTurnsOnLoggingAndTheComponentChecks() throws Exception {
        startWithFile("openYodo1Log");
        // The exact line logged once the file switch is read.
        assertTrue(logs().contains("开启Yodo1Log，打开测试模式"));
        Host.idleUntil(() -> logs().contains("com.uniplay.adsdk.AdActivity is not declared in AndroidManifest.xml"));
    }

    @Test
    public void withoutASwitchNothingIsLogged() throws Exception {
        // Any other file text switches nothing on, so not one line reaches the tag.
        startWithFile("closeLog");
        assertEquals(0, logs().size());
    }
}
