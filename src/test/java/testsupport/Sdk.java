package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.velvonex.base.url.RequestUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the backend stand-in on loopback (started before the Application, as the
 * SDK fixes its URLs once), waiting on the main looper, and the messages the app sent to Unity.
 */
public final class Sdk {
    /** The app key of the manifest, which the backend checks every request's signature with. */
    public static final String APP_KEY = "d619048cc526b6c7654745928c8bbd24";
    /**
     * Only console lines that start with this are recorded, without the prefix, so the rest of the
     * line is the message JSON.
     */
    public static final String UNITY_PREFIX = "UnitySendMessage AppRoot.OnPlatformMessage ";

    private static final List<String> unityMessages = new ArrayList<>();
    private static boolean capturing;

    private Sdk() {
    }

    /** Starts the backend stand-in and points the SDK at it; call from @BeforeClass. */
    public static BackendServer backend() {
        try {
            BackendServer server = BackendServer.shared(APP_KEY);
            // Must run before the SDK reads its base URL; the shared server keeps the URL the same
            // for every test class in the process.
            RequestUrl.BASE_URL = server.getBaseUrl();
            captureUnity();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void await(String what, BooleanSupplier condition) {
        await(what, 15000, condition);
    }

    /** Runs the main looper until the condition holds, for at most this many milliseconds. */
    public static void await(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // The deadline is checked only after the condition fails, so a condition that already
            // holds returns at once even with millis of 0.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Idling runs what is posted to the main looper; the real sleep gives other threads
            // time to deliver HTTP answers.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The flag is restored but the wait goes on until the condition holds or time runs
                // out.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets what is posted now run, and answers in flight arrive, for a short while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The JSON of each message sent to Unity so far, in order. */
    public static synchronized List<String> unityMessages() {
        return new ArrayList<>(unityMessages);
    }

    /** The JSON of the last message for this event, or null. */
    public static synchronized String lastUnity(String event) {
        String found = null;
        for (String message : unityMessages) {
            // Matches the text "event":"name" with no space after the colon, so JSON written with
            // spaces is not found.
            if (message.contains("\"event\":\"" + event + "\"")) {
                found = message;
            }
        }
        return found;
    }

    private static synchronized void record(String line) {
        if (line.startsWith(UNITY_PREFIX)) {
            unityMessages.add(line.substring(UNITY_PREFIX.length()));
        }
    }

    /** Keeps printing to the console, and notes each line the Unity stand-in prints. */
    public static synchronized void captureUnity() {
        // A second wrapper would see the first one's output and record each line twice.
        if (capturing) {
            return;
        }
        capturing = true;
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(byte[] b, int off, int len) {
                // whole writes, so that the console gets each character's bytes together
                console.write(b, off, len);
                for (int i = off; i < off + len; i++) {
                    note(b[i]);
                }
            }

            @Override
            public synchronized void write(int b) {
                console.write(b);
                note(b);
            }

            private void note(int b) {
                if (b == '\n') {
                    // Bytes are gathered until the newline so that multi-byte UTF-8 characters
                    // decode whole; a final line with no newline is never recorded.
                    record(new String(line.toByteArray(), java.nio.charset.StandardCharsets.UTF_8));
                    line.reset();
                } else {
                    line.write(b);
                }
            }
        }, true));
    }
}
