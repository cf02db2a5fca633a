package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import api.SDKApiConstant;

import backend.SDKBackendServer;

import com.evmevex.tm.and.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import result.SDKUserResponse;

/**
 * Base of the app tests: one backend stand-in for the run, SDKApiConstant.HOST pointed at it, the
 * SDK's singletons dropped before each test (Robolectric keeps static state between tests), and
 * helpers to start MainActivity and wait for the SDK's AsyncTasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static SDKBackendServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected final List<Intent> broadcasts = new ArrayList<>();
    private HttpServer canned;

    @Before
    public void setUpBackendAndSingletons() throws Exception {
        if (server == null) {
            server = new SDKBackendServer(0);
            server.start();
        }
        SDKApiConstant.HOST = server.getBaseUrl();
        resetSingletons();
        SDKUserResponse.clearData();
    }

    @After
    public void stopCannedServer() {
        if (canned != null) {
            canned.stop(0);
        }
    }

    /** Starts MainActivity as the launcher does, with the SDK home screen up. */
    protected MainActivity startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Records every broadcast with one of these actions into {@link #broadcasts}. */
    protected void listen(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        context().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    protected Intent broadcast(String action) {
        for (Intent intent : broadcasts) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: AsyncTasks run on real threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Points SDKApiConstant.HOST at a server on 127.0.0.1 that answers every request with this
     * reply, as a backend in an odd state would; returns its request count.
     */
    protected AtomicInteger replyToAll(String reply) throws Exception {
        canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger count = new AtomicInteger();
        canned.createContext("/", exchange -> {
            count.incrementAndGet();
            byte[] body = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        canned.start();
        SDKApiConstant.HOST = "http://127.0.0.1:" + canned.getAddress().getPort() + "/";
        return count;
    }

    protected int requestCount(String path) {
        int n = 0;
        for (SDKBackendServer.Request request : server.requests()) {
            if (request.path().equals(path)) {
                n++;
            }
        }
        return n;
    }

    protected SDKBackendServer.Request lastRequest(String path) {
        SDKBackendServer.Request last = null;
        for (SDKBackendServer.Request request : server.requests()) {
            if (request.path().equals(path)) {
                last = request;
            }
        }
        return last;
    }

    protected void click(Activity a, int id) {
        View view = a.findViewById(id);
        assertTrue("view not shown: " + a.getResources().getResourceEntryName(id), view != null && view.isShown());
        view.performClick();
        idle();
    }

    /** Drops every static field that holds one of the project's own objects (the singletons). */
    private static void resetSingletons() throws Exception {
        File root = new File("target/classes");
        List<String> names = new ArrayList<>();
        collect(root, "", names);
        ClassLoader loader = AppTestBase.class.getClassLoader();
        for (String name : names) {
            Field[] fields;
            try {
                fields = Class.forName(name, false, loader).getDeclaredFields();
            } catch (LinkageError e) {
                continue;
            }
            for (Field field : fields) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()
                        && isOwn(field.getType(), root)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    private static boolean isOwn(Class<?> type, File root) {
        return !type.isArray() && !type.getName().startsWith("androidx.")
                && new File(root, type.getName().replace('.', '/') + ".class").exists();
    }

    private static void collect(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                if (!(prefix.isEmpty() && name.startsWith("android"))) {
                    collect(file, prefix + name + ".", names);
                }
            } else if (name.endsWith(".class") && !name.contains("$") && !name.equals("R.class")) {
                names.add(prefix + name.substring(0, name.length() - 6));
            }
        }
    }

    // ---- account-center helpers: a direct call to the stand-in, a logged-in user, a finger's tap

    /** A direct form POST to the stand-in (as another client would make it); returns its reply. */
    protected static org.json.JSONObject post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(java.net.URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(server.getBaseUrl() + path).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(body.toString().getBytes("UTF-8"));
        return new org.json.JSONObject(new String(http.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** Makes an account (type "1") on the stand-in and logs it in through SDKLogin, as the login screen does. */
    protected void loginAs(String username, String password, String email) throws Exception {
        post("user/register", "username", username, "password", password, "email", email, "gender", "1");
        control.login.SDKLogin.getInstance().login(username, password);
        waitFor(() -> sdk.SDKState.isLogon());
    }

    /** A finger's tap on the view: a touch DOWN then UP at its centre, without movement. */
    protected static void tap(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Waits until every AsyncTask started so far has finished its request (they run one after
     * another on AsyncTask's serial executor), so a test can tell that nothing was sent.
     */
    protected static void finishTasks() throws Exception {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue("tasks still running", done.await(10, java.util.concurrent.TimeUnit.SECONDS));
        idle();
    }
}
