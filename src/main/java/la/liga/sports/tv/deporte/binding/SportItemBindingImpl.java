/*
 * Binds one Sport model to a list item made of a container layout, a circle icon and a name text.
 * setSport (or setVariable with id 7) stores the model, sets dirty bit 0x1 and asks for a rebind.
 * executeBindings later takes and clears the dirty bits under the lock, reads the sport's selected
 * flag and name, and writes a green or empty circle drawable and the name text into the views.
 * mDirtyFlags is the state shared across threads and is only touched inside synchronized(this);
 * invalidateAll sets bit 0x2 to force a full rebind.
 */
package la.liga.sports.tv.deporte.binding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import la.liga.sports.tv.deporte.R;

public class SportItemBindingImpl extends SportItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
            private static final SparseIntArray sViewsWithIds = null;

                public SportItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
                // The count 3 matches the three views the private constructor casts: the container
                // at index 0, the icon at 1 and the name text at 2. No included layouts or id-only
                // views are mapped.
                this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
                }
                private SportItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
                super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
                );
                // The tags that let mapBindings find these views are cleared once each view is
                // held in a field.
                icon.setTag(null);
                container.setTag(null);
                this.nameText.setTag(null);


                setRootTag(root);
                // Schedules a first bind so the views get their values before any sport is set.
                invalidateAll();
                }

                @Override
                public void invalidateAll() {
                synchronized(this) {
                        // Bit 0x2 is inside the 0x3 mask that executeBindings tests, so a full
                        // invalidate rewrites both views even if no sport was ever set. The plain
                        // assignment also replaces the all-ones starting value.
                        mDirtyFlags = 0x2L;
                }
                requestRebind();
                }

                @Override
                public boolean hasPendingBindings() {
                synchronized(this) {
                // Any set bit counts as pending, including the all-ones value a binding has before
                // its constructor calls invalidateAll.
                if (mDirtyFlags != 0) {
                return true;
                }
                }
                return false;
                }

                @Override
                public boolean setVariable(int variableId, @Nullable Object variable)  {
                boolean variableSet = true;
                    // 7 is the binding id of the sport variable
                    if (7 == variableId) {
                        setSport((es.zenvivex.laligatvott.common.models.entities.helpers.Sport) variable);
                    }
                    else {
                        variableSet = false;
                    }
                return variableSet;
                }

                @Override
                public void setSport(@Nullable es.zenvivex.laligatvott.common.models.entities.helpers.Sport Sport) {
                this.mSport = Sport;
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                // Tells observers of this binding that variable 7 changed, apart from the rebind
                // request.
                notifyPropertyChanged(7);
                super.requestRebind();
                }

                    @Override
                    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                        // No observable fields are registered, so field change callbacks never
                        // mark this binding dirty.
                        return false;
                    }

        @Override
        protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a setSport that runs during this
        // bind sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        es.zenvivex.laligatvott.common.models.entities.helpers.Sport sport = mSport;
        boolean Sports = false;
        java.lang.String javaLangStringsportName = null;
        es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString SportsportName = null;
        android.graphics.drawable.Drawable iconAndroidDrawableRDrawableCircleEmptyIconAndroidDrawableRDrawableCircleGreen = null;

        if ((dirtyFlags & 0x3L) != 0) {



                    // With a null sport, the selected flag stays false and the name stays null, so
                    // the icon gets circle_empty and the text is set to null.
                    if (sport != null) {
                        // read sport.selected
                        Sports = sport.isSelected();
                        // read sport.name
                        SportsportName = sport.getName();
                    }

                    if((dirtyFlags & 0x3L) != 0) {
                        if(Sports) {
                                dirtyFlags |= 0x8L;
                        }
                        else {
                                dirtyFlags |= 0x4L;
                        }
                    }
                        // read Sports ? @drawable/circle_green : @drawable/circle_empty
                        iconAndroidDrawableRDrawableCircleEmptyIconAndroidDrawableRDrawableCircleGreen = Sports ? androidx.appcompat.content.res.AppCompatResources.getDrawable(icon.getContext(), R.drawable.circle_green) : androidx.appcompat.content.res.AppCompatResources.getDrawable(icon.getContext(), R.drawable.circle_empty);

                        // toString is called only on a non-null name; otherwise the text stays
                        // null.
                        if (!(SportsportName == null)) {
                                // read sport.name.toString()
                                javaLangStringsportName = SportsportName.toString();
                        }
        }
        // The views are only written when bit 0x1 (sport) or 0x2 (invalidate) was set.
        if ((dirtyFlags & 0x3L) != 0) {

            this.icon.setImageDrawable(iconAndroidDrawableRDrawableCircleEmptyIconAndroidDrawableRDrawableCircleGreen);
            this.nameText.setText(javaLangStringsportName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sport
        flag 1 (0x2L): null
        flag 2 (0x4L): sport.selected ? @drawable/circle_green : @drawable/circle_empty
        flag 3 (0x8L): sport.selected ? @drawable/circle_green : @drawable/circle_empty
    flag mapping end*/
}
