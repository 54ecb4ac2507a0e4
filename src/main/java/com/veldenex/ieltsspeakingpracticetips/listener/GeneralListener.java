/*
 * Base for the list click listeners. It keeps the activity used to start screens and passes each
 * item click, with its arguments unchanged, to the subclass's itemClick.
 */
package com.veldenex.ieltsspeakingpracticetips.listener;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

abstract public class GeneralListener implements AdapterView.OnItemClickListener {
    private AppCompatActivity main;

    public GeneralListener(AppCompatActivity main) {
        this.setMain(main);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        itemClick(adapterView, view, position, l);
    }

    /**
     * Subclasses put their click handling here rather than overriding onItemClick.
     */
    public abstract void itemClick(AdapterView<?> adapterView, View view, int position, long l);

    public AppCompatActivity getMain() {
        return main;
    }

    public void setMain(AppCompatActivity main) {
        this.main = main;
    }
}
