/*
 * Callbacks a host implements so fragments can start MP3 playback, navigate, switch tabs, show
 * dialogs and check permissions without knowing the host.
 */
package com.elberio.dhammathitsar.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.elberio.dhammathitsar.model.DTMP3;

public interface DTFragmentNavigation {

    void playMp3(DTMP3 dtMp3);

    void pushFragment(Fragment fragment);

    boolean checkPermission();

    void switchTab(int index);

    void showDialogFragment(DialogFragment dialogFragment);

}
