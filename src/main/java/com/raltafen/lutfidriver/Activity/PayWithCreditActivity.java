/*
 * Shows a credit-payment screen that loads the user's saved cards, and then the card types, into
 * one RecyclerView. onCreate builds the toolbar and the list and calls getMyCards. When that
 * succeeds, it fills cardList and chains into getCardTypes. When getCardTypes succeeds, it fills
 * the static types list and appends a blank Card before binding the adapter. Both request
 * subscriptions are kept in static fields, which the next call and onDestroy hand to
 * Utils.disposeObserver.
 */
package com.raltafen.lutfidriver.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.adapters.GeneralAdapter;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.Card;
import com.raltafen.lutfidriver.model.TypeCard;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.LocaleManager;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Lists the user's saved cards, then appends one blank Card once the card types have loaded. The
 * list is put on screen once the types have loaded, or without the blank Card when their request
 * fails.
 */
public class PayWithCreditActivity extends AppCompatActivity {

    private GeneralAdapter generalAdapter;
    private LinearLayoutManager linearLayoutManager;
    private TextView tvTitle ;
    private RecyclerView card_list;
    private View progressBar;
    /**
     * Holds the saved Card objects first and, after the types load, one blank Card at the end.
     */
    List<Object> cardList=new ArrayList<>();

    /**
     * getCardTypes fills this in a fixed order: index 0 from getMaster, index 1 from getVisa.
     * Because it is static, every instance shares it and it outlives this activity.
     */
    public static List<String> types=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleManager.setLocale(this);
        setContentView(R.layout.activity_pay);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is blanked because the screen title is shown in tvTitle instead.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());


        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.payWithCredit));


        card_list = findViewById(R.id.rcCards);
        linearLayoutManager = new  LinearLayoutManager(this);
        card_list.setLayoutManager(linearLayoutManager);

        progressBar=findViewById(R.id.progressBar);

        getMyCards();
    }

    /**
     * Static, so the request started by one instance is the one the next getMyCards call passes to
     * Utils.disposeObserver.
     */
    public static Disposable getCardDisposable;
    public void getMyCards() {
        progressBar.setVisibility(View.VISIBLE);
        Utils.disposeObserver(getCardDisposable);
        NetworkUtils.cachedApi_Laravel.getCards(User.getApiToken(), LocationUtils.getLang()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ApiResponse<List<Card>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCardDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<List<Card>>> response) {

                        if (isFinishing()) return;
                        // On the main thread, runOnUiThread runs the block at once. So exceptions
                        // inside it, such as a successful response with a null body, reach this
                        // catch.
                        try {
                            runOnUiThread(() -> {
                                progressBar.setVisibility(View.GONE);
                                // A failed or false-status response only hides the progress bar.
                                // The list stays unbound and getCardTypes is not called.
                                if (response.isSuccessful() && response.body().getStatus())
                                    if (response.body().getData() != null) {

                                        java.util.List<Card> cards = response.body().getData();



                                        // Clearing first means a repeated load replaces the cards
                                        // instead of adding them twice.
                                        cardList.clear();
                                        cardList.addAll(cards);
                                        // Types are requested only after the cards arrive, so the
                                        // blank Card it appends comes after the saved cards. For
                                        // example, two saved cards give a three-item list.
                                        getCardTypes();
                                    }
                            });

                        } catch (Exception e) {
                            Utils.logToMe("#PaymentFragment getCards: passenger/getMyCards", e);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    public static Disposable typeCardDisposable;
    public void getCardTypes(){
        progressBar.setVisibility(View.VISIBLE);
        Utils.disposeObserver(typeCardDisposable);
        NetworkUtils.cachedApi_Laravel.getTypeCard(LocationUtils.getLang()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ApiResponse<TypeCard>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                typeCardDisposable=d;
            }

            @Override
            public void onNext(Response<ApiResponse<TypeCard>> response) {
                if (isFinishing()) {
                    return;
                }

                // Hidden before the body checks, so the spinner goes away even when the response
                // is rejected.
                progressBar.setVisibility(View.GONE);

                try {
                    if (response.isSuccessful() && response.body().getStatus())
                        if (response.body().getData() != null && response.body().getStatus()) {
                            TypeCard typeCard = response.body().getData();
                            types.clear();

                            types.add(typeCard.getMaster());
                            types.add(typeCard.getVisa());
                            // The blank Card goes last, after the saved cards added by getMyCards.
                            cardList.add(new Card());
                            updateAdapter();

                        }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable e) {
                progressBar.setVisibility(View.GONE);
                // Binds the saved cards alone, without the blank Card, so the user still sees them
                // when the types request fails.
                updateAdapter();
            }

            @Override
            public void onComplete() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests are passed to Utils.disposeObserver so their callbacks are cut off once
        // the activity is destroyed.
        Utils.disposeObserver(getCardDisposable,typeCardDisposable);
    }


    /**
     * The first call creates the adapter over cardList and attaches it to the list. Later calls
     * only notify the existing adapter that its data changed.
     */
    private void updateAdapter() {
        if (generalAdapter == null) {
            generalAdapter = new GeneralAdapter(this, cardList);
            card_list.setAdapter(generalAdapter);

        } else
            generalAdapter.notifyDataSetChanged();
    }
}
