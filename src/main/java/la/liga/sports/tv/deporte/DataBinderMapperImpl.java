/*
 * Resolves data binding for three item layouts. layoutIds turns a layout resource id into a local
 * code from 1 to 3, which getDataBinder uses to pick the binding class after checking the view's
 * tag against the expected tag string. getLayoutId runs the reverse path, from tag string to
 * layout id, and convertBrIdToString turns a numeric binding property id into its name. Both
 * lookup tables live in nested holder classes that are filled in static blocks.
 */
package la.liga.sports.tv.deporte;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import la.liga.sports.tv.deporte.binding.ItemAudioBindingImpl;
import la.liga.sports.tv.deporte.binding.SportItemBindingImpl;
import la.liga.sports.tv.deporte.binding.TeamItemBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
     * the layout is not one of these three.
     */
    private static final int LAYOUT_TVITEMAUDIO = 1;
    private static final int LAYOUT_TVITEMSPORT = 2;
    private static final int LAYOUT_TVITEMTEAM = 3;
    private static final SparseIntArray layoutIds = new SparseIntArray(3);
    
    static {
        layoutIds.put(R.layout.tv_item_audio, LAYOUT_TVITEMAUDIO);
        layoutIds.put(R.layout.tv_item_sport, LAYOUT_TVITEMSPORT);
        layoutIds.put(R.layout.tv_item_team, LAYOUT_TVITEMTEAM);
    }
    
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Nothing is added, so the list is always empty and no other mapper is reported.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        return result;
    }
    
    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for any id outside 0 to 9, since SparseArray.get yields null on a missing
        // key.
        return InnerBrLookup.sKeys.get(localId);
    }
    
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        // For example, R.layout.tv_item_team gives 3 and picks the team binding; an unregistered
        // layout gives 0 and falls through to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_TVITEMAUDIO: {
                    // The tag must match this exact string; any other non-null tag is rejected
                    // with an exception that names the tag received.
                    if("layout/tv_item_audio_0".equals(tag)) {
                        return new ItemAudioBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for tv_item_audio is invalid. Received: " + tag);
                }
                case  LAYOUT_TVITEMSPORT: {
                    if("layout/tv_item_sport_0".equals(tag)) {
                        return new SportItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for tv_item_sport is invalid. Received: " + tag);
                }
                case  LAYOUT_TVITEMTEAM: {
                    if("layout/tv_item_team_0".equals(tag)) {
                        return new TeamItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for tv_item_team is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }
    
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // A tag absent from the table also gives 0, the same result as a null tag.
        return tmpVal == null ? 0 : tmpVal;
    }
    
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // Even with a valid tag on the first view, this overload builds no binding and returns
        // null; only views[0] is checked.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    /**
     * Holder class: its map is built when sKeys is first read, not when the mapper class loads.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);
        
        static {
            sKeys.put("layout/tv_item_audio_0", R.layout.tv_item_audio);
            sKeys.put("layout/tv_item_sport_0", R.layout.tv_item_sport);
            sKeys.put("layout/tv_item_team_0", R.layout.tv_item_team);
        }
    }
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(10);
        
        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "competition");
            sKeys.put(2, "errorMessage");
            sKeys.put(3, "errorVisibility");
            sKeys.put(4, "label");
            sKeys.put(5, "liveNow");
            sKeys.put(6, "selected");
            sKeys.put(7, "sport");
            sKeys.put(8, "team");
            sKeys.put(9, "timeFormatted");
        }
    }
}
