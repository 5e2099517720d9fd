/*
 * Builds and shows a dialog that lists the picker's countries in a RecyclerView, with an optional
 * search box that filters the list again on every edit. The picker supplies all texts, visibility
 * flags and the full country list. applyQuery rebuilds the matching list from that full list each
 * time, hands it to the adapter and toggles the no-result text. A row tap goes through the
 * OnCountryTapped callback, which reports the country to the picker and then dismisses the dialog.
 * Optional dialog event callbacks are wired before showing, and the open callback fires only after
 * show.
 */
package com.raltafen.lutfidriver.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.databinding.LayoutPickerDialogBinding;
import com.raltafen.lutfidriver.databinding.LayoutRecyclerCountryTileBinding;
import com.raltafen.lutfidriver.model.Country;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Country list of a CountryPicker, searchable by name or phone code. Tapping a country hands it
 * to the picker and closes the list.
 */
public final class CountryCodeDialog {

    /**
     * Private constructor: the class is used only through its static method.
     */
    private CountryCodeDialog() {
    }

    /**
     * Reads every setting from the picker on each call, so changes to the picker take effect at
     * the next opening. Nothing is kept between openings.
     */
    public static void openCountryCodeDialog(CountryPicker codePicker) {
        Context context = codePicker.getContext();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutPickerDialogBinding binding = LayoutPickerDialogBinding.inflate(LayoutInflater.from(context));
        dialog.setContentView(binding.getRoot());

        binding.textViewTitle.setText(codePicker.getDialogTitle());
        binding.textViewTitle.setVisibility(codePicker.getCcpDialogShowTitle() ? View.VISIBLE : View.GONE);
        binding.imgDismiss.setVisibility(codePicker.isShowCloseIcon() ? View.VISIBLE : View.GONE);
        binding.imgDismiss.setOnClickListener(v -> dialog.dismiss());
        binding.textViewNoresult.setText(codePicker.getNoResultFoundText());
        binding.rlQueryHolder.setVisibility(codePicker.isSearchAllowed() ? View.VISIBLE : View.GONE);
        binding.editTextSearch.setHint(codePicker.getSearchHintText());

        CountryAdapter adapter = new CountryAdapter(codePicker, country -> {
            codePicker.onUserTappedCountry(country);
            dialog.dismiss();
        });
        binding.recyclerCountryDialog.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerCountryDialog.setAdapter(adapter);
        // Filling with an empty query shows every country before any typing.
        applyQuery(binding, adapter, codePicker.getAllCountries(), "");

        // Starts hidden because the box is empty. Clearing the text runs afterTextChanged, which
        // hides it again and restores the full list.
        binding.imgClearQuery.setVisibility(View.GONE);
        binding.imgClearQuery.setOnClickListener(v -> binding.editTextSearch.setText(""));
        binding.editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a query of only spaces counts as empty: "  " lists every country and
                // keeps the clear icon hidden.
                String query = s.toString().trim();
                binding.imgClearQuery.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
                applyQuery(binding, adapter, codePicker.getAllCountries(), query);
            }
        });

        // Without a listener, opening, dismissing and cancelling are not reported anywhere.
        CountryPicker.DialogEventsListener eventsListener = codePicker.getDialogEventsListener();
        if (eventsListener != null) {
            dialog.setOnDismissListener(eventsListener::onCcpDialogDismiss);
            dialog.setOnCancelListener(eventsListener::onCcpDialogCancel);
        }

        Window window = dialog.getWindow();
        if (window != null) {
            // Set after setContentView so the dialog spans the full width, and its height wraps
            // the list.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The keyboard is asked for only when the search box is shown and auto pop-up is on.
            // Otherwise it is kept hidden, even when search is allowed.
            if (codePicker.isSearchAllowed() && codePicker.isDialogKeyboardAutoPopup()) {
                binding.editTextSearch.requestFocus();
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
        dialog.show();
        // Called after show, so the listener receives a dialog that is already on screen.
        if (eventsListener != null)
            eventsListener.onCcpDialogOpen(dialog);
    }

    /**
     * Filters from the full list every time, not from the previous matches, so deleting characters
     * widens the result again. An empty query keeps every country; otherwise the country's own
     * isEligibleForQuery decides.
     */
    private static void applyQuery(LayoutPickerDialogBinding binding, CountryAdapter adapter, List<Country> countries, String query) {
        List<Country> matches = new ArrayList<>();
        for (Country country : countries) {
            if (query.isEmpty() || country.isEligibleForQuery(query))
                matches.add(country);
        }
        adapter.setCountries(matches);
        binding.textViewNoresult.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private interface OnCountryTapped {
        void onCountryTapped(Country country);
    }

    private static class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryHolder> {

        private final CountryPicker codePicker;
        private final OnCountryTapped onCountryTapped;
        private List<Country> countries = new ArrayList<>();

        CountryAdapter(CountryPicker codePicker, OnCountryTapped onCountryTapped) {
            this.codePicker = codePicker;
            this.onCountryTapped = onCountryTapped;
        }

        /**
         * Replaces the whole list and redraws every row, since no finer change notice is given.
         */
        void setCountries(List<Country> countries) {
            this.countries = countries;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CountryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CountryHolder(LayoutRecyclerCountryTileBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CountryHolder holder, int position) {
            Country country = countries.get(position);
            LayoutRecyclerCountryTileBinding binding = holder.binding;
            String name = country.getName();
            // The name code is the country's short code, e.g. "Egypt (EG)".
            if (codePicker.getCcpDialogShowNameCode() && country.getCode() != null && !country.getCode().isEmpty())
                name = name + " (" + country.getCode().toUpperCase() + ")";
            binding.textViewCountryName.setText(name);
            binding.textViewCode.setText(country.getPhone_code());
            // The phone code text is always set, even when the setting hides it.
            binding.textViewCode.setVisibility(codePicker.isCcpDialogShowPhoneCode() ? View.VISIBLE : View.GONE);
            if (codePicker.getCcpDialogShowFlag()) {
                binding.linearFlagHolder.setVisibility(View.VISIBLE);
                // Glide shows the placeholder drawable until the flag image has loaded.
                Glide.with(binding.imageFlag).load(country.getFlag()).placeholder(R.drawable.placeholder).into(binding.imageFlag);
            } else {
                binding.linearFlagHolder.setVisibility(View.GONE);
            }
            // The listener captures this position's country, so a recycled holder gets a fresh
            // listener on each bind and never reports an older row.
            binding.getRoot().setOnClickListener(v -> onCountryTapped.onCountryTapped(country));
        }

        @Override
        public int getItemCount() {
            return countries.size();
        }

        static class CountryHolder extends RecyclerView.ViewHolder {
            final LayoutRecyclerCountryTileBinding binding;

            CountryHolder(LayoutRecyclerCountryTileBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
