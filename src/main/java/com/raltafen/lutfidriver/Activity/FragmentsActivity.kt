/*
 * Hosts one content fragment, chosen from the launching intent. A "type" extra, used for
 * notification-style launches, takes priority and picks a SupportFragment. Otherwise the "data"
 * extra is matched against fragment simple names. Fragments are placed in R.id.container through
 * addContentFragment, which skips adding one whose tag is already present. Going back either
 * finishes this screen or first opens MainActivity when no MainActivity instance is registered.
 */
package com.raltafen.lutfidriver.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.raltafen.lutfidriver.R
import com.raltafen.lutfidriver.fragments.ContactUsFragment
import com.raltafen.lutfidriver.fragments.DocumentsFragment
import com.raltafen.lutfidriver.fragments.GiftsFragment
import com.raltafen.lutfidriver.fragments.HelpFragment
import com.raltafen.lutfidriver.fragments.PreviousTripsHistory
import com.raltafen.lutfidriver.fragments.ProfileFragment
import com.raltafen.lutfidriver.fragments.RevenueFragment
import com.raltafen.lutfidriver.fragments.ShareAppFragment
import com.raltafen.lutfidriver.fragments.SupportFragment
import com.raltafen.lutfidriver.utils.LocaleManager
import com.raltafen.lutfidriver.utils.Utils

class FragmentsActivity : BaseActivity() {

    /**
     * Holds the "data" extra, which is a fragment simple name in the name branches. For
     * "new-ticket-reply" the same extra is passed on to SupportFragment instead.
     */
    private var fragmentName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocaleManager.setLocale(this)
        setContentView(R.layout.activity_fragments)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        if (supportActionBar != null)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        fragmentName = intent.getStringExtra("data")

        when {
            // Once "type" is present, the name branches are not tried. An unrecognised type
            // therefore leaves the container empty.
            intent.hasExtra("type") -> {
                val type = intent.getStringExtra("type")
                when {
                    type.equals("dashboard_messages", ignoreCase = true) -> {
                        addContentFragment(
                            SupportFragment.newInstance(null),
                            false
                        )
                    }

                    type.equals("new-ticket-reply", ignoreCase = true) -> {
                        addContentFragment(
                            SupportFragment.newInstance(intent.getStringExtra("data")),
                            false
                        )
                    }
                }
            }

            // Each branch matches only if "data" equals the class's simple name exactly. For
            // example, CaptainPortalActivity sends "RevenueFragment" here. A name with no branch
            // adds nothing.
            fragmentName == RevenueFragment::class.simpleName -> addContentFragment(
                RevenueFragment.newInstance(),
                false
            )
            fragmentName == DocumentsFragment::class.simpleName -> addContentFragment(
                DocumentsFragment.newInstance(),
                false
            )
            fragmentName == GiftsFragment::class.simpleName -> addContentFragment(
                GiftsFragment.newInstance(),
                false
            )
            fragmentName == SupportFragment::class.simpleName -> addContentFragment(
                SupportFragment.newInstance(null),
                false
            )
            fragmentName == ProfileFragment::class.simpleName -> addContentFragment(
                ProfileFragment.newInstance(),
                false
            )
            // This fragment is created with its constructor rather than a newInstance factory, so
            // it receives no arguments.
            fragmentName == PreviousTripsHistory::class.simpleName -> addContentFragment(
                PreviousTripsHistory(),
                false
            )
            fragmentName == ContactUsFragment::class.simpleName -> addContentFragment(
                ContactUsFragment.newInstance(),
                false
            )
            fragmentName == HelpFragment::class.simpleName -> addContentFragment(
                HelpFragment.newInstance(),
                false
            )
            fragmentName == ShareAppFragment::class.simpleName -> addContentFragment(
                ShareAppFragment.newInstance(),
                false
            )
        }
    }

    /**
     * If MainActivity.getInstance() is null, MainActivity is started so the user lands there.
     * Either way super.onBackPressed() still runs afterwards.
     */
    override fun onBackPressed() {
        if (MainActivity.getInstance() != null)
            finish()
        else startActivity(Intent(this, MainActivity::class.java))
        super.onBackPressed()
    }

    /**
     * The fragment's full class name is used both as its tag and as its back stack entry name.
     * Every call in this file passes false, so no back stack entries are created here.
     */
    fun addContentFragment(fragment: Fragment, addToBackStack: Boolean) {
        try {
            val fName = fragment.javaClass.name
            val fragManager = supportFragmentManager

            var fragPopBack = false

            // Reuse an existing back stack entry for this fragment if there is one
            if (fragManager.backStackEntryCount > 0) {
                // popBackStackImmediate with flag 0 pops down to the entry named fName and keeps
                // that entry on top. It returns false when no such entry exists.
                fragPopBack = fragManager.popBackStackImmediate(fName, 0)
            }

            // After recreation, for example on rotation, the fragment manager restores the tagged
            // fragment before onCreate calls this again. The tag check stops a second copy from
            // being added.
            if (!fragPopBack && fragManager.findFragmentByTag(fName) == null) {
                val fragTransaction = fragManager.beginTransaction()
                fragTransaction.replace(R.id.container, fragment, fName)
                fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                if (addToBackStack) {
                    fragTransaction.addToBackStack(fName)
                }
                // Unlike commit(), this does not throw if the activity's state has already been
                // saved.
                fragTransaction.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            // Any failure is logged and swallowed, so the screen stays open without content.
            Utils.logToMe("addContentFragment", e)
        }
    }
}
