/*
 * Exercises the logging library under Robolectric. Each test logs through Logger or through one of
 * its components directly, then reads back today's log file for an event type. Every line is
 * Base64-decoded into a JSON record, and the test polls until the expected record appears. Setup
 * gives Logger its context and game id before init. The cases cover field mapping, held init
 * errors, age-based cleanup, upload hand-off, stat logging, block reports and module integrity
 * checks.
 */
package cn.uc.paysdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.integrity.FileIntegrityChecker;
import cn.uc.paysdk.integrity.StatLogger;
import cn.uc.paysdk.log.impl.AgeFileFilter;
import cn.uc.paysdk.log.impl.ExpiredFileFilter;
import cn.uc.paysdk.log.impl.FileAppender;
import cn.uc.paysdk.log.impl.LogFilter;
import cn.uc.paysdk.log.monitor.BlockMonitor;
import cn.uc.paysdk.log.util.LogFileUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import testsupport.Sdk;

/**
 * The logging library as its caller uses it: CommonVars, Logger.init, then the log calls; the
 * lines are read back from the log folder and decoded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {
    /**
     * Folder name handed to Logger.init; the real path is read back from Logger's context.
     */
    private static final String FOLDER = "paysdk_logs";

    /**
     * Runs before each test. CommonVars is set before Logger.init, and records carry GAME_ID as
     * gameid, which the first test expects to be "g42".
     */
    @Before
    public void setUp() {
        CommonVars.context = RuntimeEnvironment.getApplication();
        CommonVars.GAME_ID = "g42";
        Logger.init(FOLDER);
    }

    /**
     * The folder as Logger resolved it, so the tests read and create files where Logger writes.
     */
    private static File folder() {
        return new File(Logger.getContext().getExternalLogPath());
    }

    /** The decoded records of today's log file of this type. */
    private static List<JSONObject> records(int type) throws Exception {
        // The name comes from LogFileUtil for today's date, the same helper the cleanup test uses
        // to build older names.
        File file = new File(folder(), LogFileUtil.logFileName(new Date(), type));
        List<JSONObject> records = new ArrayList<>();
        // A file not written yet gives an empty list, so awaitRecord keeps polling instead of
        // failing.
        if (file.exists()) {
            // ISO-8859-1 maps every byte to a char, so reading cannot fail. Each Base64 line is
            // decoded and the bytes are read as UTF-8 JSON.
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1)) {
                records.add(new JSONObject(new String(Base64.getDecoder().decode(line), StandardCharsets.UTF_8)));
            }
        }
        return records;
    }

    private static JSONObject awaitRecord(int type, String msgPart) {
        // A one-slot array lets the lambda hand out the match, since a captured local must be
        // effectively final.
        final JSONObject[] found = new JSONObject[1];
        Sdk.await("record of type " + type + " with " + msgPart, () -> {
            try {
                for (JSONObject record : records(type)) {
                    // The first record whose msg contains msgPart wins, even if later records also
                    // match.
                    if (record.optString("msg").contains(msgPart)) {
                        found[0] = record;
                        return true;
                    }
                }
            } catch (Exception e) {
                // Wrapping lets a read or parse error escape the lambda as an unchecked exception.
                throw new IllegalStateException(e);
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void eventsOfEachTypeLandAsEncodedLinesWithTheirFields() throws Exception {
        // Type 1: class is expected to join the second and first arguments as "order_pay", the
        // code 12 becomes the string "12", and the level is 3.
        Logger.w("pay", "order", 12, "slow answer");
        // Type 2: the last argument "g7" is expected to replace the default gameid "g42".
        Logger.logDetailed("tag", "shop", "opened", "detail-1", false, "g7");
        Logger.markSuccess("login", "ok", "");
        // Type 4: the only call whose record is expected to carry a runtime field.
        Logger.f("crash", "core", "NullPointerException", true, "");
        // Type 5: the 2500 is read back as the duration.
        Logger.logDuration("MainActivity", 2500, "stuck", true, "");

        JSONObject plain = awaitRecord(1, "slow answer");
        assertEquals("order_pay", plain.getString("class"));
        assertEquals("12", plain.getString("code"));
        assertEquals(3, plain.getInt("level"));
        assertEquals("g42", plain.getString("gameid"));
        // Plain records leave runtime out, unlike the type-4 record checked below.
        assertFalse(plain.has("runtime"));
        JSONObject action = awaitRecord(2, "opened");
        assertEquals("detail-1", action.getString("detail"));
        assertEquals("g7", action.getString("gameid"));
        assertEquals("login", awaitRecord(3, "ok").getString("code"));
        assertTrue(awaitRecord(4, "NullPointerException").has("runtime"));
        assertEquals(2500, awaitRecord(5, "stuck").getLong("duration"));
    }

    @Test
    public void initErrorsAreHeldUntilTheSuccessOrEndMark() throws Exception {
        // None of these three errors is expected in the file on its own. The wait targets the
        // record written after markSuccess.
        Logger.markError("init", "no network", "");
        Logger.markError("init", "no sim", "");
        Logger.markError("init", "no network", "");
        Logger.markSuccess("init", "");
        JSONObject mark = awaitRecord(3, "no sim");
        assertEquals("init", mark.getString("code"));
        // Distinct messages are joined in first-seen order, each followed by "|". The repeated "no
        // network" therefore appears once: "no network|no sim|".
        assertEquals("no network|no sim|", mark.getString("msg"));
    }

    @Test
    public void cleanupRemovesLogsOlderThanTheKeptDays() throws Exception {
        Logger.i("t", "m", "first");
        // Waiting for a real write makes sure the folder exists before createNewFile is called in
        // it.
        awaitRecord(1, "first");
        // A plain log dated in 2020, far older than the three kept days.
        File old = new File(folder(), "20200101_1.log");
        // Two days old and a type-2 name with the "_1.up" suffix. It is expected to be deleted
        // along with the 2020 file.
        File oldUpload = new File(folder(), LogFileUtil.logFileName(new Date(System.currentTimeMillis() - 2 * 86400000L), 2)
                .replace(".log", "_1.up"));
        // A one-day-old type-1 log that must survive the cleanup.
        File recent = new File(folder(), LogFileUtil.logFileName(new Date(System.currentTimeMillis() - 86400000L), 1));
        for (File file : new File[]{old, oldUpload, recent}) {
            assertTrue(file.createNewFile());
        }
        LogStorageManager.cleanup(Logger.getContext(), new AgeFileFilter(new Date(), 3),
                new ExpiredFileFilter(new Date(), 0));
        assertFalse(old.exists());
        assertFalse(oldUpload.exists());
        assertTrue(recent.exists());
    }

    @Test
    public void aFileItsFilterSaysIsDueIsRenamedAndHandedToTheUploader() throws Exception {
        List<String> uploaded = new ArrayList<>();
        FileAppender appender = new FileAppender();
        // A fixed name, so the test can check afterwards that the .log file is gone.
        appender.setFileName("20261212_9.log");
        // A LogFilter built with 10. After this write it reports the file as due, so the appender
        // renames it and hands it on.
        appender.setFilter(new LogFilter(10));
        // The uploader just records each path it is given, so the test can inspect the hand-off.
        appender.setUploader(uploaded::add);
        appender.appendSync(Logger.getContext(), new LogEvent(2, 1, "t", "m", "-1", "a line long enough", null, false, "", 0, ""));
        assertEquals(1, uploaded.size());
        assertTrue(uploaded.get(0).endsWith(".up"));
        // The renamed file holds the written line, which is longer than the filter's 10.
        assertTrue(new File(uploaded.get(0)).length() > 10);
        assertFalse(new File(folder(), "20261212_9.log").exists());
    }

    @Test
    public void statLoggerWritesItsActionAndArguments() throws Exception {
        // The first argument is the text matched in msg. The other six become a1 to a6, with null
        // and empty both written as empty values.
        StatLogger.logStat("download", "1", null, "x", "", "", "6");
        JSONObject record = awaitRecord(2, "download");
        assertEquals("shell_StatLog", record.getString("class"));
        assertEquals("a1=1&a2=&a3=x&a4=&a5=&a6=6", record.getString("detail"));
    }

    @Test
    public void blockMonitorLogsABlockThatTheBroadcastReports() throws Exception {
        BlockMonitor monitor = new BlockMonitor(RuntimeEnvironment.getApplication());
        long start = System.currentTimeMillis();
        // The start time is taken before start, so the reported block spans start to start plus
        // 1200.
        monitor.start();
        // The pause lets the monitor finish starting before the synchronous broadcast is sent.
        Thread.sleep(200);
        try {
            Intent block = new Intent("com.ninegame.apmsdk.log.blockcanary");
            block.putExtra("block_happen_time", start);
            block.putExtra("block_finish_time", start + 1200);
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(block);
            // The record is found by this test's class name in msg, and its duration is finish
            // minus happen time, 1200 ms.
            JSONObject record = awaitRecord(5, "cn.uc.paysdk.log.LoggerTest");
            assertEquals(1200, record.getLong("duration"));
        } finally {
            // Shutdown runs in finally, so a failed wait still stops the monitor.
            monitor.shutdown();
        }
    }

    @Test
    public void integrityCheckPassesAnUnchangedFileAndFailsAChangedOrSmallOne() throws Exception {
        File module = new File(RuntimeEnvironment.getApplication().getFilesDir(), "module.so");
        Files.write(module.toPath(), new byte[8 * 1024]);
        // The first check of an 8 KiB file passes, and an immediate repeat on the unchanged file
        // passes too.
        assertTrue(FileIntegrityChecker.verifyModuleFile(module.getPath(), "core", false));
        assertTrue(FileIntegrityChecker.verifyModuleFile(module.getPath(), "core", false));
        try (RandomAccessFile file = new RandomAccessFile(module, "rw")) {
            file.seek(8 * 1024 - 1);
            // Changing the last byte of the 8 KiB file makes the next check fail.
            file.write(1);
        }
        assertFalse(FileIntegrityChecker.verifyModuleFile(module.getPath(), "core", false));
        File large = new File(RuntimeEnvironment.getApplication().getFilesDir(), "large.so");
        Files.write(large.toPath(), new byte[16 * 1024]);
        assertTrue(FileIntegrityChecker.verifyModuleFile(large.getPath(), "large", false));
        try (RandomAccessFile file = new RandomAccessFile(large, "rw")) {
            // Offset 8192 is the middle of a 16 KiB file, and a change there is also expected to
            // fail the check.
            file.seek(8 * 1024);
            file.write(1);
        }
        assertFalse("a change in the middle", FileIntegrityChecker.verifyModuleFile(large.getPath(), "large", false));
        File small = new File(RuntimeEnvironment.getApplication().getFilesDir(), "small.so");
        Files.write(small.toPath(), new byte[4 * 1024]);
        // A 4 KiB file fails without any change.
        assertFalse(FileIntegrityChecker.verifyModuleFile(small.getPath(), "small", false));
    }
}
