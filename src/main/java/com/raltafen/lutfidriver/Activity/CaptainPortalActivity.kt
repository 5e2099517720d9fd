/*
 * Shows the signed-in user's photo, name, rating, car details and balance, and turns each of four
 * buttons into a launch of FragmentsActivity. The launch puts the target fragment's simple class
 * name under the "data" extra, which FragmentsActivity compares against to pick what to show. The
 * locale is applied before the layout is inflated, and a missing user closes the screen before any
 * view is filled.
 */
package com.raltafen.lutfidriver.Activity

import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.raltafen.lutfidriver.R
import com.raltafen.lutfidriver.databinding.ActivityCaptainPortalBinding
import com.raltafen.lutfidriver.fragments.DocumentsFragment
import com.raltafen.lutfidriver.fragments.GiftsFragment
import com.raltafen.lutfidriver.fragments.PreviousTripsHistory
import com.raltafen.lutfidriver.fragments.RevenueFragment
import com.raltafen.lutfidriver.model.User
import com.raltafen.lutfidriver.utils.LocaleManager
import com.bumptech.glide.Glide

import java.text.NumberFormat
import java.util.Locale

class CaptainPortalActivity: BaseActivity() {

    private lateinit var binding: ActivityCaptainPortalBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocaleManager.setLocale(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_captain_portal)

        binding.toolbar.title = getString(R.string.captain_portal)
        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // With no stored user nothing below can be filled in, so the activity finishes and
        // onCreate returns.
        val user = User.getUser() ?: return finish()

        Glide.with(this)
            .load(user.image).placeholder(R.drawable.ic_user)
            .centerCrop().into(binding.layUserCar.imgProfileNav)

        binding.layUserCar.tvNameNav.text = user.name
        // Locale.US keeps a dot as the decimal separator whatever the app language is. At most one
        // fraction digit with no minimum gives 4.67 as "4.7" and 5.0 as "5".
        val format = NumberFormat.getNumberInstance(Locale.US).apply {
            maximumFractionDigits = 1
        }
        val rating = format.format(user.rate)
        binding.layUserCar.tvRating.text = rating
        // The rating bar gets the unrounded value, while the text above shows the rounded one.
        binding.layUserCar.rtUser.rating = user.rate.toFloat()

        binding.layUserCar.tvCarCategory.text = user.car.carCategory.name
        binding.layUserCar.tvCarModelValue.text =
            user.car.carModel.brand.name + " " + user.car.carModel.name
        binding.layUserCar.tvCarPlateNumValue.text = user.car.number

        binding.layUserCar.tvBalanceValue.text = "${ user.balance}"
        binding.layUserCar.tvCurrency.text = user.country.currency

        binding.btnDocuments.setOnClickListener {
            openFragment(DocumentsFragment::class.java.simpleName)
        }

        binding.btnHistory.setOnClickListener {
            openFragment(PreviousTripsHistory::class.java.simpleName)
        }

        binding.btnGifts.setOnClickListener {
            openFragment(GiftsFragment::class.java.simpleName)
        }

        binding.btnRevenueHistory.setOnClickListener {
            openFragment(RevenueFragment::class.java.simpleName)
        }
    }

    /**
     * The "data" key and the simple-name value must match what FragmentsActivity.onCreate reads
     * and compares, or that screen adds no fragment.
     */
    private fun openFragment(name: String) {
        val i = Intent(this, FragmentsActivity::class.java)
        i.putExtra("data", name)
        startActivity(i)
    }
}
