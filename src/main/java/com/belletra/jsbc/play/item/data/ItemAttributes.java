package com.belletra.jsbc.play.item.data;

import android.util.SparseArray;

/** Attributes of the in-race items, by item type. */
public class ItemAttributes extends SparseArray<Object> {
}
