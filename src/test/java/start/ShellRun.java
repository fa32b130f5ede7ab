/*
 * Starts MainActivity under Robolectric with ZOApplication, logging to stdout, and runs the looper
 * for 3 s. It then works through the ";"-separated -Dshell.actions. An entry shaped like
 * Class.method(args) is run by reflection as a static call of the shell, and its result is
 * printed. Any other non-empty entry is a screen action for Host. Each step is followed by 3 s of
 * looper time, and the top screen is saved as a PNG at the end.
 */
package start;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import net.pelmenia.extensions.ZOApplication;
import net.pelmenia.xgame.MainActivity;

import testutil.Host;

/**
 * The start of the Unity game shell in Robolectric, the host here: ZOApplication and MainActivity
 * (which opens XGameActivity) run against the servers that the code names (the stand-in, reached
 * with the JVM settings it prints). -Dshell.actions lists, separated by ";", what the game and the
 * user do: a static call the game makes, "BaseSdk.openLoginView(0)", or a user's action (see
 * Host). It prints the Unity messages (tag UnityPlayer) with the SDKs' logs and writes
 * target/shell.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZOApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellRun {
    /** Runs "Class.method(a,b)" of the shell's static calls; the arguments take the method's types. */
    static Object call(String action) throws Exception {
        // The text before "(" is "Class.method". The arguments are the text between the first "("
        // and the last ")".
        String name = action.substring(0, action.indexOf('('));
        // A limit of -1 keeps trailing empty strings, so "f(a,)" gives two arguments, "a" and "".
        String[] args = action.substring(action.indexOf('(') + 1, action.lastIndexOf(')')).split(",", -1);
        // "f()" splits into one empty string, which is turned into zero arguments here.
        if (args.length == 1 && args[0].isEmpty()) {
            args = new String[0];
        }
        // The class part is a simple name. It is looked up in the extensions package first, then
        // in xgame. If neither has it, ClassNotFoundException escapes to the caller.
        String type = name.substring(0, name.lastIndexOf('.'));
        Class<?> owner;
        try {
            owner = Class.forName("net.pelmenia.extensions." + type);
        } catch (ClassNotFoundException e) {
            owner = Class.forName("net.pelmenia.xgame." + type);
        }
        // The first public method with that name and argument count is taken. getMethods has no
        // defined order, so between overloads of the same arity either one may be called.
        for (Method method : owner.getMethods()) {
            if (method.getName().equals(name.substring(name.lastIndexOf('.') + 1)) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> p = method.getParameterTypes()[i];
                    // Only int, boolean and float are converted, after trimming. Any other
                    // parameter gets the raw text, spaces included, and a type that a String
                    // doesn't fit fails in invoke.
                    values[i] = p == int.class ? Integer.valueOf(args[i].trim()) : p == boolean.class
                            ? Boolean.valueOf(args[i].trim()) : p == float.class ? Float.valueOf(args[i].trim()) : args[i];
                }
                // A null receiver works only for static methods.
                return method.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(action);
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Host host = new Host(Robolectric.buildActivity(MainActivity.class).setup().get());
        host.run(3000);
        for (String action : System.getProperty("shell.actions", "同意").split(";")) {
            // The arguments may contain commas because the entries are split on ";". An entry such
            // as "BaseSdk.exitGame()" goes to call, and "同意" goes to Host.act.
            if (action.matches("\\w+\\.\\w+\\(.*\\)")) {
                System.out.println("[shell] " + action + " -> " + call(action));
                host.run(3000);
            } else if (!action.isEmpty()) {
                host.act(action, 3000);
            }
        }
        host.screenshot(new File("target/shell.png"));
    }
}
