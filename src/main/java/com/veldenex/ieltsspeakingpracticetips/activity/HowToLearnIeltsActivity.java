/*
 * Renders one HTML tip from the database in a WebView; subclasses change only getTipType, which
 * picks the row that onCreate loads.
 */
package com.veldenex.ieltsspeakingpracticetips.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

/**
 * Shows one tip of the tips table; the other tip screens only name their own type.
 */
public class HowToLearnIeltsActivity extends BaseActivity {

    /**
     * Key passed to getTip; an override selects another tip while reusing this onCreate unchanged.
     */
    protected String getTipType() {
        return "how_to_learn_ielts";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_question);
        WebView webView = (WebView) findViewById(R.id.webview_question);
        // The tip string is loaded as UTF-8 HTML with empty base and history URLs.
        webView.loadDataWithBaseURL("", Utils.getEnglishDao().getTip(getTipType()), "text/html", "UTF-8", "");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Utils.loadAdIntoLinearLayout(this, (LinearLayout) findViewById(R.id.webview_question_layout_main));
    }
}
