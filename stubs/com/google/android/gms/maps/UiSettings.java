// Stand-in for the Google Maps SDK (Google Play services): the map draws no controls.
package com.google.android.gms.maps;

public final class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
