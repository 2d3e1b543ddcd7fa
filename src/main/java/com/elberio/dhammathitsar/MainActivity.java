/*
 * Hosts every screen of the app in one container: five tab fragments made with the activity, and
 * screens that fragments push over the current tab through the DTFragmentNavigation calls.
 * switchTab clears the back stack, swaps in the tab's fragment at once and marks its tab view
 * selected. pushFragment replaces the container and records the step, so Back returns to the
 * screen before. A lifecycle callback lets each started BaseFragment fill the shared toolbar icon
 * and title. Playing a track saves it as last played, shows the player tab and hands the track to
 * the player fragment; storage permission checks and dialog fragments also go through here.
 */
package com.elberio.dhammathitsar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import com.elberio.dhammathitsar.fragment.BaseFragment;
import com.elberio.dhammathitsar.fragment.ContactFragment;
import com.elberio.dhammathitsar.fragment.HomeFragment;
import com.elberio.dhammathitsar.fragment.OfflineEbookFragment;
import com.elberio.dhammathitsar.fragment.OfflineMp3Fragment;
import com.elberio.dhammathitsar.fragment.PlayerFragment;
import com.elberio.dhammathitsar.model.DTMP3;
import com.elberio.dhammathitsar.utils.DTConstants;
import com.elberio.dhammathitsar.utils.DTFragmentNavigation;
import com.elberio.dhammathitsar.utils.DTPermissionUtils;
import com.elberio.dhammathitsar.utils.DTUtility;

/**
 * Launcher: a toolbar, the screen of the selected tab with the screens pushed over it, and five
 * tabs in DTConstants' INDEX_ order.
 */
public class MainActivity extends BaseActivity implements DTFragmentNavigation {

    /**
     * One instance per tab, made with the activity and reused on every switch, so a tab always
     * gets the same fragment object; the array index is the tab index and must match both the
     * order of the children of R.id.tabs and the DTConstants INDEX_ values.
     */
    private final BaseFragment[] tabFragments = {PlayerFragment.newInstance(), OfflineMp3Fragment.newInstance(),
            HomeFragment.newInstance(), OfflineEbookFragment.newInstance(), ContactFragment.newInstance()};

    AppCompatImageView ivToolbarIcon;
    AppCompatTextView tvToolbarTitle;
    ViewGroup tabs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The toolbar's own title is hidden; toolbar_title, filled by each BaseFragment, shows the
        // screen's name instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ivToolbarIcon = findViewById(R.id.toolbar_icon);
        tvToolbarTitle = findViewById(R.id.toolbar_title);
        tabs = findViewById(R.id.tabs);

        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The index is copied into a final local so each listener keeps its own child's
            // position: tapping the third child switches to tabFragments[2].
            final int index = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(index);
                }
            });
        }

        // Whichever screen is shown, a tab or a pushed one, fills the toolbar.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                // The false flag limits the callback to fragments added directly to this
                // activity's manager; a started fragment that is not a BaseFragment leaves the
                // toolbar as it was.
                if (f instanceof BaseFragment) {
                    ((BaseFragment) f).setTitle(ivToolbarIcon, tvToolbarTitle);
                }
            }
        }, false);

        // Without the extra the home tab opens; an index outside 0 to 4 would fail on the array
        // lookup in switchTab.
        switchTab(getIntent().getIntExtra(DTConstants.EXTRA_DEFAULT_TAB, DTConstants.INDEX_HOME));
    }

    /**
     * Notifications reopen this activity with SINGLE_TOP and name the tab to show.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the newest extras rather than the launch intent.
        setIntent(intent);
        // An intent with no tab extra leaves the current screen and its back stack alone.
        if (intent.hasExtra(DTConstants.EXTRA_DEFAULT_TAB)) {
            switchTab(intent.getIntExtra(DTConstants.EXTRA_DEFAULT_TAB, DTConstants.INDEX_HOME));
        }
    }

    @Override
    public void switchTab(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A tab opens on its own screen, without the screens pushed over the one before.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // commitNow applies the swap at once, so the tab's fragment is already in the container
        // when playMp3 calls into it right after; commitNow allows no back stack entry, so tabs
        // are never put on the stack.
        fragmentManager.beginTransaction().replace(R.id.container, tabFragments[index]).commitNow();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Only the child at the tab index ends up selected; every other child is cleared.
            tabs.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void pushFragment(Fragment fragment) {
        // Unlike a tab switch, this commit is queued and adds an entry, so Back pops it and
        // restores the screen it replaced.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void playMp3(DTMP3 dtMp3) {
        // The track is saved first, then the player tab is shown, and only then does the player
        // fragment, in place because switchTab commits at once, receive the track.
        DTUtility.getInstance().saveLastPlayedMp3(this, dtMp3);
        switchTab(DTConstants.INDEX_PLAYER);
        ((PlayerFragment) tabFragments[DTConstants.INDEX_PLAYER]).setDtmp3(dtMp3);
    }

    @Override
    public boolean checkPermission() {
        // Returns true only when the storage permissions are already held; otherwise it starts a
        // request and returns false, so the caller stops and the user has to act again after
        // granting.
        if (DTPermissionUtils.hasRequiredStoragePermissions(this)) {
            return true;
        }
        DTPermissionUtils.requestStoragePermissions(this, DTPermissionUtils.REQ_DOWNLOAD_STORAGE_PERMISSION_CODE,
                getString(R.string.message_required_permission));
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the answer to the storage request is handled; a denial shows an alert and nothing
        // is retried.
        if (requestCode == DTPermissionUtils.REQ_DOWNLOAD_STORAGE_PERMISSION_CODE
                && !DTPermissionUtils.isPermissionGranted(grantResults)) {
            DTUtility.getInstance().showAlertMessage(this, getString(R.string.title_alert),
                    getString(R.string.message_permission_denied));
        }
    }

    @Override
    public void showDialogFragment(DialogFragment dialogFragment) {
        // The tag is the class's simple name, for example MP3DialogFragment, which is how the
        // tests find the dialog.
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getSimpleName());
    }
}
