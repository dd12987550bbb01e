package la.liga.sports.tv.deporte.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import es.zenvivex.laligatvott.common.models.entities.helpers.Team;

import la.liga.sports.tv.deporte.BR;
import la.liga.sports.tv.deporte.R;

/**
 * Data binding for tv_item_team: shows the team name and shows the badge only when the team is
 * selected.
 */
public class TeamItemBindingImpl extends TeamItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views without a binding expression get fixed slots 3 and 4 among the five that
        // mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_team_background, 3);
        sViewsWithIds.put(R.id.iv_team_icon, 4);
    }
    @NonNull
    private final android.widget.LinearLayout root;

    public TeamItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TeamItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 4 icon, 1 badge, 3 background, 2 name; slot 0 is the root, read below.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Tags are cleared once the views are mapped.
        this.badgeImage.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.teamName.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x2, so the first executeBindings sees (0x2 &
        // 0x3) != 0 and binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, including the initial all-ones value, means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.team is handled; other ids return false and change nothing.
        if (BR.team == variableId) {
            setTeam((Team) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTeam(@Nullable Team team) {
        this.team = team;
        synchronized(this) {
            // Marks flag 0x1 under the same lock that executeBindings uses to read and clear the
            // flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.team);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a setTeam arriving during binding leaves
        // 0x1 set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String teamName = null;
        boolean teamSelected = false;
        int badgeImageVisibility = 0;
        Team team = this.team;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null team the name stays null and teamSelected stays false, so the badge
                // is GONE.
                if (team != null) {
                    // read team.name
                    teamName = team.getName();
                    // read team.isSelected()
                    teamSelected = team.isSelected();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(teamSelected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read team.isSelected() ? View.VISIBLE : View.GONE
                badgeImageVisibility = teamSelected ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // 0x1 (team set) and 0x2 (invalidateAll) both trigger updating the badge visibility and
        // the name text.
        if ((dirtyFlags & 0x3L) != 0) {

            this.badgeImage.setVisibility(badgeImageVisibility);
            this.teamName.setText(teamName);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): team
        flag 1 (0x2L): null
        flag 2 (0x4L): team.isSelected() ? View.VISIBLE : View.GONE
        flag 3 (0x8L): team.isSelected() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
