/*
 * Connects HomeFragment to its inflated layout through ButterKnife: the constructor fills the four
 * view fields and wires a click on each of the five menu tiles to the matching fragment method,
 * and unbind undoes both. Every lookup is required, so a layout missing one of these ids fails at
 * bind time, and the quoted text names the field or method in the error. unbind may run only once,
 * because the target field also serves as the cleared flag.
 */
package com.elberio.dhammathitsar.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elberio.dhammathitsar.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The tiles are kept only so unbind can detach their listeners later.
   */
  private View viewMp3;
  private View viewLecture;
  private View viewEbook;
  private View viewRadio;
  private View viewGartar;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.rvRecents = Utils.findRequiredViewAsType(source, R.id.rvRecents, "field 'rvRecents'", RecyclerView.class);
    target.pbRecents = Utils.findRequiredViewAsType(source, R.id.pbRecents, "field 'pbRecents'", ProgressBar.class);
    target.layoutHome = Utils.findRequiredView(source, R.id.layoutHome, "field 'layoutHome'");
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.viewMp3, "method 'startMp3'");
    viewMp3 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a quick double tap pushes one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMp3();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewLecture, "method 'startLectureMp3'");
    viewLecture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLectureMp3();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewEbook, "method 'startEbook'");
    viewEbook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEbook();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewRadio, "method 'startRadio'");
    viewRadio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRadio();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewGartar, "method 'startGartar'");
    viewGartar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGartar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be released while the fragment
    // object itself lives on.
    target.rvRecents = null;
    target.pbRecents = null;
    target.layoutHome = null;
    target.tvMessage = null;

    // Removing the listeners stops the detached tiles from holding a reference back to the
    // fragment.
    viewMp3.setOnClickListener(null);
    viewMp3 = null;
    viewLecture.setOnClickListener(null);
    viewLecture = null;
    viewEbook.setOnClickListener(null);
    viewEbook = null;
    viewRadio.setOnClickListener(null);
    viewRadio = null;
    viewGartar.setOnClickListener(null);
    viewGartar = null;
  }
}
