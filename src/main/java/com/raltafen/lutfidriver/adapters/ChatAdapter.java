/*
 * Binds a list of Chat messages into a RecyclerView, one item_chat row per message, showing the
 * text, sender name, avatar and a relative time. onCreateViewHolder builds a TripChatHolder that
 * looks up its four views once. onBindViewHolder fills that holder from mData by position. The
 * type field decides which side of the screen each row sits on.
 */
package com.raltafen.lutfidriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.Chat;
import com.raltafen.lutfidriver.utils.DateTimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.TimeZone;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Chat> mData;
    //it is a context from Activity to inflate the layout
    private Context mContext;

    // Constructor takes the list of chat messages
    public ChatAdapter(Context mContext, List<Chat> mData) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout and that will display in list
        View view =
                LayoutInflater.from(mContext).inflate(R.layout.item_chat, parent, false);
        return new TripChatHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // This cast holds because onCreateViewHolder only ever creates TripChatHolder.
        TripChatHolder tripChatHolder = (TripChatHolder) holder;
        Chat chat = mData.get(position);
        tripChatHolder.tvMessage.setText(chat.getText());
        // The relative time is worked out only when created_at is non-null and non-empty;
        // otherwise tvDate is not set during this bind.
        if (chat.getCreated_at() != null && !chat.getCreated_at().isEmpty()) {
            // The timestamp is passed together with the device's default time zone, so
            // DateTimeUtils gets the local zone.
            String timeAgo =
                    DateTimeUtils.getTimeAgo(chat.getCreated_at(), mContext, TimeZone.getDefault());
            tripChatHolder.tvDate.setText(timeAgo);
        }
        tripChatHolder.tvName.setText(chat.getName());
        // Glide shows ic_user until the sender's image has loaded into imgProfile.
        Glide.with(mContext).asBitmap().apply(new RequestOptions().placeholder(R.drawable.ic_user)).load(chat.getImage())
                .into(tripChatHolder.imgProfile);
        // Driver messages are mirrored to the other side
        if (chat.getType() != null && chat.getType().equalsIgnoreCase("driver")) {
            // Both branches set a direction, so a reused holder does not keep the previous
            // message's side; a null type counts as not driver.
            tripChatHolder.itemView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            tripChatHolder.itemView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the list passed to the constructor, so changes made later to that
        // list show up only after the adapter is notified.
        return mData.size();
    }

    // Inner class to initialize the views of list
    class TripChatHolder extends RecyclerView.ViewHolder {
        public TextView tvMessage;
        public TextView tvDate;
        public TextView tvName;
        public ImageView imgProfile;

        public TripChatHolder(View view) {
            super(view);
            tvMessage = view.findViewById(R.id.tv_message);
            tvDate = view.findViewById(R.id.tv_date);
            tvName = view.findViewById(R.id.tv_name);
            imgProfile = view.findViewById(R.id.imgProfile);
        }
    }
}
