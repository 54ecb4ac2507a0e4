/*
 * Shows one unit's questions as generated HTML in a WebView and offers menu actions for
 * bookmarking, adding vocabulary and starting practice. onCreate reads the unit id and type from
 * the intent and maps s1, s2, w1 and w2 to unit-detail types qasp1, qasp2, qaw1 and qaw2. It loads
 * that detail's questions and renders them, then appends the unit's "v" vocabulary when such a
 * detail exists. The results are kept in fields (unitType, unitDetail, ieltsQuestions,
 * vocabularies, s2Html), which onCreateOptionsMenu and onOptionsItemSelected read later. An early
 * return in onCreate leaves these fields null and skips WebView, action bar and ad setup.
 */
package com.veldenex.ieltsspeakingpracticetips.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.model.IeltsQuestion;
import com.veldenex.ieltsspeakingpracticetips.model.IeltsQuestionWrapper;
import com.veldenex.ieltsspeakingpracticetips.model.UnitDetail;
import com.veldenex.ieltsspeakingpracticetips.model.Vocabulary;
import com.veldenex.ieltsspeakingpracticetips.model.VocabularyWrapper;
import com.veldenex.ieltsspeakingpracticetips.utils.Const;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

import java.util.List;

public class ShowQuestionActivity extends BaseActivity {

    /**
     * A value of -1 means the intent carried no EXTRA_UNIT_ID, and onCreate stops there.
     */
    private int unitId;
    private String unitType;
    /**
     * The question-set detail for the current unit type. It is null after an early return, and the
     * s1 practice action tries to load it again.
     */
    private UnitDetail unitDetail;
    private List<IeltsQuestion> ieltsQuestions;
    /**
     * Stays null when the unit has no "v" detail; the practice-vocabulary action checks for null
     * and for an empty list before using it.
     */
    private List<Vocabulary> vocabularies;
    /**
     * Set only for "s2". It holds the Part-2 HTML without the vocabulary section, so the practice
     * screen gets just the question.
     */
    private String s2Html;
    /**
     * Cached result of the add-vocabulary action. It is looked up or created on the first tap and
     * reused afterwards without querying again.
     */
    private UnitDetail vocUnitdetail = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_question);
        setTitle(getIntent().getStringExtra("EXTRA_UNIT_NAME"));
        unitId = getIntent().getIntExtra("EXTRA_UNIT_ID", -1);

        if (unitId == -1) {
            Log.i("ShowQuestionActivity", "unitId == -1");
            // Returning here leaves the layout shown but the WebView empty, with no Up button and
            // no ad.
            return;
        }

        unitType = getIntent().getStringExtra("EXTRA_UNIT_TYPE");
        // The final else returns, so every path that reaches the WebView has replaced this empty
        // default with built HTML.
        String html = "";
        // Every unit type follows the same three steps: find the question detail for the unit,
        // build HTML for its questions, then append a vocabulary section if the unit has a "v"
        // detail.
        if ("s1".equals(unitType)) {
            unitDetail = Utils.getEnglishDao().getUnitDetailByUnitAndType(unitId, "qasp1");
            if (unitDetail == null) {
                Log.e("ShowQuestionActivity", "unitDetailSP1 == null");
                return;
            }
            ieltsQuestions = Utils.getEnglishDao().getIeltsQuestionByUnitDetail(unitDetail.getId());
            html = Utils.buildHTMLSpeakingP1(ieltsQuestions);
            UnitDetail unitDetailTemp = Utils.getEnglishDao().getUnitDetailByUnitAndType(unitId, "v");
            if (unitDetailTemp != null) {
                vocabularies = Utils.getEnglishDao().getVocabularyByUnitDetail(unitDetailTemp.getId());
                // The vocabulary section is appended only when a "v" detail exists; otherwise
                // vocabularies stays null and the page shows questions only.
                html = html + "<br/>\n" + "<b>" + "Vocabulary and Useful Expression:" + "</b>" + " <br/>" + Utils.buildHTMLVocabulary(vocabularies);
            }
        } else if ("s2".equals(unitType)) {
            unitDetail = Utils.getEnglishDao().getUnitDetailByUnitAndType(unitId, "qasp2");
            if (unitDetail == null) {
                Log.e("ShowQuestionActivity", "unitDetailSP2 == null");
                return;
            }
            ieltsQuestions = Utils.getEnglishDao().getIeltsQuestionByUnitDetail(unitDetail.getId());
            // Kept separately from html because the vocabulary text is appended to html afterwards
            // and must not reach the Part-2 practice intent.
            s2Html = Utils.buildHTMLSpeakingP2(ieltsQuestions);
            html = s2Html;
            UnitDetail unitDetailTemp = Utils.getEnglishDao().getUnitDetailByUnitAndType(unitId, "v");
            if (unitDetailTemp != null) {
                vocabularies = Utils.getEnglishDao().getVocabularyByUnitDetail(unitDetailTemp.getId());
                html = html + "<br/>\n" + "<b>" + "Vocabulary and Useful Expression:" + "</b>" + " <br/>" + Utils.buildHTMLVocabulary(vocabularies);
            }
        } else if ("w1".equals(unitType)) {
            unitDetail = Utils.getEnglishDao().getUnitDetailByUnitAndType(unitId, "qaw1");
            if (unitDetail == null) {
                Log.e("ShowQuestionActivity", "unitDetail W1 == null");
                return;
            }

            ieltsQuestions = Utils.getEnglishDao().getIeltsQuestionByUnitDetail(unitDetail.getId());
            html = Utils.buildHTMLWriting1(ieltsQuestions);
            UnitDetail unitDetailTemp = Utils.getEnglishDao().getUnitDetailByUnitAndType(unitId, "v");
            if (unitDetailTemp != null) {
                vocabularies = Utils.getEnglishDao().getVocabularyByUnitDetail(unitDetailTemp.getId());
                html = html + "<br/>\n" + "<b>" + "Vocabulary and Useful Expression:" + "</b>" + " <br/>" + Utils.buildHTMLVocabulary(vocabularies);
            }
        } else if ("w2".equals(unitType)) {
            unitDetail = Utils.getEnglishDao().getUnitDetailByUnitAndType(unitId, "qaw2");
            if (unitDetail == null) {
                Log.e("ShowQuestionActivity", "unitDetail W2 == null");
                return;
            }

            ieltsQuestions = Utils.getEnglishDao().getIeltsQuestionByUnitDetail(unitDetail.getId());
            html = Utils.buildHTMLWriting2(ieltsQuestions);
            UnitDetail unitDetailTemp = Utils.getEnglishDao().getUnitDetailByUnitAndType(unitId, "v");
            if (unitDetailTemp != null) {
                vocabularies = Utils.getEnglishDao().getVocabularyByUnitDetail(unitDetailTemp.getId());
                html = html + "<br/>\n" + "<b>" + "Vocabulary and Useful Expression:" + "</b>" + " <br/>" + Utils.buildHTMLVocabulary(vocabularies);
            }
        } else {
            // Any unit type other than the four handled leaves the screen blank and the fields
            // null.
            return;
        }


        WebView mWebView = (WebView) findViewById(R.id.webview_question);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on for the generated page, and zoom is allowed
        // through the built-in controls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        // With wide viewport off and overview mode on, the page lays out to the WebView's own
        // width.
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);

        // The page comes from the in-memory string, with an empty base URL and history URL,
        // encoded as UTF-8 HTML.
        mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout layoutAd = (LinearLayout) findViewById(R.id.webview_question_layout_main);
        Utils.loadAdIntoLinearLayout(this, layoutAd);
        // Entry uses the left-slide transition; Back and Up use the right-slide one to reverse it.
        overridePendingTransition(R.transition.trans_left_in, R
                .transition.trans_left_out);
        Utils.addShowInterToService(Const.DELAY_SHOW_INTER_TIME_MILI_DEFAULT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // The bookmark toggle acts only on the first question of the set, and its menu item is
            // visible only for w1 and w2 units.
            case R.id.menu_bookmark_writing:
                Utils.addShowInterToService(Const.DELAY_SHOW_INTER_TIME_MILI_DEFAULT);
                if (ieltsQuestions != null && ieltsQuestions.size() > 0) {
                    // If the first question is already bookmarked it is deleted and the title
                    // changes to the add label. Otherwise it is inserted together with its unit
                    // detail id and the title changes to the remove label.
                    if (Utils.getEnglishDao().isExistIqInBookMark(ieltsQuestions.get(0).getId())) {
                        Utils.getEnglishDao().deleteIqInBookMark(ieltsQuestions.get(0).getId());
                        item.setTitle(getString(R.string.menu_book_mark_s2));
                    } else {
                        item.setTitle(getString(R.string.menu_remove_book_mark_s2));
                        Utils.getEnglishDao().insertIqIntoBookMark(ieltsQuestions.get(0).getId(), ieltsQuestions.get(0).getUnitDetailId());
                    }
                }
                return true;
            // Finds the unit's vocabulary detail, creating one named "Vocabulary" of type "v" if
            // the DAO has none, then opens the editor with that detail's id.
            case R.id.menu_add_voc_show_question:
                if (vocUnitdetail == null){
                    vocUnitdetail = Utils.getEnglishDao().getUnitDetailByUnitAndType(unitId, "v");
                    if (vocUnitdetail == null) {
                        vocUnitdetail = new UnitDetail();
                        vocUnitdetail.setName("Vocabulary");
                        vocUnitdetail.setType("v");
                        vocUnitdetail.setUnitId(unitId);
                        Utils.getEnglishDao().insertUnitDetail(vocUnitdetail);
                        Utils.showToastMsg(this, "insert successfully.");
                    }
                }
                // Words added in the editor do not appear on this page or in vocabulary practice,
                // because vocabularies is loaded only in onCreate.
                Intent intent = new Intent(this, EditVocabularyActivity.class);
                intent.putExtra("EXTRA_UNIT_DETAIL_ID", vocUnitdetail.getId());
                startActivity(intent);
                return true;
            case R.id.action_show_question_practice_vocabulary:
                Log.i("onOptionsItemSelected", "action_show_question_practice_vocabulary");
                // Uses the vocabularies loaded in onCreate; when the unit has none, a toast is
                // shown instead.
                if (vocabularies != null && vocabularies.size() > 0) {
                    VocabularyWrapper vocabularyWrapper = new VocabularyWrapper(vocabularies);
                    Intent vocIntent = new Intent(this, PracticeVocabularyActivity.class);
                    vocIntent.putExtra("EXTRA_VOCABULARY", vocabularyWrapper);
                    startActivity(vocIntent);
                } else {
                    Toast.makeText(getApplicationContext(), "There is no vocabulary for learning", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_show_question_practice_question:
                Log.i("onOptionsItemSelected", "action_show_question_practice_question");
                // Part-1 practice sends the whole question list. If unitDetail is null it is
                // looked up once more, and the practice screen starts only if that lookup finds a
                // detail.
                if ("s1".equals(unitType)) {
                    IeltsQuestionWrapper iqw = new IeltsQuestionWrapper(ieltsQuestions);
                    Intent questionIntent = new Intent(this, PracticeQuestionActivity.class);
                    questionIntent.putExtra("EXTRA_UNIT_TYPE", unitType);
                    questionIntent.putExtra("EXTRA_S1_QUESTION", iqw);
                    if (unitDetail == null) {
                        unitDetail = Utils.getEnglishDao().getUnitDetailByUnitAndType(unitId, "qasp1");
                        if (unitDetail == null) {
                            Log.e("onOptionsItemSelected", "unitDetailSP1 == null");
                        }
                    }
                    if (unitDetail != null) {
                        questionIntent.putExtra("EXTRA_UNIT_DETAIL_ID", unitDetail.getId());
                        startActivity(questionIntent);
                    } else {
                        Log.e("onOptionsItemSelected", "unitDetail == null");
                    }
                } else if ("s2".equals(unitType)) {
                    // For Part 2, a null unitDetail or question list, or an empty list, throws
                    // inside this block; the exception is printed and nothing starts.
                    try {
                        Intent questionIntent = new Intent(this, PracticeQuestionActivity.class);
                        questionIntent.putExtra("EXTRA_UNIT_TYPE", unitType);
                        questionIntent.putExtra("EXTRA_S2_HTML", s2Html);
                        questionIntent.putExtra("EXTRA_S2_ID", ieltsQuestions.get(0).getId());
                        questionIntent.putExtra("EXTRA_UNIT_DETAIL_ID", unitDetail.getId());
                        startActivity(questionIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // For w1 and w2 this action does nothing, and onCreateOptionsMenu hides it for
                // those types anyway.
                return true;
            case android.R.id.home:
                // Up only finishes this screen, returning to whichever activity started it, with
                // the right-slide exit.
                this.finish();
                overridePendingTransition(R.transition.trans_right_in, R
                        .transition.trans_right_out);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.transition.trans_right_in, R.transition.trans_right_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_show_question, menu);
        // The menu is built after onCreate, so unitType and ieltsQuestions are already set.
        // Writing units hide question practice and show the bookmark item, titled from the current
        // bookmark state of the first question.
        if ("w1".equals(unitType) || "w2".equals(unitType)) {
            menu.findItem(R.id.action_show_question_practice_question).setVisible(false);
            MenuItem item = menu.findItem(R.id.menu_bookmark_writing);
            if (ieltsQuestions != null && ieltsQuestions.size() > 0) {
                if (Utils.getEnglishDao().isExistIqInBookMark(ieltsQuestions.get(0).getId())) {
                    item.setTitle(getString(R.string.menu_remove_book_mark_s2));
                } else {
                    item.setTitle(getString(R.string.menu_book_mark_s2));
                }
            } else {
                Log.e("onCreateOptionsMenu", "Invalid ielts question is null or size = 0");
            }
        } else {
            // Speaking units, and screens whose onCreate returned early with a null type, hide the
            // bookmark item.
            menu.findItem(R.id.menu_bookmark_writing).setVisible(false);
        }
        return true;
    }
}
