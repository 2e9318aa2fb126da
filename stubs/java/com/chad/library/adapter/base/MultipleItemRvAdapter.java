/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a BaseQuickAdapter whose rows come from providers,
   one per view type; the subclass maps each item to a view type and registers the providers in registerItemProvider,
   which finishInitialize calls. */
package com.chad.library.adapter.base;

import android.util.SparseArray;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
        mProviderDelegate = new ProviderDelegate();
    }

    /** Registers the providers; called by the subclass once the fields its providers need are set. */
    public void finishInitialize() {
        registerItemProvider();
    }

    protected abstract int getViewType(T item);

    public abstract void registerItemProvider();

    @Override
    int getDefItemViewType(int dataPosition) {
        return getViewType(mData.get(dataPosition));
    }

    @Override
    int getLayoutId(int viewType) {
        return provider(viewType).layout();
    }

    @Override
    protected void convert(V helper, T item) {
        BaseItemProvider<T, V> provider = provider(helper.getItemViewType());
        provider.mContext = mContext;
        // The library's MultipleItemRvAdapter also passes item clicks and long clicks on to the
        // provider after convert. This stub only binds the row.
        provider.convert(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }

    private BaseItemProvider<T, V> provider(int viewType) {
        BaseItemProvider<T, V> provider = mProviderDelegate.providers.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("no provider registered for view type " + viewType);
        }
        return provider;
    }

    /** The providers of this adapter, by view type. */
    public class ProviderDelegate {
        private final SparseArray<BaseItemProvider<T, V>> providers = new SparseArray<>();

        public void registerProvider(BaseItemProvider<T, V> provider) {
            providers.put(provider.viewType(), provider);
        }
    }
}
