/*
 * Binds a list of Language entries to RecyclerView rows, with one static selectedIndex marking the
 * chosen row. Each bind sets the flag, both names and the check, then wires the row's taps. A tap
 * stores the row's position, redraws the whole list so only that row shows its check, and then
 * calls the listener. A long tap only calls the listener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.R;

import java.util.List;

import listener.RecyclerItemListener;
import model.Language;

/**
 * The language screen's list: flag, name and name in its own script per row, with a check on the
 * row at selectedIndex. A tap selects its row, then the listener hears of it.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {
    /** The chosen row; -1 when none. */
    public static int selectedIndex = -1;

    private final Context context;
    private final List<Language> languages;
    private final RecyclerItemListener listener;
    /**
     * The row layout is passed in, so one adapter class can inflate different layouts as long as
     * each has the four ids the Holder looks up.
     */
    private final int layoutId;

    public LanguageAdapter(Context context, List<Language> languages, RecyclerItemListener listener, int layoutId) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
        this.layoutId = layoutId;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Language language = languages.get(position);
        holder.flag.setImageResource(language.getFlag());
        holder.name.setText(language.getName());
        holder.nameInText.setText(language.getNameInText());
        // INVISIBLE rather than GONE keeps the space of the check, so chosen and unchosen rows
        // keep the same layout.
        holder.selected.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // selectedIndex is static, so every instance of this adapter shares the choice and it
            // stays until changed.
            selectedIndex = position;
            // The old position is not kept, so a full refresh is what clears the check from the
            // previously chosen row.
            notifyDataSetChanged();
            listener.onItemClick(v, position);
        });
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(v, position);
            // Returning true consumes the long press, so it is not also delivered as a tap.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView name;
        final TextView nameInText;
        final ImageView selected;

        Holder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.mImgFlag);
            name = itemView.findViewById(R.id.mTvLanguageName);
            nameInText = itemView.findViewById(R.id.mTvLanguageInText);
            selected = itemView.findViewById(R.id.mImgSelected);
        }
    }
}
