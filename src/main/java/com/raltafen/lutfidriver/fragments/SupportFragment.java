/*
 * Shows a support screen as two tabs, messages and support tickets, each a ListFragment fed from a
 * list this fragment keeps. Each onResume, 100 ms later, sets up or refreshes the tab adapter and
 * calls getMessages; a swipe-to-refresh calls getMessages too, and every messages response chains
 * into getReports. Both loads merge new items into messageList or reportList, skip duplicates,
 * sort, and push the list to its tab. When the fragment is built with a ticket id, the first
 * ticket load that contains that id opens it in ComplainActivity and then drops the id. Other code
 * can push live messages in through reciveMessage, using the static instance and isOpen.
 */
package com.raltafen.lutfidriver.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.raltafen.lutfidriver.Activity.ComplainActivity;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.adapters.TabFragmentAdapter;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.Message;
import com.raltafen.lutfidriver.model.SupportTicket;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SupportFragment extends Fragment {
    /**
     * Set in onCreate and returned by getInstance; onDestroy resets isOpen but leaves this
     * reference as it is.
     */
    public static SupportFragment instance = null;
    /**
     * True from onResume until onPause or onDestroy.
     */
    public static boolean isOpen = false;
    /**
     * Argument key for the ticket to open; newInstance leaves it out when the id is null.
     */
    private static String TICKET_ID = "ticket_id";
    /**
     * Id of a ticket to open once it shows up in reportList; null when there is none or after it
     * has been opened.
     */
    public String ticketID = null;
    private TabLayout tabLayout;
    private List<String> titles;
    private ViewPager viewPager;
    /**
     * Tab pages in tab order: messageFrag first, then reportFrag.
     */
    List<ListFragment> listFragments = new ArrayList<ListFragment>();
    private View view;
    private ListFragment messageFrag, reportFrag;
    private TabFragmentAdapter adapter;
    /**
     * Owned by the fragment, not the view, so items survive view recreation and seed the new
     * ListFragments in onCreateView.
     */
    private List<Object> messageList = new ArrayList<>();
    private List<Object> reportList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Kept so a new load can drop the earlier request and onDestroy can drop both.
     */
    private Disposable getTicketsDisposable, getMessagesDisposable;
    Gson gson = new Gson();

    /**
     * A null ticketID adds no key, so onCreateView leaves ticketID null and no ticket is opened.
     */
    public static SupportFragment newInstance(String ticketID) {

        Bundle args = new Bundle();
        SupportFragment fragment = new SupportFragment();
        if (ticketID != null)
            args.putString(TICKET_ID, ticketID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_support, container, false);
        requireActivity().setTitle(getString(R.string.messages));
        // Reads the ticket id here, so it is read again each time the view is recreated, until
        // getReports removes the key.
        if (requireArguments().containsKey(TICKET_ID)) {
            ticketID = requireArguments().getString(TICKET_ID);
        }
        // Cleared first so that after a view recreation the list holds only the two new pages, not
        // stale ones.
        listFragments.clear();
        messageFrag = ListFragment.newInstance(messageList, getString(R.string.no_messages));
        reportFrag = ListFragment.newInstance(reportList, getString(R.string.no_reports));
        listFragments.add(messageFrag);
        listFragments.add(reportFrag);
        // Forces updateAdapter to build a new adapter for the newly inflated pager instead of
        // notifying the old one.
        adapter = null;
        tabLayout = view.findViewById(R.id.tab_layout);
        titles = Arrays.asList(getResources().getStringArray(R.array.support_titles));
        viewPager = view.findViewById(R.id.pager);
        swipeRefreshLayout = view.findViewById(R.id.swipToRefresh);
        // A pull refresh reloads messages, and through getMessages the tickets as well.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getMessages();
        });
        return view;
    }

    @Override
    public void onResume() {
        // The Handler uses the main looper, so both calls run on the main thread 100 ms after
        // resume, while isOpen is set at once.
        new Handler().postDelayed(() -> {
            updateAdapter();
            getMessages();
        }, 100);
        isOpen = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isOpen = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        isOpen = false;
        // Cancels any request or pending retry still running, so no callback touches the views
        // after the fragment is gone.
        Utils.disposeObserver(getTicketsDisposable);
        Utils.disposeObserver(getMessagesDisposable);
        super.onDestroy();
    }

    public static SupportFragment getInstance() {
        return instance;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Drops any earlier messages request first, so only one is in flight, then shows the spinner.
     * Every response chains into getReports, which clears the spinner. A failed request is
     * tried again 3 seconds later, up to 30 times; after that the spinner goes off.
     */
    private void getMessages() {
        Utils.disposeObserver(getMessagesDisposable);
        swipeRefreshLayout.setRefreshing(true);
        // With the retry below, one call makes at most 31 attempts: the first plus 30 retries,
        // each 3 seconds after a failure, about 90 seconds of waiting in all.
        NetworkUtils.cachedApi_Laravel
                .getDriverMessages(User.getApiToken(), LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors -> errors
                        .zipWith(Observable.range(1, 30), (n, i) -> i)
                        .flatMapSingle(i -> Single.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()))
                        // Every try failed: the stream ends with no response, so no getReports
                        // clears the spinner.
                        .doOnComplete(() -> swipeRefreshLayout.setRefreshing(false)))
                .subscribe(new Observer<Response<ApiResponse<List<Message>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getMessagesDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<List<Message>>> response) {
                        // Skips the list update when the fragment is detached, but getReports is
                        // still called below.
                        if (isAdded())
                            try {
                                // This observer already runs on the main thread, so runOnUiThread
                                // runs the lambda at once and messageList is updated before
                                // getReports starts.
                                getActivity().runOnUiThread(() -> {
                                    if (response.isSuccessful() && response.body().getStatus()) {
                                        for (Message message : response.body().getData()) {
                                            // Duplicates are found through Message.equals; an
                                            // existing entry is kept and not replaced.
                                            if (!messageList.contains(message))
                                                messageList.add(message);
                                        }
                                        Utils.sortList(messageList);
                                        if (messageFrag != null)
                                            messageFrag.updateList(messageList);
                                    }
                                });
                            } catch (Exception e) {
                                Utils.logToMe("#TripFragment getHistory: passenger/tripHistory  ", e);
                            }
                        // Called after every response, successful or not, so the ticket load and
                        // its spinner reset always follow.
                        getReports();
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads support tickets into the second tab. Results are observed on the io scheduler, so all
     * list and view work is posted with runOnUiThread. A failed request is tried again 3 seconds
     * later, up to 30 times; then onComplete clears the spinner.
     */
    public void getReports() {
        // Drops an earlier ticket request, so a second call replaces the first and does not run
        // alongside it.
        Utils.disposeObserver(getTicketsDisposable);
        NetworkUtils.tsApi
                .getTickets(User.getApiToken(), LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .retryWhen(errors -> errors
                        .zipWith(Observable.range(1, 30), (n, i) -> i)
                        .flatMapSingle(i -> Single.timer(3, TimeUnit.SECONDS)))
                .subscribe(new Observer<Response<ApiResponse<List<SupportTicket>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getTicketsDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<List<SupportTicket>>> response) {
                        if (isAdded())
                            try {
                                // The observer runs on an io thread, so the list and view changes
                                // go through runOnUiThread. The try covers only the posting, not
                                // the code in the lambda.
                                getActivity().runOnUiThread(() -> {
                                    if (response.isSuccessful() && response.body().getStatus()) {
                                        for (SupportTicket ticket : response.body().getData()) {
                                            // A new ticket is appended. A known ticket is replaced
                                            // only when its status_int or its reply count differs
                                            // from the stored copy; otherwise the stored one
                                            // stays.
                                            if (!reportList.contains(ticket)) {
                                                reportList.add(ticket);
                                            } else if (reportList.contains(ticket) && (ticket.getStatus_int() != ((SupportTicket) reportList.get(reportList.indexOf(ticket))).getStatus_int() || ticket.getReplies().size() != ((SupportTicket) reportList.get(reportList.indexOf(ticket))).getReplies().size())) {
                                                reportList.set(reportList.indexOf(ticket), ticket);
                                            }
                                        }
                                        // Opening a ticket from its id waits until the ticket is
                                        // in reportList; if it is missing, the id stays set and
                                        // later loads check again.
                                        if (ticketID != null) {
                                            SupportTicket ticket = new SupportTicket();
                                            // Builds a probe ticket with only the id set; contains
                                            // and indexOf then find the full entry through
                                            // SupportTicket.equals.
                                            ticket.setId(Integer.parseInt(ticketID));
                                            if (reportList.contains(ticket)) {
                                                ticket = (SupportTicket) reportList.get(reportList.indexOf(ticket));
                                                startActivity(new Intent(getActivity(), ComplainActivity.class).putExtra("ticket", ticket));
                                                // Clears the id in the arguments, in the field and
                                                // in the activity intent extras, so later loads and
                                                // a view recreation do not open the ticket again.
                                                requireArguments().remove(TICKET_ID);
                                                ticketID = null;
                                                requireActivity().getIntent().removeExtra("type");
                                                requireActivity().getIntent().removeExtra("data");
                                            }
                                        }
                                        // Sorting happens after the ticket lookup, so the lookup
                                        // works on the merged but unsorted list.
                                        Utils.sortList(reportList);
                                        if (reportFrag != null)
                                            reportFrag.updateList(reportList);
                                    }
                                    // Runs for every response, including unsuccessful ones, so the
                                    // spinner always stops after a ticket response.
                                    swipeRefreshLayout.setRefreshing(false);
                                });
                            } catch (Exception e) {
                                Utils.logToMe("#TripFragment getHistory: passenger/tripHistory  ", e);
                            }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Handles an error like a completed stream: it only stops the spinner.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // Also reached when all 30 retries have failed, because the retry stream
                        // then completes instead of failing.
                        if (isAdded())
                            try {
                                getActivity().runOnUiThread(() -> swipeRefreshLayout.setRefreshing(false));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                    }
                });
    }

    private void updateAdapter() {
        // The first call after onCreateView binds a new adapter and links the tabs to the pager;
        // later calls only tell the adapter to refresh.
        if (adapter == null) {
            adapter = new TabFragmentAdapter(getActivity(), getChildFragmentManager(), listFragments, titles);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        } else
            adapter.notifyDataSetChanged();
    }

    /**
     * Expects a JSON object with a "payload" string. Only a payload that contains
     * "dashboard_messages" is parsed with Gson into a Message. That message goes to the top of the
     * list without a duplicate check or a sort. Any payload still refreshes the tab. Malformed
     * JSON is caught and printed.
     */
    public void reciveMessage(String data) {
        if (isAdded())
            try {
                JSONObject object = new JSONObject(data);
                if (object.has("payload")) {
                    String payload = object.getString("payload");
                    if (payload.contains("dashboard_messages")) {
                        Message message = gson.fromJson(payload, Message.class);
                        messageList.add(0, message);
                    }
                    getActivity().runOnUiThread(() -> {
                        if (messageFrag != null)
                            messageFrag.updateList(messageList);
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * Unlike the string version, skips a message that is already present and re-sorts the list
     * before refreshing the tab.
     */
    public void reciveMessage(Message message) {
        if (isAdded()) {
            if (!messageList.contains(message))
                messageList.add(message);
            Utils.sortList(messageList);
            getActivity().runOnUiThread(() -> {
                messageFrag.updateList(messageList);
            });
        }
    }
}
