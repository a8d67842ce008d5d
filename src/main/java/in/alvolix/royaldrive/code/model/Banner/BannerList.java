package in.alvolix.royaldrive.code.model.Banner;

import java.util.List;

/**
 * The "banners" array that getBanner answers.
 */
public class BannerList {
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }
}
