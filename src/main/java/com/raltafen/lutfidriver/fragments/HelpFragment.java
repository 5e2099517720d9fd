/*
 * Shows the FAQ entries for the current language in a vertical list, with an empty-state layout
 * when there are none. onCreateView binds the views and starts getFaqs, which asks the cached API.
 * A successful response replaces the contents of the questions list, and updateAdapter then
 * rebuilds the adapter over it. onDestroy disposes the request if it is still running.
 */
package com.raltafen.lutfidriver.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.adapters.GeneralAdapter;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.faq.Faq;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HelpFragment extends Fragment {
    private Disposable getFAQDisposable;
    private GeneralAdapter generalAdapter;
    /**
     * Owned by the fragment and handed to each new GeneralAdapter; it is cleared and refilled
     * rather than replaced.
     */
    private List<Object> questions = new ArrayList<>();
    private RecyclerView rcHelp;
    private View layNoItem;
    private TextView tvNoItem;
    private View progressBar;


    public static HelpFragment newInstance() {
        HelpFragment fragment = new HelpFragment();
        // No arguments are stored; the bundle stays empty.
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        requireActivity().setTitle(getString(R.string.help));
        rcHelp = view.findViewById(R.id.recycler_faq);
        tvNoItem = view.findViewById(R.id.tv_no_item);
        tvNoItem.setText(getString(R.string.no_help_items));
        layNoItem = view.findViewById(R.id.lay_no_items);
        progressBar = view.findViewById(R.id.progressBar);
        rcHelp.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        getFaqs();
        return view;
    }

    private void getFaqs() {
        progressBar.setVisibility(View.VISIBLE);
        // Disposing first keeps at most one FAQ request active.
        Utils.disposeObserver(getFAQDisposable);
        NetworkUtils.cachedApi_Laravel.getFAQs(LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Faq>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getFAQDisposable = d;
                    }

                    @Override
                    public void onNext(Response<Faq> response) {
                        // Both the HTTP result and the body's status flag must be true; otherwise
                        // the list and the empty-state view stay as they were.
                        if (response.isSuccessful() && response.body().isStatus()) {
                            questions.clear();
                            questions.addAll(response.body().getData());
                            updateAdapter();
                        }
                        // The progress bar is hidden whether or not the data was used.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        // On error the list is left unchanged and the failure is only logged.
                        Utils.logToMe(HelpFragment.class.getName(), e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateAdapter() {
        // A new adapter is made on every update, always over the same list object.
        generalAdapter = new GeneralAdapter(getActivity(), questions);
        rcHelp.setAdapter(generalAdapter);
        // The empty-state layout shows only when the server returned no entries.
        if (questions.size() == 0)
            layNoItem.setVisibility(View.VISIBLE);
        else
            layNoItem.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.disposeObserver(getFAQDisposable);
    }
}
