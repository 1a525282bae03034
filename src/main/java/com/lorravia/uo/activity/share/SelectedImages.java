package com.lorravia.uo.activity.share;

import com.lorravia.uo.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The images picked in AlbumActivity. The list is shared with GalleryActivity, which previews and
 * may delete from it; count follows the deletions made there.
 */
public class SelectedImages {

    /** Number of picked images handed on so far; cleared or lowered when GalleryActivity deletes. */
    public static int count = 0;

    /** The picked images, in the order they were checked. */
    public static List<ImageItem> images = new ArrayList<ImageItem>();

    /**
     * Holds only static state, shared by AlbumActivity and GalleryActivity for as long as the
     * process lives.
     */
    private SelectedImages() {
    }
}
