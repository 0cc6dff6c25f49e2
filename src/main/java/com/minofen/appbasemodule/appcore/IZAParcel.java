package com.minofen.appbasemodule.appcore;

/**
 * An object that writes itself into a ZAParcel.
 */
public interface IZAParcel {
    /**
     * Builds a ZAParcel holding this object's fields in write order.
     */
    ZAParcel toZAParcelData();

    void recycle();
}
