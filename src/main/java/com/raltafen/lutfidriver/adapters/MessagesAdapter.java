/*
 * Lists Message items in a RecyclerView, each with a read or unread icon, the message text cut to
 * 80 characters, and a relative time built from the message's date and time. The data list starts
 * unset and is supplied through setItems, which must be called before the RecyclerView asks for
 * the item count. Row taps go to the OnItemClickListener given at construction and carry the
 * Message object rather than its position.
 */
package com.raltafen.lutfidriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.Message;
import com.raltafen.lutfidriver.utils.DateTimeUtils;

import java.util.List;
import java.util.TimeZone;

public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final OnItemClickListener listener;
    private List<Message> mData;
    private Context mContext;

    public MessagesAdapter(Context context, OnItemClickListener listener)
    {
        this.mContext = context;
        this.listener = listener;
    }

    public void setItems(List<Message> data)
    {
        // Keeps a reference to the caller's list and does not notify; call notifyDataSetChanged
        // afterwards so the rows refresh.
        this.mData = data;
    }

    public List<Message> getmData()
    {
        return mData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_item, parent, false);

        return new ViewHolderMessage(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolderMessage item = (ViewHolderMessage) holder;
        // The click listener is set on every bind, so a recycled row reports the message it shows
        // now.
        item.bind(mData.get(position), listener);

        // A seen_int of 1 marks the message as read and shows the opened icon; any other value
        // shows the new-message icon, also on a row that showed a read message before.
        if(mData.get(position).getSeen_int() == 1)
        {
            item.ivMsg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_msg_opened));
        }
        else
        {
            item.ivMsg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_msg_new));
        }


        item.tvMsg.setText(mData.get(position).getMessage());

        // Example: a 100-character message shows its first 80 characters followed by four dots,
        // while a message of exactly 80 characters is shown whole.
        item.tvMsg.setText(mData.get(position).getMessage().length() > 80 ?
                mData.get(position).getMessage().substring(0, 80) + "...." :
                mData.get(position).getMessage());


        try
        {
            // Date and time are joined with a space and read as GMT. If parsing or formatting
            // throws, the date field is blanked, so a recycled row does not keep an older
            // message's time.
            String time = DateTimeUtils.getTimeAgo(mData.get(position).getDate() + " " + mData.get(position).getTime(), mContext, TimeZone.getTimeZone("GMT"));
            item.tvMsgDate.setText(time);
        }
        catch(Exception ignored)
        {
            item.tvMsgDate.setText("");
        }
    }


    @Override
    public int getItemCount()
    {
        return mData.size();
    }

    class ViewHolderMessage extends RecyclerView.ViewHolder
    {
        ImageView ivMsg;
        TextView tvMsg;
        TextView tvMsgDate;

        ViewHolderMessage(View view)
        {
            super(view);
            ivMsg = view.findViewById(R.id.imgMessage);
            tvMsg = view.findViewById(R.id.tv_message);
            tvMsgDate = view.findViewById(R.id.tv_date);

        }

        public void bind(final Message item, final OnItemClickListener listener) {
            // The lambda captures the Message itself, so the listener receives the item and not a
            // position.
            itemView.setOnClickListener(view -> listener.onItemClick(item));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Message item);
    }


}
