/*
 * Robolectric tests that start MainActivity on the app's database and check the list, the title
 * search and the chapter screen opened by a tap. startApp builds a fresh activity before each
 * test. The static helpers search and row are also used by LaunchApp: search waits for the
 * adapter's onChanged because filter results are published later on the main looper, and row
 * scrolls and idles so that a view holder exists. The counts 65, 8 and 11 depend on the bundled
 * chapter data.
 */
package com.mobile.safinatunnajah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.safinatunnajah.adapter.ListKitabAdapter;
import com.mobile.safinatunnajah.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private RecyclerView recyclerView;

    @Before
    public void startApp() {
        // setup() runs create, start and resume, so onCreate has loaded the rows before any
        // assertion.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        recyclerView = activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void opensOnAllChaptersWithTheirTexts() {
        // One row per chapter; rows are in NO_ID order, so position 64 is chapter 65.
        assertEquals(65, recyclerView.getAdapter().getItemCount());

        View first = row(recyclerView, 0);
        // Compared exactly, so the trailing space on the first row's number must stay.
        assertEquals("1 ", text(first, R.id.tvIcon));
        assertEquals("Pasal 1 Rukun Islam", text(first, R.id.tv_kitab_pasal));
        assertTrue(text(first, R.id.tv_kitab_hadist).startsWith("فصل : أركان الإسلام خمسة"));
        assertTrue(text(first, R.id.tv_kitab_terjemah).startsWith("Rukun islam itu ada lima perkara"));

        View last = row(recyclerView, 64);
        assertEquals("65", text(last, R.id.tvIcon));
        assertTrue(text(last, R.id.tv_kitab_pasal).startsWith("Pasal 65 Sesuatu"));

        // A raised database version sends an installed database through onUpgrade, which
        // recreates the table with its rows.
        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        // Calls onUpgrade directly with versions 1 to 2, then a new activity must still read all
        // 65 rows.
        databaseHelper.onUpgrade(database, 1, 2);
        databaseHelper.close();
        RecyclerView reopened = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recyclerView);
        assertEquals(65, reopened.getAdapter().getItemCount());
    }

    @Test
    public void searchNarrowsByTitleInAnyCaseAndRestores() {
        // On a device performFiltering runs on the filter's thread (Robolectric runs both steps in
        // one call): the rows on screen stay as they are until publishResults.
        Filter filter = ((ListKitabAdapter) recyclerView.getAdapter()).getFilter();
        // performFiltering is protected, so it is called by reflection; it only computes results
        // and must not change what the adapter shows.
        ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ClassParameter.from(CharSequence.class, "PUASA"));
        assertEquals(65, recyclerView.getAdapter().getItemCount());

        search(activity, "PUASA");
        // Eight titles contain "puasa" in some case; the first in NO_ID order is chapter 58.
        assertEquals(8, recyclerView.getAdapter().getItemCount());
        assertEquals("Pasal 58 Wajib puasa pada bulan Ramadhan", text(row(recyclerView, 0), R.id.tv_kitab_pasal));

        // A query with no match still publishes, so search sees onChanged, and the list empties.
        search(activity, "PUASAX");
        assertEquals(0, recyclerView.getAdapter().getItemCount());

        // A changed query searches all chapters again, not the rows of the query before.
        search(activity, "pasal 1");
        // Matches "Pasal 1" and "Pasal 10" to "Pasal 19": 1 + 10 = 11 rows, more than the 0 shown
        // just before.
        assertEquals(11, recyclerView.getAdapter().getItemCount());

        search(activity, "");
        assertEquals(65, recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void tappingAFoundChapterOpensItsScreen() {
        // Lowercase query against the title "Mengqada".
        search(activity, "mengqada");
        View found = row(recyclerView, 0);
        // The tap goes to cardItem, the view that starts the chapter screen.
        found.findViewById(R.id.cardItem).performClick();

        // Robolectric records the intent instead of launching, so its target and extras can be
        // checked.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BUKTAB.class.getName(), intent.getComponent().getClassName());
        assertEquals("Pasal 62 Orang Yang Wajib Mengqada Puasa", intent.getStringExtra("pasal"));
        assertEquals(text(found, R.id.tv_kitab_hadist), intent.getStringExtra("hadist"));
        assertEquals(text(found, R.id.tv_kitab_terjemah), intent.getStringExtra("terjemah"));
        // The CRLF line breaks of the stored translation must pass through the extra unchanged.
        assertTrue(intent.getStringExtra("terjemah").contains("\r\n"));

        BUKTAB chapter = Robolectric.buildActivity(BUKTAB.class, intent).setup().get();
        assertEquals(intent.getStringExtra("pasal"), ((TextView) chapter.findViewById(R.id.tv_pasal)).getText().toString());
        assertEquals(intent.getStringExtra("hadist"), ((TextView) chapter.findViewById(R.id.tv_hadist)).getText().toString());
        assertEquals(intent.getStringExtra("terjemah"), ((TextView) chapter.findViewById(R.id.tv_terjemah)).getText().toString());
    }

    /** Types the query and waits until the adapter's filter has published its rows. */
    static void search(Activity activity, String query) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // A one-element array, since the anonymous observer can only change a field of an
        // effectively final variable.
        final boolean[] changed = {false};
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        };
        // Registered before setQuery so a publish that happens during setQuery is not missed.
        recyclerView.getAdapter().registerAdapterDataObserver(observer);
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, false);
        // A ten-second deadline makes a filter that never publishes fail the assertion below
        // instead of hanging the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (!changed[0] && System.currentTimeMillis() < deadline) {
            // idle runs the tasks posted to the main looper, where the results are published;
            // yield gives the filter's thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        recyclerView.getAdapter().unregisterAdapterDataObserver(observer);
        assertTrue("the filter published no rows for " + query, changed[0]);
    }

    /** The row on screen at that position, scrolled into view. */
    static View row(RecyclerView recyclerView, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // is scrolled to and laid out first.
        recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the shown text of one TextView in a row by its id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
