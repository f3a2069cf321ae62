/*
 * Flattens a set of sections into one ListView adapter in which each section takes one header
 * position followed by its items, and answers the pinned-header lookups. Subclasses supply the
 * section count, per-section sizes, item objects and views. The base class maps a flat position to
 * a section and to an index within it by walking the sections in order. Section count, sizes,
 * total count and each resolved position are cached until one of the notify methods clears them,
 * so every data change must be followed by one.
 */
package com.fentarex.privacysecurity.cmview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** 列表-分组-适配 */
public abstract class SectionedListAdapter extends BaseAdapter implements PinnedHeaderAdapter {
	/** 标题样式 */
	private static int sectionViewType = 0;

	/** 列表项样式 */
	private static int itemViewType = 0;

	/** 索引-键区 刷新时需要清空*/
    private SparseArray<Integer> sectionIndexCache = new SparseArray<Integer>();
    
    /** 索引-区内位置 */
    private SparseArray<Integer> itemIndexCache = new SparseArray<Integer>();
    
    /** 区段-数量 */
    private SparseArray<Integer> sectionSizeCache = new SparseArray<Integer>();
    
    /** 缓存-项数量*/
    private int cachedCount = -1;
    
    /** 缓存-区段数量*/
    private int cachedSectionCount = -1;
    
    /** 计算分区个数 */
	public abstract int countSections();
	
	/** 区段内项-数量 */
	public abstract int getItemCountInSection(int section);
	
	/** 项-视图 */
	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);
	
	/** 标题-视图 */
	@Override
	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
	
	/**
	 * 区段-项 
	 */
	public abstract Object getSectionItem(int section, int position);

	/**
	 * 标题个数
	 */
	private int getSectionCount() {
		if (cachedSectionCount >= 0) {
			return cachedSectionCount;
		}

		cachedSectionCount = countSections();
		return cachedSectionCount;
	}

	/**
	 * 选择区域中位置
	 */
	private int getPositionInSection(int position) {
        // Walks the sections while tracking each header's flat position, where section i spans
        // [start, start + size + 1). With sizes 2 and 3, position 4 lies in [3, 7) and gives 4 - 3
        // - 1 = 0, while header position 3 gives -1. Positions past the end return 0 and are not
        // cached.
        Integer item = itemIndexCache.get(position);
        if (item != null) {
            return item;
        }
        int positionSoFar = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // An empty section has no header row, as in getCount.
            if (getSectionItemCount(i) == 0) {
                continue;
            }
            int newPositionSoFar = getSectionItemCount(i) + positionSoFar + 1;
			if (position >= positionSoFar &&
                    position < newPositionSoFar) {
				itemIndexCache.put(position, position - positionSoFar - 1);
				return position - positionSoFar - 1;
			} else {
				positionSoFar = newPositionSoFar;
			}
		}
		return 0;
	}

	/**
	 * 区段项
	 */
	private int getSectionItemCount(int section) {
        // Asks the subclass once per section and keeps the answer until a notify method clears the
        // caches.
        Integer size = sectionSizeCache.get(section);
        if (size != null) {
            return size;
        }
        int itemCount = getItemCountInSection(section);
        sectionSizeCache.put(section, itemCount);
        return itemCount;
	}

	/**
	 * 是否是标题
	 */
	@Override
	public final boolean isSectionHeader(int position) {
		// True only when the position equals a header's flat position, so with sizes 2 and 3 the
		// headers are 0 and 3. The walk stops once it passes the position, and the result is not
		// cached.
		int positionSoFar = 0;
		boolean result = false;
		for (int i = 0; i < getSectionCount(); i++) {
			if (getSectionItemCount(i) == 0) {
				continue;
			}
			if (position == positionSoFar) {
				result = true;
				break;
			} else if (position < positionSoFar) {
				break;
			}

			positionSoFar += getSectionItemCount(i) + 1;
		}

        return result;
	}

	/**
	 * 取得标题
	 */
	@Override
	public final int getSectionViewType() {
		// The same type getItemViewType gives a header.
		return SectionedListAdapter.sectionViewType + 1;
	}

	/**
	 * 取得区段
	 */
	@Override
	public final int getSectionForPosition(int position) {
        // Uses the same walk as getPositionInSection but returns the section index. Positions
        // beyond the last section give 0 and are not cached.
        Integer section = sectionIndexCache.get(position);
        if (section != null) {
            return section;
        }
        int positionSoFar = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // An empty section has no header row, as in getCount.
            if (getSectionItemCount(i) == 0) {
                continue;
            }
            int newPositionSoFar = getSectionItemCount(i) + positionSoFar + 1;
            if (position >= positionSoFar && position < newPositionSoFar) {
                sectionIndexCache.put(position, i);
                return i;
            } else {
                positionSoFar = newPositionSoFar;
            }
        }

        return 0;
	}

	@Override
	public final int getCount() {
		// Counts size plus one header, but only for non-empty sections: sizes 2, 0, 3 give 3 + 4 =
		// 7. The position lookups skip empty sections in the same way.
		if (cachedCount >= 0) {
			return cachedCount;
		}

		int result = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			if (getSectionItemCount(i) != 0) {
				result += getSectionItemCount(i) + 1;
			}
		}
		cachedCount = result;
		return result;
	}

    @Override
    public final Object getItem(int position) {
        // For a header position the in-section index passed on is -1.
        return getSectionItem(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        // Always returns 0; the two lookups before it only fill the position caches.
        int section = getSectionForPosition(position);
        int positionInSection = getPositionInSection(position);
        return 0;
    }

	/**
	 * 标题+区内项类型
	 */
	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * 标题+区内项类型
	 */
	@Override
	public final int getItemViewType(int position) {
		// In both branches the lookups only fill the caches; the returned type depends solely on
		// whether the position is a header.
		if (isSectionHeader(position)) {
			int section = getSectionForPosition(position);
			return SectionedListAdapter.sectionViewType + 1;
		} else {
			int section = getSectionForPosition(position);
			int sectionPosition = getPositionInSection(position);
			return SectionedListAdapter.itemViewType;
		}
	}

	/**
	 * 视图
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {		
		if (isSectionHeader(position)) {
			final int section = getSectionForPosition(position);
			return getSectionHeaderView(section, convertView, parent);
		} else {
			final int section = getSectionForPosition(position);
			final int sectionPosition = getPositionInSection(position);
			return getItemView(section, sectionPosition, convertView, parent);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Caches are reset before super notifies, so the list's next getCount and
		// getView calls recompute everything from the subclass.
		sectionIndexCache.clear();
		itemIndexCache.clear();
        sectionSizeCache.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		// Clears the same caches as notifyDataSetChanged.
		sectionIndexCache.clear();
		itemIndexCache.clear();
        sectionSizeCache.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
	}
}
