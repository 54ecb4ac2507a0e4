/*
 * Builds the launcher from two lists: the books read through the DAO, each wrapped in a BookModel
 * with the book icon and handled by BookListener, and a fixed menu of bookmark titles from
 * resources followed by one practice row. Taps on the menu reach onItemClick, which turns the row
 * position into a bookmark type for ShowBookMarkActivity or opens ShowPracticeActivity.
 */
package com.veldenex.ieltsspeakingpracticetips.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.adapter.BookItemCustomAdapter;
import com.veldenex.ieltsspeakingpracticetips.adapter.BookMarkMenuItemAdapter;
import com.veldenex.ieltsspeakingpracticetips.listener.BookListener;
import com.veldenex.ieltsspeakingpracticetips.model.Book;
import com.veldenex.ieltsspeakingpracticetips.model.BookMarkMenu;
import com.veldenex.ieltsspeakingpracticetips.model.BookModel;
import com.veldenex.ieltsspeakingpracticetips.utils.Const;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: the books of the database, then one row per bookmark list and "your
 * practice".
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The unit detail type of each bookmark row, in the order of R.array.book_mark_titles.
     */
    private static final String[] BOOK_MARK_TYPES = {Const.UNIT_DETAIL_TYPE_VOCABULARY,
            Const.UNIT_DETAIL_TYPE_SPEAKING_1, Const.UNIT_DETAIL_TYPE_SPEAKING_2,
            Const.UNIT_DETAIL_TYPE_WRITING_1, Const.UNIT_DETAIL_TYPE_WRITING_2};
    /**
     * Kept from onCreate so onItemClick can pass the tapped row's title; index i matches
     * BOOK_MARK_TYPES[i], so the array needs at least as many titles as there are types.
     */
    private String[] bookMarkTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        List<BookModel> bookModels = new ArrayList<>();
        for (Book book : Utils.getEnglishDao().getAllBook()) {
            // Every book gets the same icon; BookListener receives the same list as the adapter,
            // so a row position indexes both.
            bookModels.add(new BookModel(R.drawable.ic_book, book));
        }
        ListView bookListView = (ListView) findViewById(R.id.main_book_list_view);
        bookListView.setAdapter(new BookItemCustomAdapter(this, R.layout.general_item_row, bookModels));
        bookListView.setOnItemClickListener(new BookListener(this, bookModels));

        bookMarkTitles = getResources().getStringArray(R.array.book_mark_titles);
        List<BookMarkMenu> bookMarkMenus = new ArrayList<>();
        for (String title : bookMarkTitles) {
            bookMarkMenus.add(new BookMarkMenu(R.drawable.ic_book_mark, title));
        }
        // Appended after every title, so the practice row follows all bookmark rows.
        bookMarkMenus.add(new BookMarkMenu(R.drawable.ic_practice, getString(R.string.your_practice)));
        ListView bookMarkListView = (ListView) findViewById(R.id.main_book_mark_list_view);
        bookMarkListView.setAdapter(new BookMarkMenuItemAdapter(this, R.layout.general_item_row, bookMarkMenus));
        bookMarkListView.setOnItemClickListener(this);

        Utils.loadAdIntoLinearLayout(this, (LinearLayout) findViewById(R.id.main_layout_main));
    }

    /**
     * Positions 0 to 4 index both arrays; for example position 1 opens ShowBookMarkActivity with
     * the speaking 1 type and the second title, while position 5 or higher opens the practice
     * screen.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row after the bookmark lists is "your practice".
        if (position < BOOK_MARK_TYPES.length) {
            Intent intent = new Intent(this, ShowBookMarkActivity.class);
            intent.putExtra(Const.EXTRA_UNIT_DETAIL_TYPE, BOOK_MARK_TYPES[position]);
            intent.putExtra(Const.EXTRA_SHOW_BOOK_MARK_TITLE, bookMarkTitles[position]);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, ShowPracticeActivity.class));
        }
    }
}
