/*
 * All state is static and shared. openChatDialog fills chatTrip, binding, chatAdapter and
 * chatDialog, and loadMessages, sendMessage and updateChats then read them. The chats list is the
 * one object the adapter shows, so changes made while the dialog is open are followed by a notify
 * call. Network callbacks can arrive after the dialog is gone, so each one checks isChatDialogOpen
 * before touching the views. clear cancels both requests and drops every reference, so the views
 * are usable only between openChatDialog and the next clear.
 */
package com.raltafen.lutfidriver.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.adapters.ChatAdapter;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.databinding.ChatDialogBinding;
import com.raltafen.lutfidriver.fragments.HomeFragment;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.Chat;
import com.raltafen.lutfidriver.model.Trip;
import com.raltafen.lutfidriver.model.User;
import com.bumptech.glide.Glide;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Response;

/**
 * Holds the one chat dialog of the current trip (layout chat_dialog). Messages are loaded when it
 * opens, sent from it, and incoming ones are added while it shows; otherwise they raise the unread
 * count kept in the "chats_count" preference.
 */
public final class ChatUtils {

    /**
     * This is non-null only between openChatDialog and clear, which is what isChatDialogOpen
     * relies on.
     */
    private static AlertDialog chatDialog;
    private static ChatDialogBinding binding;
    private static ChatAdapter chatAdapter;
    /**
     * The adapter holds this same list object, so it is final and is emptied by clear rather than
     * replaced.
     */
    private static final List<Chat> chats = new ArrayList<>();
    private static Trip chatTrip;
    /**
     * Both are kept so that clear can cancel a request still in flight.
     */
    private static Disposable loadDisposable;
    private static Disposable sendDisposable;

    private ChatUtils() {
    }

    /**
     * Opens the chat with the trip's passenger and resets the unread count. Any chat already open
     * is closed first.
     */
    public static void openChatDialog(Activity activity, Trip trip) {
        // If a dialog is showing, it is dismissed and its listener runs clear; otherwise clear
        // runs directly.
        closeChatisOpen();
        chatTrip = trip;
        binding = ChatDialogBinding.inflate(LayoutInflater.from(activity));
        // The adapter is given the shared chats list rather than a copy.
        chatAdapter = new ChatAdapter(activity, chats);
        binding.rcView.setLayoutManager(new LinearLayoutManager(activity));
        binding.rcView.setAdapter(chatAdapter);
        // Without a passenger, the name and picture keep the layout's defaults.
        if (trip.getPassenger() != null) {
            binding.tvName.setText(trip.getPassenger().getName());
            Glide.with(activity).load(trip.getPassenger().getImage()).placeholder(R.drawable.ic_user).into(binding.imgProfile);
        }
        binding.btnExit.setOnClickListener(v -> closeChatisOpen());
        binding.btnSend.setOnClickListener(v -> sendMessage());

        chatDialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        // This replaces the window's default dialog background, so only the inflated layout is
        // drawn.
        chatDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window resizes when the keyboard opens, which keeps the input row in view.
        chatDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Closing by back or an outside tap clears the same state as the exit button.
        chatDialog.setOnDismissListener(dialog -> clear());
        // The dialog is shown before loading starts. Otherwise isChatDialogOpen would be false
        // when the response arrives, and onNext would drop it.
        chatDialog.show();

        LutfiApp.getApplication().getsharedData().savePref(Constants.CHATS_COUNT, 0);
        loadMessages();
    }

    private static void loadMessages() {
        // The spinner stays visible until onNext or onError hides it.
        binding.progressBar.setVisibility(View.VISIBLE);
        NetworkUtils.unCachedApi_Laravel.getTripMessage(User.getApiToken(), chatTrip.getId(), LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ApiResponse<List<Chat>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<List<Chat>>> response) {
                        // After clear, binding is null, so a late response must stop here.
                        if (!isChatDialogOpen()) return;
                        binding.progressBar.setVisibility(View.GONE);
                        // A failed call, a false status or missing data leaves the list as it was;
                        // only the spinner is hidden.
                        if (response.isSuccessful() && response.body() != null && response.body().getStatus() && response.body().getData() != null) {
                            // Messages that arrived while loading stay after the loaded history.
                            List<Chat> arrived = new ArrayList<>(chats);
                            chats.clear();
                            chats.addAll(response.body().getData());
                            for (Chat chat : arrived) {
                                if (!isInList(chat)) chats.add(chat);
                            }
                            chatAdapter.notifyDataSetChanged();
                            scrollToEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The list is left unchanged on error.
                        if (isChatDialogOpen()) binding.progressBar.setVisibility(View.GONE);
                        Utils.logToMe("getTripMessage", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static void sendMessage() {
        // A null Editable counts as empty, and surrounding spaces are dropped.
        String text = binding.etMessage.getText() == null ? "" : binding.etMessage.getText().toString().trim();
        // The passenger id is a request parameter, so without a passenger nothing is sent.
        if (text.isEmpty() || chatTrip.getPassenger() == null) return;
        // This blocks a second send while one is pending; onNext and onError turn it back on.
        binding.btnSend.setClickable(false);
        binding.progressBar.setVisibility(View.VISIBLE);
        // The "driver" sender type matches Chat.type for the driver's own messages.
        NetworkUtils.unCachedApi_Laravel.sendMessage(User.getApiToken(), chatTrip.getId(), chatTrip.getPassenger().getId(), "driver", text, LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ApiResponse<Chat>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        sendDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<Chat>> response) {
                        if (!isChatDialogOpen()) return;
                        binding.btnSend.setClickable(true);
                        binding.progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful() && response.body() != null && response.body().getStatus()) {
                            // The input is cleared only on success, so failed text can be sent
                            // again.
                            binding.etMessage.setText("");
                            Chat sent = response.body().getData();
                            // The sent message may already have arrived by push, and isInList
                            // keeps it from appearing twice.
                            if (sent != null && !isInList(sent)) {
                                chats.add(sent);
                                chatAdapter.notifyItemInserted(chats.size() - 1);
                                scrollToEnd();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isChatDialogOpen()) return;
                        binding.btnSend.setClickable(true);
                        binding.progressBar.setVisibility(View.GONE);
                        // The typed text stays in place after the error.
                        Utils.displayError(LutfiApp.getApplication().getString(R.string.connection_error_please_try_again), false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Takes one incoming message from any thread. An open dialog shows it; otherwise the unread
     * count goes up, the home badge follows, and a notification is posted.
     */
    public static void updateChats(Chat chat) {
        if (chat == null) return;
        // Posting to the main looper keeps list and adapter changes on the UI thread, whatever
        // thread the message came from.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isChatDialogOpen()) {
                if (!isInList(chat)) {
                    chats.add(chat);
                    chatAdapter.notifyItemInserted(chats.size() - 1);
                    scrollToEnd();
                }
            } else {
                // This is a read-then-write of the stored count, starting from 0 when it is unset.
                int count = LutfiApp.getApplication().getsharedData().getPref(Constants.CHATS_COUNT, 0);
                LutfiApp.getApplication().getsharedData().savePref(Constants.CHATS_COUNT, count + 1);
                // The badge is refreshed only when the home fragment exists and is attached.
                if (HomeFragment.getInstance() != null && HomeFragment.getInstance().isAdded()) {
                    HomeFragment.getInstance().showChatsCount();
                }
                // The sender falls back to the app name, and the body falls back to "".
                NotificationUtils.pushNotification(LutfiApp.getApplication(),
                        chat.getName() != null ? chat.getName() : LutfiApp.getApplication().getString(R.string.app_name),
                        chat.getText() != null ? chat.getText() : "",
                        Constants.TYPE_PRIVATE_CHAT, Constants.NOT_ID_PRIVATE_CHAT, null, null);
            }
        });
    }

    public static boolean isChatDialogOpen() {
        return chatDialog != null && chatDialog.isShowing();
    }

    /**
     * Dismisses the dialog if it shows; its dismiss listener clears the messages and requests.
     */
    public static void closeChatisOpen() {
        if (isChatDialogOpen()) {
            chatDialog.dismiss();
        } else {
            clear();
        }
    }

    private static void clear() {
        // Disposing stops the pending requests from delivering their results to the observers.
        Utils.disposeObserver(loadDisposable);
        Utils.disposeObserver(sendDisposable);
        // Emptying the shared list keeps the next dialog from showing the previous trip's
        // messages.
        chats.clear();
        // The views are no longer reachable from here, and later callbacks depend on the
        // isChatDialogOpen check instead.
        chatAdapter = null;
        binding = null;
        chatDialog = null;
        chatTrip = null;
    }

    private static void scrollToEnd() {
        // With an empty list there is no valid position (size minus one would be -1), so the
        // scroll is skipped.
        if (!chats.isEmpty()) binding.rcView.scrollToPosition(chats.size() - 1);
    }

    // Messages carry no id, so the same sender, text and time mean the same message.
    private static boolean isInList(Chat chat) {
        // Each call is a linear scan, so the merge in loadMessages costs the number of arrived
        // messages times the list size.
        for (Chat c : chats) {
            // The sender name is not compared. Two "ok" messages with the same created_at and type
            // count as one.
            if (Objects.equals(c.getText(), chat.getText())
                    && Objects.equals(c.getCreated_at(), chat.getCreated_at())
                    && Objects.equals(c.getType(), chat.getType())) {
                return true;
            }
        }
        return false;
    }
}
