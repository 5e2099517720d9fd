/*
 * Shows the user's referral code under two tabs, driver (the default) and passenger, and lets the
 * user copy it or share an invitation. The tab field records which tab was last chosen; btnInvite
 * uses it to pick the message text and link, while tvCode always holds the code of the current
 * tab.
 */
package com.raltafen.lutfidriver.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.raltafen.lutfidriver.BuildConfig;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.User;

public class ShareAppFragment extends BaseFragment implements View.OnClickListener {

    private Button btnDriverTab, btnPassengerTab, btnInvite;
    private TextView tvCode;
    private int tab=1;//1 for invite driver , 2 for invite passenger

    public static ShareAppFragment newInstance() {

        Bundle args = new Bundle();

        ShareAppFragment fragment = new ShareAppFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requireActivity().setTitle(getString(R.string.share_app));
        View view = inflater.inflate(R.layout.fragment_share_app, container, false);

        btnDriverTab = view.findViewById(R.id.btnDriverTab);
        btnDriverTab.setSelected(true);
        btnPassengerTab = view.findViewById(R.id.btnPassengerTab);
        tvCode = view.findViewById(R.id.tvCode);
        // If reading the stored user's driver code throws, the error is printed and the code stays
        // as laid out.
        try {
            tvCode.setText(User.getUser().getReferral_code_driver());
        }catch (Exception e) {
            e.printStackTrace();
        }
        btnInvite = view.findViewById(R.id.btnInvite);
        btnDriverTab.setOnClickListener(this);
        btnPassengerTab.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        btnInvite.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four views, and it branches on the clicked view's id.
        switch (v.getId()){
            case R.id.btnDriverTab:
                tvCode.setText(User.getUser().getReferral_code_driver());
                btnDriverTab.setSelected(true);
                btnPassengerTab.setSelected(false);
                tab=1;
                break;
            case R.id.btnPassengerTab:
                tvCode.setText(User.getUser().getReferral_code_passenger());
                btnPassengerTab.setSelected(true);
                btnDriverTab.setSelected(false);
                tab=2;
                break;
            case R.id.tvCode:
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard receives a phrase, not just the code; for example, code ABC12
                // becomes "try my referral code : ABC12".
                ClipData clip = ClipData.newPlainText("sharing_code", "try my referral code : "+tvCode.getText().toString());
                // The toast is shown even when no clipboard service was returned.
                if (clipboard!=null) {
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(getActivity(), R.string.referral_copied, Toast.LENGTH_SHORT).show();

                break;
            case R.id.btnInvite:
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Tab 1 joins the user's name, invite_drive_msg, the code and a fixed driver
                    // referral link; tab 2 uses invite_ride_msg and BuildConfig.HOST followed by
                    // "passenegr.html?referral=". For example, name Sam with code ABC12 on tab 2
                    // gives "Sam <msg>\n ABC12\n <HOST>passenegr.html?referral=ABC12".
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            tab==1?
                                    User.getUser().getName() + " "+getString(R.string.invite_drive_msg)+"\n "+tvCode.getText().toString()+"\n https://referral.example/driver_ref.html?referral="+tvCode.getText().toString():
                                    User.getUser().getName() + " "+getString(R.string.invite_ride_msg)+"\n "+tvCode.getText().toString()+"\n " + BuildConfig.HOST + "passenegr.html?referral="+tvCode.getText().toString()
                            );
                    sendIntent.setType("text/plain");
                    // startActivity throws ActivityNotFoundException when no app accepts
                    // ACTION_SEND; that and any other exception are swallowed without feedback.
                    startActivity(sendIntent);
                }catch (Exception e){
                }
                break;
        }
    }
}
