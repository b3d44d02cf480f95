/*
 * Runs AppActivity under Robolectric outside the test suite, then makes the calls listed in the
 * system property calls and prints each result and each activity the app starts. launch grants the
 * permissions, builds the activity and idles the main looper. It then invokes each non-empty call
 * on AppActivity.mActivity and idles again after each one, so posted ad answers and started
 * intents appear before the next call.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts AppActivity as Android does (Robolectric is the host here), permissions granted, then makes the game's
 * calls named in the system property "calls": name:arg:arg;name... (see README). Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle(activity);
        // For example, -Dcalls=showBanner;showNativeBanner:false:360 makes two calls; when the
        // property is unset, the empty string yields no calls.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (!call.isEmpty()) {
                call(call);
                idle(activity);
            }
        }
    }

    private static void call(String call) throws Exception {
        // Splitting only at the first ':' leaves the rest, colons included, as the argument text.
        String[] nameAndArgs = call.split(":", 2);
        String args = nameAndArgs.length > 1 ? nameAndArgs[1] : "";
        for (Method method : AppActivity.class.getMethods()) {
            int count = method.getParameterCount();
            // A limit of count puts any extra colons into the last value, so "false:360" gives two
            // values for a two-parameter method.
            String[] values = count == 0 ? new String[0] : args.split(":", count);
            // Overloads are told apart by argument count. The emptiness check matters because
            // "".split(":", 1) yields one empty value, which would otherwise match a one-parameter
            // method.
            if (method.getName().equals(nameAndArgs[0]) && values.length == count && (count == 0) == args.isEmpty()) {
                Object[] arguments = new Object[count];
                for (int i = 0; i < count; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    // Parameters that are neither boolean nor float get the text as it stands.
                    arguments[i] = type == boolean.class ? (Object) Boolean.parseBoolean(values[i])
                            : type == float.class ? (Object) Float.parseFloat(values[i]) : values[i];
                }
                // The call goes to mActivity, which setup made current.
                System.out.println(call + " -> " + method.invoke(AppActivity.mActivity, arguments));
                return;
            }
        }
        throw new IllegalArgumentException("AppActivity has no public method for the call " + call);
    }

    private static void idle(AppActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent;
        // Started intents are drained so each one is printed once, after the call that caused it.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started: " + intent);
        }
    }
}
