package com.lorravia.uo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.lorravia.uo.server.StubServer;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;

import java.io.File;
import java.lang.reflect.Field;
import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The stand-in server for tests, started on first use and serving stubs/server/data on the port of the uo.server
 * property, which surefire sets and from which AppUtils reads the app's server address. Tests bring their own
 * answers with {@link #answer}.
 */
public final class StandIn {
    /**
     * One server per loaded copy of this class, shared by every test that uses it; answers and
     * recorded requests persist until reset.
     */
    private static StubServer server;

    private StandIn() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                // Without the uo.server property, URI.create(null) throws a NullPointerException.
                int port = URI.create(System.getProperty("uo.server")).getPort();
                try {
                    server = new StubServer(new File("stubs/server/data"), port).start();
                } catch (BindException e) {
                    // the port is held by the stand-in of another Robolectric sandbox (tests of the other graphics
                    // mode): this sandbox's app gets a server of its own
                    server = new StubServer(new File("stubs/server/data"), 0).start();
                    // Port 0 lets the system pick a free port; the app's address is updated in
                    // both AppUtils and EasyHttp so requests through either reach this server.
                    AppUtils.apiBaseUrl = server.baseUrl();
                    EasyHttp.getInstance().setBaseUrl(AppUtils.apiBaseUrl);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Answers the endpoint {@code name} (with or without ".do") with {@code json} until it is set again. */
    public static void answer(String name, String json) {
        server().answer(name, json);
    }

    /**
     * The last request the app sent to the endpoint {@code name}, or null when none was sent. The name is given as
     * {@link #answer} takes it, "x" or "x.do", or as the path "/x.do"; an endpoint under folders is named by its path,
     * e.g. "/webapi/order/pay.do".
     */
    public static StubServer.Request sent(String name) {
        // "/x.do", "x.do" and "x" all become "x" and are compared with the request's name;
        // "/webapi/order/pay.do" becomes "webapi/order/pay" and, since it holds a slash, is
        // compared with the full path.
        String endpoint = name.startsWith("/") ? name.substring(1) : name;
        endpoint = endpoint.endsWith(".do") ? endpoint.substring(0, endpoint.length() - 3) : endpoint;
        // The last matching request wins, so repeated calls report the newest.
        StubServer.Request last = null;
        for (StubServer.Request r : server().requests()) {
            if (endpoint.contains("/") ? r.path().equals("/" + endpoint + ".do") : endpoint.equals(r.name())) {
                last = r;
            }
        }
        return last;
    }

    /** {@link #sent}, after waiting until the request was sent (android-query sends on its own threads), or null. */
    public static StubServer.Request awaitSent(String name) {
        // Returns null again if five seconds pass without the request.
        await(() -> sent(name) != null);
        return sent(name);
    }

    /** Runs the main looper until {@code text} is the latest toast; for answers that come back on other threads. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Fails with the expected and actual toast if the wait ran out.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper (see {@link #settle}) until {@code done} holds, for at most about five seconds. */
    public static void await(BooleanSupplier done) {
        // 500 rounds of settle plus 10 ms sleep make about five seconds, but only when settle
        // returns promptly; each settle can take up to ten seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            settle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Makes the Alipay client look installed, as Pay checks before it hands it the order. */
    public static void alipayInstalled() {
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.PayActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
    }

    /**
     * ButterKnife's @OnClick listeners ignore every click after one until the main looper runs the runnable that enables
     * them again; a test that ends right after such a click leaves them off for the next test. Call in @Before.
     */
    public static void enableClicks() {
        try {
            // enabled is a static field, so it is set with a null target.
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits until the app's requests (EasyHttp's and android-query's) have been answered and the main looper has run
     * what they posted.
     */
    public static void settle() {
        Dispatcher dispatcher = EasyHttp.getOkHttpClient().dispatcher();
        // Gives up after ten seconds without failing; the caller's assertions then fail.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // Idling can run an answer's handler that starts another request, so the counts are
            // checked again after a second idle before returning.
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() + aqueryPending() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() + aqueryPending() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Keeps the interrupt flag and stops waiting.
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Requests handed to android-query's pool and not yet done: counted as they are handed over, so none slips by. */
    private static final AtomicInteger AQUERY_PENDING = new AtomicInteger();

    static {
        // android-query sends each request on the pool in its static fetchExe (made on first use when null).
        ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()) {
            @Override
            public void execute(Runnable job) {
                // Counted before the job is handed over, so a job cannot finish and go unseen
                // between hand-off and count.
                AQUERY_PENDING.incrementAndGet();
                super.execute(job);
            }

            @Override
            protected void afterExecute(Runnable job, Throwable failure) {
                // Runs on the worker after each job, even when the job throws.
                AQUERY_PENDING.decrementAndGet();
            }
        };
        // Installed when StandIn is first loaded and set unconditionally, so android-query sends
        // through this counting pool from then on.
        try {
            Field field = Class.forName("com.androidquery.callback.AbstractAjaxCallback").getDeclaredField("fetchExe");
            field.setAccessible(true);
            field.set(null, pool);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Requests android-query is still sending on its own threads (it posts each answer to the main looper). */
    private static int aqueryPending() {
        return AQUERY_PENDING.get();
    }
}
