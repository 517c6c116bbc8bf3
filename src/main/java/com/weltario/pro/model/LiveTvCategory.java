package com.weltario.pro.model;

/** A live TV category as AppStore keeps it; nothing reads its members yet. */
public class LiveTvCategory {
}
