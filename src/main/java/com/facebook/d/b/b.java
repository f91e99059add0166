package com.facebook.d.b;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.share.model.ShareModel;

public class b implements ShareModel {
    private final String a;

    private b(a_2 builder) {
        this.a = builder.a;
    }

    public String a() {
        return this.a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.a);
    }

    b(Parcel in) {
        this.a = in.readString();
    }

    public static final Parcelable.Creator<b> CREATOR =
            new Parcelable.Creator<b>() {
                @Override
                public b createFromParcel(Parcel in) {
                    return new b(in);
                }

                @Override
                public b[] newArray(int size) {
                    return new b[size];
                }
            };

    public static class a_2 {
        private String a;

        a_2 a(Parcel parcel) {
            return this.a(parcel.<b>readParcelable(b.class.getClassLoader()));
        }

        public a_2 a(b other) {
            return other == null ? this : this.a(other.a());
        }

        public a_2 a(String a) {
            this.a = a;
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}
