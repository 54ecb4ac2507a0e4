/*
 * Holds the shared string and number constants used across the app. These include practice
 * statuses, unit and unit-detail type codes, database table names, and intent extra keys. It also
 * holds preference keys, ad and billing identifiers, and an asset path prefix. ShowInterService
 * reads DELAY_SHOW_INTER_TIME_MILI as an intent extra key and TIME_SHOW_INTER_MILI as a preference
 * key, and takes its fallback delay from DELAY_SHOW_INTER_TIME_MILI_DEFAULT. The values are fixed
 * strings and ints with no logic, so changing one changes every place that compares against it.
 */
package com.veldenex.ieltsspeakingpracticetips.utils;

public class Const {
    public static final String APP_PNAME = "com.veldenex.ieltsspeakingpracticetips";


    /**
     * Practice status values are stored and compared as these exact lowercase strings.
     */
    public static final String PRACTICE_STATUS_START = "start";
    public static final String PRACTICE_STATUS_DONE = "done";
    public static final String PRACTICE_STATUS_REVIEW = "review";

    /**
     * Unit type codes; each differs from the unit-detail codes below, so the two sets cannot be
     * swapped.
     */
    public static final String UNIT_TYPE_SPEAKING_1 = "s1";
    public static final String UNIT_TYPE_SPEAKING_2 = "s2";
    public static final String UNIT_TYPE_WRITING_1 = "w1";
    public static final String UNIT_TYPE_WRITING_2 = "w2";

    public static final String UNIT_DETAIL_TYPE_SPEAKING_1 = "qasp1";
    public static final String UNIT_DETAIL_TYPE_SPEAKING_2 = "qasp2";
    public static final String UNIT_DETAIL_TYPE_WRITING_2 = "qaw2";
    public static final String UNIT_DETAIL_TYPE_WRITING_1 = "qaw1";
    public static final String UNIT_DETAIL_TYPE_VOCABULARY = "v";

    /**
     * These must match the table names in the database file DbHelper copies from resources.
     */
    public static final String TABLE_UNIT = "unit";
    public static final String TABLE_UNIT_DETAIL = "unit_detail";
    public static final String TABLE_VOCABULARY = "vocabulary";

    public static final String DB_V3 = "DB_V3";

    /**
     * Lock is 1 and unlock is 0, stored as ints rather than booleans.
     */
    public static final int UNIT_LOCK = 1;
    public static final int UNIT_UNLOCK = 0;

    /**
     * Intent extra keys must match exactly between the activity that sends them and the one that
     * reads them.
     */
    public static final String EXTRA_UNIT_TYPE = "EXTRA_UNIT_TYPE";
    public static final String EXTRA_UNIT_ID = "EXTRA_UNIT_ID";
    public static final String EXTRA_UNIT_MODEL = "EXTRA_UNIT_MODEL";
    public static final String EXTRA_UNIT_NAME = "EXTRA_UNIT_NAME";
    public static final String EXTRA_UNIT_DETAIL_ID = "EXTRA_UNIT_DETAIL_ID";
    public static final String EXTRA_UNIT_DETAIL_TYPE = "EXTRA_UNIT_DETAIL_TYPE";

    public static final String EXTRA_S2_ID = "EXTRA_S2_ID";
    public static final String EXTRA_S2_HTML = "EXTRA_S2_HTML";

    public static final String EXTRA_BOOK_TITLE = "EXTRA_BOOK_TITLE";
    public static final String EXTRA_IS_BOOK_MARK = "EXTRA_IS_BOOK_MARK";
    public static final String EXTRA_SHOW_BOOK_MARK_TITLE = "EXTRA_SHOW_BOOK_MARK_TITLE";
    public static final String EXTRA_S1_QUESTION = "EXTRA_S1_QUESTION";
    public static final String EXTRA_VOCABULARY = "EXTRA_VOCABULARY";
    public static final String EXTRA_VOCABULARY_ID = "EXTRA_VOCABULARY_ID";

    /**
     * ShowInterService keeps the time of the last interstitial request in preferences under
     * TIME_SHOW_INTER_MILI.
     */
    public static final String PENDING_SHOW_INTER_CNT = "PENDING_SHOW_INTER_CNT";
    public static final String DELAY_SHOW_INTER_TIME_MILI = "DELAY_SHOW_INTER_TIME_MILI";
    public static final String TIME_SHOW_INTER_MILI = "TIME_SHOW_INTER_MILI"; //sau bao lau inter se hien
    public static final String IS_QC_XOA = "IS_QC_XOA";






    public static final String AD_INTER_ID = "YOUR_INTER_AD_UNIT_ID";
    /**
     * 1*60*1000 gives 60000 ms, one minute; the LEARN value below gives 5*60*1000 = 300000 ms,
     * five minutes.
     */
    public static final int DELAY_SHOW_INTER_TIME_MILI_DEFAULT = 1*60*1000;
    public static final int DELAY_SHOW_INTER_TIME_MILI_LEARN = 5*60*1000;

    public static final String AD_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";


    // (arbitrary) request code for the purchase flow
    public static final int RC_REQUEST = 10001;
    /**
     * Product ID for the premium in-app purchase, together with RC_REQUEST for the purchase
     * result.
     */
    public static final String SKU_PREMIUM = "english_ielts_new";
    /**
     * Image file names are appended to this asset URL prefix.
     */
    public static final String WRITING_1_IMAGE_PRE_PATH = "file:///android_asset/image_writing1/";



}
