package pellavan.in.PureLab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInService;

/** Runs each test against a fresh stand-in service, with the host's part of the start done. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {

    protected StandInService service;

    @Before
    public void startService() throws IOException {
        service = StandInService.start();
        // On a device Picasso's provider hands it the context; Robolectric starts no providers.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopService() {
        // Answers still on their way belong to this test: cancelled, Volley delivers none of them
        // into the next one.
        RequestQueue queue = ReflectionHelpers.getField(ApplicationLoader.getAppLoader(), "requestQueue");
        if (queue != null) {
            queue.cancelAll(request -> true);
        }
        service.stop();
        // FileProvider keeps each authority's roots in a static map: the next test's files lie
        // in another temporary folder, so it reads them afresh.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Lets the main looper run until the condition holds (Volley answers on it); fails after 30 s. */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the given time pass on the main looper (delayed posts run). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches an activity as the system would, created, started, resumed and visible. */
    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent awaitStarted(Activity from) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Stores a login as LoginActivity does after the service accepted it. */
    protected static void storeLogin(String loginName, String password) {
        ApplicationLoader.getAppLoader().getPreferencesUtility().setLoginID(loginName);
        ApplicationLoader.getAppLoader().getPreferencesUtility().setPassword(password);
    }

    /** The rows that show the tick (an unticked row shows a plain colour). */
    protected static List<String> ticked(PopupWindow popup) {
        RecyclerView rows = popup.getContentView().findViewById(R.id.rv_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            CheckedTextView row = rows.getChildAt(i).findViewById(R.id.acctv_name);
            if (!(row.getCheckMarkDrawable() instanceof ColorDrawable)) names.add(row.getText().toString());
        }
        return names;
    }

    /** Makes the service keep the answers of a web method until the latch is counted down (30 s at most). */
    protected CountDownLatch hold(String method) {
        CountDownLatch held = new CountDownLatch(1);
        StandInService.Handler handler = service.handler(method);
        service.handle(method, form -> {
            held.await(30, TimeUnit.SECONDS);
            return handler.answer(form);
        });
        return held;
    }
}
