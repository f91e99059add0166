package com.facebook.d.b;

import android.os.Parcelable;

public interface e extends Parcelable {
}
