/*
 * Shows each brand's title beside a checkbox and reports ticks and unticks to the context given to
 * the constructor, which must implement ItemCheckedLisner. Each bind sets the box to add or remove
 * that row's brand through the listener. A tap on the row can only tick the box, and that tick is
 * then reported through the same check listener.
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
import in.alvolix.royaldrive.code.model.Brand;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {
    LayoutInflater inflter;
    private final List<Brand> brandList;
    ItemCheckedLisner itemCheckedLisner;
    private final Context context;
    /**
     * Implemented by the host context: onItemChecked gets the row's Brand when its box becomes
     * ticked, removeItem when it becomes unticked.
     */
    public interface ItemCheckedLisner{
        void onItemChecked(Brand brand);
        void removeItem(Brand brand);
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView brandText;
        CheckBox checkBox;
        ConstraintLayout holder;

        public BrandViewHolder(View view) {
            super(view);
            this.checkBox =  view.findViewById(R.id.brand_check_box);
            this.brandText =  view.findViewById(R.id.brand_check);
            this.holder = view.findViewById(R.id.brand_list_holder);
        }
    }



    public BrandAdapter(Context context, List<Brand> brandList) {
        this.context = context;
        this.brandList = brandList;
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.brand_list, viewGroup, false);
        return new BrandAdapter.BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BrandViewHolder brandViewHolder, final int position) {
         brandViewHolder.brandText.setText(brandList.get(position).getTitle());

        // the hosting activity receives the check events
        itemCheckedLisner = (ItemCheckedLisner) context;

        // The listener reads isChecked, which matches its b argument, and looks the brand up by
        // the position captured when the row was bound.
        brandViewHolder.checkBox.
                setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(brandViewHolder.checkBox.isChecked()) {
                           itemCheckedLisner.onItemChecked(brandList.get(position));
                        }else{
                            itemCheckedLisner.removeItem(brandList.get(position));
                        }

                    }
                });

       brandViewHolder.holder
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // Setting an already ticked box to true raises no change event, so a second
                      // row tap reports nothing; only the box itself can be unticked.
                      brandViewHolder.checkBox.setChecked(true);
                    }
                });


    }

    @Override
    public int getItemCount() {
        // A null brand list gives zero rows instead of failing.
        try{
        return brandList.size();
    }
    catch (NullPointerException e){
        return 0;
    }
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position and a box's tick stays with its brand.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
