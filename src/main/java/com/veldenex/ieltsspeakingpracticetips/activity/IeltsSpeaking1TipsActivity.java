package com.veldenex.ieltsspeakingpracticetips.activity;

/**
 * Shows the IELTS speaking part 1 tip.
 */
public class IeltsSpeaking1TipsActivity extends HowToLearnIeltsActivity {

    @Override
    protected String getTipType() {
        return "ielts_speaking_1";
    }
}
