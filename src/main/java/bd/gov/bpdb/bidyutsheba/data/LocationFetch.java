/*
 * Captures a latitude and longitude so that invoke() can later pass both to
 * Api.fetchNearestList$lambda$6 and return its result as is.
 */
package bd.gov.bpdb.bidyutsheba.data;

public final class LocationFetch implements N4.a_2 {
    public final double latitude;
    public final double longitude;

    public LocationFetch(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final Object invoke() {
        return Api.fetchNearestList$lambda$6(this.latitude, this.longitude);
    }
}
