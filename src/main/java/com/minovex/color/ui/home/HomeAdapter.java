/*
 * Feeds the home screen's RecyclerView from one mixed list of Integer markers, String section
 * titles, Book entries and whole image, gallery and course lists. updateHomeData rebuilds that
 * list in section order from a HomeData, and appendBooks adds later pages of books.
 * getItemViewType maps each entry's class to a numeric type that onCreateViewHolder and
 * onBindViewHolder switch on, and anything else goes to BaseLoadMoreAdapter. Books record an order
 * within their group, the random slot methods pick positions inside the new and regular groups,
 * and the book counters drive the load-more check.
 */
package com.minovex.color.ui.home;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.minovex.color.App;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadMoreAdapter;
import com.minovex.color.message.StringHolder;
import com.minovex.color.message.OpenCourseEvent;
import com.minovex.color.message.OpenGalleryEvent;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.model.course.CourseList;
import com.minovex.color.model.gallery.GalleryImageList;
import com.minovex.color.model.home.Book;
import com.minovex.color.model.home.BookList;
import com.minovex.color.model.home.HomeData;
import com.minovex.color.model.pages.ColorImageList;
import com.minovex.color.ui.course.CourseHomeAdapter;
import com.minovex.color.ui.gallery.GalleryHomeListAdapter;
import com.minovex.color.ui.pages.PagesImageAdapter;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.download.DensityUtils;
import com.minovex.color.download.ScreenUtils;
import com.minovex.color.util2.TextFormatUtils;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeAdapter extends BaseLoadMoreAdapter implements View.OnClickListener {

    /**
     * Used only by the banner row, which binds nothing until this is set.
     */
    private HomeData homeData;
    /**
     * Each entry's class sets its view type, so an entry that is not a Book, String, one of the
     * three list classes or an Integer cannot be typed.
     */
    private List items = new ArrayList();
    /**
     * Size of the new-book list from updateHomeData; used for new-group slots and to leave new
     * books out of the load-more count.
     */
    private int newBookCount;
    /**
     * Taken from homeData.bookList.getTotal() and compared with the loaded regular books in
     * isLoadingMore.
     */
    private int totalBookCount;
    /**
     * Regular book count of the first page only; appendBooks leaves it alone, so randomRegularSlot
     * spreads its slots over that first page.
     */
    private int regularBookCount;
    /**
     * Titles whose header row shows the right-hand link; the new and all-books titles are not
     * here, so their link stays hidden.
     */
    private List<String> tabTitles = new ArrayList<>();
    private int twoColumnItemSize;
    private int threeColumnItemSize;

    public HomeAdapter() {
        // Cover edge for new books in two columns: where 20dp is 60 px, a 1080 px screen gives
        // (1080 - 60) / 2 = 510.
        twoColumnItemSize = (ScreenUtils.getScreenWidth(App.appContext) - DensityUtils.dp2px(App.appContext, 20.0F)) / 2;
        // Regular books use three columns: with 24dp at 72 px the same screen gives (1080 - 72) /
        // 3 = 336.
        threeColumnItemSize = (ScreenUtils.getScreenWidth(App.appContext) - DensityUtils.dp2px(App.appContext, 24.0F)) / 3;
        tabTitles.add(App.appContext.getString(R.string.home_title_hot));
        tabTitles.add(App.appContext.getString(R.string.home_title_gallery));
        tabTitles.add(App.appContext.getString(R.string.tab_text3));
        // The banner marker is there from the start, so the item count is above zero before any
        // data arrives.
        items.add(9982);
    }

    /**
     * 去掉RecyclerView的分割线
     */
    private void removeItemDecorations(RecyclerView recyclerView) {
        // Only the first decoration is removed; each bind removes one and adds one, so a nested
        // list keeps a single decoration across rebinds.
        if (recyclerView.getItemDecorationCount() > 0 && recyclerView.getItemDecorationAt(0) != null) {
            recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
        }
    }


    /**
     * 为非新书按顺序从0开始分配orderInGroup
     */
    private void assignOrderInGroup() {
        int numRegular = 0;
        // Numbering runs over the whole list each time, so after appendBooks a new page carries on
        // from the last number: 20 regular books already loaded give the next page 20, 21 and so
        // on.
        for (Object item : items) {
            if (item instanceof Book) {
                Book book = (Book) item;
                if (!book.isAtNewGroup()) {
                    book.setOrderInGroup(numRegular);
                    numRegular++;
                }
            }
        }
    }

    /**
     * 在普通书区域中随机返回一个每隔3本的位置
     */
    public int randomRegularSlot() {
        int regularPosStart = 0;
        // Scans for the first book outside the new group; if there is none, the start stays 0.
        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof Book) {
                if (!((Book) obj).isAtNewGroup()) {
                    regularPosStart = i;
                    break;
                }
            }
        }
        // One slot per 3 regular books; with fewer than 3 the ad goes at the start of the group.
        // Example: start 10, count 7 gives slots 13 and 16.
        int[] clots = new int[regularBookCount / 3];
        for (int i = 0; i < clots.length; i++) {
            clots[i] = (i + 1) * 3 + regularPosStart;
        }
        if (clots.length == 0) return regularPosStart;
        int pos = new Random().nextInt(clots.length);
        return clots[pos];
    }

    /**
     * Returns the live list itself, so entries callers insert, such as extra Integer view types,
     * are rendered by this adapter.
     */
    public List getItems() {
        return items;
    }

    /**
     * 在新书区域中随机返回一个每隔2本的位置
     */
    public int randomNewSlot() {
        int newPosStart = 0;
        // The same scan, for the first book in the new group; with no new books the start stays 0.
        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof Book) {
                if (((Book) obj).isAtNewGroup()) {
                    newPosStart = i;
                    break;
                }
            }
        }
        // One slot per 2 new books; with fewer than 2 the ad goes at the start of the group.
        // Example: start 6, count 5 gives slots 8 and 10.
        int[] clots = new int[newBookCount / 2];
        for (int i = 0; i < clots.length; i++) {
            clots[i] = (i + 1) * 2 + newPosStart;
        }
        if (clots.length == 0) return newPosStart;
        int pos = new Random().nextInt(clots.length);
        return clots[pos];
    }

    public int getNewBookCount() {
        return newBookCount;
    }

    @Override
    public int getItemCount() {
        // An empty list reports no rows at all, not even the base class's; otherwise the base
        // class's rows are added to the content rows.
        return items == null || items.size() == 0 ? 0 : super.getItemCount() + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A negative type from the base class marks a content position; any other value is the
        // base's own row type and is returned as it is.
        int type = super.getItemViewType(position);
        if (type < 0) {
            Object o = items.get(position);
            if (o instanceof Book) {
                return 9980;
            } else if (o instanceof String) {
                return 9981;
            } else if (o instanceof ColorImageList) {
                return 9986;
            } else if (o instanceof GalleryImageList) {
                return 9987;
            } else if (o instanceof CourseList) {
                return 9988;
            }
            // Anything else must be an Integer, which is its own view type; the banner marker 9982
            // takes this path.
            type = (int) o;
        }
        return type;
    }

    /**
     * 返回书的数目
     */
    public int getBookCount() {
        // Counts books of both groups, new and regular.
        int count = 0;
        for (Object item : items) {
            if (item instanceof Book) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Context context = viewHolder.itemView.getContext();
        // These spacing values are read on every bind and passed to the nested list decorations
        // below.
        int imageSpacing = (int) App.appContext.getResources().getDimension(R.dimen.pages_item_gap);
        int topSpacing = (int) App.appContext.getResources().getDimension(R.dimen.pages_item_tb_padding);
        int leftSpacing = (int) App.appContext.getResources().getDimension(R.dimen.pages_item_lr_padding);

        int type = getItemViewType(i);
        switch (type) {
            case 9982:
                // Before updateHomeData the banner row binds nothing; after its first list,
                // HomeBanner ignores any list passed again.
                if (homeData != null) {
                    BannerHolder bannerHolder = (BannerHolder) viewHolder;
                    bannerHolder.banner.setBannerList(homeData.bannerList);
                    if (ContextUtils.isTablet(App.appContext)) {
                        bannerHolder.banner.refreshPagerAdapter();
                    }
                }
                break;
            case 9984:
            case 9985:
                final AdContainerHolder adContainerHolder = (AdContainerHolder) viewHolder;
                // An ad view is attached only to an empty container, so a recycled holder that
                // already has one is left alone; 9984 maps to homeAd1 and 9985 to homeAd2.
                if (adContainerHolder.adLayout.getChildCount() == 0) {
                    String placeId = getItemViewType(i) == 9984 ? "homeAd1" : "homeAd2";
                    AdsManager.attachAdView(App.appContext, placeId, adContainerHolder.adLayout);
                }
                break;
            case 9980:
                Book book = (Book) items.get(i);
                BookHolder bookHolder = (BookHolder) viewHolder;
                // The book is stored as the row's tag so onClick can read it back.
                bookHolder.itemView.setTag(book);
                bookHolder.itemView.setOnClickListener(this);
                bookHolder.title.setText(TextFormatUtils.capitalizeWords(book.getTitle()));
                bookHolder.title.setTag(book);
                ViewGroup.LayoutParams params = bookHolder.cover.getLayoutParams();
                // New-group covers use the two-column size and regular ones the three-column size,
                // and that one value is both width and height of the crop request.
                params.height = book.isAtNewGroup() ? twoColumnItemSize : threeColumnItemSize;
                DrawableTypeRequest<String> request = Glide.with(context)
                        .load(UiUtils.buildCropUrl(book.getFigure(), params.height, params.height));
                request.placeholder(R.drawable.ic_load_thumbnail_white);
                request.crossFade();
                request.into(bookHolder.cover);
                break;
            case 9981:
                String title = (String) items.get(i);
                TitleHolder titleHolder = (TitleHolder) viewHolder;
                titleHolder.title.setText(title);
                // The tag carries the title to TitleHolder's click listener, which maps it to an
                // event.
                titleHolder.rightTitle.setTag(title);
                titleHolder.rightTitle.setVisibility(tabTitles.contains(title) ? View.VISIBLE : View.GONE);
                break;
            case 9986:
                RecyclerHolder recentHolder = (RecyclerHolder) viewHolder;
                removeItemDecorations(recentHolder.recyclerView);
                // Recent images swap the holder's horizontal layout for a two-column vertical
                // grid, and each bind creates a new manager.
                GridLayoutManager layoutManager3 = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
                recentHolder.recyclerView.setLayoutManager(layoutManager3);
                recentHolder.recyclerView.addItemDecoration(new AlternatingSpacingDecoration(this, leftSpacing, imageSpacing, topSpacing));

                PagesImageAdapter adapter3 = new PagesImageAdapter();
                adapter3.setImages((ColorImageList) items.get(i), true);
                recentHolder.recyclerView.setAdapter(adapter3);
                break;
            case 9987:
                RecyclerHolder galleryHolder = (RecyclerHolder) viewHolder;
                removeItemDecorations(galleryHolder.recyclerView);
                // Gallery and course rows keep the horizontal layout set in RecyclerHolder and get
                // a new adapter on each bind.
                galleryHolder.recyclerView.addItemDecoration(new TrailingItemDecoration(this, leftSpacing, galleryHolder, topSpacing));

                GalleryHomeListAdapter galleryHomeListAdapter = new GalleryHomeListAdapter();
                galleryHomeListAdapter.updateGalleryList((GalleryImageList) items.get(i), true);
                galleryHolder.recyclerView.setAdapter(galleryHomeListAdapter);
                break;
            case 9988:
                RecyclerHolder courseHolder = (RecyclerHolder) viewHolder;
                removeItemDecorations(courseHolder.recyclerView);
                courseHolder.recyclerView.addItemDecoration(new TrailingItemSpacingDecoration(this, leftSpacing, courseHolder, topSpacing));

                CourseHomeAdapter adapter4 = new CourseHomeAdapter();
                adapter4.setCourseList(((CourseList) items.get(i)).getCourseList());
                courseHolder.recyclerView.setAdapter(adapter4);
                break;
            // The base class binds its own row type.
            case footViewType:
                super.onBindViewHolder(viewHolder, i);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set while binding a book row supplies the book; the event posted is the message
        // BookHolder, not the inner holder class.
        Book book = (Book) v.getTag();
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.HOME_BOOK_CLICK, null, null);
        EventBus.getDefault().post(new com.minovex.color.message.BookHolder(book));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case 9982:
                BannerHolder bannerHolder = new BannerHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_banner, viewGroup, false));
                return bannerHolder;
            case 9984:
            case 9985:
                AdContainerHolder adContainerHolder = new AdContainerHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_ad, viewGroup, false));
                return adContainerHolder;
            case 9986:
            case 9987:
            case 9988:
                RecyclerHolder recyclerHolder = new RecyclerHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_recycler, viewGroup, false));
                return recyclerHolder;
            case 9980:
                BookHolder bookHolder = new BookHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home, viewGroup, false));
                return bookHolder;
            case 9981:
                TitleHolder titleHolder = new TitleHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_title, viewGroup, false));
                return titleHolder;
        }
        // Types not handled here, such as the base class's own row type, are created by the base
        // class.
        return super.onCreateViewHolder(viewGroup, type);
    }

    public void updateHomeData(HomeData homeData) {
        this.homeData = homeData;
        // The list is rebuilt from scratch, so earlier entries, including any inserted through
        // getItems, are dropped, and the banner marker is put back first.
        items.clear();
        items.add(9982);
        totalBookCount = homeData.bookList.getTotal();

        // Sections go in a fixed order: hot title and images, gallery title and list, then new
        // books, courses and all books.
        items.add(App.appContext.getString(R.string.home_title_hot));
        items.add(homeData.imageList);
        items.add(App.appContext.getString(R.string.home_title_gallery));
        items.add(homeData.galleryImageList);

        // A group with no books adds neither its title nor any rows.
        if (homeData.bookList.getNewBookList().size() > 0) {
            // New books are numbered from 0 here, because assignOrderInGroup below numbers only
            // books outside the new group.
            for (int i = 0; i < homeData.bookList.getNewBookList().size(); i++) {
                homeData.bookList.getNewBookList().get(i).setOrderInGroup(i);
            }
            items.add(App.appContext.getString(R.string.home_title_new));
            newBookCount = homeData.bookList.getNewBookList().size();
            items.addAll(homeData.bookList.getNewBookList());
        }

        items.add(App.appContext.getString(R.string.tab_text3));
        items.add(homeData.courseList);

        if (homeData.bookList.getBookList().size() > 0) {
            items.add(App.appContext.getString(R.string.home_title_all));
            regularBookCount = homeData.bookList.getBookList().size();
            items.addAll(homeData.bookList.getBookList());
        }
        assignOrderInGroup();
    }

    public void appendBooks(BookList data) {
        // Only the backing list changes; no notify call is made here, and renumbering is skipped
        // for an empty page.
        items.addAll(data.getBookList());
        if (data.getBookList().size() > 0) {
            assignOrderInGroup();
        }
    }

    @Override
    public boolean isLoadingMore() {
        // Loaded regular books are all books minus the new ones: a total of 50, with 12 new and 42
        // books in the list, gives 30 < 50, so true.
        return getBookCount() - newBookCount < totalBookCount;
    }

    private class BookHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView title;

        public BookHolder(View itemView) {
            super(itemView);
            title = (TextView) ViewUtils.findView(itemView, com.jph.takephoto.R.id.title);
            cover = (ImageView) ViewUtils.findView(itemView, R.id.img);
        }
    }


    class RecyclerHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public RecyclerHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(com.minovex.library.ads.R.id.recyclerView);
            // Every nested list starts with a horizontal linear layout; the recent-images bind
            // replaces it with a grid.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    private class BannerHolder extends RecyclerView.ViewHolder {

        private HomeBanner banner;

        public BannerHolder(View itemView) {
            super(itemView);
            banner = (HomeBanner) ViewUtils.findView(itemView, R.id.homeBanner);
        }
    }

    private class AdContainerHolder extends RecyclerView.ViewHolder {

        ViewGroup adLayout;

        public AdContainerHolder(View itemView) {
            super(itemView);
            adLayout = (ViewGroup) itemView.findViewById(R.id.adLayout);
        }
    }

    private class TitleHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView rightTitle;

        public TitleHolder(View itemView) {
            super(itemView);
            title = (TextView) ViewUtils.findView(itemView, com.jph.takephoto.R.id.title);
            rightTitle = (TextView) ViewUtils.findView(itemView, R.id.rightTitle);
            // A title matched by none of the cases below posts nothing.
            rightTitle.setOnClickListener(v -> {
                String title = (String) v.getTag();
                if (App.appContext.getString(R.string.home_title_hot).equals(title)) {
                    EventBus.getDefault().post(new StringHolder("name:hot"));
                } else if (App.appContext.getString(R.string.tab_text3).equals(title)) {
                    EventBus.getDefault().post(new OpenCourseEvent());
                } else if (App.appContext.getString(R.string.home_title_gallery).equals(title)) {
                    EventBus.getDefault().post(new OpenGalleryEvent());
                }
            });
        }
    }

}
