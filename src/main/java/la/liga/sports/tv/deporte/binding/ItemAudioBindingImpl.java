/*
 * Implements the audio row binding with dirty bits. setText and setActive store their value, set a
 * bit and request a rebind; executeBindings later reads and clears the bits under the instance
 * lock and updates only the affected views. Bit 0x1 marks text, 0x2 marks active, and 0x4, set by
 * invalidateAll, forces both. The constructor invalidates so the first pass writes everything.
 */
package la.liga.sports.tv.deporte.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import la.liga.sports.tv.deporte.R;

public class ItemAudioBindingImpl extends ItemAudioBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts nonzero so hasPendingBindings reports true before the constructor's invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public ItemAudioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects three views from the inflated tree, and the array order puts the
    // container at 0, the icon at 1 and the label at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemAudioBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[2]
        );
    this.icon.setTag(null);
    this.container.setTag(null);
    this.label.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids 4 and 6 match the ids each setter passes to notifyPropertyChanged; any other id returns
    // false and changes nothing.
    if (4 == variableId) {
      setText((String) variable);
    }
    else if (6 == variableId) {
      setActive((Boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setText(@Nullable String Text) {
    this.mText = Text;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setActive(@Nullable Boolean Active) {
    this.mActive = Active;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default: 
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // Reading and resetting together under the lock means a setter running during this pass
        // leaves its bit for the next pass instead of losing it.
        mDirtyFlags = 0;
    }
    String description = mText;
    Boolean active = mActive;

    boolean safeUnboxActive = false;
    Drawable activeDrawable = null;
    Context contextIcon = null;

    // Mask 0x6 covers the active bit and the invalidate bit; for example, setActive(true) alone
    // gives flags 0x2, so only the icon is refreshed.
    if ((dirtyFlags & 0x6L) != 0) {
        // A null active unboxes to false and therefore shows circle_empty.
        safeUnboxActive = ViewDataBinding.safeUnbox(active);
        if((dirtyFlags & 0x6L) != 0) {
            if(safeUnboxActive) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
        // filled circle when active, empty circle otherwise
        contextIcon = icon.getContext();
        activeDrawable = AppCompatResources.getDrawable(contextIcon,
            safeUnboxActive ? R.drawable.circle_green : R.drawable.circle_empty);
    }

    if ((dirtyFlags & 0x6L) != 0) {
        this.icon.setImageDrawable(activeDrawable);
    }
    // Mask 0x5 covers the text bit and the invalidate bit; a null text is passed to the label as
    // is.
    if ((dirtyFlags & 0x5L) != 0) {
        this.label.setText(description);
    }
  }
}
