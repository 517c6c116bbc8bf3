package com.weltario.pro.data.model;

/** An item as AppStore keeps it; nothing reads its members yet. */
public class Item {
}
