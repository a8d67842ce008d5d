/*
 * Feeds a ViewPager one full-width banner image per list entry. instantiateItem inflates a page,
 * loads the banner's image with Glide behind a placeholder, adds the page to the container and
 * returns the page view itself as its key, which is what isViewFromObject compares against. A tap
 * on a banner whose app banner id is "1" opens BookAppointment; taps on other banners do nothing.
 * The list is held by reference, so its size drives getCount directly.
 */
package in.alvolix.royaldrive.code.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.Banner.Banner;
import in.alvolix.royaldrive.code.ui.BookAppoinment.BookAppointment;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter {

    private Context context;
    private List<Banner> images;
    Banner currentBanner;

    private int currentPosition;
    private int position;

    public HomePagerAdapter(Context context, List<Banner> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works only because instantiateItem returns the inflated page view as its key object.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_image, collection, false);
        final ImageView imageView = itemView.findViewById(R.id.image);
        // Each page keeps its own banner, which its click listener reads when tapped.
        final Banner banner = images.get(position);

        Glide.with(context)
                .load(banner.getImage())
                .placeholder(R.drawable.place_holder)
                .dontAnimate()
                .centerCrop()
                .into(imageView);
        // The page must be added to the container here, since PagerAdapter leaves attaching page
        // views to the adapter.
        collection.addView(itemView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact value "1" opens BookAppointment; every other id is ignored.
                if (banner.getAppBannerId().equalsIgnoreCase("1")) {
                    Intent intent=new Intent(context, BookAppointment.class);
                    context.startActivity(intent);
                }
            }
        });

        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the same view instantiateItem added, so pages scrolled out of range are detached
        // rather than left in the container.
        collection.removeView((View) view);
    }


    /**
     * pos must be a valid index into the banner list, otherwise get throws
     * IndexOutOfBoundsException.
     */
    public void setCurrent(int pos) {
        currentPosition = pos;
        currentBanner = images.get(pos);
    }
}
