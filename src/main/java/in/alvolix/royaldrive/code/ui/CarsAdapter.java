/*
 * Shows Car records in a RecyclerView and offers a text filter whose results open in another
 * screen. Two lists are kept. items holds every car added through addItems and is what the filter
 * searches, while searchResult holds the rows actually bound and counted; clear empties only
 * searchResult. Each row shows brand, model, year, kilometres, a Glide image and a price or
 * booked/sold label. A tap opens DetailsActivity with the car id, a long press blurs the screen
 * and shows a DialogFragment, and in favourites mode a delete button removes the car from Realm
 * and the list.
 */
package in.alvolix.royaldrive.code.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.Car;
import in.alvolix.royaldrive.code.model.CarSet;
import in.alvolix.royaldrive.code.ui.Dialog.DialogFragment;
import in.alvolix.royaldrive.code.ui.SearchResult.SearchResult;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class CarsAdapter extends RecyclerView.Adapter<CarsAdapter.ViewHolder> implements Filterable {

    /**
     * Rows the adapter binds and counts; the delete button removes from it, so it can be shorter
     * than items.
     */
    List<Car> searchResult = new ArrayList<>();
    /**
     * The long-press listener casts this to Activity and FragmentActivity; it also serves Glide,
     * resources and starting activities.
     */
    public Context context;
    private LayoutInflater inflater;
    /**
     * When true, each row shows its delete button and gets its price text before the availability
     * check.
     */
    private boolean fav;
    private List<Car> items;
    /**
     * Image height in dp, set by addItems and converted to pixels on every bind; 0 until addItems
     * runs.
     */
    private int size;

    public CarsAdapter(Context context, boolean fav) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.fav = fav;

        items = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_car, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) throws ArrayIndexOutOfBoundsException {
        // position indexes searchResult, the same list getItemCount reports.
        final Car item = searchResult.get(position);
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // Sets the image height on its layout params; e.g. size 120 at density 2.0 gives 240 px.
        params.height = convertDipToPixels(size);
        if (fav) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.priceTextView.setText(item.getPrice());
        } else holder.delete.setVisibility(View.GONE);
        try {
            // The booked check comes before the sold check, so a car flagged both ways shows as
            // booked. A null flag counts as not booked and not sold.
            if ("1".equals(item.getPrdBooked())) {
                holder.availability.setText(R.string.booked);
                holder.availability.setVisibility(View.VISIBLE);
                // For a booked car the rupee font is loaded from assets on every bind, and the
                // price text is filled while the view stays hidden.
                Typeface rupee = Typeface.createFromAsset(context.getAssets(), "rupee_foradian.ttf");
                holder.priceTextView.setTypeface(rupee);
                holder.priceTextView.setVisibility(View.GONE);
                holder.priceTextView.setText(context.getResources().getString(R.string.rupee) + " "+item.getPrice());
            } else if ("1".equals(item.getPrdSoled())) {
                holder.availability.setText(R.string.soled);
                holder.priceTextView.setVisibility(View.GONE);
                holder.availability.setVisibility(View.VISIBLE);
            } else {
                holder.priceTextView.setText(context.getResources().getString(R.string.rupee) + " "+item.getPrice());
                holder.priceTextView.setVisibility(View.VISIBLE);
                holder.availability.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Deletes every stored Car with this id, then removes the row where it stands now.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // executeTransaction runs synchronously, so the Realm delete, the list removal and
                // the notify all finish before close releases this instance.
                Realm db = Realm.getDefaultInstance();
                db.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.where(Car.class).equalTo("id", item.getId()).findAll().deleteAllFromRealm();
                        // getAdapterPosition is read at click time, so the removed row is where
                        // the holder sits now, not the position captured at bind. items is left
                        // untouched, so the car still shows up in later filter results.
                        searchResult.remove(holder.getAdapterPosition());
                        notifyItemRemoved(holder.getAdapterPosition());
                    }
                });
                db.close();

            }
        });

        holder.modelTextView.setText(item.getBrand() + " " + item.getModel());
        // E.g. year 2015 and kms 40000 read "2015 | 40000 Km".
        holder.yearsTextView.setText(item.getYear() + " | " + item.getKms() + " Km");


        // centerCrop fills the view, the placeholder shows until the load finishes, and
        // dontAnimate drops the fade when the image arrives.
        Glide.with(context)
                .load(item.getImage())
                .centerCrop()
                .placeholder(R.drawable.place_holder)
                .dontAnimate()
                .skipMemoryCache(false)
                .into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("id", item.getId());
                // Booked or sold cars open DetailsActivity with hidePrice true; null flags count
                // as neither.
                boolean hide = false;
                if (item.getPrdBooked() != null && item.getPrdBooked().equals("1"))
                    hide = true;
                if (item.getPrdSoled() != null && item.getPrdSoled().equals("1"))
                    hide = true;

                intent.putExtra("hidePrice", hide);
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The blur is drawn over the activity's content view before the dialog for this
                // car is shown.
                ViewGroup contentView = ((Activity) context).getWindow().getDecorView()
                        .findViewById(android.R.id.content);
                Blurry.with(context).radius(25).sampling(2).onto(contentView);
                FragmentActivity activity = (FragmentActivity) context;

                FragmentManager fragmentManager =  activity.getSupportFragmentManager();
                DialogFragment dialogFragment = DialogFragment.newInstance(item);
                dialogFragment.show(fragmentManager, "show");
                return true;
            }
        });
        // The favourite checkbox is hidden on every row, whatever fav is.
        holder.favouriteCheckBox.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return searchResult.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each position its own view type, so a holder is only reused
        // for the same position; every type still inflates item_car.
        return position;
    }

    /**
     * Appends to both lists rather than replacing them. size becomes the image height in dp for
     * every row.
     */
    public void addItems(List<Car> items , int size) {
        this.items.addAll(items);
        this.searchResult.addAll(items);
        this.size = size;
        notifyDataSetChanged();
    }

    /**
     * Empties only searchResult; items keeps every car, so the filter still searches them and the
     * next addItems appends to them.
     */
    public void clear() {
        this.searchResult.clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                   String charString = charSequence.toString();
                // The matches go only to SearchResult; the rows that this adapter shows stay.
                List<Car> filteredList = new ArrayList<>();
                // An empty query copies all of items. Otherwise a car matches when its brand or
                // model contains the query ignoring case, e.g. "hon" matches brand "Honda".
                if (charString.isEmpty()) {
                    filteredList.addAll(items);

                } else {
                    for (Car car : items) {
                        if (car.getBrand().toLowerCase().contains(charString.toLowerCase()) ||
                                car.getModel().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(car);
                        }
                    }

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread and always starts SearchResult, even with
                // an empty list; the cast relies on performFiltering storing a List<Car>.
                Intent intent = new Intent(context, SearchResult.class);
                intent.putExtra("LIST", new CarSet((List<Car>) filterResults.values));
                context.startActivity(intent);
            }
        };
    }

    /**
     * Looks up the row's views once so binding does not repeat findViewById; an id missing from
     * item_car leaves its field null.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView modelTextView;
        private TextView yearsTextView;
        private TextView priceTextView;
        private CheckBox favouriteCheckBox;
        ImageView delete;
        private TextView availability;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            modelTextView = itemView.findViewById(R.id.model_title);
            yearsTextView = itemView.findViewById(R.id.years);
            priceTextView = itemView.findViewById(R.id.price);
            favouriteCheckBox = itemView.findViewById(R.id.checkbox_favorite);
            availability = itemView.findViewById(R.id.tv_avail);
            delete = itemView.findViewById(R.id.delete_button);
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; e.g. 33 dp at density 1.5 is 49.5,
     * plus 0.5 gives 50, where plain truncation would give 49.
     */
    public int convertDipToPixels(float dips)
    {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
