package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.c_2;

import android.content.Context;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import java.util.List;

import t0.X_2;

import D0.x_2;

import b0.s_2;

public final class NoticeListAction implements c_2 {
    public final int kind;
    public final List list;
    public final Object extra;

    public NoticeListAction(List list, Object extra, int kind) {
        this.kind = kind;
        this.list = list;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return NoticesScreenItems.addNoticeItems(this.list, (AppViewModel) this.extra, (s_2) value);
            case 1:
                // Kinds 1 and 2 reuse the list field by casting it to x_2, so for them the stored
                // object must be of that type.
                return AiScreenKt.onItemsPicked((x_2) this.list, (Context) this.extra, (List) value);
            default:
                return AiScreenKt.onToggleResult((x_2) this.list, (X_2) this.extra, ((Boolean) value).booleanValue());
        }
    }
}
