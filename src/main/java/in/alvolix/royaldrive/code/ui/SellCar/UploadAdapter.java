/*
 * Shows a list of picked image URIs as removable thumbnails. Glide loads each URI into its row. A
 * row's delete icon reports that row's URI to the hosting context through UploadInterface. The
 * context must therefore implement the interface, and removing the URI from the list is left to
 * that host.
 */
package in.alvolix.royaldrive.code.ui.SellCar;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.alvolix.royaldrive.code.R;

import java.util.List;

public class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.Holder> {

    private final Context context;
    private final List<Uri> imageList;
    UploadInterface uploadInterface;
    public UploadAdapter(Context context, List<Uri> imageList) {
        this.context = context;
        this.imageList = imageList;
        // Casting here means a context that does not implement UploadInterface throws
        // ClassCastException when the adapter is built.
        this.uploadInterface = (UploadInterface) context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload,parent,false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // The listener captures the position from bind time, so it reports whatever URI is at that
        // index when tapped.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadInterface.onItemDeleted(imageList.get(position));
            }
        });

        Glide.with(context).load(imageList.get(position)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // Reads the size of the list the adapter was given, so changes made by the host to that
        // same list are counted.
        return imageList.size();
    }



    public class Holder extends RecyclerView.ViewHolder{
        ImageView imageView,delete;
        public Holder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.upload_image);
            delete = itemView.findViewById(R.id.upload_image_delete);
        }
    }

    /**
     * Implemented by the hosting context to handle a delete tap for a given URI.
     */
    public interface UploadInterface{
         void onItemDeleted(Uri uri);
    }
}
