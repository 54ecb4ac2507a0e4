package com.veldenex.ieltsspeakingpracticetips.activity;

/**
 * Shows the IELTS speaking part 2 tip.
 */
public class IeltsSpeaking2TipsActivity extends HowToLearnIeltsActivity {

    @Override
    protected String getTipType() {
        return "ielts_speaking_2";
    }
}
