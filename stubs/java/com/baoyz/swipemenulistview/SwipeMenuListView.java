// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by a registry): a
// ListView whose rows reveal their menu items when swiped to the left (a swipe to the right hides
// them again); a tap on an item calls the listener, and the menu closes unless it answers true.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        /** @return true to keep the menu open */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private MenuAdapter mMenuAdapter;
    private int mOpenPosition = INVALID_POSITION;
    private int mDownPosition = INVALID_POSITION;
    private float mDownX;
    private float mDownY;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = INVALID_POSITION;
        mMenuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(mMenuAdapter);
    }

    public void smoothOpenMenu(int position) {
        mOpenPosition = position;
        if (mMenuAdapter != null) {
            // The menu shows or hides at once by rebinding the rows, with no animation, unlike the
            // library, which slides the row open.
            mMenuAdapter.notifyDataSetChanged();
        }
    }

    public void smoothCloseMenu() {
        smoothOpenMenu(INVALID_POSITION);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The swipe is judged only from the total movement at ACTION_UP, so the row does not
            // follow the finger, unlike the library, which moves it during the drag.
            float dx = event.getX() - mDownX;
            if (mDownPosition != INVALID_POSITION && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
                smoothOpenMenu(dx < 0 ? mDownPosition : INVALID_POSITION);
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** Wraps each row of the app's adapter with the menu it reveals. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            this.mAdapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row = convertView instanceof LinearLayout && convertView.getTag() == this
                    ? (LinearLayout) convertView : new LinearLayout(getContext());
            View content = mAdapter.getView(position, row.getChildCount() > 0 ? row.getChildAt(0) : null, row);
            row.removeAllViews();
            row.setTag(this);
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // A menu is created only for the open row, each time it is bound, unlike the library,
            // which builds one for every row.
            if (position == mOpenPosition && mMenuCreator != null) {
                final SwipeMenu menu = new SwipeMenu(getContext());
                mMenuCreator.create(menu);
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    SwipeMenuItem item = menu.getMenuItem(i);
                    TextView button = new TextView(getContext());
                    button.setText(item.mTitle);
                    button.setTextColor(item.mTitleColor);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.mTitleSize);
                    button.setGravity(Gravity.CENTER);
                    button.setBackground(item.mBackground);
                    final int index = i;
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnMenuItemClickListener == null || !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                                smoothCloseMenu();
                            }
                        }
                    });
                    row.addView(button, new LinearLayout.LayoutParams(item.mWidth > 0 ? item.mWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            return row;
        }
    }
}
