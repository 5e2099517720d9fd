/*
 * Shows one support ticket as a conversation and lets the user add replies. The ticket comes from
 * the "ticket" intent extra. Its description is shown as a first entry built from fixed ids, and
 * the ticket's replies follow it in replayList, which backs a single adapter. Replies come from
 * two paths: send() merges the ticket the server returns after posting, and receiveTicket takes
 * single replies pushed in through the static instance. Both paths run on the UI thread and then
 * refresh the list with updateAdapter.
 */
package com.raltafen.lutfidriver.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.adapters.GeneralAdapter;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.SupportTicket;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.DateTimeUtils;
import com.raltafen.lutfidriver.utils.Utils;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class ComplainActivity extends AppCompatActivity {
    public static Disposable addReplayDisposabe;
    private SupportTicket ticket;
    private ImageButton btnSend;
    private EditText etMessage;
    private View progressBar, lay_message;
    private TextView tvComplainTitle, tvComplainDate;
    private RecyclerView rcView;
    private LinearLayoutManager linearLayoutManager;
    private GeneralAdapter generalAdapter;
    private List<Object> replayList = new ArrayList<>();
    /**
     * Holds the latest created instance so outside code can reach the open ticket screen;
     * onDestroy clears it only if it still points to this instance.
     */
    public static ComplainActivity instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        // getInstance returns whichever of these activities was created most recently, until it is
        // destroyed.
        instance = this;
        ticket = (SupportTicket) getIntent().getSerializableExtra("ticket");

        // The extra must be a SupportTicket; without it the cast gives null and this line throws.
        replayList.addAll(ticket.getReplies());
        btnSend = findViewById(R.id.btnSend);
        etMessage = findViewById(R.id.etMessage);
        progressBar = findViewById(R.id.progressBar);
        tvComplainDate = findViewById(R.id.tvComplainDate);
        tvComplainTitle = findViewById(R.id.tvComplainTitle);
        lay_message = findViewById(R.id.lay_message);
        // The reply box is shown only when the ticket's status code is 0, so tickets with any
        // other status are read-only.
        lay_message.setVisibility(ticket.getStatus_int() == 0 ? View.VISIBLE : View.GONE);
        rcView = findViewById(R.id.rc_view);
        linearLayoutManager = new LinearLayoutManager(this);
        rcView.setLayoutManager(linearLayoutManager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.ticket_support));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        tvComplainTitle.setText(ticket.getTitle());
        tvComplainDate.setText(DateTimeUtils.getTimeAgo(ticket.getCreated_at(), this, TimeZone.getDefault()));
        RxView.clicks(btnSend).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(o -> send());

        // Wraps the ticket's description as a reply with fixed ids so it shows first. contains
        // uses Replay.equals, so the entry is added only when no equal reply is already in the
        // list.
        SupportTicket.Replay re = new SupportTicket.Replay(1010l, 1223l, "", ticket.getDescription(), ticket.getCreated_at(), 1);
        if (!replayList.contains(re)) {
            replayList.add(0, re);
        }

        updateAdapter();
    }


    private void send() {
        if (etMessage.getText().toString().isEmpty()) {
            etMessage.setError(getString(R.string.required_field));
            return;
        }
        Utils.hideVirtualKeyBoard(this);

        progressBar.setVisibility(View.VISIBLE);
        // Any earlier send still running is disposed, so only the latest reply request updates the
        // screen.
        Utils.disposeObserver(addReplayDisposabe);
        NetworkUtils.tsApi
                .addTicketReplay(User.getApiToken(), ticket.getId(), etMessage.getText().toString()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<Response<ApiResponse<SupportTicket>>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addReplayDisposabe = disposable;
            }

            @Override
            public void onNext(Response<ApiResponse<SupportTicket>> apiResponseResponse) {
                if (isFinishing())
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        if (apiResponseResponse.isSuccessful() && apiResponseResponse.body().getStatus()) {
                            etMessage.setText("");
                            // The server returns the whole updated ticket. Only replies not
                            // already in the list are appended, so replies shown before are not
                            // repeated.
                            ticket = apiResponseResponse.body().getData();
                            for (SupportTicket.Replay r : ticket.getReplies()) {
                                if (!replayList.contains(r)) {
                                    replayList.add(r);

                                }
                            }
                            updateAdapter();

                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // On a network error only the spinner is hidden; the typed message stays so it can
                // be sent again.
                runOnUiThread(() -> progressBar.setVisibility(View.GONE));


            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void updateAdapter() {
        // The adapter is built once over replayList; later calls only notify it, because the list
        // object itself is changed in place.
        if (generalAdapter == null) {
            generalAdapter = new GeneralAdapter(this, replayList);
            rcView.setAdapter(generalAdapter);
        } else {
            generalAdapter.notifyDataSetChanged();
        }
        rcView.smoothScrollToPosition(replayList.size());

    }

    public static ComplainActivity getInstance() {
        return instance;
    }

    /**
     * Replies for other tickets are ignored. A matching one is appended without a duplicate check,
     * on the UI thread because pushed replies may arrive from another thread.
     */
    public void receiveTicket(SupportTicket.Replay r) {
        if (r.getTicket_id() == ticket.getId()) {
            runOnUiThread(() -> {
                replayList.add(r);
                updateAdapter();
            });
        }


    }

    /**
     * Returns false while no ticket is loaded, so callers can check this before calling
     * receiveTicket.
     */
    public boolean isSameTicket(long ticketId) {
        return ticket != null && ticketId == ticket.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.disposeObserver(addReplayDisposabe);
        if (instance == this) instance = null;

    }
}
