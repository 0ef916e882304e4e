/*
 * Serializable pair of a category's id and display name, with no behavior of its own.
 */
package com.valtalix.android.kinder.model;

import java.io.Serializable;

/**
 * A music category. albumId "0" holds the songs used before and "favor" the liked ones.
 */
public class SongAlbum implements Serializable {

    private static final long serialVersionUID = 1L;

    public String albumId;
    public String albumName;
}
