package com.drateno.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.open.Yodo1Advert;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The host's part in tests: the stand-in server, a connected network, a game activity, the main
 * looper, and a fresh SDK for each test (the SDK keeps its state in statics).
 */
public final class Host {

    public static final String EXAMPLE_KEY = "exampleAppKey";
    /**
     * Each row is a class name followed by the static fields that a reset sets to null.
     */
    private static final String[][] STATICS = {
            {"com.drateno.advert.helper.AdvertHelper", "instance"},
            {"com.drateno.advert.registry.AdapterRegistry", "instance"},
            {"com.drateno.config.Config", "instance"},
            {"com.drateno.analytics.upload.Yodo1Analytics", "instance", "localCache"},
            {"com.drateno.analytics.upload.GaAnalytics", "instance", "localCache"},
            {"com.drateno.advert.tencent.TencentAdapter", "instance"},
            {"com.drateno.advert.ksyun.KsyunAdapter", "instance"},
            {"com.drateno.advert.oneway.OnewayAdapter", "instance"},
            {"com.drateno.advert.uniplay.UniplayAdapter", "instance"},
            {"com.drateno.advert.mintegral.MintegralAdapter", "instance"},
            {"com.drateno.advert.toutiao.ToutiaoAdapter", "instance"},
    };

    private Host() {
    }

    /** Before each test: the stand-in server running, a fresh SDK and a connected network. */
    public static void startFresh() throws Exception {
        startServer();
        resetSdk();
        connectNetwork();
    }

    /** Starts the stand-in server once for this JVM, in its own process, unless one answers. */
    public static synchronized void startServer() throws Exception {
        // A server left running by an earlier test class in the same JVM is reused.
        if (answers()) {
            return;
        }
        final Process server = new ProcessBuilder("python3", new File("stubs/server/server.py").getAbsolutePath())
                .redirectErrorStream(true).start();
        // The shutdown hook stops the server process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Drains the server's output, since a process whose output pipe fills up and is never read
        // can block.
        Thread output = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                    System.out.println("[stand-in server] " + line);
                }
            } catch (IOException e) {
                // the server has gone
            }
        });
        output.setDaemon(true);
        output.start();
        // Waits up to 100 × 100 ms = 10 s for the port to answer, and returns even if it never
        // does.
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            // "Answers" means something accepts a connection on local port 443 within 200 ms.
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Forgets every SDK singleton, so that the next call starts as a new process would. */
    public static void resetSdk() throws Exception {
        // Work an earlier test left on the SDK's threads (such as a request's reply) lands in this
        // test's looper: let it finish and meet the old state, with whatever it starts in turn.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 500 × 20 ms = 10 s for SDK threads to end, idling each time so the replies
        // they post are run.
        for (int i = 0; i < 500 && Thread.getAllStackTraces().keySet().stream().anyMatch(Host::sdkThread); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // and the old SDK's timers go with it
        ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).reset();
        for (String[] spec : STATICS) {
            for (int i = 1; i < spec.length; i++) {
                setStatic(Class.forName(spec[0]), spec[i], null);
            }
        }
        // This flag is not in STATICS and must go back to false rather than null.
        setStatic(Class.forName("com.drateno.advert.toutiao.ToutiaoAdapter"), "initialized", false);
        // The receiver is an instance field on a singleton that no reset replaces, so it is
        // cleared here.
        Field receiver = com.drateno.base.network.monitor.NetworkManager.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        receiver.set(com.drateno.base.network.monitor.NetworkManager.getInstance(), null);
        // With last times of 0, the gap to now is large, so the first upload or report is not held
        // back by the interval.
        setStatic(Class.forName("com.drateno.analytics.upload.Yodo1Analytics"), "lastUploadTime", 0L);
        setStatic(Class.forName("com.drateno.analytics.upload.GaAnalytics"), "lastReportTime", 0L);
        setStatic(Class.forName("com.drateno.analytics.upload.GaAnalytics"), "sessionNum", 1);
        // Yodo1Advert keeps its own helper reference, so it is pointed at the AdvertHelper made
        // after the reset.
        setStatic(Yodo1Advert.class, "helper", AdvertHelper.getInstance());
        Yodo1Advert.openLog = false;
    }

    /** The SDK starts its background work on plain unnamed threads. */
    private static boolean sdkThread(Thread thread) {
        // Leaves out daemon threads and named ones, such as the runner's own threads.
        return !thread.isDaemon() && thread.getName().startsWith("Thread-");
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A private field of an SDK object, such as the listener an adapter gave its ad network. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    public static void connectNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, so the SDK's connectivity check passes.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void disconnectNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Keeps parameters on the device as an earlier fetch would have. */
    public static void storeParameters(JSONObject parameters) {
        // The preference file and key must match what Config reads at start-up.
        RuntimeEnvironment.getApplication().getSharedPreferences("drateno_online_config", Context.MODE_PRIVATE)
                .edit().putString("online_config", parameters.toString()).commit();
    }

    /** The example's parameters, as the stand-in server keeps them. */
    public static JSONObject exampleParameters() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/config/" + EXAMPLE_KEY + ".json")),
                StandardCharsets.UTF_8));
    }

    /**
     * Starts the SDK as a game does, with these parameters already kept on the device, and waits
     * until the ad set-up has run.
     */
    public static Activity startWith(JSONObject parameters) throws Exception {
        storeParameters(parameters);
        Yodo1Advert.createApp(RuntimeEnvironment.getApplication());
        Activity activity = startActivity();
        // The key is not the example's. The ads start from the kept parameters instead.
        Yodo1Advert.initSDK(activity, "testAppKey");
        final Field loaded = AdvertHelper.class.getDeclaredField("advertListLoaded");
        loaded.setAccessible(true);
        // advertListLoaded turns true once the ad set-up has run.
        idleUntil(() -> (Boolean) loaded.get(AdvertHelper.getInstance()));
        return activity;
    }

    public static Activity startActivity() {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper's due work until the condition holds, for at most ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Wall-clock time, checked between idles, so a condition that never holds fails after
            // 10 s.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets the main looper's clock run on, running what falls due. */
    public static void idleFor(long millis) {
        // Advances the paused looper's clock, so idleFor(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
