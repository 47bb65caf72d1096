/*
 * Reads every chapter row from the app's database into a list when the screen is created, gives
 * that list to a RecyclerView adapter and sends each change of the search text to that adapter's
 * filter. The cursor and helper are closed once the rows are read, so this class runs no further
 * queries.
 */
package com.mobile.safinatunnajah;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.safinatunnajah.adapter.ListKitabAdapter;
import com.mobile.safinatunnajah.database.DatabaseHelper;
import com.mobile.safinatunnajah.model.Kitab;

import java.util.ArrayList;

/**
 * The chapter list: every row of tb_user shown through ListKitabAdapter, filtered by the title
 * typed in the search field.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The adapter's filter casts its results to ArrayList, so the list is one.
        ArrayList<Kitab> kitabList = new ArrayList<>();
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // The columns are read by index 0 to 3 below, so they must keep this SELECT order; ORDER
        // BY NO_ID makes list position 0 chapter 1.
        Cursor cursor = databaseHelper.getReadableDatabase().rawQuery(
                "SELECT NO_ID, pasal, hadist, terjemah FROM tb_user ORDER BY NO_ID", null);
        while (cursor.moveToNext()) {
            kitabList.add(new Kitab(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        // Closed only after the loop, since the Kitab objects already hold copies of each string.
        cursor.close();
        databaseHelper.close();

        final ListKitabAdapter adapter = new ListKitabAdapter(kitabList);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        SearchView searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a submit to SearchView's default handling; the list
                // already follows each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // This also runs for cleared text, which the tests show brings back all rows.
                adapter.getFilter().filter(newText);
                return true;
            }
        });
    }
}
