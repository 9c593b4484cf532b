package com.dalsavel.reader.home.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsavel.reader.host.AppHost;
import com.dalsavel.reader.host.LocalServers;
import com.km.app.home.view.LoadingActivity;
import com.km.repository.database.DatabaseRoom;
import com.km.repository.database.entity.KMBook;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Test helper: starts the app against the server replacement and agrees to the privacy dialog, as a first start on a phone. */
public final class AppAtHome {
    private AppAtHome() {
    }

    /** Returns once the home screen shows its tabs, the first start's gender choice skipped: a guest's first open of the day starts on the store. */
    public static AppHost open() throws Exception {
        final AppHost host = openGenderChoice();
        host.tap("tv_gender_choose_pass");
        if (!until(host, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.activity() instanceof HomeActivity && host.find("书架") != null;
            }
        })) {
            throw new AssertionError("the home screen did not open: " + host.activity() + "\n" + host.viewTree());
        }
        return host;
    }

    /** Returns once a first start, its privacy notice agreed, shows the gender choice. */
    public static AppHost openGenderChoice() throws Exception {
        LocalServers.pointAppAtLocalServer();
        AppHost host = new AppHost(new File("target/screens"));
        host.grantRuntimePermissions();
        host.launch(LoadingActivity.class);
        untilShown(host, "submit", 5000);
        host.tap("submit");
        if (untilShown(host, "tv_gender_choose_pass", 5000) == null) {
            throw new AssertionError("the gender choice did not open: " + host.activity() + "\n" + host.viewTree());
        }
        // A tap within half a second of the last one counts as a repeat (CommonMethod.isRapidClick).
        host.run(600);
        return host;
    }

    /** Goes on to the shelf as a user would: on the store, closes its teen-mode popup and taps the shelf tab. */
    public static AppHost start() throws Exception {
        final AppHost host = open();
        if (((HomeActivity) host.activity()).getCurrentPage() == HomeActivity.TAB_BOOKSTORE) {
            if (host.find("young_dialog_close") != null) {
                host.tap("young_dialog_close");
                host.run(500);
            }
            host.tap("书架");
        }
        boolean home = until(host, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.activity() instanceof HomeActivity && ((HomeActivity) host.activity()).getCurrentPage() == HomeActivity.TAB_SHELF && host.find("bookshelf_recycler_view") != null;
            }
        });
        if (!home) {
            throw new AssertionError("the shelf did not open: " + host.viewTree());
        }
        return host;
    }

    /** Runs the app until the condition holds, at most the given time; returns whether it held. */
    public static boolean until(AppHost host, long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                System.out.println("Waited in vain on " + host.activity() + ", shown:\n" + host.viewTree());
                return false;
            }
            host.run(100);
        }
        return true;
    }

    /** Runs the app until a view with this id or text is shown; returns it or null. */
    public static View untilShown(final AppHost host, final String idOrText, long millis) throws Exception {
        until(host, millis, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.find(idOrText) != null;
            }
        });
        return host.find(idOrText);
    }

    /** Runs the app until the view with this id shows the text, at most the given time; returns the texts it shows. */
    public static String untilText(final AppHost host, final String id, final String text, long millis) throws Exception {
        until(host, millis, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(host.find(id)).contains(text);
            }
        });
        return texts(host.find(id));
    }

    /** The texts shown under the view, separated by '|'. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The names of the books in the shelf's table, read off the main thread as Room requires. */
    public static List<String> shelfBookNames(final AppHost host) throws Exception {
        ExecutorService reader = Executors.newSingleThreadExecutor();
        try {
            return reader.submit(new Callable<List<String>>() {
                @Override
                public List<String> call() {
                    List<String> names = new ArrayList<>();
                    for (KMBook book : DatabaseRoom.getInstance(host.app()).bookDao().queryAllBooks()) {
                        names.add(book.getBookName());
                    }
                    return names;
                }
            }).get();
        } finally {
            reader.shutdown();
        }
    }

    /** Signs in with the server's phone code from 手机号登录 or the phone sign-in screen, as a user would. */
    public static void signIn(AppHost host) throws Exception {
        if (host.find("手机号登录") != null) {
            host.tap("手机号登录");
        }
        untilShown(host, "login_msg_phone_et", 3000);
        host.type("login_msg_phone_et", "13800000000");
        host.tap("获取验证码");
        host.run(1500);
        host.type("login_msg_vercode_et", "246810");
        host.tap("login_msg_btn");
        host.run(3000);
        if (host.find("我知道了") != null) {
            host.tap("我知道了");
            host.run(500);
        }
    }
}
