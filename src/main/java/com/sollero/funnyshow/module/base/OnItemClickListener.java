/*
 * Receives a row tap as the row view and its position.
 */
package com.sollero.funnyshow.module.base;

import android.view.View;

/**
 * Told of a tap on a list row, with the row's position.
 */
public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
