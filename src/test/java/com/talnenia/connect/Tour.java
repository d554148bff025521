/*
 * Explores the app under Robolectric breadth-first: run queues a launcher intent for the first
 * activity, and visitScreen starts one activity per queued intent, waits for it, opens its drawers
 * and clicks what it shows. Every click goes through act, which waits for any StubServer call the
 * click caused, handles new toasts and dialogs (clicking their buttons through act again), and has
 * drain queue newly started activity classes. Per-screen state (clicks, clicked, screenTexts) is
 * reset at the start of each visit. The reached and failed maps feed report, which compares them
 * with the manifest and, through static fields, with the other tours run in the same JVM.
 */
package com.talnenia.connect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.talnenia.stubserver.StubServer;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Walks the app breadth-first from a first screen through its own navigation: on each screen it clicks the clickable
 * views (a row or two of each list), the drawer's and the options menu's items and the dialogs' buttons, and starts
 * each activity class the app asked for once, with the first intent seen. Prints a block per screen.
 */
final class Tour {
    /**
     * Prefix that shortName strips, so the keys of reached and failed and the printed names are
     * relative to it: com.talnenia.connect.x.Y becomes x.Y.
     */
    private static final String APP = "com.talnenia.connect.";
    /**
     * Wall-clock budget for the whole tour, checked only between visits, so a visit that has
     * already begun always runs to its end.
     */
    private static final long TOUR_MS = 70_000;
    /**
     * Per-screen cap on view clicks, counted only in clickAll; menu items and dialog buttons
     * clicked through act do not count toward it.
     */
    private static final int MAX_CLICKS = 60;
    /** Signing out would end the tour's session: those views are left alone (the fresh-install tour shows sign-in). */
    private static final Pattern SIGN_OUT = Pattern.compile("(?i).*(log ?out|sign ?out).*");

    /**
     * Read from the JVM system property tour.verbose (-Dtour.verbose=true); when set, each clicked
     * label and each visit's time is printed.
     */
    private static final boolean VERBOSE = Boolean.getBoolean("tour.verbose");
    /** What all tours of this run reached (the test class runs them in name order, the last prints what none did). */
    private static final Set<String> EVER = new LinkedHashSet<>();
    /**
     * Counts report calls across every Tour in this JVM; the third call also prints what no tour
     * reached.
     */
    private static int tours;
    private final String name;
    /**
     * Maps a short class name to the intent it was started with; only screens whose setup()
     * returned are put here.
     */
    private final Map<String, Intent> reached = new LinkedHashMap<>();
    /**
     * Maps a short class name to a one-line reason: either a start that threw or time running out.
     * report appends this reason to the name.
     */
    private final Map<String, String> failed = new LinkedHashMap<>();
    /**
     * FIFO of intents still to visit, which makes the walk breadth-first.
     */
    private final ArrayDeque<Intent> queue = new ArrayDeque<>();
    /**
     * Full class names already queued; each class is queued once, with the first intent that named
     * it, and later intents with other extras are dropped.
     */
    private final Set<String> seen = new LinkedHashSet<>();
    /**
     * Compared by identity. The list of shown dialogs is read again after every click, so without
     * this set each dialog would be handled again each time.
     */
    private final Set<Dialog> dialogsDone = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Number of the application's shown toasts already handled. When the list grows only the
     * newest toast is printed, so two toasts arriving between checks give one line.
     */
    private int toasts;
    private int clicks;
    /**
     * Labels clicked on the current screen; a later view with the same label, such as a repeated
     * row, is skipped.
     */
    private final Set<String> clicked = new LinkedHashSet<>();
    /**
     * Texts printed for the current screen so far; after a click only texts not in this set are
     * printed.
     */
    private Set<String> screenTexts;

    Tour(String name) {
        this.name = name;
    }

    /**
     * An intent with no component throws NullPointerException here, and a class that cannot be
     * loaded throws IllegalStateException.
     */
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String shortName(String cls) {
        return cls.startsWith(APP) ? cls.substring(APP.length()) : cls;
    }

    /**
     * Meant to be called once per Tour: queue, seen and reached are never cleared, and report
     * counts each call in tours.
     */
    void run(Class<? extends Activity> first) {
        long start = System.currentTimeMillis();
        System.out.println("\n######## tour: " + name + " ########");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), first.getName());
        seen.add(first.getName());
        queue.add(launch);
        while (!queue.isEmpty() && System.currentTimeMillis() - start < TOUR_MS) {
            visit(queue.poll());
        }
        // Intents still queued when time runs out are recorded in failed, so the report says why
        // they were not reached.
        for (Intent left : queue) {
            failed.put(shortName(left.getComponent().getClassName()), "not visited: tour time used up");
        }
        report((System.currentTimeMillis() - start) / 1000);
    }

    /**
     * Returns the given short names that no visit started, in argument order; an empty list means
     * all were reached.
     */
    List<String> missing(String... screens) {
        List<String> missing = new ArrayList<>();
        for (String s : screens) {
            if (!reached.containsKey(s)) {
                missing.add(s);
            }
        }
        return missing;
    }

    // ---- one screen ----

    private void visit(Intent intent) {
        long t0 = System.currentTimeMillis();
        try {
            visitScreen(intent);
        } finally {
            if (VERBOSE) {
                System.out.println("   (" + (System.currentTimeMillis() - t0) + " ms)");
            }
        }
    }

    private void visitScreen(Intent intent) {
        String cls = shortName(intent.getComponent().getClassName());
        System.out.println("\n== " + cls + describeExtras(intent));
        ActivityController<? extends Activity> controller;
        try {
            // setup() drives create, start, post-create, resume and visible. Any Throwable, errors
            // included, marks the screen failed, and nothing on it is clicked.
            controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        } catch (Throwable t) {
            failed.put(cls, oneLine(t));
            System.out.println("   ! start: " + oneLine(t));
            return;
        }
        reached.put(cls, intent);
        Activity activity = controller.get();
        // Waits up to 2.5 s for the first load; settle returns sooner once StubServer has had no
        // new request for 300 ms.
        settle(2500);
        View decor = activity.getWindow().getDecorView();
        Set<String> texts = texts(decor, new LinkedHashSet<>());
        print("   texts: ", texts);
        // The click budget and the label set are per screen and are reset before anything on this
        // screen is clicked.
        clicks = 0;
        clicked.clear();
        // Copied so that drawer and after-click texts can be added while texts itself stays as it
        // was for the drawer subtraction below.
        screenTexts = new LinkedHashSet<>(texts);
        // Handles the toasts and dialogs the screen showed while starting, before its own views
        // are collected.
        handleToastsAndDialogs();
        // the drawer, opened
        for (DrawerLayout drawer : find(decor, DrawerLayout.class, new ArrayList<>())) {
            // Both sides are tried, because openDrawer throws IllegalArgumentException for a side
            // that has no drawer view.
            for (int gravity : new int[] {android.view.Gravity.START, android.view.Gravity.END}) {
                try {
                    // With animate set to false the drawer opens at once, so texts and collect see
                    // its views as shown.
                    drawer.openDrawer(gravity, false);
                } catch (IllegalArgumentException noDrawerThere) {
                    // this layout has a drawer on one side only
                }
            }
            idle();
            Set<String> drawerTexts = texts(drawer, new LinkedHashSet<>());
            // The page beneath still counts as shown, so its texts are removed to leave only what
            // the drawer added.
            drawerTexts.removeAll(texts);
            screenTexts.addAll(drawerTexts);
            print("   drawer: ", drawerTexts);
        }
        // clickable views, the drawer's menu and the options menu
        List<View> targets = new ArrayList<>();
        List<Runnable> menuClicks = new ArrayList<>();
        List<String> menuLabels = new ArrayList<>();
        // collect fills three lists: the views to click, and, index-aligned, a runnable and a
        // label for each drawer and toolbar menu item.
        collect(decor, targets, menuClicks, menuLabels);
        // Options-menu items are appended after the drawer and toolbar items, so they are clicked
        // last.
        optionsMenu(activity, menuClicks, menuLabels);
        // Identity set of views found so far, so that clickAll recurses only into views that
        // appeared after a click.
        Set<View> known = Collections.newSetFromMap(new IdentityHashMap<>());
        known.addAll(targets);
        clickAll(decor, targets, known, 0);
        // Menu items are clicked after all views; they are not limited by MAX_CLICKS and not
        // deduplicated by label.
        for (int i = 0; i < menuClicks.size(); i++) {
            act(menuLabels.get(i), menuClicks.get(i));
        }
        // After the clicks, waits up to 1 s for the calls they caused, then does a last round for
        // dialogs, toasts and started activities.
        settle(1000);
        handleToastsAndDialogs();
        List<String> late = drain();
        if (!late.isEmpty()) {
            System.out.println("   then -> " + String.join(", ", late));
        }
        try {
            // A teardown that throws is ignored; the idle after it runs what teardown posted
            // before the next screen is built.
            controller.pause().stop().destroy();
        } catch (Throwable ignored) {
            // a screen that finished itself, or whose teardown fails: the tour goes on
        }
        idle();
    }

    /** Clicks the views; where a click brings new views (a tab's page, a loaded list), clicks those next. */
    private void clickAll(View decor, List<View> targets, Set<View> known, int depth) {
        // The clicked.add call comes last in the condition, so a label is recorded only for a view
        // that is actually clicked: one within the budget, still attached and still shown.
        for (View v : targets) {
            String label = label(v);
            if (clicks >= MAX_CLICKS || !v.isAttachedToWindow() || !v.isShown() || !clicked.add(label)) {
                continue;
            }
            clicks++;
            if (VERBOSE) {
                System.out.println("   . " + label);
            }
            act(label, () -> {
                // An AdapterView row gets performItemClick because its item listener sits on the
                // list, not on the row; a row that is itself a CompoundButton is toggled with
                // performClick.
                if (v.getParent() instanceof AdapterView && !(v instanceof CompoundButton)) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int pos = list.getPositionForView(v);
                    list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                } else {
                    v.performClick();
                }
            });
            // Only clicks at depth 0 and 1 look for new views, so at most three levels of clicks
            // follow each other.
            if (depth < 2) {
                List<View> fresh = new ArrayList<>();
                // The whole window is collected again. Rows rebuilt as new view objects count as
                // fresh here, but labels already in clicked still keep them from being clicked
                // twice.
                for (View n : collect(decor, new ArrayList<>(), new ArrayList<>(), new ArrayList<>())) {
                    if (known.add(n)) {
                        fresh.add(n);
                    }
                }
                if (!fresh.isEmpty()) {
                    // New texts are printed only when new clickable views appeared; a click that
                    // only changes text prints nothing here.
                    Set<String> shown = texts(decor, new LinkedHashSet<>());
                    shown.removeAll(screenTexts);
                    screenTexts.addAll(shown);
                    print("   after " + label(v) + ": ", shown);
                    clickAll(decor, fresh, known, depth + 1);
                }
            }
        }
    }

    /** Does one click, lets the app answer (the stand-in's replies when it called it), shows dialogs and toasts. */
    private void act(String label, Runnable click) {
        // The request count before the click tells afterwards whether the click reached
        // StubServer.
        int before = StubServer.INSTANCE.getRequests().size();
        try {
            click.run();
            idle();
            // The sleep lets another thread send a request that the click queued before the count
            // is compared; the second idle runs what that thread posted back.
            Thread.sleep(30); // a call the click enqueued reaches the stand-in
            idle();
        } catch (Throwable t) {
            System.out.println("   ! click " + label + ": " + oneLine(t));
        }
        // Waits the extra second only when the request count changed.
        if (StubServer.INSTANCE.getRequests().size() != before) {
            settle(1000); // a dialog waits for the answer too, as on a phone
        }
        // May call act again for dialog buttons, so a dialog opened by another dialog's button is
        // handled within the same call.
        handleToastsAndDialogs();
        List<String> started = drain();
        if (!started.isEmpty()) {
            System.out.println("   click " + label + " -> " + String.join(", ", started));
        }
    }

    private void handleToastsAndDialogs() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Comparing the list's size with toasts tells whether a new toast appeared since the last
        // check.
        if (shown.size() > toasts) {
            toasts = shown.size();
            Toast last = shown.get(shown.size() - 1);
            // A toast's custom view is not in any window, so isShown would be false for it; it is
            // read with detached set. A toast without a view falls back to the shadow's latest
            // text.
            String text = last.getView() != null ? String.join(" ", texts(last.getView(), new LinkedHashSet<>(), true))
                    : ShadowToast.getTextOfLatestToast();
            System.out.println("   toast: " + text);
        }
        // Iterates over a copy so that a button click may show new dialogs during the loop; the
        // nested act call handles those.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            // dialogsDone.add runs first, so a dialog that is already closed is still marked done
            // and never looked at again.
            if (!dialogsDone.add(dialog) || !dialog.isShowing()) {
                continue;
            }
            View root = dialog.getWindow().getDecorView();
            print("   dialog " + dialog.getClass().getSimpleName() + ": ", texts(root, new LinkedHashSet<>()));
            List<View> buttons = new ArrayList<>();
            // The AppCompat and framework AlertDialog classes are unrelated, so each needs its own
            // cast; any other dialog gets null here.
            View positive = dialog instanceof androidx.appcompat.app.AlertDialog
                    ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
                    : dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) : null;
            // If a positive button is visible, only that button is clicked. Otherwise up to four
            // clickable views of the dialog's window are clicked, in view-tree order.
            if (positive != null && positive.isShown()) {
                buttons.add(positive);
            } else {
                collect(root, buttons, new ArrayList<>(), new ArrayList<>());
            }
            for (View b : buttons.subList(0, Math.min(4, buttons.size()))) {
                // An earlier button may have closed the dialog or hidden this button, so both are
                // checked again before each click.
                if (dialog.isShowing() && b.isShown()) {
                    act("dialog " + label(b), b::performClick);
                }
            }
            try {
                // A dialog still open after its buttons is dismissed; a dismiss that throws is
                // printed and the walk goes on.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                idle();
            } catch (Throwable t) {
                System.out.println("   ! dialog dismiss: " + oneLine(t));
            }
        }
    }

    /** Takes the activities the app started; queues each new class with its first intent. */
    private List<String> drain() {
        List<String> started = new ArrayList<>();
        Intent i;
        // Each started intent is taken off the shadow's list as it is read, so one start is never
        // drained twice.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent with no component is listed but never queued, because activityClass needs
            // a component.
            if (i.getComponent() == null) {
                started.add("(outside the app: " + i.getAction() + (i.getData() != null ? " " + i.getData() : "") + ")");
                continue;
            }
            String cls = i.getComponent().getClassName();
            started.add(shortName(cls));
            // A class already seen is still listed as started but is not queued again.
            if (seen.add(cls)) {
                queue.add(i);
            }
        }
        return started;
    }

    // ---- views ----

    private static <T> List<T> find(View v, Class<T> type, List<T> out) {
        // Walks depth-first, parent before children, and includes hidden views.
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private static Set<String> texts(View v, Set<String> out) {
        return texts(v, out, false);
    }

    private static Set<String> texts(View v, Set<String> out, boolean detached) {
        // With detached false, a view counts only if it and every ancestor are visible and
        // attached. With detached true, only its own visibility is checked. Either way a hidden
        // view's whole subtree is skipped.
        if (detached ? v.getVisibility() != View.VISIBLE : !v.isShown()) {
            return out;
        }
        if (v instanceof TextView && !(v instanceof EditText && ((TextView) v).getText().length() == 0)) {
            // Runs of whitespace, line breaks included, become one space, so "Hello\n  world" is
            // kept as "Hello world"; the set drops repeated texts.
            String t = ((TextView) v).getText().toString().replaceAll("\\s+", " ").trim();
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out, detached);
            }
        }
        return out;
    }

    /** The views a user could tap: those with a click listener; of each list, its first two rows. */
    private static List<View> collect(View v, List<View> out, List<Runnable> menuClicks, List<String> menuLabels) {
        // Hidden views are skipped with their subtrees, and so is every ActionMenuItemView, since
        // the toolbar's items are reached through its Menu instead.
        if (!v.isShown() || v instanceof ActionMenuItemView) {
            return out;
        }
        // A NavigationView's items come from its Menu and its child views are not walked, so its
        // header views are never clicked.
        if (v instanceof NavigationView) {
            menuItems(((NavigationView) v).getMenu(), "drawer", menuClicks, menuLabels);
            return out;
        }
        // A Toolbar's menu items are added, but unlike a NavigationView its children are still
        // walked.
        if (v instanceof Toolbar) {
            menuItems(((Toolbar) v).getMenu(), "toolbar", menuClicks, menuLabels);
        }
        // A view whose label matches, such as text 'Log out' or id logout, is skipped together
        // with all its children.
        if (SIGN_OUT.matcher(label(v)).matches()) {
            return out;
        }
        // Every shown child of an AdapterView other than a Spinner is a target even without its
        // own listener; RecyclerView rows need a listener like any other view.
        if (v.getParent() instanceof AdapterView && !(v.getParent() instanceof android.widget.Spinner)) {
            out.add(v);
        } else if ((v.hasOnClickListeners() || v instanceof CompoundButton && v.isEnabled()) && !(v instanceof EditText && v.isFocusable())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Only the first two children of a RecyclerView or AdapterView are walked, so a list
            // showing 8 rows yields rows 0 and 1; other groups are walked in full.
            int n = v instanceof RecyclerView || v instanceof AdapterView ? Math.min(2, g.getChildCount()) : g.getChildCount();
            for (int i = 0; i < n; i++) {
                collect(g.getChildAt(i), out, menuClicks, menuLabels);
            }
        }
        return out;
    }

    private static void menuItems(Menu menu, String where, List<Runnable> clicks, List<String> labels) {
        // Sub-menus are flattened into their items, and the item that opens a sub-menu is never
        // clicked. A sub-menu is walked even when its own item is hidden.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                menuItems(item.getSubMenu(), where, clicks, labels);
            } else if (item.isVisible() && !SIGN_OUT.matcher(String.valueOf(item.getTitle())).matches()) {
                clicks.add(() -> menu.performIdentifierAction(item.getItemId(), 0));
                labels.add(where + " '" + item.getTitle() + "'");
            }
        }
    }

    private static void optionsMenu(Activity activity, List<Runnable> clicks, List<String> labels) {
        try {
            // The PopupMenu is used only for its empty Menu. Unlike menuItems, items here that
            // have sub-menus are clicked themselves, through onOptionsItemSelected.
            Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
            activity.onCreateOptionsMenu(menu);
            activity.onPrepareOptionsMenu(menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible() && !SIGN_OUT.matcher(String.valueOf(item.getTitle())).matches()) {
                    clicks.add(() -> activity.onOptionsItemSelected(item));
                    labels.add("menu '" + item.getTitle() + "'");
                }
            }
        } catch (Throwable t) {
            System.out.println("   ! options menu: " + oneLine(t));
        }
    }

    private static String label(View v) {
        // Builds labels of the form "id 'text'": a button with id save and text Save gives "save
        // 'Save'", and an id-less group whose first shown text is Hi gives its class name then
        // 'Hi'. These labels are printed and also deduplicate clicks.
        String id = "";
        // Ids whose top byte is 0, such as those View.generateViewId gives, have no resource entry
        // and are not looked up; an id without an entry is printed as # and its number.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) >= 0x01) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = "#" + v.getId();
            }
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
        if (text.isEmpty() && v instanceof ViewGroup) {
            Set<String> inner = texts(v, new LinkedHashSet<>());
            text = inner.isEmpty() ? "" : inner.iterator().next();
        }
        // Rows of a RecyclerView or AdapterView get "row " in front of their id, or in place of
        // the class name when they have no id.
        if (v.getParent() instanceof RecyclerView || v.getParent() instanceof AdapterView) {
            id = "row " + (id.isEmpty() ? "" : id + " ");
        }
        String s = (id.isEmpty() ? v.getClass().getSimpleName() : id) + (text.isEmpty() ? "" : " '" + text + "'");
        // Labels over 70 characters are cut to 67 plus "...'", so a cut label ends in a quote even
        // when the cut falls inside the id.
        return s.length() > 70 ? s.substring(0, 67) + "...'" : s;
    }

    // ---- time and output ----

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's clock on until the server stand-in has been quiet a while (at most maxMs). */
    private static void settle(long maxMs) {
        // Each round advances the main looper's clock by 250 ms, sleeps 25 ms of real time and
        // rereads StubServer's count. It ends once the count has been unchanged for over 300 ms of
        // real time, or after maxMs.
        long start = System.currentTimeMillis();
        long changed = start;
        int n = StubServer.INSTANCE.getRequests().size();
        while (System.currentTimeMillis() - start < maxMs) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            } catch (Throwable t) {
                System.out.println("   ! while loading: " + oneLine(t));
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            int m = StubServer.INSTANCE.getRequests().size();
            if (m != n) {
                n = m;
                changed = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - changed > 300) {
                break;
            }
        }
    }

    static String oneLine(Throwable t) {
        Throwable root = t;
        // Follows getCause down to the innermost cause, stopping where a cause is its own cause.
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        String where = "";
        for (StackTraceElement e : root.getStackTrace()) {
            // Takes the first frame in com.talnenia code outside any class whose name starts with
            // com.talnenia.connect.Tour, nested classes and lambdas included.
            if (e.getClassName().startsWith("com.talnenia.") && !e.getClassName().startsWith("com.talnenia.connect.Tour")) {
                where = " @ " + shortName(e.getClassName()) + "(" + e.getFileName() + ":" + e.getLineNumber() + ")";
                break;
            }
        }
        // String.valueOf turns a null message into "null"; messages over 140 characters are cut
        // and marked with "...".
        String msg = String.valueOf(root.getMessage()).replaceAll("\\s+", " ");
        return root.getClass().getSimpleName() + ": " + (msg.length() > 140 ? msg.substring(0, 140) + "..." : msg) + where;
    }

    private static void print(String head, Set<String> texts) {
        // Joins texts with " | ", wrapping before a line would exceed 150 characters. Items over
        // 60 characters are cut to 57 plus "...". The last separator is removed, and an empty set
        // prints the head followed by (none).
        StringBuilder line = new StringBuilder(head);
        // Replacing every character with a space gives an indent as wide as head for the wrapped
        // lines.
        String pad = head.replaceAll(".", " ");
        for (String t : texts) {
            String item = (t.length() > 60 ? t.substring(0, 57) + "..." : t) + " | ";
            if (line.length() + item.length() > 150) {
                System.out.println(line);
                line = new StringBuilder(pad);
            }
            line.append(item);
        }
        System.out.println(texts.isEmpty() ? head + "(none)" : line.substring(0, line.length() - 3));
    }

    private static String describeExtras(Intent intent) {
        // Lists only the extras' keys, sorted, never their values.
        return intent.getExtras() == null || intent.getExtras().isEmpty() ? ""
                : "   (extras: " + String.join(", ", new TreeSet<>(intent.getExtras().keySet())) + ")";
    }

    private void report(long seconds) {
        List<String> notReached = new ArrayList<>();
        try {
            // Checks every activity of the manifest Robolectric loaded against reached.
            for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                String cls = shortName(info.name);
                boolean isActivity;
                try {
                    // Class.forName also initialises the class; an entry that fails to load or
                    // initialise is left out of the count.
                    isActivity = Activity.class.isAssignableFrom(Class.forName(info.name));
                } catch (Throwable t) {
                    isActivity = false;
                }
                if (isActivity && !reached.containsKey(cls)) {
                    // The failure reason is carried in the same string after two spaces and "[",
                    // and printByPackage and the all-tours filter both rely on that.
                    notReached.add(cls + (failed.containsKey(cls) ? "  [" + failed.get(cls) + "]" : ""));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("\n######## " + name + ": " + reached.size() + " screens reached in " + seconds + " s; "
                + notReached.size() + " manifest activities not reached (by package):");
        printByPackage(notReached);
        // The static set EVER gathers reached names across tours.
        EVER.addAll(reached.keySet());
        if (++tours == 3) {
            // This tour's unreached list minus every name some tour reached leaves only what no
            // tour reached; split(" ")[0] strips a failure reason before the lookup.
            notReached.removeIf(s -> EVER.contains(s.split(" ")[0]));
            System.out.println("\n######## reached by none of the " + tours + " tours: " + notReached.size() + " (" + EVER.size()
                    + " reached by some):");
            printByPackage(notReached);
        }
    }

    private static void printByPackage(List<String> screens) {
        Map<String, List<String>> byPackage = new TreeMap<>();
        for (String s : screens) {
            // Entries with a reason, or with no dot, go under the empty key and print one per
            // line. Others are grouped by the part before the last dot: "ui.chat.Room" prints as
            // Room under ui.chat.
            String pkg = s.contains("  [") || s.lastIndexOf('.') < 0 ? "" : s.substring(0, s.lastIndexOf('.'));
            byPackage.computeIfAbsent(pkg, k -> new ArrayList<>()).add(pkg.isEmpty() ? s : s.substring(pkg.length() + 1));
        }
        // The TreeMap orders groups by package name, with the empty key first.
        for (Map.Entry<String, List<String>> e : byPackage.entrySet()) {
            if (e.getKey().isEmpty()) {
                for (String s : e.getValue()) {
                    System.out.println("   " + s);
                }
            } else {
                print("   " + e.getKey() + ": ", new LinkedHashSet<>(e.getValue()));
            }
        }
    }
}
