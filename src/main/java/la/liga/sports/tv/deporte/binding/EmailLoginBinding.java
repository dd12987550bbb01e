/*
 * View binding for the tv_activity_email_login layout, rooted at a ConstraintLayout. inflate
 * builds the layout and hands it to bind, which looks up nine child views by id and throws naming
 * the first one missing. Only five of those views are kept as fields, but the other four must
 * still exist for bind to succeed.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import es.zenvivex.laligatvott.common.views.components.ListItemTextView;

import la.liga.sports.tv.deporte.R;

public final class EmailLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final ListItemTextView loginErrorTv;
    
    @NonNull
    public final RecyclerView loginRecycler;
    
    @NonNull
    public final View progressBackground;
    
    @NonNull
    public final ProgressBar progressBar2;
    
    @NonNull
    public final RecyclerView rwCondiciones;
    
    /**
     * Receives the root, nine children and the root again, but stores only rootView and the five
     * public fields.
     */
    private EmailLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView TextView4,
            @NonNull LinearLayout back, @NonNull ConstraintLayout contentLeft,
            @NonNull LinearLayout linearLayout, @NonNull ListItemTextView loginErrorTv,
            @NonNull RecyclerView loginRecycler, @NonNull View progressBackground,
            @NonNull ProgressBar progressBar2, @NonNull ConstraintLayout root,
            @NonNull RecyclerView rwCondiciones) {
        this.rootView = rootView;
        this.loginErrorTv = loginErrorTv;
        this.loginRecycler = loginRecycler;
        this.progressBackground = progressBackground;
        this.progressBar2 = progressBar2;
        this.rwCondiciones = rwCondiciones;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static EmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static EmailLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here: the parent, when given, only supplies layout params,
        // and attaching is done separately below.
        View root = inflater.inflate(R.layout.tv_activity_email_login, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static EmailLoginBinding bind(@NonNull View rootView) {
        // id tracks the last id tried, so the message after a break names the missing view.
        int id;
        missingId: {
            id = R.id.TextView4;
            TextView TextView4 = rootView.findViewById(id);
            if (TextView4 == null) {
                break missingId;
            }
            id = R.id.back;
            LinearLayout back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }
            id = R.id.content_left;
            ConstraintLayout contentLeft = rootView.findViewById(id);
            if (contentLeft == null) {
                break missingId;
            }
            id = R.id.linearLayout;
            LinearLayout linearLayout = rootView.findViewById(id);
            if (linearLayout == null) {
                break missingId;
            }
            id = R.id.login_error_tv;
            // findViewById casts to the declared type, so a view of another class here throws
            // ClassCastException rather than breaking out.
            ListItemTextView loginErrorTv = rootView.findViewById(id);
            if (loginErrorTv == null) {
                break missingId;
            }
            id = R.id.login_recycler;
            RecyclerView loginRecycler = rootView.findViewById(id);
            if (loginRecycler == null) {
                break missingId;
            }
            id = R.id.progress_background;
            View progressBackground = rootView.findViewById(id);
            if (progressBackground == null) {
                break missingId;
            }
            id = R.id.progressBar2;
            ProgressBar progressBar2 = rootView.findViewById(id);
            if (progressBar2 == null) {
                break missingId;
            }
            // Unlike the other bindings, this cast runs before rw_condiciones is looked up, so a
            // root that is not a ConstraintLayout throws ClassCastException even when that view is
            // missing.
            ConstraintLayout root = (ConstraintLayout) rootView;
            id = R.id.rw_condiciones;
            RecyclerView rwCondiciones = rootView.findViewById(id);
            if (rwCondiciones == null) {
                break missingId;
            }

            return new EmailLoginBinding((ConstraintLayout) rootView, TextView4, back,
                    contentLeft, linearLayout, loginErrorTv, loginRecycler, progressBackground,
                    progressBar2, root, rwCondiciones);
        }
        // Resources.getResourceName yields the package:type/name form, so the message ends with,
        // for example, id/rw_condiciones.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
