/*
 * Holds one hashtag string that is fixed at construction and moves through an Android Parcel as a
 * single written string. Instances come from the Builder, whose build() passes itself to the
 * private constructor, or from CREATOR, which reads the string back from the position where
 * writeToParcel wrote it. The Builder can also copy the value from an existing instance or from
 * one nested in another Parcel.
 */
package com.facebook.d.b;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.share.model.ShareModel;

public class ShareHashtag implements ShareModel {
    private final String hashtag;

    private ShareHashtag(Builder builder) {
        this.hashtag = builder.hashtag;
    }

    public String getHashtag() {
        return this.hashtag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hashtag);
    }

    ShareHashtag(Parcel in) {
        this.hashtag = in.readString();
    }

    public static final Parcelable.Creator<ShareHashtag> CREATOR =
            new Parcelable.Creator<ShareHashtag>() {
                @Override
                public ShareHashtag createFromParcel(Parcel in) {
                    return new ShareHashtag(in);
                }

                @Override
                public ShareHashtag[] newArray(int size) {
                    return new ShareHashtag[size];
                }
            };

    public static class Builder {
        private String hashtag;

        Builder readFrom(Parcel parcel) {
            // Expects a whole ShareHashtag written with writeParcelable, not the bare string that
            // writeToParcel emits; a null read leaves the builder as it was.
            return this.readFrom(parcel.<ShareHashtag>readParcelable(ShareHashtag.class.getClassLoader()));
        }

        public Builder readFrom(ShareHashtag other) {
            return other == null ? this : this.setHashtag(other.getHashtag());
        }

        public Builder setHashtag(String hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareHashtag build() {
            return new ShareHashtag(this);
        }
    }
}
