/*
 * Builds MainActivity under Robolectric and prints its title and the text of every row in the book
 * list and the bookmark list. It then draws the window's decor view into a bitmap and writes it as
 * a PNG to target/start.png. NATIVE graphics mode makes the drawing produce real pixels instead of
 * an empty bitmap.
 */
package com.veldenex.ieltsspeakingpracticetips;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldenex.ieltsspeakingpracticetips.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the launcher screen under Robolectric, prints the rows it lists and saves a
 * screenshot to target/start.png. Not a test; the default test run skips it (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs work posted during setup, so the lists are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getTitle());
        for (int listId : new int[]{R.id.main_book_list_view, R.id.main_book_mark_list_view}) {
            ListView listView = (ListView) activity.findViewById(listId);
            ListAdapter adapter = listView.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, listView);
                System.out.println("  " + ((TextView) row.findViewById(R.id.general_item_text)).getText());
            }
            System.out.println("--");
        }
        View decor = activity.getWindow().getDecorView();
        // The decor view has a size only because setup ran layout; a zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist; the quality of 100 has
        // no effect on PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
