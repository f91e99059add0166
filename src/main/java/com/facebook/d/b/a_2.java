package com.facebook.d.b;

import android.net.Uri;
import android.os.Parcel;

import com.facebook.share.model.ShareModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class a_2<
        P extends a_2,
        E>
        implements ShareModel {
    private final Uri a;
    private final List<String> b;
    private final String c;
    private final String d;
    private final b e;

    public Uri a() {
        return a;
    }

    public b b() {
        return e;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.a, 0);
        out.writeStringList(this.b);
        out.writeString(this.c);
        out.writeString(this.d);
        out.writeParcelable(this.e, 0);
    }

    protected a_2(Parcel in) {
        this.a = in.readParcelable(Uri.class.getClassLoader());
        this.b = a(in);
        this.c = in.readString();
        this.d = in.readString();
        this.e = new b.a_2().a(in).a();
    }

    // An empty list is read back as null.
    private List<String> a(Parcel in) {
        List<String> ids = new ArrayList<>();
        in.readStringList(ids);
        return (ids.size() == 0) ? null : Collections.unmodifiableList(ids);
    }
}
