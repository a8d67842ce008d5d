/*
 * Shows each SingleSlot as a row with its name and a checkbox, and lets at most one row be ticked
 * at a time. The ticked row's index lives in selectedPosition. A tap updates it and reports the
 * slot, or null, to the OnSlotSelection callback. Rebinding then redraws every checkbox from that
 * index.
 */
package in.alvolix.royaldrive.code.ui.BookAppoinment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.alvolix.royaldrive.code.R;

import java.util.List;

public class SlotAdapter extends RecyclerView.Adapter<SlotAdapter.Holder> {
    private final List<SingleSlot> slots;
    private final Context context;
    OnSlotSelection onSlotSelection;
    /**
     * Starts at -1, so no row appears checked before a tap. Nothing is reported until the user
     * taps a row.
     */
    private int selectedPosition = -1;

    public SlotAdapter(Context context, List<SingleSlot> slots, OnSlotSelection onSlotSelection) {
        this.context = context;
        this.slots = slots;
        this.onSlotSelection = onSlotSelection;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brand_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        final SingleSlot slot = slots.get(position);
        holder.name.setText(slot.getName());
        // Rows are recycled, so the checkbox state is set in both branches on every bind;
        // otherwise a reused row would keep an old tick.
        if (selectedPosition == position) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled itself when onClick runs, so isChecked is the
                // new state. The full refresh unticks the row ticked before: tapping row 2 while
                // row 0 is ticked rebinds row 0 as unchecked.
                if (((CheckBox) view).isChecked()) {
                    selectedPosition = position;
                    onSlotSelection.onSelectionSlot(slot);
                    notifyDataSetChanged();
                } else {
                    // Unchecking reports null and forgets the row, so a rebind leaves it unchecked.
                    selectedPosition = -1;
                    onSlotSelection.onSelectionSlot(null);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    public interface OnSlotSelection {
        void onSelectionSlot(SingleSlot slot);
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name;
        CheckBox checkBox;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.brand_check);
            checkBox = itemView.findViewById(R.id.brand_check_box);
        }
    }
}
