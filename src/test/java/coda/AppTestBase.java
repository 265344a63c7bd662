/*
 * Gives every test class one server that lives for the whole class, and gives every test a clean
 * event bus and a clean cart singleton. After each test, clearBus reaches into Otto's private maps
 * and CodaEventBus's registered set by reflection, empties them, then nulls ShoppingCart.instance.
 * The helpers all run on the test thread. waitFor pumps the main looper until a condition holds,
 * follow turns the last started intent into a live activity, and visibleTexts walks a view tree
 * depth first.
 */
package coda;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Bus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

/**
 * Runs the app under Robolectric against the replacement server on 127.0.0.1: the server starts
 * before the application is created, and the app is pointed at it through "zalrario.server".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        // The property is set only after start returns, so it carries the base URL of the server
        // that actually started.
        server = ReplacementServer.start(0);
        System.setProperty("zalrario.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The bus is one static Otto bus: drop what this test's activities and application registered. */
    @After
    public void clearBus() throws Exception {
        Field handlers = Bus.class.getDeclaredField("handlersByType");
        Field producers = Bus.class.getDeclaredField("producersByType");
        Field bus = CodaEventBus.class.getDeclaredField("bus");
        Field registered = CodaEventBus.class.getDeclaredField("registeredObjects");
        // setAccessible lets the reads below pass Java access checks on fields the classes do not
        // expose.
        for (Field field : new Field[] {handlers, producers, bus, registered}) {
            field.setAccessible(true);
        }
        // bus is read with a null receiver, so it is a static field; registeredObjects belongs to
        // the CodaEventBus singleton instead.
        Bus otto = (Bus) bus.get(null);
        ((Map<?, ?>) handlers.get(otto)).clear();
        ((Map<?, ?>) producers.get(otto)).clear();
        ((Set<?>) registered.get(CodaEventBus.getInstance())).clear();
        // The cart singleton registered itself on that bus: the next test's app builds a new one.
        Field cart = ShoppingCart.class.getDeclaredField("instance");
        cart.setAccessible(true);
        cart.set(null, null);
    }

    /** Idles the main looper until the condition holds, while the app's HTTP threads work. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 15000 ms; if the condition is still false then, the test fails rather
        // than hangs.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling runs whatever the HTTP threads posted to the main thread, so their callbacks
            // have landed before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws an AssertionError, so a timed-out wait never returns to its caller.
        fail("timed out waiting for " + what);
    }

    /** Starts the activity that the given one started last (Robolectric does not follow intents). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started by " + from, next);
        // Only the class name is compared; extras and flags of the intent are not checked.
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName() + ", expected " + expected.getName());
        }
        // setup drives the new activity through create, start and resume, with the captured intent
        // as its own.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The texts of the shown TextViews (buttons included), in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so returning here also skips
        // the whole subtree.
        if (!view.isShown()) {
            return;
        }
        // TextViews with empty text add nothing, so the list holds only non-empty strings.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
