package com.weltario.pro.model;

import java.io.Serializable;

/** A paid event, handed to the payment screen in the intent extra "event". */
public class Event implements Serializable {
    private final String title;

    public Event(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
