/*
 * Holds the fields common to shareable content and moves them through an Android Parcel.
 * writeToParcel writes a URI, a string list, two strings and a hashtag, and the protected
 * constructor reads them back in that same order, so the two must change together.
 */
package com.facebook.d.b;

import android.net.Uri;
import android.os.Parcel;

import com.facebook.share.model.ShareModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ShareContent<
        P extends ShareContent,
        E>
        implements ShareModel {
    private final Uri contentUri;
    private final List<String> ids;
    private final String c;
    private final String d;
    private final ShareHashtag shareHashtag;

    public Uri getContentUri() {
        return contentUri;
    }

    public ShareHashtag getShareHashtag() {
        return shareHashtag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.contentUri, 0);
        out.writeStringList(this.ids);
        out.writeString(this.c);
        out.writeString(this.d);
        out.writeParcelable(this.shareHashtag, 0);
    }

    /**
     * Reads the fields in the exact sequence writeToParcel wrote them; reordering either side
     * shifts every later read.
     */
    protected ShareContent(Parcel in) {
        this.contentUri = in.readParcelable(Uri.class.getClassLoader());
        this.ids = readIds(in);
        this.c = in.readString();
        this.d = in.readString();
        this.shareHashtag = new ShareHashtag.Builder().readFrom(in).build();
    }

    // An empty list is read back as null.
    private List<String> readIds(Parcel in) {
        List<String> ids = new ArrayList<>();
        in.readStringList(ids);
        return (ids.size() == 0) ? null : Collections.unmodifiableList(ids);
    }
}
