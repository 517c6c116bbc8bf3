package com.weltario.pro.data.model;

/** A genre as AppStore keeps it; nothing reads its members yet. */
public class Genre {
}
