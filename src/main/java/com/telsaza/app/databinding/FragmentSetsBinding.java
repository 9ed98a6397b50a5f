// View binding of layout/fragment_sets.xml, in the form the view binding generator writes.
package com.telsaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.telsaza.app.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Gives typed access to the root LinearLayout and the five Buttons of R.layout.fragment_sets; the
 * constructor is private, so every instance comes from bind, directly or through inflate.
 */
public final class FragmentSetsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final Button feedback;

  @NonNull
  public final Button pp;

  @NonNull
  public final Button rate;

  @NonNull
  public final Button share;

  private FragmentSetsBinding(@NonNull LinearLayout rootView, @NonNull Button close, @NonNull Button feedback, @NonNull Button pp, @NonNull Button rate, @NonNull Button share) {
    this.rootView = rootView;
    this.close = close;
    this.feedback = feedback;
    this.pp = pp;
    this.rate = rate;
    this.share = share;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToParent false still lets the parent build the root's
    // LayoutParams, yet returns the root itself rather than the parent; attaching is done by hand
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetsBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after an early break it names the first absent view in
    // the order close, feedback, pp, rate, share.
    int id;
    missingId: {
      id = R.id.close;
      Button close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.feedback;
      Button feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.pp;
      Button pp = ViewBindings.findChildViewById(rootView, id);
      if (pp == null) {
        break missingId;
      }

      id = R.id.rate;
      Button rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.share;
      Button share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentSetsBinding((LinearLayout) rootView, close, feedback, pp, rate, share);
    }
    // getResourceName gives the package:type/name form, so a layout without pp yields a message
    // ending in id/pp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
