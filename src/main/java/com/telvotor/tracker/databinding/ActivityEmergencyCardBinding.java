/*
 * Gives typed access to the views of the activity_emergency_card layout: a ScrollView root, two
 * buttons and six text views, held in final fields. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up each child by id in a fixed sequence and builds the object
 * only when all eight are found. Otherwise it throws a NullPointerException naming the first
 * absent id, so a returned binding never holds a null view.
 */
package com.telvotor.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvotor.tracker.R;

public final class ActivityEmergencyCardBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the supplied view to ScrollView, so binding a view of another
   * class fails with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCallParent;

  @NonNull
  public final Button btnCloseCard;

  @NonNull
  public final TextView tvAutismNotice;

  @NonNull
  public final TextView tvChildGreeting;

  @NonNull
  public final TextView tvCustomInstructions;

  @NonNull
  public final TextView tvEmergencyTitle;

  @NonNull
  public final TextView tvInstructionsHeader;

  @NonNull
  public final TextView tvPhoneNumberDisplay;

  /**
   * Private, and reached only from bind after every lookup has returned a view.
   */
  private ActivityEmergencyCardBinding(@NonNull ScrollView rootView,
      @NonNull Button btnCallParent, @NonNull Button btnCloseCard,
      @NonNull TextView tvAutismNotice, @NonNull TextView tvChildGreeting,
      @NonNull TextView tvCustomInstructions, @NonNull TextView tvEmergencyTitle,
      @NonNull TextView tvInstructionsHeader, @NonNull TextView tvPhoneNumberDisplay) {
    this.rootView = rootView;
    this.btnCallParent = btnCallParent;
    this.btnCloseCard = btnCloseCard;
    this.tvAutismNotice = tvAutismNotice;
    this.tvChildGreeting = tvChildGreeting;
    this.tvCustomInstructions = tvCustomInstructions;
    this.tvEmergencyTitle = tvEmergencyTitle;
    this.tvInstructionsHeader = tvInstructionsHeader;
    this.tvPhoneNumberDisplay = tvPhoneNumberDisplay;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmergencyCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false attach returns the layout detached, with no layout params taken
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmergencyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflated layout root as the return value, which bind needs,
    // while a non-null parent still supplies layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_emergency_card, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmergencyCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and leaving id set
    // to the failing view's id. For example, if only tvChildGreeting is absent, the first three
    // lookups succeed, id becomes R.id.tvChildGreeting, and the throw below names that view.
    missingId: {
      id = R.id.btnCallParent;
      // findChildViewById returns a generic type, so a view with this id that is not a Button
      // fails with a ClassCastException at this assignment, not with the null check.
      Button btnCallParent = ViewBindings.findChildViewById(rootView, id);
      if (btnCallParent == null) {
        break missingId;
      }

      id = R.id.btnCloseCard;
      Button btnCloseCard = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseCard == null) {
        break missingId;
      }

      id = R.id.tvAutismNotice;
      TextView tvAutismNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvAutismNotice == null) {
        break missingId;
      }

      id = R.id.tvChildGreeting;
      TextView tvChildGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvChildGreeting == null) {
        break missingId;
      }

      id = R.id.tvCustomInstructions;
      TextView tvCustomInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomInstructions == null) {
        break missingId;
      }

      id = R.id.tvEmergencyTitle;
      TextView tvEmergencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmergencyTitle == null) {
        break missingId;
      }

      id = R.id.tvInstructionsHeader;
      TextView tvInstructionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructionsHeader == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumberDisplay;
      TextView tvPhoneNumberDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumberDisplay == null) {
        break missingId;
      }

      return new ActivityEmergencyCardBinding((ScrollView) rootView, btnCallParent, btnCloseCard,
          tvAutismNotice, tvChildGreeting, tvCustomInstructions, tvEmergencyTitle,
          tvInstructionsHeader, tvPhoneNumberDisplay);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
