package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Push rules, one row per rule id with the rule's title; a row is checked when its id is pushed
 * and a tap switches it.
 */
public class RulesAdapter extends RecyclerView.Adapter<RulesAdapter.ViewHolder> {

    private final List<Long> ruleIds;
    private final List<Long> rules;

    /**
     * list holds the ids that are pushed now; null counts as none.
     */
    public RulesAdapter(List<Long> ruleIds, List<Long> list) {
        this.ruleIds = ruleIds;
        this.rules = list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    /**
     * The pushed ids, including ones outside ruleIds that the server sent.
     */
    public List<Long> getRules() {
        return rules;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Long id = ruleIds.get(position);
        holder.view.setText(LentaRuleResources.getRuleTitle(id.intValue(), null, holder.view.getContext()));
        holder.view.setChecked(rules.contains(id));
        holder.view.setOnClickListener(v -> {
            if (!rules.remove(id)) {
                rules.add(id);
            }
            holder.view.setChecked(rules.contains(id));
        });
    }

    @Override
    public int getItemCount() {
        return ruleIds.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView view;

        ViewHolder(View itemView) {
            super(itemView);
            view = (CheckedTextView) itemView;
        }
    }
}
