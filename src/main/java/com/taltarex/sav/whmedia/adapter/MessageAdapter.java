/*
 * Binds a list of Message objects to rows showing the text, the time and a deleted marker. The
 * list is held as given, so callers change it and then notify the adapter to refresh the rows.
 */
package com.taltarex.sav.whmedia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.model.Message;

import java.util.List;

/**
 * The messages of one chat, each with its time; a deleted one is marked.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

    private final Context context;
    private final List<Message> messages;

    public MessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row view itself.
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.message_item, group, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        Message message = messages.get(position);
        holder.messageView.setText(message.getMessage());
        holder.timeView.setText(message.getTime());
        // Set both ways because holders are reused; otherwise a reused row could keep the mark of
        // an earlier deleted message.
        holder.deletedView.setVisibility(message.isDeleted() ? View.VISIBLE : View.GONE);
    }

    public static class MessageHolder extends RecyclerView.ViewHolder {
        TextView messageView;
        TextView timeView;
        TextView deletedView;

        MessageHolder(View view) {
            super(view);
            messageView = view.findViewById(R.id.message_text);
            timeView = view.findViewById(R.id.message_time);
            deletedView = view.findViewById(R.id.message_deleted);
        }
    }
}
