// Stand-in for SwipeMenuListView's SwipeMenuCreator (not served by a registry): fills the menu a
// row reveals.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
