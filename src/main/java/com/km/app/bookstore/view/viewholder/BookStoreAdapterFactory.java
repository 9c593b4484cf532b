/*
 * Builds the book store list adapters and warms a shared RecycledViewPool. createAdapter and
 * createAlternateAdapter register the same fifteen item delegates through registerItemTypes, and
 * differ only in the four-book delegate they add. prefillRecycledPool inflates view holders on a
 * ThreadPoolManager worker. It tags each holder with its item type by writing
 * RecyclerView.ViewHolder's private mItemViewType field through reflection, then hands each cap
 * change and each holder to the main looper. The main looper applies them in the order they were
 * posted.
 */
package com.km.app.bookstore.view.viewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.km.app.bookstore.view.adapter.BookStoreMapAdapter;
import com.km.app.bookstore.view.adapter.delegate.ItemDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.BookFourForBookStoreDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.BookFourForFinishDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.BookOneDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.BookOneSpecialDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.BookThreeDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.BookTwoDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.BoyBannerDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.BookStoreBannerDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.FlowDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.FreeReadDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.GenderNavigationDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.GirlBannerDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.LoadMoreDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.NetworkErrorDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.PublishNavigationDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.PublishSingleImageDelegate;
import com.km.app.bookstore.view.adapter.delegate.impl.TitleDelegate;
import com.km.app.bookstore.view.viewholder.impl.TitleViewHolder;
import com.km.core.convert.ThreadPoolManager;

import java.lang.reflect.Field;

/**
 * 书城适配器ViewType的工厂类，主要类型viewType
 */
public class BookStoreAdapterFactory {

    /**
     * 预先填入Item
     *
     * @param pool
     */
    public static void prefillRecycledPool(final RecyclerView.RecycledViewPool pool, final Context context, final ViewGroup parent) {
        // Inflation runs off the main thread; only pool changes go back to it, inside
        // fillItemViewPool.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override public void run() {
                try {
                    // Gender for TitleViewHolder is refreshed before any title holders are
                    // inflated below.
                    TitleViewHolder.refreshGender();
                    Class<?> targetClass = RecyclerView.ViewHolder.class;
                    // getDeclaredField throws if the field is absent; the catch then ends the
                    // whole prefill, so delegates later in the list get no holders.
                    Field mItemViewType = targetClass.getDeclaredField("mItemViewType");
                    mItemViewType.setAccessible(true);
                    // Each call gives (holders to inflate now, pool cap); for example,
                    // TitleDelegate inflates 5 holders and caps its type at 10.
                    fillItemViewPool(pool, parent, mItemViewType, context, new TitleDelegate(), 5, 10);
                    fillItemViewPool(pool, parent, mItemViewType, context, new GenderNavigationDelegate(), 2, 5);
                    fillItemViewPool(pool, parent, mItemViewType, context, new FreeReadDelegate(), 1, 4);
                    fillItemViewPool(pool, parent, mItemViewType, context, new BoyBannerDelegate(), 2, 4);
                    fillItemViewPool(pool, parent, mItemViewType, context, new BookTwoDelegate(), 5, 10);
                    fillItemViewPool(pool, parent, mItemViewType, context, new BookThreeDelegate(), 2, 5);
                    fillItemViewPool(pool, parent, mItemViewType, context, new BookOneSpecialDelegate(), 3, 5);
                    fillItemViewPool(pool, parent, mItemViewType, context, new BookOneDelegate(), 5, 10);
                    // Only the BookStore variant of the four-book layout is prefilled, so the
                    // finish variant used by createAlternateAdapter starts with an empty pool.
                    fillItemViewPool(pool, parent, mItemViewType, context, new BookFourForBookStoreDelegate(), 5, 10);
                    fillItemViewPool(pool, parent, mItemViewType, context, new FlowDelegate(), 1, 5);
                    fillItemViewPool(pool, parent, mItemViewType, context, new LoadMoreDelegate(), 1, 5);
                    // GirlBanner, BookStoreBanner, PublishSingleImage and NetworkError holders are
                    // registered but not prefilled; they are created on demand.
                    fillItemViewPool(pool, parent, mItemViewType, context, new PublishNavigationDelegate(), 1, 5);
                } catch (Exception ignore) {
                }
            }
        });
    }

    public static void fillItemViewPool(final RecyclerView.RecycledViewPool pool,
                                         ViewGroup parent,
                                         Field mItemViewType,
                                         Context context,
                                         ItemDelegate delegate,
                                         final int prepareNum,//预备填充数
                                         final int maxRecycledView)throws IllegalAccessException {
        // The cap is set before adding, because putRecycledView drops holders once a type's cap is
        // reached.
        // Pool changes are posted to the main thread, where the list also uses the pool.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The cap is posted before any holder of this call; all posts come from one worker thread
        // onto the main looper, so they run in this order.
        final int itemType = delegate.getItemType();
        mainHandler.post(new Runnable() {
            @Override public void run() {
                pool.setMaxRecycledViews(itemType, maxRecycledView);
            }
        });
        BookStoreBaseViewHolder viewHolder;
        // A prepareNum of 0 or less inflates nothing, and only the cap is applied.
        for (int i = 0; i < prepareNum; i++) {
            // Passing parent with attach set to false gives the view correct layout params without
            // adding it to the parent.
            View view = LayoutInflater.from(context).inflate(delegate.getLayoutId(), parent, false);
            viewHolder = delegate.createViewHolder(view);
            // The pool files holders by item type, so without this write every prefilled holder
            // would sit under the default type and never be reused for the delegate's rows.
            mItemViewType.set(viewHolder, delegate.getItemType());
            // A final copy is needed because the posted Runnable runs later, after viewHolder has
            // been reassigned by the next loop pass.
            final BookStoreBaseViewHolder holder = viewHolder;
            mainHandler.post(new Runnable() {
                @Override public void run() {
                    pool.putRecycledView(holder);
                }
            });
        }
    }

    public static BookStoreMapAdapter createAdapter(Context context) {
        BookStoreMapAdapter adapter = new BookStoreMapAdapter(context);
        registerItemTypes(adapter);
        // Adds the BookStore four-book delegate on top of the shared types.
        adapter.registerFactory(new BookFourForBookStoreDelegate());
        return adapter;
    }

    public static BookStoreMapAdapter createAlternateAdapter(Context context) {
        BookStoreMapAdapter adapter = new BookStoreMapAdapter(context);
        registerItemTypes(adapter);
        // Same shared types, but with the finish variant of the four-book delegate.
        adapter.registerFactory(new BookFourForFinishDelegate());
        return adapter;
    }

    public static void registerItemTypes(BookStoreMapAdapter adapter) {
        // Registers fifteen delegates; both adapter factories depend on this shared list.
        adapter.registerFactories(new BookThreeDelegate(),
                new BookOneSpecialDelegate(),
                new BookOneDelegate(),
                new BookTwoDelegate(),
                new FlowDelegate(),
                new FreeReadDelegate(),
                new BoyBannerDelegate(),
                new GirlBannerDelegate(),
                new BookStoreBannerDelegate(),
                new LoadMoreDelegate(),
                new PublishSingleImageDelegate(),
                new PublishNavigationDelegate(),
                new GenderNavigationDelegate(),
                new TitleDelegate(), new NetworkErrorDelegate());
    }
}
