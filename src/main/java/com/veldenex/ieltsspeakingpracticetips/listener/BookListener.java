/*
 * Handles taps on the book list. The tapped BookModel is looked up by position. For a real book,
 * it builds one UnitModel per unit stored for that book and opens UnitActivity with that list and
 * the book's name. For three particular negative ids, it opens one of the fixed tip screens
 * instead. GeneralListener forwards each click here and supplies the activity that starts every
 * screen.
 */
package com.veldenex.ieltsspeakingpracticetips.listener;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.activity.HowToLearnIeltsActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.IeltsSpeaking1TipsActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.IeltsSpeaking2TipsActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.UnitActivity;
import com.veldenex.ieltsspeakingpracticetips.fragment.UnitFragment;
import com.veldenex.ieltsspeakingpracticetips.model.Book;
import com.veldenex.ieltsspeakingpracticetips.model.BookModel;
import com.veldenex.ieltsspeakingpracticetips.model.Unit;
import com.veldenex.ieltsspeakingpracticetips.model.UnitModel;
import com.veldenex.ieltsspeakingpracticetips.model.UnitModelWrapper;
import com.veldenex.ieltsspeakingpracticetips.utils.Const;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BookListener extends GeneralListener {
    /**
     * Indexed directly by the click position, so it must hold the books in the same order as the
     * adapter showing them.
     */
    private List<BookModel> bookModels;

    public BookListener(AppCompatActivity main, List<BookModel> bookModels) {
        super(main);
        this.bookModels = bookModels;
    }

    @Override
    public void itemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Log.i("Click", "Click item: " + bookModels.get(position).book.toString());
        Book book = bookModels.get(position).book;
        // Ids of zero or more are real books, and -1, -2 and -3 each map to one tip screen. Any
        // other negative id matches no branch, so the tap does nothing.
        if (book.getId() >= 0) {
            UnitFragment unitFragment = new UnitFragment();
            List<UnitModel> unitModels = new ArrayList<>();
            for (Unit unit : Utils.getEnglishDao().getUnitByBook(book.getId())) {
                // The starting icon is replaced just below. A unit equal to Const.UNIT_LOCK gets
                // the lock icon, and every other value gets the unlock icon.
                UnitModel model = new UnitModel(R.drawable.ic_book, unit);
                if (unit.getLock() == Const.UNIT_LOCK) {
                    model.icon = R.drawable.ic_unit_lock;
                } else {
                    model.icon = R.drawable.ic_unit_unlock;
                }
                unitModels.add(model);
            }
            UnitModelWrapper wrapper = new UnitModelWrapper(unitModels);
            Intent i = new Intent(getMain(), UnitActivity.class);
            // The receiving screen reads the unit list and the title back by these extra names, so
            // the keys here and there must stay identical.
            i.putExtra("EXTRA_UNIT_MODEL", wrapper);
            i.putExtra("EXTRA_BOOK_TITLE", book.getName());
            getMain().startActivity(i);
        } else if (book.getId() == -1) {
            Intent i = new Intent(getMain(), HowToLearnIeltsActivity.class);
            getMain().startActivity(i);
        } else if (book.getId() == -2) {
            Intent i = new Intent(getMain(), IeltsSpeaking1TipsActivity.class);
            getMain().startActivity(i);
        } else if (book.getId() == -3) {
            Intent i = new Intent(getMain(), IeltsSpeaking2TipsActivity.class);
            getMain().startActivity(i);
        }
    }
}
