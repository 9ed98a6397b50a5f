// View binding of layout/fragment_frames.xml, in the form the view binding generator writes.
package com.telsaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.telsaza.app.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * References to the four required views of layout fragment_frames: close and pro buttons, a
 * recycler view and a swipe-refresh layout under a LinearLayout root.
 */
public final class FragmentFramesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final Button pro;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentFramesBinding(@NonNull LinearLayout rootView, @NonNull ImageButton close, @NonNull Button pro, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.close = close;
    this.pro = pro;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFramesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout params come from the layout alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFramesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the root is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_frames, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFramesBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a view is missing it still holds that view's id.
    int id;
    // Each lookup that returns null jumps past the constructor to the exception.
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.pro;
      Button pro = ViewBindings.findChildViewById(rootView, id);
      if (pro == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // Found like the others, by id among the root's descendants.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when all four views were found; the root must be a LinearLayout or the cast
      // throws.
      return new FragmentFramesBinding((LinearLayout) rootView, close, pro, recyclerView, swipeRefreshLayout);
    }
    // The name has the form package:id/entry, e.g. ending in id/pro.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
