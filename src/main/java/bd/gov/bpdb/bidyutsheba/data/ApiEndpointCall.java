/*
 * On invoke(), returns Api.createBillHttp$lambda$8() when variant is 0 and
 * Api.createOcrHttp$lambda$10() for every other variant value.
 */
package bd.gov.bpdb.bidyutsheba.data;

public final class ApiEndpointCall implements N4.a_2 {
    public final int variant;

    public ApiEndpointCall(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Api.createBillHttp$lambda$8();
            default:
                return Api.createOcrHttp$lambda$10();
        }
    }
}
