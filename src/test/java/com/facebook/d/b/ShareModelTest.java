/*
 * Round-trips share models through Android Parcels under Robolectric. Each test writes values by
 * hand in the order the ShareContent Parcel constructor reads them and builds a Content from that
 * Parcel. The full case then writes the Content out and reads a second copy to compare. The id
 * list has no getter used here, so it is read by reflection on ShareContent, where it is declared.
 */
package com.facebook.d.b;

import android.net.Uri;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ShareModelTest {

    /** Share content as a library's caller subclasses it. */
    static class Content extends ShareContent<Content, Object> {
        Content(Parcel in) {
            super(in);
        }
    }

    /**
     * Writing leaves the data position at the end of what was written, and reads start from the
     * current position, so it is reset to 0 before the Parcel is read.
     */
    private static Parcel rewound(Parcel parcel) {
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void hashtagBuiltByItsBuilderComesBackFromAParcel() {
        ShareHashtag hashtag = new ShareHashtag.Builder().setHashtag("#lunch").build();
        Parcel parcel = Parcel.obtain();
        hashtag.writeToParcel(parcel, 0);
        assertEquals("#lunch", ShareHashtag.CREATOR.createFromParcel(rewound(parcel)).getHashtag());
        // The Builder copy path needs no Parcel: readFrom takes the hashtag's value and build()
        // makes a new instance with it.
        assertEquals("#lunch", new ShareHashtag.Builder().readFrom(hashtag).build().getHashtag());
    }

    @Test
    public void shareContentComesBackFromAParcel() throws Exception {
        // The order is content URI, id list, two strings, then a ShareHashtag nested with
        // writeParcelable rather than written as its bare string.
        Parcel in = Parcel.obtain();
        in.writeParcelable(Uri.parse("https://example.org/menu"), 0);
        in.writeStringList(Arrays.asList("7", "9"));
        in.writeString("place");
        in.writeString("page");
        in.writeParcelable(new ShareHashtag.Builder().setHashtag("#lunch").build(), 0);
        Content content = new Content(rewound(in));

        Parcel out = Parcel.obtain();
        content.writeToParcel(out, 0);
        Content copy = new Content(rewound(out));
        assertEquals(Uri.parse("https://example.org/menu"), copy.getContentUri());
        assertEquals("#lunch", copy.getShareHashtag().getHashtag());
        Field ids = ShareContent.class.getDeclaredField("ids");
        ids.setAccessible(true);
        assertEquals(Arrays.asList("7", "9"), ids.get(copy));
    }

    @Test
    public void anEmptyListAndNoHashtagAreReadBackAsNullAndAnEmptyHashtag() throws Exception {
        Parcel in = Parcel.obtain();
        in.writeParcelable(null, 0);
        in.writeStringList(Arrays.<String>asList());
        in.writeString(null);
        in.writeString(null);
        in.writeParcelable(null, 0);
        Content content = new Content(rewound(in));
        Field ids = ShareContent.class.getDeclaredField("ids");
        ids.setAccessible(true);
        // An empty list is expected back as null rather than as an empty list. A null hashtag
        // parcelable still gives a ShareHashtag object, but its value is null.
        assertNull(ids.get(content));
        assertNull(content.getContentUri());
        assertNull(content.getShareHashtag().getHashtag());
    }
}
