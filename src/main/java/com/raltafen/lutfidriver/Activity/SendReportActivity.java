/*
 * Lets a user file a complaint about one trip. The trip id and date come from the starting intent,
 * and the title and message typed here are checked and posted through
 * NetworkUtils.tsApi.addTripTicket. A throttled click on the send button runs send(). A
 * successful, true-status response calls done(), which returns RESULT_OK to the caller and closes
 * the screen. The request subscription lives in a static field so a new send and onDestroy can
 * dispose it.
 */
package com.raltafen.lutfidriver.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.SupportTicket;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.Utils;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import retrofit2.Response;

public class SendReportActivity extends AppCompatActivity {

    private Button btnSend;
    private EditText etMessage,etTitle;
    private View progressBar;
    private long historyID;
    private String historyDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_report);
        // Requires the intent to carry extras; a missing trip_history key falls back to 0.
        historyID=getIntent().getExtras().getLong("trip_history",0);
        // Null when trip_date was not supplied, and it is sent as is.
        historyDate=getIntent().getStringExtra("trip_date");
        btnSend=findViewById(R.id.btnSend);
        etMessage=findViewById(R.id.etMessage);
        etTitle=findViewById(R.id.etTitle);
        progressBar=findViewById(R.id.progressBar);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.add_complain));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        // throttleFirst passes the first tap and drops further taps for 300 ms, so a quick double
        // tap sends only one ticket.
        RxView.clicks(btnSend).throttleFirst(300,TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        send();

                    }
                });
    }

    private void done() {
        // Returns the starting intent as the result data, so the caller gets back the same trip
        // extras.
        setResult(RESULT_OK, getIntent());
        finish();
    }



    private void send() {
        Utils.hideVirtualKeyBoard(this);

        // The checks stop at the first failure, so only one field shows an error at a time. The
        // order is: empty title, then empty message, then a message shorter than 10 characters.
        if (etTitle.getText().toString().isEmpty()) {
            etTitle.setError(getString(R.string.required_field));
            return;
        }
        if (etMessage.getText().toString().isEmpty()) {
            etMessage.setError(getString(R.string.required_field));
            return;
        }

        // The length counts every character, spaces included: "too short" has 9 and is rejected,
        // while ten spaces pass.
        if (etMessage.getText().toString().length()<10) {
            etMessage.setError(getString(R.string.required_field_10_lenth));
            return;
        }


        // Cancels a ticket request still in flight before starting another.
        disposeAddTicket();
        progressBar.setVisibility(View.VISIBLE);
        Utils.disposeObserver(addTicketDisposable);
        NetworkUtils.tsApi.addTripTicket(User.getApiToken(),historyID,historyDate,etTitle.getText().toString(),etMessage.getText().toString(), LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ApiResponse<SupportTicket>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addTicketDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<SupportTicket>> response) {
                        if (isFinishing()) {
                            return;
                        }

                        try {
                            // Only a successful response with a true status closes the screen;
                            // otherwise the screen stays open.
                            if (response.isSuccessful() && response.body().getStatus()) {
                                done();
                            }

                        } catch (Exception e) {
                            Utils.logToMe("#ContactUsFragment send: contactpassenger/add", e);
                        }

                        // The message is cleared after any response that reaches this point,
                        // successful or not, while the title keeps its text.
                        etMessage.setText("");

                        progressBar.setVisibility(View.GONE);
                    }


                    @Override
                    public void onError(Throwable e) {

                        // On a network error only the spinner is hidden; both fields keep their
                        // text so the user can send again.
                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static Disposable addTicketDisposable;
    private void disposeAddTicket() {
        if (addTicketDisposable != null && !addTicketDisposable.isDisposed())
            addTicketDisposable.dispose();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.disposeObserver(addTicketDisposable);
    }
}
