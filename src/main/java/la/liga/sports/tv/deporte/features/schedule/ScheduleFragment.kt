/*
 * Empty-state schedule page hosted by a leanback BrowseSupportFragment, which reaches it through
 * MainFragmentAdapterProvider. Right after inflation, its two text views get listeners that call
 * TvMainActivity to show home or channels. On every resume, focus goes to the back-home text. The
 * binding is cleared in onDestroyView, which makes later binding-based calls no-ops.
 */
package la.liga.sports.tv.deporte.features.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.BrowseSupportFragment
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import la.liga.sports.tv.deporte.binding.ScheduleEmptyBinding
import la.liga.sports.tv.deporte.core.BaseFragment
import la.liga.sports.tv.deporte.features.main.TvMainActivity

class ScheduleFragment : BaseFragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    companion object Factory {
        fun createFragment(): ScheduleFragment {
            return ScheduleFragment()
        }
    }

    private var binding: ScheduleEmptyBinding? = null

    /**
     * Built once per instance and returned unchanged by getMainFragmentAdapter.
     */
    private val mainFragmentAdapter: BrowseSupportFragment.MainFragmentAdapter<ScheduleFragment>

    init {
        // Created in init, so the adapter exists before the browse fragment first asks for it.
        mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter(this)
    }

    private fun bindClickListeners() {
        binding?.let {
            // The host activity must be a TvMainActivity, because both listeners call its
            // navigation methods.
            val mainActivity = getActivity() as TvMainActivity
            if (null == getActivity()) {
                return
            }

            it.backHomeText.setOnClickListener(BackClickListener(it, mainActivity))

            it.exploreSportsText.setOnClickListener(ExploreClickListener(it, mainActivity))
        }
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> = mainFragmentAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ScheduleEmptyBinding.inflate(inflater, container, false)

        // Listeners are attached before the root is returned, so the view is interactive as soon
        // as it is shown.
        bindClickListeners()

        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Gives the D-pad a starting point each time the page comes back to the foreground.
        binding?.backHomeText?.requestFocus()
    }

    /**
     * Keeps only the activity; onClick ignores the clicked view and always navigates home.
     */
    class BackClickListener constructor(binding: ScheduleEmptyBinding, private val activity: TvMainActivity) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            activity.showHome()
        }
    }

    /**
     * Like BackClickListener, but navigates to the channels list.
     */
    class ExploreClickListener constructor(binding: ScheduleEmptyBinding, private val activity: TvMainActivity) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            activity.showChannels()
        }
    }

    override val analyticsHierarchy: AnalyticsHierarchy
        get() = HierarchyBuilder(AnalyticsScreens.DIRECTOS_EN_DIRECTO).buildDefaultHierarchy()
}
