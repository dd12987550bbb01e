/*
 * Shows the stored user's name, surname and contact email in the edit profile layout. After the
 * view is created, loadUser gets the app database, wraps its user DAO in a UserObserver and fills
 * the three fields for each user it emits. Guest users leave the fields unchanged. The binding is
 * cleared in onDestroyView.
 */
package la.liga.sports.tv.deporte.features.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.room.observer.UserObserver
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import la.liga.sports.tv.deporte.binding.EditProfileBinding
import la.liga.sports.tv.deporte.core.BaseFragment

class ProfileUserFragment : BaseFragment() {
    private var binding: EditProfileBinding? = null

    private fun showUserDetails(user: User) {
        binding?.name?.setText(user.name)
        binding?.surname?.setText(user.surname)
        binding?.email?.setText(user.contactEmail)
    }

    private fun loadUser() {
        // The !! here and on userDao() throw NullPointerException if either call returns null.
        val db = AppDatabase.getOrCreate(requireActivity().application)!!
        val userObserver = UserObserver(db.userDao()!!)
        // Writes go through binding?, so a user emitted after onDestroyView changes nothing.
        userObserver.observe { user ->
            if (!user.isGuest) {
                showUserDetails(user)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = EditProfileBinding.inflate(inflater, container, false)
        // Without a root, onCreateView returns null and no view is created.
        rootView = binding?.root ?: return null

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadUser()
    }

    override val analyticsHierarchy: AnalyticsHierarchy get() {
        return HierarchyBuilder(AnalyticsScreens.PERFIL).buildDefaultHierarchy()
    }

}
