package e.d.b.a.a;

/** Plain stand-in for an ad load error. */
public class l {
}
