/*
 * Lists message summaries as rows showing a name, a message and a time, and opens MessegesActivity
 * for a row when it is tapped. The package string given to the constructor is passed along on
 * every tap. onCreateViewHolder only creates UserViewHolder instances, which onBindViewHolder then
 * casts to and fills from the list entry at the same position.
 */
package com.taltarex.sav.whmedia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.Activity.MessegesActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.model.UserMessage;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the icon view found by the most recently created holder. Each new holder overwrites
     * it.
     */
    CircularImageView icon;
    public Context context;
    private final List<UserMessage> users;
    public String pack;

    public UsersAdapter(Context context, List<UserMessage> users, String pack) {
        this.context = context;
        // The caller's list is stored by reference, so changes to it must be followed by a notify
        // call on this adapter.
        this.users = users;
        this.pack = pack;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is logged, and the row keeps whatever an earlier bind set.
        try {
            // The cast holds because onCreateViewHolder creates only UserViewHolder.
            UserViewHolder userHolder = (UserViewHolder) holder;
            UserMessage user = users.get(position);
            userHolder.nameView.setText(user.getName());
            userHolder.messageView.setText(user.getMessage());
            userHolder.timeView.setText(user.getTime());
            // The listener captures this row's user, so a tap opens the conversation shown at bind
            // time.
            userHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MessegesActivity.class);
                    intent.putExtra("name", user.getName());
                    intent.putExtra("phonenumber", user.getName());
                    intent.putExtra("pack", pack);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Inflates with the constructor's context, and attachToRoot is false because RecyclerView
        // adds the view itself.
        return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.users_home_item, group, false));
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView messageView;
        TextView timeView;
        RelativeLayout itemLayout;

        private UserViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            messageView = view.findViewById(R.id.msg);
            timeView = view.findViewById(R.id.time);
            itemLayout = view.findViewById(R.id.list);
            UsersAdapter.this.icon = view.findViewById(R.id.icon);
        }
    }
}
