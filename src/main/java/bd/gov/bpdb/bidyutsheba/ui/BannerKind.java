package bd.gov.bpdb.bidyutsheba.ui;

/** Banner state. */
public enum BannerKind { OK, BAD, WARN, INFO }
