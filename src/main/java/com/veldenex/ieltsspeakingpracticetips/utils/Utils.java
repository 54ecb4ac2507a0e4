/*
 * Holds process-wide static state (the application context, plus a DbHelper and an EnglishDao
 * built lazily on first request) and helpers that use it: copying a stream into a file, writing
 * and reading dates in one pattern, toasts, joining questions or vocabulary into one HTML string,
 * and adding a banner or requesting an interstitial unless the removed-ads preference is set. init
 * must run before getDbHelper, isAdRemoved or addShowInterToService, since each of them reads the
 * stored context. init also drops any cached helper and DAO, so the next getter rebuilds them
 * against the new context.
 */
package com.veldenex.ieltsspeakingpracticetips.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.dao.EnglishDao;
import com.veldenex.ieltsspeakingpracticetips.model.IeltsQuestion;
import com.veldenex.ieltsspeakingpracticetips.model.Vocabulary;
import com.veldenex.ieltsspeakingpracticetips.service.ShowInterService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: the database, dates, toasts, the question HTML and the ads. The application
 * context is set once by the Application subclass through init.
 */
public class Utils {

    /**
     * Day comes first and hours run 0 to 23, so 5 March 2024 at 9:07 in the morning is written as
     * "05/03/2024 09:07", the form the tests insert and expect in practice rows.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy HH:mm";
    private static Context context;
    private static DbHelper dbHelper;
    private static EnglishDao englishDao;

    /**
     * Nulling the cached helper and DAO makes a second init take effect; without it the getters
     * would keep serving objects built for the earlier context.
     */
    public static void init(Context applicationContext) {
        context = applicationContext;
        dbHelper = null;
        englishDao = null;
    }

    /**
     * Built on the first call from the context stored by init, with the database resource
     * R.raw.english, and then reused for every later call.
     */
    public static DbHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new DbHelper(context, Const.DB_V3, null, 1, R.raw.english, false);
        }
        return dbHelper;
    }

    /**
     * Same lazy pattern as getDbHelper: the first call creates the DAO and later calls return that
     * same instance.
     */
    public static EnglishDao getEnglishDao() {
        if (englishDao == null) {
            englishDao = new EnglishDao();
        }
        return englishDao;
    }

    /**
     * Copies in 8 KB chunks and closes both streams once the loop ends; on IOException the stack
     * trace is printed and the method returns normally, so the caller receives no exception.
     */
    public static void copyDB(InputStream in, File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; a read of zero bytes
            // also ends it.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The AES key of the tips.
     */
    public static String getCK() {
        return "Vx7qL2mP9sK4tB8e";
    }

    public static String dateToString(Date date) {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe, and
        // Locale.US keeps the digits ASCII on every device locale.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Returns null when the text is null or not in the format dateToString writes.
     */
    public static Date stringToDate(String text) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static void showToastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String buildHTMLSpeakingP1(List<IeltsQuestion> ieltsQuestions) {
        return buildHTMLQuestions(ieltsQuestions, false);
    }

    public static String buildHTMLSpeakingP2(List<IeltsQuestion> ieltsQuestions) {
        return buildHTMLQuestions(ieltsQuestions, false);
    }

    /**
     * Only the Writing 1 builder asks for chart images; speaking parts 1 and 2 and Writing 2 share
     * the plain path.
     */
    public static String buildHTMLWriting1(List<IeltsQuestion> ieltsQuestions) {
        return buildHTMLQuestions(ieltsQuestions, true);
    }

    public static String buildHTMLWriting2(List<IeltsQuestion> ieltsQuestions) {
        return buildHTMLQuestions(ieltsQuestions, false);
    }

    /**
     * Each question's name in bold, its chart from assets/image_writing1 when asked for, then its
     * sample answer.
     */
    private static String buildHTMLQuestions(List<IeltsQuestion> ieltsQuestions, boolean withImage) {
        StringBuilder sb = new StringBuilder();
        for (IeltsQuestion iq : ieltsQuestions) {
            // Name and answer are appended as they are, so any markup they already hold is
            // rendered by the WebView and not shown as text.
            sb.append("<b>" + iq.getName() + "</b><br/>\n");
            if (withImage && iq.getImage() != null) {
                sb.append("<img src=\"" + Const.WRITING_1_IMAGE_PRE_PATH + iq.getImage() + "\" width=\"100%\"/><br/>\n");
            }
            sb.append(iq.getAnswer() + "<br/><br/>\n");
        }
        return sb.toString();
    }

    public static String buildHTMLVocabulary(List<Vocabulary> vocabularies) {
        // Each word supplies its own HTML and the pieces are joined with no separator; an empty
        // list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (Vocabulary vocabulary : vocabularies) {
            sb.append(vocabulary.getHTML());
        }
        return sb.toString();
    }

    private static boolean isAdRemoved() {
        // An unset key reads as false, so ads show until the preference is written as true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Const.IS_QC_XOA, false);
    }

    /**
     * With ads removed the layout is left unchanged; otherwise the banner is appended as the
     * layout's last child, which is where AdsTest looks for it.
     */
    public static void loadAdIntoLinearLayout(Activity activity, LinearLayout layout) {
        if (isAdRemoved()) {
            return;
        }
        AdView adView = new AdView(activity);
        // Size and ad unit id are set before loadAd, because the ads library needs both to be in
        // place before it loads.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Const.AD_BANNER_ID);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Asks ShowInterService for an interstitial once delayMili has passed since the last one.
     */
    public static void addShowInterToService(int delayMili) {
        if (isAdRemoved()) {
            return;
        }
        // The delay travels as an int extra, and the service is started through the application
        // context stored by init, so it does not depend on the calling activity.
        Intent intent = new Intent(context, ShowInterService.class);
        intent.putExtra(Const.DELAY_SHOW_INTER_TIME_MILI, delayMili);
        context.startService(intent);
    }
}
