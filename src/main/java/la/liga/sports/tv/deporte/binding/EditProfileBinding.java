/*
 * Holds typed references to the three text views of the edit-profile layout. inflate builds the
 * view tree and hands its root to bind. bind looks up each child by id and either returns the
 * filled holder or throws an exception naming the missing id. The root must be a LinearLayout,
 * since bind casts it.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class EditProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView surname;

  private EditProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView email,
      @NonNull TextView name, @NonNull TextView surname) {
    this.rootView = rootView;
    this.email = email;
    this.name = name;
    this.surname = surname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the parent supply layout params
    // without adding the view. Any add happens below, and only when asked, so bind always receives
    // the new root itself.
    View root = inflater.inflate(R.layout.tv_fragment_edit_profile, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported.
    int id;
    missingId: {
      id = R.id.email;
      TextView email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.surname;
      TextView surname = rootView.findViewById(id);
      if (surname == null) {
        break missingId;
      }

      return new EditProfileBinding((LinearLayout) rootView, email, name, surname);
    }
    // If, say, email is missing, the message ends with its full resource name in package:id/email
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
