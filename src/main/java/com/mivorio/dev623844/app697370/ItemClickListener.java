/*
 * Receives the position of an item the user clicked.
 */
package com.mivorio.dev623844.app697370;

public interface ItemClickListener {
    void onItemClick(int position);
}
