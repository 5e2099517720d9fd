/*
 * Shows a dialog that can't be cancelled, with a settings button, a cancel button and a checkbox,
 * and reports the checkbox state to the listener when either button is pressed.
 */
package com.raltafen.lutfidriver.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.raltafen.lutfidriver.databinding.DialogPowerSettingsBinding

class PowerOptionsDialog(context: Activity, private val clickListener: OnPowerDialogListner) : AlertDialog(context) {
    private lateinit var binding : DialogPowerSettingsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DialogPowerSettingsBinding.inflate(LayoutInflater.from(context),null,false)
        setView(binding.root)
        setCancelable(false)
        // A transparent window lets only the inflated layout's own background show around the
        // content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.btnSettings.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // The OK path calls the listener first and dismisses afterwards, while the cancel
                // path below does the reverse.
                clickListener.onOk(binding.chDidntShow.isChecked)
                dismiss()
            }
        })
        binding.btnCancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
                clickListener.onCancel(binding.chDidntShow.isChecked)
            }
        })
        // setView has to happen before super.onCreate, because AlertDialog builds its content from
        // that view there.
        super.onCreate(savedInstanceState)
    }

    companion object{
        interface OnPowerDialogListner{
            fun onCancel(didntShowAgain : Boolean)
            fun onOk(didntShowAgain : Boolean)
        }
    }
}
