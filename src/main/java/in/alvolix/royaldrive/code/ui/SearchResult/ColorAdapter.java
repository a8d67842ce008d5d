/*
 * Lists colour names with checkboxes and keeps its own record of which colours are ticked, so rows
 * that RecyclerView reuses show the right state. Every tick or untick updates that record first
 * and is then reported to the context given to the constructor, which must implement
 * ItemCheckedLisner.
 */
package in.alvolix.royaldrive.code.ui.SearchResult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import in.alvolix.royaldrive.code.R;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    LayoutInflater inflter;
    private final List<String> colors;
    private final Context context;
    ItemCheckedLisner itemCheckedLisner;
    /** The colours that are checked, so that a reused row shows its own colour's state. */
    private final List<String> checkedColors = new ArrayList<>();

    public interface ItemCheckedLisner{
        void onItemChecked(String color);
        void removeItem(String color);
    }


    public class ColorHolder extends RecyclerView.ViewHolder {
        TextView colorText;
        CheckBox checkBox;
        ConstraintLayout holder;
        public ColorHolder(View itemView) {
            super(itemView);
            this.checkBox =  itemView.findViewById(R.id.brand_check_box);
            this.colorText =  itemView.findViewById(R.id.brand_check);
            this.holder = itemView.findViewById(R.id.brand_list_holder);
        }
    }




   /**
    * The cast throws ClassCastException unless the given context implements ItemCheckedLisner; the
    * listener is fixed here for the adapter's lifetime.
    */
   public ColorAdapter(Context applicationContext, List<String> colors) {
       this.context=applicationContext;
       this.colors = colors;
       itemCheckedLisner = (ItemCheckedLisner) applicationContext;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.brand_list, viewGroup, false);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(final ColorHolder colorHolder, final int position) {
        colorHolder.colorText.setText(colors.get(position));
        // The old row's listener is taken off before the box is set, so nothing is reported here.
        colorHolder.checkBox.setOnCheckedChangeListener(null);
        // Membership is by String equality, so two rows with the same colour text both show ticked
        // once either is ticked.
        colorHolder.checkBox.setChecked(checkedColors.contains(colors.get(position)));

        colorHolder.checkBox.
                setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(colorHolder.checkBox.isChecked()) {
                            // The record changes before the listener is told, so anything the
                            // listener triggers already sees the new state.
                            checkedColors.add(colors.get(position));
                            itemCheckedLisner.onItemChecked(colors.get(position));
                        }else{
                            // List.remove(Object) drops only the first equal entry.
                            checkedColors.remove(colors.get(position));
                            itemCheckedLisner.removeItem(colors.get(position));
                        }


                    }
                });
    }

    @Override
    public int getItemCount() {
        // There is no null guard here, so the colour list must be non-null when RecyclerView asks
        // for the count.
        return colors.size();
    }


}
