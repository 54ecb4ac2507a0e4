package com.veldenex.ieltsspeakingpracticetips.fragment;

import android.support.v4.app.Fragment;

/**
 * A fragment for a book's units; BookListener makes one, the units themselves show in UnitActivity.
 */
public class UnitFragment extends Fragment {
}
