/*
 * Gives typed access to the views of the activity_main layout: a ScrollView root plus sixteen
 * children. These are a lock button, two cards, two text input fields with their layouts, a frame,
 * an image, a MaterialSwitch and six text views. Both inflate overloads inflate the layout and
 * pass its root to bind. bind resolves every child by id in one fixed sequence and constructs the
 * binding only when all are present. The first id that fails to resolve stops the sequence, and
 * its resource name goes into a NullPointerException. The fields are final, so one binding keeps
 * referring to the same view instances for its whole life.
 */
package com.telvotor.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telvotor.tracker.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Holds the layout root returned by getRoot. bind casts its argument to ScrollView, so passing a
   * view of another class throws a ClassCastException instead of building a binding.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton btnLockToggle;

  @NonNull
  public final CardView cardConfig;

  @NonNull
  public final CardView cardServiceControl;

  @NonNull
  public final TextInputEditText etBackendUrl;

  @NonNull
  public final TextInputEditText etDeviceId;

  @NonNull
  public final FrameLayout frameSosButton;

  @NonNull
  public final ImageView ivHeaderShield;

  @NonNull
  public final MaterialSwitch switchService;

  @NonNull
  public final TextInputLayout tilBackendUrl;

  @NonNull
  public final TextInputLayout tilDeviceId;

  @NonNull
  public final TextView tvAppSubtitle;

  @NonNull
  public final TextView tvAppTitle;

  @NonNull
  public final TextView tvLastTransmission;

  @NonNull
  public final TextView tvServiceStatus;

  @NonNull
  public final TextView tvSosHeading;

  @NonNull
  public final TextView tvSosSubtext;

  /**
   * Private, so every instance comes from bind. That call happens only after all sixteen lookups
   * return non-null views, which makes the NonNull annotations on each field hold.
   */
  private ActivityMainBinding(@NonNull ScrollView rootView, @NonNull ImageButton btnLockToggle,
      @NonNull CardView cardConfig, @NonNull CardView cardServiceControl,
      @NonNull TextInputEditText etBackendUrl, @NonNull TextInputEditText etDeviceId,
      @NonNull FrameLayout frameSosButton, @NonNull ImageView ivHeaderShield,
      @NonNull MaterialSwitch switchService, @NonNull TextInputLayout tilBackendUrl,
      @NonNull TextInputLayout tilDeviceId, @NonNull TextView tvAppSubtitle,
      @NonNull TextView tvAppTitle, @NonNull TextView tvLastTransmission,
      @NonNull TextView tvServiceStatus, @NonNull TextView tvSosHeading,
      @NonNull TextView tvSosSubtext) {
    this.rootView = rootView;
    this.btnLockToggle = btnLockToggle;
    this.cardConfig = cardConfig;
    this.cardServiceControl = cardServiceControl;
    this.etBackendUrl = etBackendUrl;
    this.etDeviceId = etDeviceId;
    this.frameSosButton = frameSosButton;
    this.ivHeaderShield = ivHeaderShield;
    this.switchService = switchService;
    this.tilBackendUrl = tilBackendUrl;
    this.tilDeviceId = tilDeviceId;
    this.tvAppSubtitle = tvAppSubtitle;
    this.tvAppTitle = tvAppTitle;
    this.tvLastTransmission = tvLastTransmission;
    this.tvServiceStatus = tvServiceStatus;
    this.tvSosHeading = tvSosHeading;
    this.tvSosSubtext = tvSosSubtext;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false attach, so the root view is returned unattached and
    // without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call so that the returned view is the layout root itself;
    // with true, LayoutInflater would return the parent instead. The parent, when given, still
    // shapes the layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null because addView is invoked on it.
    // Attaching happens before bind, so a binding failure below still leaves the view added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each null result breaks out of this labeled block to the throw after it, with id still
    // holding the id that failed. If both etDeviceId and tvSosHeading were absent, the sequence
    // stops at etDeviceId, and only that name is reported.
    missingId: {
      id = R.id.btnLockToggle;
      ImageButton btnLockToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnLockToggle == null) {
        break missingId;
      }

      id = R.id.cardConfig;
      CardView cardConfig = ViewBindings.findChildViewById(rootView, id);
      if (cardConfig == null) {
        break missingId;
      }

      id = R.id.cardServiceControl;
      CardView cardServiceControl = ViewBindings.findChildViewById(rootView, id);
      if (cardServiceControl == null) {
        break missingId;
      }

      id = R.id.etBackendUrl;
      TextInputEditText etBackendUrl = ViewBindings.findChildViewById(rootView, id);
      if (etBackendUrl == null) {
        break missingId;
      }

      id = R.id.etDeviceId;
      TextInputEditText etDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceId == null) {
        break missingId;
      }

      id = R.id.frameSosButton;
      FrameLayout frameSosButton = ViewBindings.findChildViewById(rootView, id);
      if (frameSosButton == null) {
        break missingId;
      }

      id = R.id.ivHeaderShield;
      ImageView ivHeaderShield = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderShield == null) {
        break missingId;
      }

      id = R.id.switchService;
      // The lookup's return type is inferred from this variable. A view with this id that is not a
      // MaterialSwitch throws a ClassCastException here, which the null check cannot catch.
      MaterialSwitch switchService = ViewBindings.findChildViewById(rootView, id);
      if (switchService == null) {
        break missingId;
      }

      id = R.id.tilBackendUrl;
      TextInputLayout tilBackendUrl = ViewBindings.findChildViewById(rootView, id);
      if (tilBackendUrl == null) {
        break missingId;
      }

      id = R.id.tilDeviceId;
      TextInputLayout tilDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tilDeviceId == null) {
        break missingId;
      }

      id = R.id.tvAppSubtitle;
      TextView tvAppSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppSubtitle == null) {
        break missingId;
      }

      id = R.id.tvAppTitle;
      TextView tvAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppTitle == null) {
        break missingId;
      }

      id = R.id.tvLastTransmission;
      TextView tvLastTransmission = ViewBindings.findChildViewById(rootView, id);
      if (tvLastTransmission == null) {
        break missingId;
      }

      id = R.id.tvServiceStatus;
      TextView tvServiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceStatus == null) {
        break missingId;
      }

      id = R.id.tvSosHeading;
      TextView tvSosHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvSosHeading == null) {
        break missingId;
      }

      id = R.id.tvSosSubtext;
      TextView tvSosSubtext = ViewBindings.findChildViewById(rootView, id);
      if (tvSosSubtext == null) {
        break missingId;
      }

      // Reached only when the labeled block completes every lookup. The argument order must match
      // the constructor's parameter list, because several adjacent parameters share a type and a
      // swap would still compile.
      return new ActivityMainBinding((ScrollView) rootView, btnLockToggle, cardConfig,
          cardServiceControl, etBackendUrl, etDeviceId, frameSosButton, ivHeaderShield,
          switchService, tilBackendUrl, tilDeviceId, tvAppSubtitle, tvAppTitle, tvLastTransmission,
          tvServiceStatus, tvSosHeading, tvSosSubtext);
    }
    // The numeric id from the failed lookup is converted to its resource name so the exception
    // message identifies the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
