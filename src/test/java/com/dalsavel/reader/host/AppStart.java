package com.dalsavel.reader.host;

import com.km.app.home.view.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The start command (README): starts the server replacement on loopback, points the app's domains at it,
 * starts the app from its manifest and launcher activity, then runs the steps given in -Dsteps, separated by
 * ';': tap:ID_OR_TEXT (or tap:ID_OR_TEXT@X,Y, a point at fractions of the view's size), type:ID_OR_TEXT=TEXT,
 * scroll:ID_OR_TEXT (the view, or its nearest parent that scrolls, down by one screen), back (the back key),
 * wait:SECONDS; -Dlog=true prints the app's log. After the start and after each step it writes a PNG of the screen
 * into target/screens and prints the shown view tree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = PhoneServices.SpeakingTextToSpeech.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        LocalServers.pointAppAtLocalServer();
        AppHost host = new AppHost(new File("target/screens"));
        host.grantRuntimePermissions();
        host.useWifi();
        host.launch(LoadingActivity.class);
        show(host, "start", 3000);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String argument = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            long wait = 1500;
            switch (verb) {
                case "tap":
                    host.tap(argument);
                    break;
                case "type":
                    host.type(argument.substring(0, argument.indexOf('=')), argument.substring(argument.indexOf('=') + 1));
                    break;
                case "scroll":
                    host.scroll(argument);
                    break;
                case "back":
                    host.back();
                    break;
                case "wait":
                    wait = (long) (Double.parseDouble(argument) * 1000);
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            show(host, verb, wait);
        }
    }

    private static void show(AppHost host, String step, long wait) throws Exception {
        host.run(wait);
        String name = host.activity() == null ? "none" : host.activity().getClass().getSimpleName();
        File shot = host.screenshot(name);
        System.out.println("== after " + step + ": " + name + (shot == null ? "" : " -> " + shot));
        System.out.print(host.viewTree());
    }
}
