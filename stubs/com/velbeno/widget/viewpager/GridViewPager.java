// Stand-in for the widget library's GridViewPager: lays the items of a list adapter out in grid pages, one page per screen.
package com.velbeno.widget.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridViewPager extends ViewPager {
  private static final int COLUMNS = 4;
  private static final int ROWS = 2;

  private ListAdapter listAdapter;
  private boolean loopEnabled = true;

  public GridViewPager(Context context) {
    super(context);
  }

  public GridViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Pages never wrap around here; the setting is kept for callers that ask. */
  public void setLoopEnabled(boolean loopEnabled) {
    this.loopEnabled = loopEnabled;
  }

  public int getPageCount() {
    if (listAdapter == null) {
      return 0;
    }
    int perPage = COLUMNS * ROWS;
    return (listAdapter.getCount() + perPage - 1) / perPage;
  }

  public void setAdapter(ListAdapter adapter) {
    this.listAdapter = adapter;
    final PagesAdapter pages = new PagesAdapter();
    adapter.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        pages.notifyDataSetChanged();
      }
    });
    setAdapter(pages);
  }

  private class PagesAdapter extends PagerAdapter {
    @Override
    public int getCount() {
      return getPageCount();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
      return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      GridView grid = new GridView(container.getContext());
      grid.setNumColumns(COLUMNS);
      grid.setAdapter(new PageItems(position * COLUMNS * ROWS));
      container.addView(grid);
      return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
      return POSITION_NONE;
    }
  }

  /** The items of one page: a window of the list adapter starting at an offset. */
  private class PageItems extends BaseAdapter {
    private final int offset;

    PageItems(int offset) {
      this.offset = offset;
    }

    @Override
    public int getCount() {
      return Math.min(COLUMNS * ROWS, listAdapter.getCount() - offset);
    }

    @Override
    public Object getItem(int position) {
      return listAdapter.getItem(offset + position);
    }

    @Override
    public long getItemId(int position) {
      return listAdapter.getItemId(offset + position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      return listAdapter.getView(offset + position, convertView, parent);
    }
  }
}
