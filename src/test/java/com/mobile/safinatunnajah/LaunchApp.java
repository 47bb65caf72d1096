package com.mobile.safinatunnajah;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app in its host, Robolectric, as a launcher does (the activity that the
 * manifest names for MAIN/LAUNCHER) and prints its screen, every row of the list scrolled into
 * view. -Dsearch=TEXT types TEXT in the search field; -Dopen=N then taps the Nth row shown and
 * prints the chapter screen that opens. Run: mvn -q test -Dtest=LaunchApp [-Dsearch=..] [-Dopen=..]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The launch intent is resolved from the manifest, so a change of launcher activity shows
        // here; with no launcher it is null and start fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = start(launch);
        if (System.getProperty("search") != null) {
            System.out.println("search: " + System.getProperty("search"));
            MainActivityTest.search(main, System.getProperty("search"));
        }
        RecyclerView recyclerView = main.findViewById(R.id.recyclerView);
        System.out.println(recyclerView.getAdapter().getItemCount() + " rows");
        // Each row is scrolled into view before printing, because RecyclerView lays out only rows
        // near the screen.
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            print(MainActivityTest.row(recyclerView, i), "row " + (i + 1) + ":");
        }
        if (System.getProperty("open") != null) {
            // -Dopen counts from 1 like the printed rows; a non-number throws
            // NumberFormatException, and a row outside the list fails in row.
            int position = Integer.parseInt(System.getProperty("open")) - 1;
            MainActivityTest.row(recyclerView, position).findViewById(R.id.cardItem).performClick();
            // Under Robolectric the click only records the intent; the chapter screen is built
            // from it here, and if nothing was started the intent is null and start fails.
            Activity chapter = start(shadowOf(main).getNextStartedActivity());
            print(chapter.findViewById(android.R.id.content), chapter.getClass().getSimpleName() + ":");
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Prints the text of every TextView in the view, in screen order. */
    private static void print(View view, String heading) {
        // A null heading marks the recursive calls for child views, which print their text without
        // a heading.
        if (heading != null) {
            System.out.println(heading);
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), null);
            }
        }
    }
}
