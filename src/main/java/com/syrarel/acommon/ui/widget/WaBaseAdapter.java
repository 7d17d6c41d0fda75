/*
 * List adapter over mDataList that recycles row views by layout. Each row's layout id comes from
 * getViewLayoutId, a new row gets a holder from newViewHolder stored as its tag, and
 * setDataToViewHolder binds the item at that position. The list passed in is kept as the same
 * object, not copied. Single-item adds, removeItem of one model and setDataList do not call
 * notifyDataSetChanged, so the refresh is left to the caller.
 */
package com.syrarel.acommon.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.R;
import com.syrarel.acommon.core.kits.CollectionKit;
import com.syrarel.acommon.log.WaLog;

import java.util.ArrayList;
import java.util.List;

public abstract class WaBaseAdapter<E, T> extends BaseAdapter
{
    final String TAG = getClass().getSimpleName();
    /**
     * Never null, because the constructor and setDataList replace a null argument with an empty
     * ArrayList.
     */
    protected List<E> mDataList;
    protected LayoutInflater mInflater;
    protected Activity mContext;

    /**
     * 构造方法
     */
    public WaBaseAdapter(Activity context, List<E> dataList)
    {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        if (dataList == null)
            mDataList = new ArrayList<E>();
        else
            mDataList = dataList;
    }

    /**
     * 设置新的数据集合
     *
     * @param dataList 新的数据
     */
    public void setDataList(List<E> dataList)
    {
        if (dataList == null)
            mDataList = new ArrayList<E>();
        else
            mDataList = dataList;
    }

    @Override
    public int getCount()
    {
        return mDataList.size();
    }

    @Override
    public E getItem(int position)
    {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the item id, so ids shift when items are inserted or removed.
        return position;
    }

    public boolean removeItem(E model)
    {
        if (model == null)
        {
            return false;
        }
        // Removes the first equal element only and does not call notifyDataSetChanged.
        return mDataList.remove(model);
    }

    public boolean removeItem(List<E> models)
    {
        if (CollectionKit.isEmpty(models))
        {
            return false;
        }
        // removeAll drops every element equal to any in models; the view refreshes only if
        // something changed.
        boolean isChanged = mDataList.removeAll(models);
        if (isChanged)
        {
            notifyDataSetChanged();
        }
        return isChanged;
    }

    public void clearDataList()
    {
        if (CollectionKit.isNotEmpty(mDataList))
        {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    public void resetDataList(List<E> dataList)
    {
        if (CollectionKit.isNotEmpty(mDataList))
        {
            mDataList.clear();
        }
        if (CollectionKit.isNotEmpty(dataList))
        {
            mDataList.addAll(dataList);
        }
        // Notifies even when both lists were empty.
        notifyDataSetChanged();
    }

    public List<E> getDataList()
    {
        return mDataList;
    }

    /**
     * 增加新的数据集合
     *
     * @param dataList 新的数据
     */
    public void addDataItem(List<E> dataList)
    {
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void addDataItem(E model)
    {
        // Does not notify; call notifyDataSetChanged after a batch of single adds.
        mDataList.add(model);
    }

    /**
     * 增加新的数据集合到起始位置
     *
     * @param dataList 新的数据
     */
    public void addDataItemToTop(List<E> dataList)
    {
        for (int i = dataList.size(); i > 0; i--)
        {
            // Walks backwards, inserting at index 0, so the block keeps its order: adding [a, b]
            // to [x] gives [b, x], then [a, b, x].
            mDataList.add(0, dataList.get(i - 1));
        }
        notifyDataSetChanged();
    }

    public void addDataItemToTop(E model)
    {
        mDataList.add(0, model);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int viewLayoutId = getViewLayoutId(position);
        T viewHolder;
        // 校验convertView
        if (convertView != null
                && (Integer) convertView.getTag(R.id.tag_key_list_item_type) == viewLayoutId)
        {
            // Reached only when the recycled row was inflated from the same layout id, so its tag
            // holds the holder type that layout produces.
            viewHolder = (T) convertView.getTag();
        }
        else
        {
            // With attachToRoot false the list adds the row itself; the two tags set below let
            // later calls recognise the row for reuse.
            convertView = mInflater.inflate(viewLayoutId, parent, false);
            viewHolder = newViewHolder(convertView);
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.tag_key_list_item_type, viewLayoutId);
        }
        // 设置ViewHolder
        setDataToViewHolder(position, viewHolder);
        return convertView;
    }

    /**
     * 新建ViewHolder
     *
     * @param convertView convertView
     * @return ViewHolder
     */
    protected abstract T newViewHolder(View convertView);

    /**
     * 取得指定索引位置的LayoutId
     *
     * @param position 位置
     * @return LayoutId
     */
    protected abstract int getViewLayoutId(int position);

    /**
     * 设置数据
     *
     * @param position   位置
     * @param viewHolder ViewHolder
     */
    protected abstract void setDataToViewHolder(int position, T viewHolder);

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        if (BuildConfig.DEBUG)
        {
            // Debug builds log the item count after each refresh.
            WaLog.d(TAG, "count = " + getCount());
        }
    }

    interface OnItemClickListener<E>
    {
        /**
         * Callback pairing a clicked view with its data item.
         */
        void onItemClick(View view, E model);
    }

}
