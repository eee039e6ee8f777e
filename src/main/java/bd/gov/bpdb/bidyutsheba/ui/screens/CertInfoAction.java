package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.a_2;

import N4.c_2;

import bd.gov.bpdb.bidyutsheba.data.CertInfo;

public final class CertInfoAction implements a_2 {
    public final int kind;
    public final c_2 callback;
    public final CertInfo info;

    public CertInfoAction(c_2 callback, CertInfo info, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.info = info;
    }

    @Override
    public final Object invoke() {
        // Kind 0 goes to applyCertInfo and any other value to sendCertInfo. Both receive the same
        // callback and info.
        switch (this.kind) {
            case 0:
                return CertScreenKt.applyCertInfo(this.callback, this.info);
            default:
                return CertScreenKt.sendCertInfo(this.callback, this.info);
        }
    }
}
